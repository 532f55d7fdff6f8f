package com.prisaria.muzhi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * This class is removed from the stack on a back press, and on destroy when it was finished
 * otherwise.
 */
public class BaseCompatActivity extends AppCompatActivity{
    public MyApplication app;

    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MobclickAgent.openActivityDurationTrack(false);
        app=(MyApplication) this.getApplication();
        app.getActivityManager().pushActivity(this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.getActivityManager().popActivity(
                BaseCompatActivity.this);

    }

    protected void onDestroy(){
        super.onDestroy();
        d.b.a.a.a.b_2.a();
        app.getActivityManager().removeActivity(this);
    }


}
