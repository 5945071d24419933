/*
 * Fills a name view with the current user's name, fetching the user from the server once and
 * caching it in the singleton. Later calls reuse the cache until clearCache drops it.
 */
package com.qualeto.android.controller.task;

import android.app.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

import org.codehaus.jackson.type.*;

/**
 * One instance per injector, so the cached user is shared by every screen that injects this task.
 */
@Singleton
public class LoadUserDetailInfoTask {
    private MobileUser user;

    public void execute(Activity activity, final TextView nameView) {
        // A cache hit sets the name at once with no request.
        if (user != null) {
            nameView.setText(user.getName());
            return;
        }
        new ServerTask<MobileUser>(activity) {
            @Override
            public MobileUser call() throws Exception {
                return httpHelper.get("/user", new HashMap<String, Object>(), new TypeReference<MobileUser>() {
                }, "user");
            }

            @Override
            protected void onSuccess(MobileUser result) {
                // The cache is filled only on success; two calls made before the first returns
                // both send a request.
                user = result;
                nameView.setText(user.getName());
            }
        }.execute();
    }

    /**
     * The next execute will fetch again.
     */
    public void clearCache() {
        user = null;
    }
}
