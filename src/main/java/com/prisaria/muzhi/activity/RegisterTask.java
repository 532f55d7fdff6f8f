/*
 * Creates the account through ApiClient.createUser and reports to activity.handler: success
 * carries the response json and msg, failure carries only msg, and any exception sends code 9999
 * with no data.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class RegisterTask implements Runnable {

    private final Activity_Register activity;
    private final String avatar;
    private final String username;
    private final String email;
    private final String password;
    private final int sex;
    private final String birthday;

    public RegisterTask(Activity_Register activity, String avatar, String username, String email,
                        String password, int gender, String birthday) {
        this.activity=activity;
        this.avatar = avatar;
        this.username = username;
        this.email = email;
        this.password = password;
        sex = gender;
        this.birthday = birthday;
    }

    @Override
    public void run() {
        // obtainMessage ties the message to the handler, so sendMessage delivers it to that
        // handler's thread.
        Message message = activity.handler.obtainMessage();
        Bundle data = new Bundle();

        try {

            ApiClient client = new ApiClient(activity);
            JSONObject json = client.createUser(avatar, username, email, password, sex, birthday);
            int errCode = json.getInt("error");
            Logger.json(json.toString());
            // An error value of 0 means success; the server msg is attached in both cases for the
            // toast.
            if (errCode == 0) {
                message.what = activity.MSG_REGISTER_SUCCESS;
                data.putString("json", json.toString());
            } else {
                message.what = activity.MSG_REGISTER_FAIL;
            }
            data.putString("msg", json.getString("msg"));
            message.setData(data);
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 9999;
            activity.handler.sendMessage(message);
        }
    }
}
