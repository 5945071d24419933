/*
 * Stores objects as JSON strings in shared preferences under a key and reads them back as a given
 * type. A missing key reads as null, and save commits synchronously.
 */
package com.qualeto.android.model.helper;

import android.content.*;

import com.google.inject.*;
import com.qualeto.model.service.*;

import org.codehaus.jackson.type.*;

public class PrefHelper {
    @Inject
    private SharedPreferences prefs;

    public void save(Object obj, String key) {
        prefs.edit().putString(key, JacksonMapper.toJson(obj)).commit();
    }

    public <T> T read(String key, TypeReference<T> type) throws JacksonMapper.JacksonException {
        String json = prefs.getString(key, null);
        return json == null ? null : JacksonMapper.fromJson(json, type);
    }
}
