/*
 * Keeps a process-wide stack of the app's FragmentActivity screens so that one or many can be
 * finished from anywhere. Base activities push themselves in onCreate and pop themselves on back
 * press or destroy. The bulk operations walk the stack from the top down and finish each screen
 * through popActivity, which both removes and finishes it. The stack is a static field shared by
 * every instance, and only the first pushActivity creates it, so the other methods expect at least
 * one push to have happened.
 */
package com.prisaria.muzhi;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.Stack;

public class AppActivityManager {
    private static AppActivityManager instance = null;


    /**
     * Bottom (index 0) is the earliest pushed screen still present and the top is the newest; an
     * activity pushed twice appears twice.
     */
    public static Stack<FragmentActivity> activityStack;

    private static String TAG = "activity manager";

    /**
     * Created on the first call; MyApplication.onCreate fetches it, so later callers get the same
     * object.
     */
    public static AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    /**
     * 移除并结束指定Activity
     */
    public void popActivity(FragmentActivity activity) {
        if (activity != null) {
            Log.d(TAG, "pop===" + activity);
            // Stack.remove drops only the first occurrence and does nothing when the activity is
            // absent; finish is called either way.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 获得栈底Activity
     */
    public FragmentActivity getBottomActivity() {
        FragmentActivity activity = null;
        if (!activityStack.empty()) {
            activity = activityStack.firstElement();
        }
        Log.d(TAG, "get current activity===" + activity);
        return activity;
    }

    /**
     * 获得当前栈顶Activity
     */
    public FragmentActivity getTopActivity() {
        FragmentActivity activity = null;
        if (!activityStack.empty()) {
            activity = activityStack.lastElement();
        }
        Log.d(TAG, "get current activity===" + activity);
        return activity;
    }

    /**
     * 将当前Activity推入栈中
     */
    public void pushActivity(FragmentActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        activityStack.add(activity);
        Log.d(TAG, "push===" + activity);
    }

    public void addActivity(FragmentActivity activity) {
        pushActivity(activity);
    }

    /**
     * Drops an activity that is finishing by itself from the stack, without finishing it again.
     */
    public void removeActivity(FragmentActivity activity) {
        activityStack.remove(activity);
    }

    public void finishActivity(FragmentActivity activity) {
        popActivity(activity);
    }

    /**
     * Makes an activity of cls the only one left: every other activity is finished.
     */
    @SuppressWarnings("rawtypes")
    public void setCurrent(Class cls) {
        popAllActivityExcept(cls);
    }

    @SuppressWarnings("rawtypes")
    public void finishAllExcept(Class cls) {
        popAllActivityExcept(cls);
    }

    /**
     * Finishes every activity in the stack, and activity too when it is not in it.
     */
    public void exitApp(FragmentActivity activity) {
        // Each pass removes one entry, so the loop ends once the stack is empty or its top is
        // null.
        while (getTopActivity() != null) {
            popActivity(getTopActivity());
        }
        activity.finish();
    }

    // remove all except one
    @SuppressWarnings("rawtypes")
    public void popAllActivityExcept(Class cls) {
        Log.d(TAG, "pop all===>stack length" + activityStack.size());
        FragmentActivity activity;
        Log.d(TAG, "pop all exceptone===" + cls.getName());
        // Walks indices from the top down so removals never shift an entry not yet visited.
        // Example: for [A, B, C] with cls of B, C is popped at i=3, B is kept at i=2 and A is
        // popped at i=1, leaving [B].
        for (int i = activityStack.size(); i > 0; i--) {

            activity = activityStack.get(i - 1);
            Log.d(TAG, "--" + activity.getClass().getName());
            if (activity == null) {
                Log.d(TAG, "popAllActivityExceptOne activity==null");
                continue;
            }
            // Exact class match only: a subclass of cls is finished, and every activity of cls
            // stays.
            if (activity.getClass().equals(cls)) {
                continue;
            }
            popActivity(activity);
        }
    }

    // remove until target exist
    @SuppressWarnings("rawtypes")
    public void popActivitiesUntil(Class cls) {
        Log.d(TAG, "pop all===>stack length" + activityStack.size());
        FragmentActivity activity;
        Log.d(TAG, "pop all exceptone===" + cls.getName());
        // Stops at the first activity of cls counted from the top, leaving it and everything below
        // it. Example: [A, B, C, D] with cls of B pops D, then C.
        while (true) {
            activity = getTopActivity();
            if (activity == null) {
                Log.d(TAG, "popAllActivityExceptOne activity==null");
                break;
            }
            if (activity.getClass().equals(cls)) {
                Log.d(TAG, "popAllActivityExceptOne activity==cls");
                break;
            }

            popActivity(activity);
        }
    }

}
