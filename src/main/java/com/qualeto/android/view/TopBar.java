/*
 * Sets the title text and the right-hand button of the injected activity's top bar, finding both
 * views by id in that activity's layout.
 */
package com.qualeto.android.view;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.SITE.app_7g4dOIM.*;

public class TopBar {
    @Inject
    private Activity activity;

    public void setTitle(String title) {
        ((TextView) activity.findViewById(R.id.title)).setText(title);
    }

    /**
     * The button is made visible only here, so it keeps the visibility set in the layout until a
     * listener is attached.
     */
    public void setRightBtn(String text, View.OnClickListener listener) {
        Button button = (Button) activity.findViewById(R.id.right_btn);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
