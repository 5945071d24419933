/*
 * Stand-in for the SlidingMenu library, which no registry serves: toggle shows or hides the menu
 * over the content; swipes are not rebuilt.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.*;
import android.widget.*;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final LinearLayout behind;
    private final View shadow;
    private View content;
    private float fadeDegree;
    private int touchModeAbove;

    public SlidingMenu(Context context) {
        super(context);
        behind = new LinearLayout(context);
        behind.setVisibility(GONE);
        shadow = new View(context);
        behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        behind.addView(menu, 0, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setContent(View view) {
        content = view;
        addView(view, 0);
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setBehindOffsetRes(int resId) {
        ((LayoutParams) behind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
        behind.requestLayout();
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE;
    }

    public void toggle() {
        behind.setVisibility(isMenuShowing() ? GONE : VISIBLE);
        // Unlike the SlidingMenu library, which darkens the menu by the fade degree as it slides
        // open, this stub dims the content to 1 minus the fade degree while the menu shows.
        content.setAlpha(isMenuShowing() ? 1 - fadeDegree : 1);
    }
}
