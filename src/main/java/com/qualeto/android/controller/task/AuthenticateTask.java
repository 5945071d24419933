/*
 * One-shot background request for an app token: execute stores the activity and callback, the
 * background call asks the authenticate endpoint, and the result is handled on success or failure.
 * On success the token goes to UserService before the callback runs; on failure a load_failed
 * toast is shown and the callback is told.
 */
package com.qualeto.android.controller.task;

import android.app.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.model.service.*;
import com.qualeto.android.util.*;

import java.util.*;

import org.codehaus.jackson.type.*;

import roboguice.util.*;

public class AuthenticateTask extends SafeAsyncTask<String> {
    public static abstract class LoadCallback {
        protected abstract void onSuccess();

        protected abstract void onException();
    }

    @Inject
    private HttpHelper httpHelper;
    @Inject
    private UserService userService;

    private Activity activity;
    private LoadCallback callback;

    /**
     * Callers must use this overload; a plain execute() leaves callback and activity null, and the
     * result handlers then fail.
     */
    public void execute(Activity activity, LoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
        execute();
    }

    @Override
    public String call() throws Exception {
        // The request carries no parameters.
        return httpHelper.get("/authenticate", new HashMap<String, Object>(), new TypeReference<String>() {
        }, "token");
    }

    @Override
    protected void onSuccess(String token) {
        // The token is stored first, so callback code can already use it.
        userService.setAppToken(token);
        callback.onSuccess();
    }

    @Override
    protected void onException(Exception e) {
        ToastUtil.show(activity, R.string.load_failed, Toast.LENGTH_SHORT);
        callback.onException();
    }
}
