/*
 * Wrapper over android.util.Log that tags every message with the simple name of the class given to
 * the constructor; e logs errors with an empty message and w logs warnings.
 */
package com.qualeto.android.util;

import android.util.*;

public class Logger {
    private final String tag;

    public Logger(Class<?> clazz) {
        tag = clazz.getSimpleName();
    }

    public void e(Throwable t) {
        Log.e(tag, "", t);
    }

    public void w(Throwable t) {
        Log.w(tag, t);
    }

    public void w(String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
