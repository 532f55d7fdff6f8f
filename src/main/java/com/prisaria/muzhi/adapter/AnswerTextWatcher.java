/*
 * Stores the trimmed text of one EditText in a shared answers map under a fixed key each time the
 * text finishes changing. The other two callbacks only log under AppConfig.LOG_TAG.
 */
package com.prisaria.muzhi.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.prisaria.muzhi.config.AppConfig;

import java.util.Map;

/**
 * Keeps the typed answer in answers under key (the question).
 */
public class AnswerTextWatcher implements TextWatcher {
    final Map<String, String> answers;
    final String key;
    //监听EditText内容变化
    public AnswerTextWatcher(Map<String, String> answers, String key) {
        this.answers = answers;
        this.key = key;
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
        // Runs after every edit, so the map always holds the latest text for this key. Input made
        // only of spaces is saved as "".
        answers.put(key,s.toString().trim());
    }
}
