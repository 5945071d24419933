/*
 * Intent service that downloads content for each requested item so it can be read offline,
 * handling the items one at a time on its worker thread. The intent carries a list of ProcessItem
 * and a small-icon resource id. For each item it updates one progress notification, fetches
 * through LoadReaderItemsTask.fetch in time-descending order, and writes the result to a file
 * named from the offline prefix plus the item id. A final notification reports that the download
 * is done.
 */
package com.qualeto.android.service;

import android.app.*;
import android.content.*;

import com.google.inject.*;
import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.controller.task.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.util.*;

import java.util.*;

import roboguice.service.*;

public class OfflineDownloadService extends RoboIntentService {
    public static final String EXTRA_ITEMS = "processItems";
    private static final Logger logger = new Logger(OfflineDownloadService.class);

    @Inject
    private HttpHelper httpHelper;
    @Inject
    private FileHelper fileHelper;

    public OfflineDownloadService() {
        super("OfflineDownloadService");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onHandleIntent(Intent intent) {
        // The list must be present under EXTRA_ITEMS; the icon defaults to 0 when the intent has
        // none.
        List<ProcessItem> items = (List<ProcessItem>) intent.getSerializableExtra(EXTRA_ITEMS);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(intent.getIntExtra("icResId", 0))
                .setContentTitle(getString(R.string.offline_download));
        for (int i = 0; i < items.size(); i++) {
            ProcessItem item = items.get(i);
            // Reusing notification id 1 makes each update replace the last one. Progress counts
            // finished items, so with 3 items it shows 0 of 3 before the first and 2 of 3 before
            // the last.
            manager.notify(1, builder.setContentText(item.getName()).setProgress(items.size(), i, false).build());
            try {
                fileHelper.write(LoadReaderItemsTask.fetch(this, httpHelper, item.getId(), Order.TIME_DESC, 1),
                        LoadReaderItemsTask.OFFLINE_FILE_PREFIX + item.getId(), false);
            } catch (Exception e) {
                // Catching here means one failed item is logged and skipped without stopping the
                // rest.
                logger.w(e);
            }
        }
        // A maximum and progress of 0 remove the progress bar from the final notification.
        manager.notify(1, builder.setContentText(getString(R.string.download_done)).setProgress(0, 0, false).build());
    }
}
