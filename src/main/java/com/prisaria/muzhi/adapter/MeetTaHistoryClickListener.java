/*
 * Opens the profile activity for one past match when its avatar is tapped. It first records the
 * tapped position in the fragment, then chooses the intent extras from the match's answer state.
 */
package com.prisaria.muzhi.adapter;

import android.content.Intent;
import android.view.View;

import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.bean.Match;
import com.prisaria.muzhi.fragment.MeetFragment;
import com.prisaria.muzhi.util.Constants;
import com.umeng.analytics.MobclickAgent;

class MeetTaHistoryClickListener implements View.OnClickListener {

    final MeetTaHistoryAdapter adapter;
    final Match item;

    MeetTaHistoryClickListener(MeetTaHistoryAdapter adapter, Match item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ((MeetFragment)adapter.fragment).currentIndex = view.getId();
        Intent intent = new Intent(adapter.context, Activity_Ta_Information.class);
        intent.putExtra(Constants.TA_UID_KEY, item.getUid());
        intent.putExtra(Constants.TA_USERNAME_KEY, item.getUsername());
        // For example, isAnswer 1 with dealType 1 adds isCanMessage 1, isAfterAnswer true and
        // dealtype 1. isAnswer 0 adds isAfterAnswer false and menu_answer 2.
        if(item.getIsAnswer() == 1){
            if(item.getDealType() == 1){
                intent.putExtra("isCanMessage", 1);
            }
            intent.putExtra("isAfterAnswer", true);
            intent.putExtra("dealtype", item.getDealType());
        } else {
            intent.putExtra("isAfterAnswer", false);
            intent.putExtra("menu_answer", 2);
        }
        // Started from the fragment with its answerRequestCode, so the result comes back to the
        // fragment, which then logs an analytics event.
        adapter.fragment.startActivityForResult(intent, ((MeetFragment)adapter.fragment).answerRequestCode);
        MobclickAgent.onEvent(adapter.context, "click_meet_history_avatar");
    }
}
