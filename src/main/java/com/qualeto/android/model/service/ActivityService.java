/*
 * Singleton list of activities held through weak references, so the list does not keep them alive.
 * Adding with clearStack first finishes every registered activity that is still alive, which
 * leaves the new one alone in the list.
 */
package com.qualeto.android.model.service;

import android.app.*;

import com.google.inject.*;

import java.lang.ref.*;
import java.util.*;

@Singleton
public class ActivityService {
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public void add(Activity activity, boolean clearStack) {
        if (clearStack) {
            clearActivityStack();
        }
        activities.add(new WeakReference<Activity>(activity));
    }

    public void clearActivityStack() {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() != null) {
                ref.get().finish();
            }
        }
        activities.clear();
    }
}
