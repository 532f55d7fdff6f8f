package com.prisaria.muzhi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Unlike the other bases, this one is never pushed onto the activity stack, and app is not
 * assigned here.
 */
public class BaseActivity2 extends AppCompatActivity {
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
