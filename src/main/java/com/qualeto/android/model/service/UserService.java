/*
 * Keeps the session in shared preferences: an app token, a user token, and a flag that marks the
 * stored user info invalid. Having an app token counts as authenticated, and having a user token
 * counts as logged in. login stores the user token and clears the flag. logoutAndClean removes
 * both but keeps the app token.
 */
package com.qualeto.android.model.service;

import android.content.*;

import com.google.inject.*;

public class UserService {
    private static final String APP_TOKEN = "appToken";
    private static final String USER_TOKEN = "userToken";
    private static final String USER_INFO_INVALID = "userInfoInvalid";

    @Inject
    private SharedPreferences prefs;

    public boolean checkAuthentication() {
        return getAppToken() != null;
    }

    public String getAppToken() {
        return prefs.getString(APP_TOKEN, null);
    }

    public void setAppToken(String token) {
        prefs.edit().putString(APP_TOKEN, token).commit();
    }

    public String getUserToken() {
        return prefs.getString(USER_TOKEN, null);
    }

    public void login(String userToken) {
        prefs.edit().putString(USER_TOKEN, userToken).putBoolean(USER_INFO_INVALID, false).commit();
    }

    public boolean isLoggedIn() {
        return getUserToken() != null;
    }

    public boolean isUserInfoInvalid() {
        return prefs.getBoolean(USER_INFO_INVALID, false);
    }

    /**
     * ServerTask sets this on an authentication failure; only login or logoutAndClean clears it.
     */
    public void markUserInfoInvalid() {
        prefs.edit().putBoolean(USER_INFO_INVALID, true).commit();
    }

    public void logoutAndClean() {
        prefs.edit().remove(USER_TOKEN).remove(USER_INFO_INVALID).commit();
    }
}
