package com.prisaria.muzhi.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Registered on the input box. None of its callbacks act on the text.
 */
class FeedbackTextWatcher implements TextWatcher {
    final FeedbackFragment fragment;

    FeedbackTextWatcher(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
