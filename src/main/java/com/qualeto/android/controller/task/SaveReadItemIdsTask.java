/*
 * Saves the map of read item ids to a private file on a background thread. The file name comes
 * from a string resource read once in the constructor. Each execute call writes the whole map as
 * JSON through FileHelper.
 */
package com.qualeto.android.controller.task;

import android.content.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.model.helper.*;

import java.util.*;

import roboguice.util.*;

public class SaveReadItemIdsTask {
    private final String filename;
    private final FileHelper fileHelper;

    public SaveReadItemIdsTask(Context context, FileHelper fileHelper) {
        this.filename = context.getString(R.string.path_article_read_ids_filename);
        this.fileHelper = fileHelper;
    }

    /**
     * A null map is ignored, so the file keeps its last contents. Passing append false makes each
     * write replace the file rather than add another JSON document after the old one.
     */
    public void execute(final Map<String, LinkedHashSet<String>> readIds) {
        if (readIds == null) {
            return;
        }
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                fileHelper.write(readIds, filename, false);
                return null;
            }
        }.execute();
    }
}
