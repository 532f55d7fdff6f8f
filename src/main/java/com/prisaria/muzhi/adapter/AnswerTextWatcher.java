package com.prisaria.muzhi.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.prisaria.muzhi.config.AppConfig;

/**
 * position is the adapter row, which is 1-based because of the header, hence position - 1 when
 * indexing items.
 */
class AnswerTextWatcher implements TextWatcher {
    final QuestionAdapter owner;
    final int position;
    //监听EditText内容变化
    AnswerTextWatcher(QuestionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d(AppConfig.LOG_TAG,"---beforeTextChange---"+s.toString()+"---");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d(AppConfig.LOG_TAG,"---onTextChanged---"+s.toString()+"---count--"+count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d(AppConfig.LOG_TAG,"---afterTextChanged---"+s.toString()+"---");
        // Every edit overwrites the stored answer with the trimmed text. Clearing the field stores
        // "" rather than removing the key.
        owner.answers.put(owner.items.get(position-1).getHeadline(),s.toString().trim());
    }
}
