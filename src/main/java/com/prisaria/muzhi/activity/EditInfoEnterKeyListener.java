/*
 * Caps the edit field at seven lines by consuming Enter key-down events once the EditText already
 * shows seven or more lines.
 */
package com.prisaria.muzhi.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class EditInfoEnterKeyListener implements View.OnKeyListener {
    final Activity_Edit_Info activity;
    EditInfoEnterKeyListener(Activity_Edit_Info activity){
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 超过7行时不再换行
            if (((EditText) v).getLineCount() >= 7) {
                // Returning true consumes the event, so no newline is inserted. Key-up events and
                // all other keys return false and proceed normally.
                return true;
            }
        }
        return false;
    }
}
