/*
 * Paging loader for reader items of one channel: execute(ChannelItem) picks the channel and
 * reloads, and fetch sends app meta-data, the channel id, order and page to the items endpoint.
 * Results go to the wrapped ItemInfoListBaseAdapter. When a load fails for any reason other than
 * authentication, page 1 falls back to a copy saved in a file named with the offline prefix plus
 * the channel id.
 */
package com.qualeto.android.controller.task;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.inject.*;
import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.util.*;
import com.qualeto.android.view.*;
import com.qualeto.model.domain.mobile.*;
import com.qualeto.model.service.*;

import java.util.*;

import org.codehaus.jackson.type.*;

public class LoadReaderItemsTask extends PagingTask<MobileItemInfo> {
    private static final Logger logger = new Logger(LoadReaderItemsTask.class);
    /**
     * The saved copy for a channel is read from this prefix followed by the channel id.
     */
    public static final String OFFLINE_FILE_PREFIX = "offline_";
    private static final TypeReference<List<MobileItemInfo>> ITEMS = new TypeReference<List<MobileItemInfo>>() {
    };

    private final TextView noLikeItemsHint;
    @Inject
    private FileHelper fileHelper;
    /**
     * Set by execute(ChannelItem); the other entry points and fetch need it set first, or
     * channel.getId() fails on null.
     */
    private ChannelItem channel;

    public LoadReaderItemsTask(Activity activity, XListView listView, TextView noLikeItemsHint) {
        super(activity, listView);
        this.noLikeItemsHint = noLikeItemsHint;
    }

    public void execute(ChannelItem channel) {
        this.channel = channel;
        // Switching channel resets the order to TIME_DESC before the first page loads.
        order = Order.TIME_DESC;
        reload();
    }

    public void execute(LoadMode mode) {
        if (mode == LoadMode.REFRESH) {
            reload();
        } else {
            loadMore();
        }
    }

    /**
     * Static, so it can run without a task instance. The type and id come from two application
     * meta-data strings; with no meta-data in the manifest, meta is null and this fails.
     */
    public static List<MobileItemInfo> fetch(Context context, HttpHelper httpHelper, String channelId, Order order,
            int page) throws Exception {
        Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", meta.getString("QUALETO_TYPE"));
        params.put("id", meta.getString("QUALETO_ID"));
        params.put("channelId", channelId);
        params.put("order", order);
        params.put("page", page);
        return httpHelper.get("/items", params, ITEMS, "itemInfos");
    }

    @Override
    protected List<MobileItemInfo> fetch(HttpHelper httpHelper, int page) throws Exception {
        return fetch(activity, httpHelper, channel.getId(), order, page);
    }

    @Override
    protected void show(List<MobileItemInfo> items, boolean append) {
        ItemInfoListBaseAdapter adapter = (ItemInfoListBaseAdapter) listView.getWrappedAdapter();
        adapter.setItemInfos(items, append);
        // The hint shows only for the MY_LIKES channel and only when the whole list is empty.
        noLikeItemsHint.setVisibility(ChannelItem.MY_LIKES.equals(channel) && adapter.isEmpty() ? View.VISIBLE
                : View.GONE);
    }

    @Override
    protected boolean showSaved(int page) {
        try {
            List<MobileItemInfo> saved = page == 1 ? fileHelper.read(OFFLINE_FILE_PREFIX + channel.getId(), ITEMS)
                    : null;
            if (saved != null) {
                show(saved, false);
                return true;
            }
        } catch (JacksonMapper.JacksonException e) {
            // An unreadable saved file is logged and treated as missing, so the default error
            // handling runs.
            logger.e(e);
        }
        return false;
    }
}
