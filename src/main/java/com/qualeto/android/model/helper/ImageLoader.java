/*
 * Shows images in ImageViews and reports the current night-mode bits of the configuration.
 */
package com.qualeto.android.model.helper;

import android.content.*;
import android.content.res.*;
import android.widget.*;

import com.androidquery.*;
import com.google.inject.*;
import com.qualeto.android.model.domain.*;

public class ImageLoader {
    private final Context context;

    @Inject
    public ImageLoader(Context context) {
        this.context = context;
    }

    public void displayImage(String url, ImageView imageView, ImageDisplayPolicy policy, int defaultResId) {
        // With no URL or with the TEXT_ONLY policy, no request is made and the default resource is
        // shown.
        if (url == null || policy == ImageDisplayPolicy.TEXT_ONLY) {
            imageView.setImageResource(defaultResId);
        } else {
            // AQuery loads the URL with memory and file caching, no target width, and defaultResId
            // as the fallback image.
            new AQuery(imageView).image(url, true, true, 0, defaultResId);
        }
    }

    /**
     * Returns only the night bits, such as UI_MODE_NIGHT_YES; TextUtil.setNum compares the result
     * against that constant.
     */
    public int skinMode() {
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
