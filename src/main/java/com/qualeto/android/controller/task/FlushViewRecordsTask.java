/*
 * Keeps a file of viewed item ids and sends them to the server in batches. record appends one id
 * to the file; running the task reads all stored ids, sends them comma-joined to the views
 * endpoint, and empties the file only after the request returns without an exception. The
 * constructor injects the helpers by hand, since instances are made with new.
 */
package com.qualeto.android.controller.task;

import android.content.*;
import android.text.*;

import com.google.inject.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.util.*;
import com.qualeto.model.service.*;

import java.io.*;
import java.util.*;

import org.codehaus.jackson.type.*;

import roboguice.*;
import roboguice.util.*;

public class FlushViewRecordsTask extends SafeAsyncTask<Void> {
    private static final String FILENAME = "view_records";
    private static final TypeReference<List<String>> TYPE = new TypeReference<List<String>>() {
    };

    @Inject
    private FileHelper fileHelper;
    @Inject
    private HttpHelper httpHelper;

    public FlushViewRecordsTask(Context context) {
        // Members are injected by hand because the task is created with new rather than by the
        // injector.
        RoboGuice.getInjector(context).injectMembers(this);
    }

    /**
     * Read, append, write: example, a file holding ["a"] followed by record("b") holds ["a","b"].
     * This runs outside the class lock used by call.
     */
    public static void record(FileHelper fileHelper, String itemId) throws IOException, JacksonMapper.JacksonException {
        List<String> records = fileHelper.read(FILENAME, TYPE);
        // A missing file reads as null and starts a new list.
        if (records == null) {
            records = new ArrayList<String>();
        }
        records.add(itemId);
        fileHelper.write(records, FILENAME, false);
    }

    @Override
    public Void call() throws Exception {
        // Locking on the class keeps two flush tasks from sending the same ids twice.
        synchronized (FlushViewRecordsTask.class) {
            List<String> records = fileHelper.read(FILENAME, TYPE);
            if (!Utils.isEmpty(records)) {
                Map<String, Object> params = new HashMap<String, Object>();
                // Example: ["a","b","a"] is sent as "a,b,a", repeats included.
                params.put("ids", TextUtils.join(",", records));
                httpHelper.get("/views", params, new TypeReference<Integer>() {
                }, "count");
                // Cleared only after the request returns; if it throws, the ids stay for the next
                // flush. The returned count is ignored.
                fileHelper.write(new ArrayList<String>(), FILENAME, false);
            }
        }
        return null;
    }
}
