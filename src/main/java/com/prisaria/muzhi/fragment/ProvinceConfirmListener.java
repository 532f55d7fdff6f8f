/*
 * Handles the confirm button: it reads the current positions of the province and city pickers,
 * looks up the matching ids and names in the fragment's parallel arrays, and passes all four to
 * the fragment's listener; choosing the extra last entries yields id "0".
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class ProvinceConfirmListener implements DialogInterface.OnClickListener {

    final ProvinceChooseDialogFragment fragment;

    ProvinceConfirmListener(ProvinceChooseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.listener.onAreaChosen(fragment.provinceIds[fragment.provincePicker.getValue()],fragment.cityIds[fragment.cityPicker.getValue()],fragment.provinceNames[fragment.provincePicker.getValue()],fragment.cityNames[fragment.cityPicker.getValue()]);
    }
}
