/*
 * Keeps one process-wide list of live activities in a shared instance, so any screen can close
 * others by class or close them all. An entry stays in the list until removeActivity or one of the
 * finish methods drops it.
 */
package com.prinolin.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活的 Activity；SuperActivity 和 SuperFragmentActivity 在 onCreate 时加入，onDestroy 时移除
 */
public class AppManager {

    private static final AppManager appManager = new AppManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        return appManager;
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice gives two entries, and each removeActivity call drops
        // only one of them.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy because the body removes from activities. Matching is by exact
        // class, so subclasses stay open.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        List<Activity> all = new ArrayList<Activity>(activities);
        // The list is cleared before finishing, so later removeActivity calls from onDestroy find
        // nothing left to remove.
        activities.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }

    public boolean isActivityExist(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
