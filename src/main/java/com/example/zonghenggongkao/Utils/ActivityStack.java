/*
 * Keeps one app-wide list of pushed activities so code can look one up by class, finish one, or
 * finish every listed activity and end the process. The single instance is created eagerly and
 * shared. Activities enter only through push and leave only through remove or removeByClass, so an
 * activity that finishes by other means stays listed until one of those is called.
 */
package com.example.zonghenggongkao.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 栈结构
 */
public class ActivityStack {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ActivityStack instance = new ActivityStack();
    private List<AppCompatActivity> activities;

    private ActivityStack() {
        activities = new ArrayList<>();
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Nothing checks for duplicates, so the same activity pushed twice is listed twice.
     */
    public void push(AppCompatActivity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        for (AppCompatActivity act : activities) {
            if (act != null)
                act.finish();
        }
        // Ends the whole process after the finish calls, so nothing after finishAll runs.
        System.exit(0);
    }

    public void remove(AppCompatActivity activity) {
        if (activity != null) {
            this.activities.remove(activity);
            activity.finish();
        }
    }

    public void removeByClass(Class<?> clazz) {
        if (activities != null) {
            // The list is changed inside this loop, and the break leaves before the iterator
            // advances again; only the first matching activity is handled.
            for (AppCompatActivity act : activities) {
                if (act.getClass().equals(clazz)) {
                    this.activities.remove(act);
                    this.remove(act);
                    break;
                }
            }
        }
    }

    /**
     * Returns the first match in push order, or null when no listed activity has exactly this
     * class.
     */
    public AppCompatActivity getActivity(Class<?> clazz) {
        if (activities != null) {
            for (AppCompatActivity act : activities) {
                if (act.getClass().equals(clazz)) {
                    return act;
                }
            }
        }
        return null;
    }
}
