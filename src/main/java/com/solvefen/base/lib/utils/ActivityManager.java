/*
 * Process-wide singleton list of activities in the order they were added, so the last entry is the
 * newest. Callers register activities with addActivity. finish, finishExceptOne and exit remove
 * entries and call finish on each removed activity that is not already finishing or destroyed.
 */
package com.solvefen.base.lib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity（栈顶在末尾），用于统一关闭
 */
public class ActivityManager {

    private static ActivityManager manager;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getManager() {
        if (manager == null) {
            manager = new ActivityManager();
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        // Null and duplicate activities are ignored, so each activity appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    //移出记录并关闭该 Activity
    public void finish(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        finishActivity(activity);
    }

    //关闭除指定类之外的所有 Activity
    public void finishExceptOne(Class<?> cls) {
        // Iterates a copy because entries are removed inside the loop; removing from the live list
        // while iterating it would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match, so subclasses of cls are finished as well.
            if (!activity.getClass().equals(cls)) {
                activities.remove(activity);
                finishActivity(activity);
            }
        }
    }

    //关闭所有 Activity
    public void exit() {
        List<Activity> all = new ArrayList<>(activities);
        // Cleared before finishing, so the list is already empty if a finishing activity's
        // callbacks reach this manager.
        activities.clear();
        for (Activity activity : all) {
            finishActivity(activity);
        }
    }

    //当前（最后加入）的 Activity，没有时返回 null
    public Activity getActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private static void finishActivity(Activity activity) {
        // isDestroyed needs API level 17 or higher.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
