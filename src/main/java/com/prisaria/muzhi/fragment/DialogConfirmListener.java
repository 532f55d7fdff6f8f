/*
 * Reports the province and city chosen in the dialog's pickers to its listener, tagged with key.
 * Each picker's current value is used as an index into the matching id and name arrays, so those
 * arrays must line up with the picker values.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ChooseDialogFragment dialog;

    final String key;

    DialogConfirmListener(final ChooseDialogFragment dialog, final String key) {
        this.dialog = dialog;
        this.key = key;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.listener.onChoose(this.key,
                this.dialog.provinceIds[this.dialog.provincePicker.getValue()],
                this.dialog.cityIds[this.dialog.cityPicker.getValue()],
                this.dialog.provinceNames[this.dialog.provincePicker.getValue()],
                this.dialog.cityNames[this.dialog.cityPicker.getValue()]);
    }
}
