/*
 * Background job that asks ApiClient for the user's points and reports the outcome to the drawer
 * through uiHandler.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class FetchPointsTask implements Runnable {
        final Activity_Drawer drawer;

        FetchPointsTask(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void run() {
            // The message is obtained before the request so the catch block can reuse it for the
            // 9999 code.
            Message msg = drawer.uiHandler.obtainMessage();
            Bundle b = new Bundle();
            try {
                JSONObject result = new ApiClient(drawer).getPoint();
                int errno = result.getInt("error");
                // A zero "error" sends pointSuccess with "msg" and "point" in the Bundle, and a
                // nonzero one sends pointFailure. Any exception from the request or the parsing
                // sends 9999.
                if (errno == 0) {
                    msg.what = drawer.pointSuccess;
                    b.putString("msg", result.getString("msg"));
                    b.putString("point", result.getString("point"));
                    msg.setData(b);
                    drawer.uiHandler.sendMessage(msg);

                } else {
                    b.putString("msg", result.getString("msg"));
                    msg.what = drawer.pointFailure;
                    drawer.uiHandler.sendMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg.what = 9999;
                drawer.uiHandler.sendMessage(msg);
            }
        }

    }
