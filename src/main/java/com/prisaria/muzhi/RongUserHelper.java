/*
 * Maps IM user ids to display info: it keeps the friend list, mirrors it as IM UserInfo entries,
 * and answers lookups from the signed-in account's saved profile or from that list. A miss starts
 * a background UserInfoFetchTask, whose result reaches UserInfoHandler through handler and lands
 * in rongUsers, so a later lookup of the same id succeeds. getInstance returns null until init has
 * run.
 */
package com.prisaria.muzhi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.activity.Activity_Talking;
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.Constants;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.LocationProvider.LocationCallback;
import io.rong.imlib.RongIMClient.UserInfo;

import java.util.ArrayList;

public class RongUserHelper {
    /**
     * Message codes shared with UserInfoFetchTask and UserInfoHandler; the task also sends 9999
     * when the request throws.
     */
    int SUCCESS_WHAT = 1, FAILURE_WHAT = 2;
    Context context;
    /**
     * Created during construction, so it binds to the looper of the thread that calls init.
     */
    Handler handler = new UserInfoHandler(this);

    private SharedPreferences prefs;

    private ArrayList<UserProfile> friends;

    ArrayList<UserInfo> rongUsers;

    private static RongUserHelper instance;

    private RongIM.LocationProvider.LocationCallback locationCallback;

    private RongUserHelper() {
    }

    private RongUserHelper(Context context) {
        this.context = context;
        instance = this;
        friends = new ArrayList<UserProfile>();
        rongUsers = new ArrayList<UserInfo>();
        prefs = context.getSharedPreferences(AppConfig.ACCOUNT_KEY, Context
                .MODE_PRIVATE);
    }

    public void copyFriendsToRongUsers(final ArrayList<UserProfile> friends,
                                final ArrayList<UserInfo> rongUsers) {
        Log.d(AppConfig.LOG_TAG, "context_muzhi===friends_muzhi_to_rongyun");
        // Clearing first makes rongUsers a mirror of friends, so entries added by fetches are
        // dropped on the next setFriends.
        rongUsers.clear();
        for (UserProfile f : friends) {
            rongUsers.add(new UserInfo(f.getUid(), f.getUsername(), f.getAvatar
                    ()));
        }
    }

    public void addRongUser(UserInfo users) {
        rongUsers.add(users);
    }

    public void setFriends(ArrayList<UserProfile> friends) {
        Log.d(AppConfig.LOG_TAG, "context_muzhi===setfriends_muzhi");
        // Keeps the caller's list object, then rebuilds the IM entries from it.
        this.friends = friends;
        copyFriendsToRongUsers(this.friends, this.rongUsers);
    }

    public ArrayList<UserInfo> getRongUsers() {
        Log.d(AppConfig.LOG_TAG, "context_muzhi===getFriends");

        return rongUsers;
    }

    public static void init(Context context) {
        instance = new RongUserHelper(context);
    }

    public static RongUserHelper getInstance() {
        return instance;
    }

    public LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = null;
        Logger.d("context_muzhi===getuserinfobyid--userID==" + userId);
        // own profile
        if (userId.equals(prefs.getString(
                "uid", "0"))) {
            userInfo = new io.rong.imlib.RongIMClient.UserInfo(
                    prefs.getString("uid",
                            ""), prefs.getString("username", ""),
                    prefs.getString("avatar", ""));
            // friends
        } else if (!TextUtils.isEmpty(userId) && rongUsers != null) {
            for (UserInfo info : rongUsers) {
                if (userId.equals(info.getUserId())) {
                    userInfo = info;
                    break;
                }
            }
        }
        // The lookup returns null this time, and the fetch fills rongUsers later. Each repeated
        // miss for one id starts its own fetch; the handler updates the existing entry in place
        // instead of adding a duplicate.
        if (userInfo == null ){
            fetchRongUserInfo(userId);
        }
        // The log line throws when userInfo is null; the catch keeps that from reaching the
        // caller.
        try {
            Logger.d(userInfo.getName() + "----" +
                    userInfo.getUserId() + "-----");
        }catch (Exception e){
            e.printStackTrace();
        }

        return userInfo;
    }

    private void fetchRongUserInfo(String userId) {
        Log.d(AppConfig.LOG_TAG, "context_muzhi===getRongUseInfo--userID==" +
                userId);
        new Thread(new UserInfoFetchTask(this, userId)).start();
    }

    public static void startTalking(Context context, String id, String title) {
        Intent intent = new Intent(context, Activity_Talking.class);
        intent.putExtra(Constants.TARGET_ID_EXTRA, id);
        intent.putExtra(Constants.TITLE_EXTRA, title);
        context.startActivity(intent);
    }
}
