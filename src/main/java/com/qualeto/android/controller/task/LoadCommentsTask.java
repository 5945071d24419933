/*
 * Paging loader for a comment list: it fetches a page of comments of type T from the given url
 * with the current order, passes them to the list's wrapped adapter of type A, and shows the
 * no-comment hint when the adapter ends up empty.
 */
package com.qualeto.android.controller.task;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.android.view.*;

import java.util.*;

import org.codehaus.jackson.type.*;

/**
 * A is the adapter type, so show can cast the wrapped adapter without knowing the concrete
 * subclass.
 */
public class LoadCommentsTask<T, A extends CommentListAdapter<T>> extends PagingTask<T> {
    private final String url;
    private final TextView noCommentHint;
    private final TypeReference<List<T>> type;

    public LoadCommentsTask(Activity activity, String url, XListView listView, TextView noCommentHint,
            TypeReference<List<T>> type) {
        super(activity, listView);
        this.url = url;
        this.noCommentHint = noCommentHint;
        this.type = type;
    }

    /**
     * Refresh loads page 1 and replaces the list; otherwise the next page is appended.
     */
    public void execute(boolean refresh) {
        if (refresh) {
            reload();
        } else {
            loadMore();
        }
    }

    @Override
    protected List<T> fetch(HttpHelper httpHelper, int page) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        // The order defaults to TIME_DESC and is changed through execute(Order).
        params.put("order", order);
        params.put("page", page);
        return httpHelper.get(url, params, type, "comments");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void show(List<T> items, boolean append) {
        // The list view's wrapped adapter must be of type A, or this cast fails.
        A adapter = (A) listView.getWrappedAdapter();
        adapter.setComments(items, append);
        // Checked after the adapter is updated, so the hint reflects the whole list, not just this
        // page.
        noCommentHint.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
