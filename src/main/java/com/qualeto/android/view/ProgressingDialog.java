/*
 * Progress dialog whose message is set from a string resource when it is built.
 */
package com.qualeto.android.view;

import android.app.*;
import android.content.*;

public class ProgressingDialog extends ProgressDialog {
    public ProgressingDialog(Context context, int msgRes) {
        super(context);
        setMessage(context.getString(msgRes));
    }
}
