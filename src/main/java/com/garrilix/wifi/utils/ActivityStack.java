/*
 * Keeps one process-wide list of activities: addActivity appends to it and removeActivity takes
 * out again. Callers must pair the two calls, or a finished activity stays referenced.
 */
package com.garrilix.wifi.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // List.remove drops only the first equal entry, so an activity added twice is still listed
        // once after one removal.
        activities.remove(activity);
    }
}
