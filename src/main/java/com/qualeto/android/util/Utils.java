/*
 * Static helpers for activities: picking the state bundle, testing bits, sending the user back to
 * login, and checking collections.
 */
package com.qualeto.android.util;

import android.app.*;
import android.os.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.controller.activity.*;

import java.util.*;

public class Utils {
    public static Bundle getExtras(Bundle savedInstanceState, Activity activity) {
        // Saved state takes priority over the launching intent's extras, so a recreated activity
        // restores its own values. The result can still be null.
        return savedInstanceState != null ? savedInstanceState : activity.getIntent().getExtras();
    }

    /**
     * Tests a zero-based bit: value 5 (binary 101) has bits 0 and 2 on and bit 1 off. Java masks
     * shift counts, so bit 32 tests bit 0.
     */
    public static boolean isBitOn(int value, int bit) {
        return (value & (1 << bit)) != 0;
    }

    public static void reLogin(final Activity activity) {
        // Posted to the UI thread so callers on any thread can show the toast and start the login
        // screen.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, R.string.relogin, Toast.LENGTH_SHORT);
                LoginActivity.startFrom(activity);
            }
        });
    }

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }
}
