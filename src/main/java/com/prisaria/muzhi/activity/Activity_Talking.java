/*
 * Opens a one-to-one chat with the user whose id and title arrive as intent extras. Before the
 * layout is inflated, the intent's data is replaced with a conversation URI that carries that id
 * and title. While the screen is resumed, the user's notification is cancelled and
 * AppConfig.DEFAULT_TEXT holds the target id; onPause empties it again. The menu opens the
 * conversation settings screen for the same user.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cn.jpush.android.api.JPushInterface;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.umeng.analytics.MobclickAgent;

/**
 * 一对一聊天
 */
public class Activity_Talking extends BaseActivity {
    private String pageName = "activity_talking";
    private Toolbar toolbar;
    private ActionBar actionBar;
    private String targetId = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取目标用户的id
        targetId = getIntent().getStringExtra(Constants.TARGET_ID_EXTRA);
        title = getIntent().getStringExtra(Constants.TITLE_EXTRA);
        // The data is set before setContentView, so the URI is already in the intent when the
        // layout's views are created. If either extra is missing, its value here is null.
        getIntent().setData(Uri.parse("rong://com.prisaria.muzhi").buildUpon().appendPath("conversation").appendPath("private").appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build());

        setContentView(R.layout.activity_conversation_layout);

        toolbar = (Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // targetId is null when the extra is absent; the notification is then left alone, but
        // DEFAULT_TEXT is still set to that null.
        if (targetId != null) {
            AppUtils.cancelNotification(this, targetId);
        }
        // This shared static field holds the open chat's id only while this screen is in the
        // foreground.
        AppConfig.DEFAULT_TEXT = targetId;
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.DEFAULT_TEXT = "";
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversation_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_conversation_settting:
                Intent intent = new Intent(this, Activity_Conversation_Setting.class);
                // The settings screen gets the same id and title, under the keys "uid" and
                // "title".
                intent.putExtra("uid", targetId);
                intent.putExtra("title", title);
                startActivity(intent);
                MobclickAgent.onEvent(this, "talking_goto_conversation_setting");
                break;
        }
        // Control always falls through to super, so items other than the settings item, such as
        // the up button, are still handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
