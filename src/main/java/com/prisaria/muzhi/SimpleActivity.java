/*
 * Follows the same lifecycle registration as BaseActivity but has no status-bar helper: the screen
 * is pushed into the shared stack in onCreate and popped on back press and on destroy.
 */
package com.prisaria.muzhi;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.prisaria.muzhi.view.CoreActivity;
import com.umeng.analytics.MobclickAgent;

public class SimpleActivity extends CoreActivity {

    public MyApplication app;

    private BroadcastReceiver receiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        app.getActivityManager().pushActivity(this);
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Meant as a layout onClick target; finishes with a slide-out to the right.
     */
    public void back(View view) {

        this.finish();
        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((MyApplication) getApplication()).getActivityManager().popActivity(
                SimpleActivity.this);

    }

    //if this activity has actionbar, will invoke the method
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button goes through the back handling, so the stack pop runs too.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Covers finishes other than a back press; popping an already-removed screen leaves the stack
     * unchanged.
     */
    protected void onDestroy() {
        super.onDestroy();
        d.b.a.a.a.b_2.a();
        ((MyApplication) getApplication()).getActivityManager().popActivity(
                this);
    }

}
