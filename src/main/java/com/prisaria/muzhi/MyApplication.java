/*
 * Application object that sets up process-wide services once in onCreate: the image loader, the
 * shared activity stack manager, the IM client and its helpers, logging and the notification
 * manager. Activities reach the activity manager through getActivityManager, so it must be
 * assigned before any activity is created, which Android ensures by running Application.onCreate
 * first.
 */
package com.prisaria.muzhi;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.squareup.okhttp.OkHttpClient;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.im.RongImManager;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.File;

public class MyApplication extends Application {


    /**
     * Null until onCreate; the base activities call pushActivity on it in their own onCreate.
     */
    private AppActivityManager activityManager = null;


    public AppActivityManager getActivityManager() {
        return activityManager;
    }

    public void setActivityManager(AppActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Returns the same manager as getActivityManager, not the stack itself.
     */
    public AppActivityManager getActivityStack() {
        return activityManager;
    }

    /**
     * The IM connection's manager; null before onCreate.
     */
    public RongImManager getImService() {
        return RongImManager.getInstance();
    }

    /**
     * Counts each chat message received from another user for the analytics.
     */
    public void onNewMessage() {
        MobclickAgent.onEvent(this, "receive_message");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The memory cache is an LRU of 2 × 1024 × 1024 = 2,097,152 bytes. The disk cache lives in
        // AppConfig.TMP_DIR, is capped at 50 × 1024 × 1024 = 52,428,800 bytes and 100 files, and
        // names its files by hash code. Five threads load images in FIFO order.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(5)
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(2 * 6 + 1)
                .diskCache(new UnlimitedDiskCache(new File(AppConfig.TMP_DIR)))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(config);

        activityManager = AppActivityManager.getInstance();
        RongIM.init(this);
        // RongIM is initialised first, then the app's wrappers; RongUserHelper builds its Handler
        // here on the main thread, so fetched user info is applied on that thread.
        RongImManager.init(this);
        RongUserHelper.init(this);

        if (AppConfig.DEBUG) {
            Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().tag(AppConfig.LOG_TAG).methodCount(2).showThreadInfo(false).build()));
        } else {
            // Because isLoggable returns false, every Logger call prints nothing in non-debug
            // builds while the rest of the setup stays the same.
            Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().tag(AppConfig.LOG_TAG)
                    .methodCount(2)
                    .showThreadInfo(false)
                    .build()) { @Override public boolean isLoggable(int priority, String tag) { return false; } });
        }

        // Stored in a static field so that code without a Context can reach it.
        AppConfig.notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(new StethoInterceptor());

        // The inspector serves databases, preferences and traffic, so only a debuggable build
        // starts it.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Stetho.initialize(
                    Stetho.newInitializerBuilder(this)
                            .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                            .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                            .build());
        }
    }

}
