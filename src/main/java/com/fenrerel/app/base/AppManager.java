/*
 * Keeps a process-wide stack of live activities so they can be finished one at a time or all
 * together, and can end the process. A lazily created singleton holds the stack in a static field
 * that every caller shares.
 */
package com.fenrerel.app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The stack only exists after the first add.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // contains compares with equals, so adding the same activity again leaves a single entry.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void finishAllActivities() {
        int activityStackSize = activityStack.size();
        for (int i = 0; i < activityStackSize; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        // Entries are cleared in one step after the loop rather than removed while indexing.
        activityStack.clear();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void exitApp(Context context) {
        try {
            // Every tracked activity is finished first. The app then asks the system to restart
            // the package and exits with status 0. If anything throws, the exception is printed
            // and the process keeps running.
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
