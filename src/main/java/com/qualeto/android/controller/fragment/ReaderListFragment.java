/*
 * Hosts the reader screen's article list, along with a title, a sort control and a hint shown when
 * there are no liked items. onCreate builds the adapter. onViewCreated binds it and creates a
 * single LoadReaderItemsTask, which the refresh and load-more listeners call with REFRESH or
 * LOADMORE. No load starts in this class; the host calls the task through getLoadReaderItemsTask
 * and sets the title and sort state through the setters.
 */
package com.qualeto.android.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.controller.adapter.ItemInfoListBaseAdapter;
import com.qualeto.android.controller.task.LoadReaderItemsTask;
import com.qualeto.android.model.domain.LoadMode;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.helper.ImageLoader;
import com.qualeto.android.view.XListView;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ReaderListFragment extends RoboFragment {

    @InjectView(R.id.reader_list)
    private XListView readerList;

    @InjectView(R.id.title)
    private TextView title;

    @InjectView(R.id.triangle)
    private ImageView triangle;

    @InjectView(R.id.sort_by)
    private ImageView sortBy;
    
    @InjectView(R.id.no_like_items_hint)
    private TextView noLikeItemsHint;

    /**
     * Exists from onCreate on, so addReadItemId works even before the view is created.
     */
    private ItemInfoListBaseAdapter readerListAdapter;

    /**
     * Null until onViewCreated, because it needs the list and hint views, which are injected only
     * once the view exists.
     */
    private LoadReaderItemsTask loadReaderItemsTask;

    @Inject
    private ImageLoader imageLoader;

    @Inject
    private FileHelper fileHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readerListAdapter = new ItemInfoListBaseAdapter(getActivity(), imageLoader);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root layout_ attributes of fragment_reader_list are not applied
        // while inflating.
        return inflater.inflate(R.layout.fragment_reader_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readerList.setAdapter(readerListAdapter);
        // The same task serves refresh and load-more; only the LoadMode passed to it differs.
        loadReaderItemsTask = new LoadReaderItemsTask(getActivity(), readerList, noLikeItemsHint);
        readerList.setOnRefreshListener(new XListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReaderItemsTask.execute(LoadMode.REFRESH);
            }
        });

        readerList.setOnLoadMoreListener(new XListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadReaderItemsTask.execute(LoadMode.LOADMORE);
            }
        });
    }

    /**
     * Uses an injected view, so it works only after onViewCreated.
     */
    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    /**
     * Passes the id to the adapter, which exists from onCreate on.
     */
    public void addReadItemId(String id) {
        readerListAdapter.addReadItemId(id);
    }

    public LoadReaderItemsTask getLoadReaderItemsTask() {
        return loadReaderItemsTask;
    }

    public ItemInfoListBaseAdapter getReaderListAdapter() {
        return readerListAdapter;
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both icons in the layout when sorting is
     * turned off.
     */
    public void setSortable(boolean sortable) {
        triangle.setVisibility(sortable ? View.VISIBLE : View.INVISIBLE);
        sortBy.setVisibility(sortable ? View.VISIBLE : View.INVISIBLE);
    }

    public ImageView getTriangle() {
        return triangle;
    }

    public ImageView getSortBy() {
        return sortBy;
    }

}
