/*
 * Shows a count in a TextView and colors it: the liked color when liked, otherwise the night color
 * when skinMode equals UI_MODE_NIGHT_YES, and gray in every other case.
 */
package com.qualeto.android.util;

import android.content.res.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;

public class TextUtil {
    public static void setNum(TextView view, int count, boolean liked, int skinMode) {
        view.setText(String.valueOf(count));
        int color = liked ? R.color.liked : skinMode == Configuration.UI_MODE_NIGHT_YES ? R.color.night
                : R.color.gray;
        view.setTextColor(view.getResources().getColor(color));
    }
}
