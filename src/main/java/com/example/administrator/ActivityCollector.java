/*
 * Static list of live activities kept in step with BaseActivity's lifecycle, so code can finish
 * activities of one class or all of them.
 */
package com.example.administrator;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

//活动管理类，BaseActivity创建时加入，销毁时移除
public class ActivityCollector {
    private static List<Activity> activitys = new ArrayList<>();

    /**
     * Returns the live list itself, not a copy, so changes by the caller reach it.
     */
    public static List<Activity> getActivitys() {
        return activitys;
    }

    public static void addActivity(Activity activity) {
        activitys.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activitys.remove(activity);
    }

    //关闭某一类活动
    public static void finisActivity(Class<?> c) {
        // Iterates a copy so removals during the loop cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activitys)) {
            // Matches the exact class only; subclasses of c are left open.
            if (activity.getClass().equals(c)) {
                activity.finish();
            }
        }
    }

    //关闭全部活动
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activitys)) {
            // Skips ones already finishing; entries leave the list only when onDestroy removes
            // them.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
