/*
 * Loads the channels for the side list and selects the starting channel. A load runs only after
 * both onViewCreated and requestInitChannel have happened, in either order. A single-thread
 * executor reads the app meta-data, fetches site categories or collection folders over HTTP and
 * writes them to a cache file. A SafeAsyncTask waits up to three seconds for that result and falls
 * back to the cache on failure or timeout. On the UI thread it then puts the fixed MY_LIKES and
 * MAIN entries first and selects MAIN through MainActivity.
 */
package com.qualeto.android.controller.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.controller.activity.MainActivity;
import com.qualeto.android.controller.adapter.ChannelListAdapter;
import com.qualeto.android.model.domain.ChannelItem;
import com.qualeto.android.model.domain.ChannelType;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.helper.HttpHelper;
import com.qualeto.android.model.helper.ImageLoader;
import com.qualeto.android.model.service.UserService;
import com.qualeto.android.util.Logger;
import com.qualeto.android.util.ToastUtil;
import com.qualeto.android.util.Utils;
import com.qualeto.android.view.ProgressingDialog;
import com.qualeto.model.domain.mobile.MobileCollectionFolder;
import com.qualeto.model.domain.mobile.MobileSiteCategory;
import com.qualeto.model.service.JacksonMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.codehaus.jackson.type.TypeReference;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class ChannelListFragment extends RoboFragment {
    private static final Logger logger = new Logger(ChannelListFragment.class);

    @InjectView(R.id.channel_list)
    private ListView channelList;

    /**
     * Created in onCreate, before the view exists, so getChannelListAdapter returns it from then
     * on.
     */
    private ChannelListAdapter channelListAdapter;

    @Inject
    private ImageLoader imageLoader;

    @Inject
    private FileHelper fileHelper;

    /**
     * File that receives each successful fetch and that is read back when the network gives no
     * result.
     */
    @InjectResource(R.string.path_reader_channels_filename)
    private String channelsCacheFilename;

    /**
     * Set by requestInitChannel. Together with activityReady it gates loadChannels, so a load runs
     * only when both are true.
     */
    private boolean requestInitChannel;
    @Inject
    private HttpHelper httpHelper;
    @Inject
    private UserService userService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelListAdapter = new ChannelListAdapter(getActivity(), imageLoader);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        channelList.setAdapter(channelListAdapter);
        // onViewCreated and requestInitChannel each try to load, and whichever comes second gets
        // through the gate.
        activityReady = true;
        loadChannels();
    }

    /**
     * Set in onViewCreated and not cleared anywhere in this class.
     */
    private boolean activityReady;
    private ProgressingDialog loadChannelsDialog;

    /**
     * Written on the executor thread inside the Callable and read through getChannelType. It stays
     * null until a load has parsed the meta-data.
     */
    private ChannelType type;

    /**
     * May be called before or after the view exists. Every call made after onViewCreated starts a
     * new load.
     */
    public void requestInitChannel() {
        requestInitChannel = true;
        loadChannels();
    }

    public ChannelListAdapter getChannelListAdapter() {
        return channelListAdapter;
    }

    /**
     * Replaced on every load; onDestroy shuts down whichever one is current.
     */
    private ScheduledExecutorService executorService;

    private void loadChannels() {
        if (!activityReady || !requestInitChannel) {
            return;
        }
        // Each load creates a new single-thread executor and shuts down the one before.
        if (executorService != null) {
            // shutdown lets a fetch already submitted finish but accepts no new task.
            executorService.shutdown();
        }
        executorService = Executors.newScheduledThreadPool(1);
        final Future<List<ChannelItem>> futureTask = executorService.submit(new Callable<List<ChannelItem>>() {
            @Override
            public List<ChannelItem> call() throws Exception {
                // QUALETO_TYPE and QUALETO_ID come from the application meta-data. A missing or
                // unknown type makes valueOf throw, and that reaches futureTask.get as an
                // ExecutionException.
                ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(),
                        PackageManager.GET_META_DATA);
                Bundle bundle = info.metaData;
                type = ChannelType.valueOf(bundle.getString("QUALETO_TYPE"));
                String id = bundle.getString("QUALETO_ID");

                Map<String, Object> params = new HashMap<String, Object>();

                List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
                try {
                    // SITE sends the id as obSiteId and reads the categories field. Every other
                    // type sends it as sn and reads collectionFolderInfos. Both turn each entry
                    // into a ChannelItem.
                    if (type == ChannelType.SITE) {
                        params.put("obSiteId", id);
                        List<MobileSiteCategory> result = httpHelper.get(type.getChannelUrl(), params,
                                new TypeReference<ArrayList<MobileSiteCategory>>() {
                                }, "categories");
                        for (MobileSiteCategory c : result) {
                            channelItems.add(new ChannelItem(c));
                        }
                    } else {
                        params.put("sn", id);
                        List<MobileCollectionFolder> result = httpHelper.get(type.getChannelUrl(), params,
                                new TypeReference<ArrayList<MobileCollectionFolder>>() {
                                }, "collectionFolderInfos");
                        for (MobileCollectionFolder c : result) {
                            channelItems.add(new ChannelItem(c));
                        }
                    }

                    // The cache is written only after a fetch succeeds, so readCachedChannels
                    // returns the last good list.
                    fileHelper.write(channelItems, channelsCacheFilename, false);
                } catch (HttpHelper.AuthenticationException e) {
                    // On an authentication failure the stored user is marked invalid and a
                    // re-login starts. The null result then makes the waiting task read the cache.
                    userService.markUserInfoInvalid();
                    Utils.reLogin(getActivity());
                    channelItems = null;
                } catch (IOException e) {
                    logger.w("Fallback to get channels from file cache.", e);
                    // The waiting task counts this as a failed request: it uses the cache and does
                    // not wait on the fetch again.
                    throw new ExecutionException(e);
                }
                return channelItems;
            }
        });

        // The dialog is shown in onPreExecute before the wait begins and is dismissed in
        // onFinally, whatever the outcome.
        new SafeAsyncTask<List<ChannelItem>>() {
            @Override
            protected void onPreExecute() throws Exception {
                loadChannelsDialog = new ProgressingDialog(getActivity(), R.string.loading_channels);
                loadChannelsDialog.show();
            }

            @Override
            public List<ChannelItem> call() {
                List<ChannelItem> items = null;
                boolean isRequestFailed = false;
                try {
                    // Waits at most 3000 ms. An interrupt or a failed fetch sets isRequestFailed;
                    // a timeout does not, because the fetch may still succeed.
                    items = futureTask.get(3000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    isRequestFailed = true;
                    logger.w(e);
                } catch (ExecutionException e) {
                    isRequestFailed = true;
                    logger.w(e);
                } catch (TimeoutException e) {
                    logger.w(e);
                }

                // Example: the fetch is still running after 3 s and the cache file is empty. The
                // request has not failed, so the task blocks on futureTask.get() until the fetch
                // ends. If the cache holds a list, that list is shown, and the late fetch only
                // refreshes the file. After an authentication failure the second get returns null
                // right away.
                if (items == null) {
                    // cache
                    items = readCachedChannels();
                    // A second, unbounded wait happens only when the fetch has not failed and the
                    // cache yields no items.
                    if (!isRequestFailed && Utils.isEmpty(items)) {
                        try {
                            items = futureTask.get();
                        } catch (InterruptedException e) {
                            logger.w(e);
                        } catch (ExecutionException e) {
                            logger.w(e);
                        }
                    }
                }
                return items;
            }

            @Override
            protected void onSuccess(List<ChannelItem> result) throws Exception {
                // The fragment may have been detached during the wait; in that case nothing is
                // updated.
                if (getActivity() == null) {
                    return;
                }

                // A null result still goes on to updateChannels, so the list shows the two fixed
                // entries along with the error toast.
                if (result == null) {
                    ToastUtil.show(getActivity(), R.string.get_channels_error, Toast.LENGTH_SHORT);
                }
                updateChannels(result);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                loadChannelsDialog.dismiss();
            }
        }.execute();
    }

    private List<ChannelItem> readCachedChannels() {
        List<ChannelItem> items = null;
        try {
            items = fileHelper.read(channelsCacheFilename, new TypeReference<ArrayList<ChannelItem>>() {
            });
        } catch (JacksonMapper.JacksonException e) {
            // A malformed cache file counts as no cache.
            logger.w(e);
        }
        return items;
    }

    private void updateChannels(List<ChannelItem> channelItems) {
        List<ChannelItem> _channelItems = new ArrayList<ChannelItem>();
        // MY_LIKES and MAIN always sit at positions 0 and 1, so get(1) selects MAIN; loaded
        // channels follow from position 2.
        _channelItems.add(ChannelItem.MY_LIKES);
        _channelItems.add(ChannelItem.MAIN);
        if (channelItems != null && !channelItems.isEmpty())
            _channelItems.addAll(channelItems);
        // The adapter is not notified here; its rows redraw on the next notifyDataSetChanged, such
        // as the one setCurrentChannel makes.
        channelListAdapter.setChannels(_channelItems);
        ((MainActivity) getActivity()).selectChannel(_channelItems.get(1));
    }

    @Override
    public void onDestroy() {
        // Stops the current executor and closes a dialog that is still showing, so neither
        // outlives the fragment.
        if (executorService != null) {
            executorService.shutdown();
        }
        if (loadChannelsDialog != null && loadChannelsDialog.isShowing()) {
            loadChannelsDialog.dismiss();
        }
        super.onDestroy();
    }

    public ChannelType getChannelType() {
        return type;
    }
}
