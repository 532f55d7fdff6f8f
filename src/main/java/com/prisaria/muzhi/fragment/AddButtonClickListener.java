/*
 * Click listener for the add button in MyPhotoFragment; each tap opens the multi-photo picker
 * through openPhotoPicker.
 */
package com.prisaria.muzhi.fragment;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    final MyPhotoFragment fragment;

    AddButtonClickListener(MyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openPhotoPicker();
    }
}
