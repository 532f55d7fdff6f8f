/*
 * Opens Activity_Ta_Information for the user bound to a same-province row, passing
 * FROM_NO_MATCH_KEY under "from" along with the uid and username. It then logs a
 * same_province_onclick event through MobclickAgent.
 */
package com.prisaria.muzhi.adapter;

import android.content.Intent;
import android.view.View;

import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.util.Constants;
import com.umeng.analytics.MobclickAgent;

class SameProvinceClickListener implements View.OnClickListener {
    final SameProvinceAdapter owner;
    /**
     * Captured at bind, so a tap opens the user the row showed at that time.
     */
    final UserProfile user;

    SameProvinceClickListener(SameProvinceAdapter owner, UserProfile user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        //进入相关ta信息界面
        final Intent intent = new Intent(owner.context, Activity_Ta_Information.class);
        intent.putExtra("from", Constants.FROM_NO_MATCH_KEY);
        // getUid() is sent as the uid and getUsername() as the username, under the keys from
        // Constants.
        intent.putExtra(Constants.TA_UID_KEY, user.getUid());
        intent.putExtra(Constants.TA_USERNAME_KEY, user.getUsername());
        owner.context.startActivity(intent);
        MobclickAgent.onEvent(owner.context, "same_province_onclick");
    }
}
