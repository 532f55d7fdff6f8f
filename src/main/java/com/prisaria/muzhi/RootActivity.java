package com.prisaria.muzhi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the root screens (login and drawer), which register themselves in the activity stack
 * and leave the app on a second back press. Unlike the other bases, this one is never pushed onto
 * the activity stack, and app is not assigned here.
 */
public class RootActivity extends AppCompatActivity {
    public MyApplication app;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.openActivityDurationTrack(false);
    }

    protected void onDestroy(){
        super.onDestroy();
        d.b.a.a.a.b_2.a();
    }

}
