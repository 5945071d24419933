/*
 * Base class for background tasks that call the server; subclasses provide call() and every
 * failure ends up in onException here. An authentication failure marks the stored user info
 * invalid and sends the user back to login. Any other failure shows a load-failed toast.
 */
package com.qualeto.android.controller.task;

import android.app.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.android.util.*;

import roboguice.*;
import roboguice.util.*;

public abstract class ServerTask<T> extends SafeAsyncTask<T> {
    protected final Activity activity;
    @Inject
    protected HttpHelper httpHelper;
    @Inject
    private UserService userService;

    public ServerTask(Activity activity) {
        this.activity = activity;
        // Fields marked @Inject stay null until this call, so subclasses can use httpHelper only
        // after this constructor has run.
        RoboGuice.getInjector(activity).injectMembers(this);
    }

    @Override
    protected void onException(Exception e) {
        if (e instanceof HttpHelper.AuthenticationException) {
            userService.markUserInfoInvalid();
            Utils.reLogin(activity);
        } else {
            ToastUtil.show(activity, R.string.load_failed, Toast.LENGTH_SHORT);
        }
    }
}
