/*
 * Sends authenticated GET requests to the server whose base URL comes from a string resource. get
 * builds the query from the caller's parameters plus the app and user tokens from UserService,
 * then opens the connection. A 401 status becomes AuthenticationException, which ServerTask
 * handles by sending the user back to login. Otherwise the JSON response is parsed, and only the
 * named top-level field is mapped to the requested type.
 */
package com.qualeto.android.model.helper;

import android.content.*;

import com.google.inject.*;
import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.model.service.*;
import com.qualeto.model.service.*;

import java.io.*;
import java.net.*;
import java.util.*;

import org.codehaus.jackson.*;
import org.codehaus.jackson.type.*;

public class HttpHelper {
    @Inject
    private Context context;
    @Inject
    private UserService userService;

    public static class AuthenticationException extends IOException {
    }

    public <T> T get(String url, Map<String, Object> params, TypeReference<T> type, String field)
            throws IOException {
        StringBuilder query = new StringBuilder(context.getString(R.string.server_url)).append(url).append('?');
        // The tokens go into the caller's own map, so that map must be mutable and still holds
        // them afterwards.
        params.put("appToken", userService.getAppToken());
        params.put("userToken", userService.getUserToken());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Entries with null values are left out entirely, so a logged-out user sends no
            // userToken parameter at all.
            if (param.getValue() != null) {
                query.append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue().toString(), "UTF-8")).append('&');
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
        if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new AuthenticationException();
        }
        JsonNode answer = JacksonMapper.MAPPER.readTree(connection.getInputStream());
        return JacksonMapper.MAPPER.<T>readValue(answer.get(field), type);
    }
}
