/*
 * Base for list loaders that fetch numbered pages in a server task. reload asks for page 1 and
 * replaces the list; loadMore asks for the page after the last one shown and appends. Subclasses
 * supply fetch and show and may supply a saved fallback; the list view shows loading state until
 * every request ends.
 */
package com.qualeto.android.controller.task;

import android.app.*;

import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.view.*;

import java.util.*;

import roboguice.*;

abstract class PagingTask<T> {
    protected final Activity activity;
    protected final XListView listView;
    /**
     * Sent by subclasses with each fetch; execute(Order) changes it and reloads.
     */
    protected Order order = Order.TIME_DESC;
    /**
     * Last page shown; it starts at 0, so loadMore before any load asks for page 1.
     */
    private int page;

    PagingTask(Activity activity, XListView listView) {
        this.activity = activity;
        this.listView = listView;
        // Injects subclass fields such as fileHelper, which are marked @Inject but not set in any
        // constructor.
        RoboGuice.getInjector(activity).injectMembers(this);
    }

    protected abstract List<T> fetch(HttpHelper httpHelper, int page) throws Exception;

    protected abstract void show(List<T> items, boolean append);

    protected boolean showSaved(int page) {
        return false;
    }

    public void execute(Order order) {
        this.order = order;
        reload();
    }

    protected void reload() {
        load(1);
    }

    protected void loadMore() {
        load(page + 1);
    }

    private void load(final int page) {
        listView.showLoadingState();
        new ServerTask<List<T>>(activity) {
            @Override
            public List<T> call() throws Exception {
                return fetch(httpHelper, page);
            }

            @Override
            protected void onSuccess(List<T> items) {
                // An empty later page is ignored and the counter stays. Example: page 3 comes back
                // empty, page stays 2, and the next loadMore asks for 3 again. Page 1 is always
                // shown, even empty, so a refresh clears the list.
                if (page == 1 || !items.isEmpty()) {
                    PagingTask.this.page = page;
                    show(items, page > 1);
                }
            }

            @Override
            protected void onException(Exception e) {
                // Authentication errors always get the default handling; other errors try a saved
                // copy first and use the default only when none was shown.
                if (e instanceof HttpHelper.AuthenticationException || !showSaved(page)) {
                    super.onException(e);
                }
            }

            @Override
            protected void onFinally() {
                // Runs after success and failure alike, so the loading state never stays on.
                listView.stopLoading();
            }
        }.execute();
    }
}
