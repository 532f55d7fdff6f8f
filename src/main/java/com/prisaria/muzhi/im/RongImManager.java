/*
 * Bridges the app to the RongIM chat SDK through one process-wide instance that acts as its
 * user-info, friends, location and click provider and as its send and connection-status listener.
 * init builds the instance, and the constructor registers the static providers at once, while
 * setListeners must be called separately because it attaches to RongIM.getInstance(). The account
 * preferences supply the signed-in uid and the IM token, which is stored under a key made of a
 * prefix plus that uid. onSent records a short text summary of each outgoing message in
 * lastSentText, and a background SendMessageTask copies it and reports it to the server. Lookups
 * of users, friends and pending location callbacks are handed to RongUserHelper.
 */
package com.prisaria.muzhi.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.RongUserHelper;
import com.prisaria.muzhi.activity.Activity_Location;
import com.prisaria.muzhi.activity.Activity_My_Profile_After_Meet;
import com.prisaria.muzhi.activity.Activity_Photo;
import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.bean.Photo;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.Constants;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RongImManager implements RongIM.ConnectionStatusListener, RongIM.ConversationBehaviorListener, RongIM.GetFriendsProvider, RongIM.GetUserInfoProvider, RongIM.LocationProvider, RongIM.OnReceiveMessageListener, RongIM.OnSendMessageListener {
    /**
     * Stays null until init runs, so getInstance returns null before then.
     */
    private static RongImManager instance;
    private static final String TAG = RongImManager.class.getSimpleName();
    Context context;
    /**
     * Holds the summary of the most recent outgoing message. Each onSent overwrites it, and
     * SendMessageTask copies it when it is built.
     */
    String lastSentText = "";
    /**
     * Opened once in the constructor on the account preferences file, which holds "uid" and the
     * per-user token entries.
     */
    private SharedPreferences preferences;

    private RongImManager(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
        setProviders();
    }

    /**
     * Uses double-checked creation under the class lock, so only the first call's context is kept
     * and any later call does nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RongImManager.class) {
                if (instance == null) {
                    instance = new RongImManager(context);
                }
            }
        }
    }

    /**
     * Registers this object with RongIM's static provider setters. It runs once, from the
     * constructor.
     */
    private void setProviders() {
        RongIM.setGetUserInfoProvider(this, true);
        RongIM.setGetFriendsProvider(this);
        RongIM.setConversationBehaviorListener(this);
        RongIM.setLocationProvider(this);
    }

    /**
     * Unlike setProviders, this goes through RongIM.getInstance(), so it is only called here on
     * request and is never run by init.
     */
    public void setListeners() {
        RongIM.getInstance().setSendMessageListener(this);
        RongIM.getInstance().setConnectionStatusListener(this);
    }

    /**
     * Only logs a type-specific field of each incoming message. No message is changed, stored or
     * answered here.
     */
    public void onReceived(RongIMClient.Message message, int leftCount) {
        RongIMClient.MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            Log.d(TAG, "onReceived-TextMessage:" + textMessage.getContent());
            Log.d(TAG, "onReceived-TextMessage:" + textMessage.getPushContent());
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.d(TAG, "onReceived-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.d(TAG, "onReceived-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(TAG, "onReceived-RichContentMessage:" + richContentMessage.getContent());
        } else if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactContentMessage = (ContactNotificationMessage) messageContent;
            Log.d(TAG, "onReceived-ContactNotificationMessage:" + contactContentMessage.getMessage());
        } else if (messageContent instanceof ProfileNotificationMessage) {
            ProfileNotificationMessage profileContentMessage = (ProfileNotificationMessage) messageContent;
            Log.d(TAG, "onReceived-ProfileNotificationMessage:" + profileContentMessage.getExtra());
        } else if (messageContent instanceof CommandNotificationMessage) {
            CommandNotificationMessage commandNotificationMessage = (CommandNotificationMessage) messageContent;
            Log.d(TAG, "onReceived-CommandNotificationMessage:" + commandNotificationMessage.getName());
        } else if (messageContent instanceof InformationNotificationMessage) {
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
            Log.d(TAG, "onReceived-GroupInvitationNotification:" + informationNotificationMessage.getMessage());
        } else {
            Log.d(TAG, "onReceived-其他消息，自己来判断处理");
        }
    }

    /**
     * Connects the signed-in user ("uid") with the IM token cached for that user. Without a cached
     * token nothing happens here: the main screen fetches one and connects.
     */
    public void connect(Context context) {
        // The key is the prefix joined to the uid, so uid "42" reads RONGYUN_TOKEN_PREF + "42".
        // With no uid stored, the bare prefix is read.
        String token = preferences.getString(Constants.RONGYUN_TOKEN_PREF + preferences.getString("uid", ""), "");
        if (!"".equals(token)) {
            RongIM.connect(token, new LoginCallback(this));
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static RongImManager getInstance() {
        return instance;
    }

    /**
     * Called for each outgoing message. It sets a summary by content type and starts the report
     * thread.
     */
    public RongIMClient.Message onSent(RongIMClient.Message message) {
        RongIMClient.MessageContent messageContent = message.getContent();
        String targetId = message.getTargetId();
        if (messageContent instanceof TextMessage) {
            try {
                // Text is read back from the "content" field of the encoded JSON. If parsing
                // fails, an empty summary is reported.
                this.lastSentText = new JSONObject(new String(message.getContent().encode())).getString("content");
            } catch (JSONException e) {
                e.printStackTrace();
                this.lastSentText = "";
            }
        } else if (messageContent instanceof ImageMessage) {
            this.lastSentText = this.context.getResources().getString(R.string.muzhi_message_type_image_content);
        } else if (messageContent instanceof VoiceMessage) {
            this.lastSentText = this.context.getResources().getString(R.string.muzhi_message_type_voice_content);
        } else if (messageContent instanceof LocationMessage) {
            // Fills the location string resource with the message's point-of-interest text.
            this.lastSentText = String.format(this.context.getResources().getString(R.string.muzhi_message_type_location_content), new Object[]{((LocationMessage) message.getContent()).getPoi()});
        } else {
            // Other types are also read from an encoded "content" field. Types without one report
            // an empty summary.
            try {
                this.lastSentText = new JSONObject(new String(message.getContent().encode())).getString("content");
            } catch (JSONException e2) {
                e2.printStackTrace();
                this.lastSentText = "";
            }
        }
        // Report the sent message's summary to the server in the background
        new Thread(new SendMessageTask(this, targetId)).start();
        // Hands back the same message object, so the send goes ahead unchanged.
        return message;
    }

    /**
     * Delegates to RongUserHelper, which supplies the cached user data to the SDK.
     */
    public RongIMClient.UserInfo getUserInfo(String userId) {
        return RongUserHelper.getInstance().getUserInfo(userId);
    }

    public List<RongIMClient.UserInfo> getFriends() {
        return RongUserHelper.getInstance().getRongUsers();
    }

    /**
     * Opens the user's own profile when the tapped id matches the stored uid, and otherwise opens
     * the other user's page with flags marking it as reached from the message list.
     */
    public boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType, RongIMClient.UserInfo userInfo) {
        Log.d(TAG, "onClickUserPortrait");
        Log.d(AppConfig.LOG_TAG, "coversation click avatar uid==" + userInfo.getUserId());
        Log.d(AppConfig.LOG_TAG, "self uid==" + this.preferences.getString("uid", "0"));
        // The default "0" means that with no stored uid, only a user whose id is "0" counts as
        // self.
        if (userInfo.getUserId().equals(this.preferences.getString("uid", "0"))) {
            context.startActivity(new Intent(context, Activity_My_Profile_After_Meet.class));
            MobclickAgent.onEvent(context, "talking_click_my_avatar");
        } else {
            Intent intent = new Intent(context, Activity_Ta_Information.class);
            intent.putExtra(Constants.TA_UID_KEY, userInfo.getUserId());
            intent.putExtra(Constants.TA_USERNAME_KEY, userInfo.getName());
            intent.putExtra("isAfterAnswer", true);
            intent.putExtra("from", "message_list");
            intent.putExtra("isCanMessage", 1);
            context.startActivity(intent);
            MobclickAgent.onEvent(context, "talking_click_ta_avatar");
        }
        // Returns false on both branches, after the screen has already been started.
        return false;
    }

    /**
     * A location message opens the map screen but still returns false, while an image opens the
     * photo viewer and returns true. Any other type does nothing and returns false.
     */
    public boolean onClickMessage(Context context, RongIMClient.Message message) {
        Log.d(TAG, "onClickMessage");
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, Activity_Location.class);
            intent.putExtra("location", message.getContent());
            MobclickAgent.onEvent(context, "message_on_click_location");
            context.startActivity(intent);
        } else if (message.getContent() instanceof ImageMessage) {
            Intent intent = new Intent(context, Activity_Photo.class);
            ArrayList<Photo> photos = new ArrayList();
            Photo photo = new Photo();
            String msgUrl;
            Log.d(AppConfig.LOG_TAG, "---click photo--localurl--" + ((ImageMessage) message.getContent()).getLocalUri());
            // Prefers the local file URI when there is one and falls back to the remote URI. The
            // chosen value is sent both as "url" and inside a one-item photo list.
            if (((ImageMessage) message.getContent()).getLocalUri() != null) {
                msgUrl = ((ImageMessage) message.getContent()).getLocalUri().toString();
            } else {
                msgUrl = ((ImageMessage) message.getContent()).getRemoteUri().toString();
            }
            photo.setUrl(msgUrl);
            photos.add(photo);
            intent.putExtra("uid", message.getTargetId());
            intent.putExtra("url", msgUrl);
            intent.putExtra("from", "message");
            intent.putExtra("photos", photos);
            MobclickAgent.onEvent(context, "message_on_click_photo");
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public void onChanged(RongIM.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        Log.d(AppConfig.LOG_TAG, "Connection status onChanged:" + connectionStatus);
        // Re-reads the same account preferences file that the field already holds.
        SharedPreferences preferences = this.context.getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
        // && binds tighter than ||, so NETWORK_UNAVAILABLE triggers a reconnect even before first
        // launch. DISCONNECTED triggers one only once HAS_LAUNCHED_PREF is true. Any other status
        // leaves the connection alone.
        if (preferences.getBoolean(Constants.HAS_LAUNCHED_PREF, false) && connectionStatus.equals(RongIM.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) || connectionStatus.equals(RongIM.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE)) {
            try {
                // Reconnects with the token the drawer stored under the uid's key. Exceptions from
                // connect are logged and swallowed.
                RongIM.connect(preferences.getString(Constants.RONGYUN_TOKEN_PREF + preferences.getString("uid", ""), ""), new LoginCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the SDK's callback on RongUserHelper before starting the location screen, so the
     * callback is already in place when that screen opens.
     */
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
        RongUserHelper.getInstance().setLocationCallback(locationCallback);
        context.startActivity(new Intent(context, Activity_Location.class));
    }
}
