/*
 * ListView with a tappable header bar and footer bar, both inflated from the same layout. Tapping
 * the header calls the refresh listener and tapping the footer calls the load-more listener.
 * showLoadingState and stopLoading switch the header text between the loading and refresh strings.
 * Because header and footer views are added, getAdapter returns a HeaderViewListAdapter around the
 * real adapter, and getWrappedAdapter unwraps it.
 */
package com.qualeto.android.view;

import android.content.*;
import android.util.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;

public class XListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both bars are added in the constructor, so they exist before any adapter is set.
        header = bar(R.string.refresh);
        addHeaderView(header);
        footer = bar(R.string.load_more);
        addFooterView(footer);
    }

    private TextView bar(int textResId) {
        TextView bar = (TextView) inflate(getContext(), R.layout.xlistview_bar, null);
        bar.setText(textResId);
        return bar;
    }

    /**
     * Each call replaces the header's previous click listener; the same holds for the footer
     * setter below.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener listener) {
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoadMore();
            }
        });
    }

    public void showLoadingState() {
        header.setText(R.string.loading);
    }

    public void stopLoading() {
        header.setText(R.string.refresh);
    }

    /**
     * Expects an adapter to have been set, since only then does getAdapter return the header
     * wrapper this cast needs.
     */
    public ListAdapter getWrappedAdapter() {
        return ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
    }
}
