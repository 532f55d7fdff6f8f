package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 会话设置：置顶、免打扰、黑名单、清空聊天记录
 */
public class Activity_Conversation_Setting extends BaseActivity implements View.OnClickListener {
    private String pageName = "activity_conversation_setting";
    String targetId = "";
    private String title = "";
    ViewGroup rootView;
    int contentFrameId = R.id.conversation_setting_root;
    SwitchCompat topSwitch;
    SwitchCompat doNotDisturbSwitch;
    SwitchCompat blacklistSwitch;
    /**
     * Set when the status has been read; a switch does nothing before that.
     */
    boolean topStatusLoaded, doNotDisturbStatusLoaded, blacklistStatusLoaded;
    /**
     * Codes posted to handler; ConversationSettingHandler has no branch for the server results.
     */
    int msgTopStatus = 1, msgDoNotDisturbOn = 2, msgDoNotDisturbOff = 3, msgNotBlacklisted = 4, msgBlacklisted = 5;
    int msgSetDoNotDisturbSuccess = 6, msgCancelDoNotDisturbSuccess = 7, msgSetTopSuccess = 8, msgCancelTopSuccess = 9;
    int msgAddBlacklistSuccess = 10, msgRemoveBlacklistSuccess = 11;
    int msgBlackUserSuccess = 12, msgBlackUserFailed = 13, UNBLACK_SUCCESS = 14, UNBLACK_FAILED = 15;
    Handler handler = new ConversationSettingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra("uid");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_conversation_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        rootView = (ViewGroup) findViewById(R.id.conversation_setting_root);
        topSwitch = (SwitchCompat) findViewById(R.id.conversation_setting_top);
        doNotDisturbSwitch = (SwitchCompat) findViewById(R.id.conversation_setting_do_not_disturb);
        blacklistSwitch = (SwitchCompat) findViewById(R.id.conversation_setting_blacklist);
        // Click listeners, so the handler's setChecked calls start nothing.
        topSwitch.setOnClickListener(this);
        doNotDisturbSwitch.setOnClickListener(this);
        blacklistSwitch.setOnClickListener(this);
        findViewById(R.id.conversation_setting_clear).setOnClickListener(this);

        handler.post(new ConversationTopStatusRunnable(this, targetId));
        RongIM.getInstance().getConversationNotificationStatus(RongIMClient.ConversationType.PRIVATE, targetId, new ConversationNotificationCallback(this));
        RongIM.getInstance().getBlacklistStatus(targetId, new BlacklistStatusCallback(this));
    }

    @Override
    public void onClick(View view) {
        if (view == topSwitch && topStatusLoaded) {
            RongIM.getInstance().setConversationToTop(RongIMClient.ConversationType.PRIVATE, targetId, topSwitch.isChecked());
            handler.sendEmptyMessage(topSwitch.isChecked() ? msgSetTopSuccess : msgCancelTopSuccess);
        } else if (view == doNotDisturbSwitch && doNotDisturbStatusLoaded) {
            boolean enabled = doNotDisturbSwitch.isChecked();
            RongIM.getInstance().setConversationNotificationStatus(RongIMClient.ConversationType.PRIVATE, targetId,
                    enabled ? RongIMClient.ConversationNotificationStatus.DO_NOT_DISTURB : RongIMClient.ConversationNotificationStatus.NOTIFY,
                    new NotificationStatusCallback(this, enabled));
        } else if (view == blacklistSwitch && blacklistStatusLoaded) {
            if (blacklistSwitch.isChecked()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.conversation_setting_blacklist_notice)
                        .setPositiveButton(R.string.confirm, new BlacklistAddListener(this))
                        .setNegativeButton(R.string.cancel, new ClearCheckListener(this))
                        .setCancelable(false)
                        .create()
                        .show();
            } else {
                RongIM.getInstance().removeFromBlacklist(targetId, new ConversationSettingOperationCallback(this));
            }
        } else if (view.getId() == R.id.conversation_setting_clear) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.conversation_setting_clear_notice)
                    .setPositiveButton(R.string.confirm, new ClearMessagesClickListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    /**
     * Tells the server that targetId was added to the IM blacklist.
     */
    void handleBlacklisted(String targetId) {
        new Thread(new BlacklistUpdateRunnable(this, targetId)).start();
    }

    /**
     * Tells the server that targetId was removed from the IM blacklist.
     */
    void handleUnblacklisted(String targetId) {
        new Thread(new UnblacklistUpdateRunnable(this, targetId)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
