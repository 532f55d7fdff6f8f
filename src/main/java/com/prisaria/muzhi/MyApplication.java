package com.prisaria.muzhi;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.h.a.ae;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.im.RongImManager;

import io.rong.imkit.RongIM;

import java.io.File;

public class MyApplication extends Application {


    /**
     * Stays null until onCreate assigns the singleton. Activity onCreate runs after
     * Application.onCreate, so the base activities always find it set.
     */
    private AppActivityManager activityManager = null;


    public AppActivityManager getActivityManager() {
        return activityManager;
    }

    public void setActivityManager(AppActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sizes are written as products: 2 * 1024 * 1024 = 2,097,152, 2 * 6 + 1 = 13, 50 * 1024 *
        // 1024 = 52,428,800.
        com.e.a.b.e_2 config = new com.e.a.b.e_2.a_2(getApplicationContext())
                .a(480, 800)
                .b(480, 800, null)
                .a(5)
                .b(4)
                .a(com.e.a.b.a.g_2.FIFO)
                .a()
                .a(new com.e.a.a.b.a.f_2(2 * 1024 * 1024))
                .c(2 * 1024 * 1024)
                .d(2 * 6 + 1)
                .b(new com.e.a.a.a.a.c_2(new File(AppConfig.TMP_DIR)))
                .f(50 * 1024 * 1024)
                .h(100)
                .b(new com.e.a.a.a.b.b_2())
                .a(new com.e.a.b.d.a_2(getApplicationContext()))
                .a(com.e.a.b.c_2.t())
                .c();
        com.e.a.b.d_2.a().a(config);

        activityManager = AppActivityManager.getInstance();
        RongIM.init(this);
        RongImManager.init(this);
        // RongUserHelper.getInstance() returns null until this line has run.
        RongUserHelper.init(this);

        if (AppConfig.DEBUG) {
            com.f.a.c_2.a(AppConfig.LOG_TAG).a(2).a();
        } else {
            com.f.a.c_2.a(AppConfig.LOG_TAG)
                    .a(2)
                    .a()
                    .a(com.f.a.b_2.NONE);
        }

        // Set once here; anything reading this static field before onCreate gets its earlier
        // value.
        AppConfig.notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        ae client = new ae();
        client.w().add(new StethoInterceptor());

        Stetho.a(
                Stetho.a(this)
                        .a(Stetho.b(this))
                        .a(Stetho.c(this))
                        .a());
    }

}
