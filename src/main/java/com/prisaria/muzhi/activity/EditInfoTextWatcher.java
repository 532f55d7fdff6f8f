/*
 * Implements TextWatcher with three empty callbacks, so registering it leaves the text and the
 * held Activity_Edit_Info unchanged. onTextChanged runs during a change and afterTextChanged after
 * it, with the Editable still writable there.
 */
package com.prisaria.muzhi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text callbacks for the edit-activity field; each returns without touching the Editable.
 */
class EditInfoTextWatcher implements TextWatcher {

    final Activity_Edit_Info activity;
    EditInfoTextWatcher(Activity_Edit_Info activity){
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
