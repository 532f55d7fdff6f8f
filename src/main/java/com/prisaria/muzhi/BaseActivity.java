/*
 * Base for CoreActivity screens that registers each one in the shared activity stack when it is
 * created and takes it out again on back press and on destroy. It also offers a status-bar helper
 * and a back handler that slides the screen out.
 */
package com.prisaria.muzhi;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisaria.muzhi.view.CoreActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends CoreActivity {

    public MyApplication app;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        app.getActivityManager().pushActivity(this);
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Does nothing below API 21. When translucent is true the status bar is made translucent and
     * colorId is ignored; otherwise colorId must be a color resource id.
     */
    protected void setStatusBar(boolean translucent, int colorId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag, setStatusBarColor has no effect on the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (translucent)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            else
                window.setStatusBarColor(getResources().getColor(colorId));
        }
    }

    /**
     * The signature fits a layout's onClick attribute; calling the transition right after finish
     * sets the exit animation.
     */
    public void back(View view) {

        this.finish();
        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }


    @Override
    public void onBackPressed() {
        // Super runs first, so the default back handling finishes the screen before it is popped
        // from the stack.
        super.onBackPressed();
        ((MyApplication) getApplication()).getActivityManager().popActivity(
                BaseActivity.this);

    }

    //if this activity has actionbar, will invoke the method
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up button behaves the same as the back key.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Popping here covers screens that finish without a back press; when the screen was already
     * removed, the stack is left as is.
     */
    protected void onDestroy() {
        super.onDestroy();
        d.b.a.a.a.b_2.a();
        ((MyApplication) getApplication()).getActivityManager().popActivity(
                this);
    }

}
