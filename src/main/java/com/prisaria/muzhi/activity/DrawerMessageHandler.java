/*
 * Dispatches messages that the background fetch tasks post to the drawer's uiHandler, matching
 * msg.what against code fields held on Activity_Drawer. Each branch reads the Bundle key its
 * sender filled ("json", "msg", "point", "users" or "token"). It then updates drawer fields,
 * shared preferences, badges or toasts. The codes are compared in an if-else chain, so two codes
 * with equal values would only ever reach the first matching branch. The fetch tasks send 9999
 * with no Bundle when their request or parsing throws.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.RongUserHelper;
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class DrawerMessageHandler extends Handler {
        final Activity_Drawer drawer;

        DrawerMessageHandler(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == drawer.meetMenuIndex) {
                try {
                    // A missing or malformed payload lands in one of the two catches, and fields
                    // assigned before the failing getInt keep their new values.
                    JSONObject result = new JSONObject(msg.getData().getString("json"));
                    // new_answer_num goes to answerCount and new_feedback_num goes to feedbackCount.
                    drawer.answerCount = result.getInt("new_answer_num");
                    drawer.feedbackCount = result.getInt("new_feedback_num");
                    drawer.visitorCount = result.getInt("new_visit_num");

                    // Each badge flag is true only when the server count exceeds the count last
                    // stored in prefs. For example, a stored 3 with new_answer_num 5 gives true,
                    // while 5 and 5 gives false. The second and fifth flags stay false in this
                    // branch.
                    drawer.updateBadges(drawer.prefs.getInt(Constants.NEW_ANSWER_COUNT_PREF, 0) < drawer.answerCount, false, drawer.prefs.getInt(Constants.NEW_VISITOR_COUNT_PREF, 0) < drawer.visitorCount, drawer.prefs.getInt(Constants.NEW_FEEDBACK_COUNT_PREF, 0) < drawer.feedbackCount, false);


                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (NullPointerException ex) {

                }


            } else if (msg.what == drawer.messagesMenuIndex) {
                UiUtil.showToastMessageWithDuration(drawer, msg.getData().getString("msg"), drawer.contentFrameId);

            } else if (msg.what == drawer.newMessageCountSuccess) {

                try {
                    JSONObject result = new JSONObject(msg.getData().getString("json"));
                    // Only messageCount is stored here; no badge is updated in this branch.
                    drawer.messageCount = result.getInt("new_msg_num");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException ex) {

                }

            } else if (msg.what == drawer.newMessageCountFailure) {
                UiUtil.showToastMessageWithDuration(drawer, msg.getData().getString("msg"), drawer.contentFrameId);
            } else if (msg.what == drawer.versionInfoSuccess) {
                try {
                    JSONObject result = new JSONObject(msg.getData().getString("json"));
                    drawer.latestVersion = result.getInt("latest_version");
                    drawer.hasNotice = result.getInt("has_notice");
                    // The notice version, title and URL are overwritten in prefs on every
                    // successful reply.
                    drawer.prefs.edit().putInt(Constants.NOTICE_LOCAL_VERSION_PREF, drawer.latestVersion).putString(Constants.NOTICE_TITLE_PREF, result.getString("notice_title")).putString(Constants.NOTICE_URL_PREF, result.getString("notice_url")).commit();
                    // HAS_NOTICE_PREF takes the server value only while it is still 0. Once it is
                    // 1, a later has_notice of 0 does not clear it here, and the badge follows the
                    // stored value rather than hasNotice.
                    if (drawer.prefs.getInt(Constants.HAS_NOTICE_PREF, 0) == 0) {
                        drawer.prefs.edit().putInt(Constants.HAS_NOTICE_PREF, drawer.hasNotice).commit();
                    }

                    drawer.updateBadges(false, false, false, false, drawer.prefs.getInt(Constants.HAS_NOTICE_PREF, 0) == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException ex) {

                }


            } else if (msg.what == drawer.versionInfoFailure) {
                UiUtil.showToastMessageWithDuration(drawer, msg.getData().getString("msg"), drawer.contentFrameId);

            } else if (msg.what == drawer.loginExpired) {
                // Clearing HAS_LAUNCHED_PREF also stops ReceiveMessageListener from showing
                // notifications until it is set again.
                drawer.prefs.edit().putBoolean(Constants.HAS_LAUNCHED_PREF, false).commit();

                Intent intent = new Intent(drawer, Activity_Login.class);
                drawer.startActivity(intent);
                // The drawer is finished through the app's activity manager after the login screen
                // is started.
                drawer.app.getActivityManager().finishActivity(drawer);

            } else if (msg.what == drawer.pointSuccess) {
                String point = msg.getData().getString("point");
                // The point value is kept as the raw string under "point"; it is not parsed here.
                drawer.prefs.edit().putString("point", point).commit();
            } else if (msg.what == drawer.pointFailure) {

            } else if (msg.what == drawer.usersSuccess) {
                String userList = msg.getData().getString("users");
                // The raw JSON array string is cached under contactListKey first. It is then
                // parsed and the list is handed to RongUserHelper, so the cache and the helper's
                // friends come from the same reply.
                drawer.prefs.edit().putString(drawer.contactListKey, userList).commit();
                ArrayList<UserProfile> list = AppUtils.parseUserList(drawer, userList);
                RongUserHelper.getInstance().setFriends(list);


            } else if (msg.what == drawer.tokenSuccess) {
                // Connecting uses the token straight from the message, so saving it under
                // rongTokenKey afterward does not affect this connect.
                drawer.connectRongIM(msg.getData().getString("token"));
                drawer.prefs.edit().putString(drawer.rongTokenKey, msg.getData().getString("token")).commit();
            } else if (msg.what == drawer.tokenFailure) {
                UiUtil.showToastMessageWithDuration(drawer, msg.getData().getString("msg"), drawer.contentFrameId);
            } else if (msg.what == 9999) {

                // Show the server error only once
                if (!drawer.serverErrorShown) {
                    UiUtil.showToast(drawer, "哎呀，服务器任性了，歇会再来～");
                    // Nothing in this handler resets serverErrorShown, so later 9999 messages show
                    // no toast.
                    drawer.serverErrorShown = true;
                }
            } else if (msg.what == drawer.unreadCountChanged) {
                // The second badge flag is recomputed from RongIM's total unread count each time
                // this code arrives.
                drawer.updateBadges(false, RongIM.getInstance().getTotalUnreadCount() > 0, false, false, false);
            } else if (msg.what == drawer.profileSuccess) {
                // The full profile reply that FetchProfileTask sent is handed, along with prefs,
                // to AppUtils.saveProfile.
                AppUtils.saveProfile(drawer, msg.getData().getString("json"), drawer.prefs);
            } else if (msg.what == drawer.profileFailure) {

            }

        }
    }
