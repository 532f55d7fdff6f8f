package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class ProvinceConfirmListener implements DialogInterface.OnClickListener {

    final ProvinceChooseDialogFragment _this;

    ProvinceConfirmListener(ProvinceChooseDialogFragment _this) {
        this._this = _this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both pickers are read when confirm is pressed. Their values index the parallel arrays,
        // so "all" yields id "0".
        _this.listener.onAreaChosen(_this.provinceIds[_this.provincePicker.getValue()],_this.cityIds[_this.cityPicker.getValue()],_this.provinceNames[_this.provincePicker.getValue()],_this.cityNames[_this.cityPicker.getValue()]);
    }
}
