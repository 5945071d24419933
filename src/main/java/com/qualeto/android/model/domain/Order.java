/*
 * Article sort orders, each paired with a drawable resource id that getImageResId returns.
 */
package com.qualeto.android.model.domain;

import com.qualeto.android.SITE.app_7g4dOIM.*;

public enum Order {
    TIME_DESC(R.drawable.sort_time), HOT(R.drawable.sort_hot);

    private final int imageResId;

    Order(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
