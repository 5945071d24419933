/*
 * Builds a toast from a string resource, shows it, and returns the toast that was shown.
 */
package com.qualeto.android.util;

import android.content.*;
import android.widget.*;

public class ToastUtil {
    public static Toast show(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        toast.show();
        return toast;
    }
}
