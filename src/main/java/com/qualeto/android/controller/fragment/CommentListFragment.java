/*
 * Shows the comments of one item, either as site comments or as Weibo comments. The two-argument
 * constructor puts the type and item id into the arguments Bundle, and onActivityCreated reads
 * them back. From them it picks the adapter, the empty-list hint and a LoadCommentsTask that
 * fetches from the type's URL plus the item id. Pull-to-refresh and load-more both run that same
 * task, and the first load starts at once in time-descending order. Getters expose the task, list,
 * hint and site adapter to the host.
 */
package com.qualeto.android.controller.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.controller.activity.CommentActivity;
import com.qualeto.android.controller.adapter.CommentListAdapter;
import com.qualeto.android.controller.adapter.SiteCommentListAdapter;
import com.qualeto.android.controller.adapter.WeiboCommentListAdapter;
import com.qualeto.android.controller.task.LoadCommentsTask;
import com.qualeto.android.model.domain.CommentListType;
import com.qualeto.android.model.domain.Order;
import com.qualeto.android.view.XListView;
import com.qualeto.model.domain.mobile.MobileCommentDetail;
import com.qualeto.model.domain.mobile.MobileWeiboComment;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Built with constructor arguments, which the ValidFragment lint check flags. A Bundle keeps them
 * for the empty constructor.
 */
@SuppressLint("ValidFragment")
public class CommentListFragment extends RoboFragment {

    @InjectView(R.id.list_view)
    private XListView listView;

    @InjectView(R.id.empty_comment)
    private TextView noCommentHint;

    /**
     * Set by the constructor and read again from the arguments in onActivityCreated, so it is also
     * set when the system recreates the fragment through the empty constructor.
     */
    private String itemId;

    /**
     * One instance serves the first load, refresh and load-more.
     */
    private LoadCommentsTask<?, ?> loadCommentsTask;

    /**
     * A SiteCommentListAdapter for QUALETO and a WeiboCommentListAdapter for every other type.
     */
    private CommentListAdapter<?> commentListAdapter;

    private CommentListType commentListType;

    public CommentListFragment(CommentListType type, String itemId) {
        super();
        this.commentListType = type;
        this.itemId = itemId;
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putString("itemId", itemId);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment; the fields then come only from the arguments
     * Bundle.
     */
    public CommentListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.comment_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments written by the two-argument constructor; both fields are reread
        // from them, so the values from the Bundle win.
        commentListType = (CommentListType) getArguments().getSerializable("type");
        itemId = getArguments().getString("itemId");
        // QUALETO lists site comments, and tapping its empty hint opens CommentActivity for this
        // item. Every other type lists Weibo comments, and its hint has no click action.
        if (commentListType == CommentListType.QUALETO) {
            noCommentHint.setText(getString(R.string.empty_comment_hint));
            noCommentHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentActivity.startFrom(getActivity(), itemId);
                }
            });
            commentListAdapter = new SiteCommentListAdapter(getActivity());
            listView.setAdapter(commentListAdapter);
            // The URL is the type's base URL with the item id appended directly; for example, a
            // base of "c/" and an itemId of "42" give "c/42".
            loadCommentsTask = new LoadCommentsTask<MobileCommentDetail, SiteCommentListAdapter>(getActivity(),
                    commentListType.getUrl() + itemId, listView, noCommentHint,
                    new TypeReference<List<MobileCommentDetail>>() {
                    });
        } else {
            noCommentHint.setText(getString(R.string.empty_weibo_comment_hint));
            commentListAdapter = new WeiboCommentListAdapter(getActivity());
            listView.setAdapter(commentListAdapter);
            loadCommentsTask = new LoadCommentsTask<MobileWeiboComment, WeiboCommentListAdapter>(getActivity(),
                    commentListType.getUrl() + itemId, listView, noCommentHint,
                    new TypeReference<List<MobileWeiboComment>>() {
                    });
        }

        // Refresh passes true and load-more passes false to the same task, while the first load
        // below passes Order.TIME_DESC.
        listView.setOnRefreshListener(new XListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCommentsTask.execute(true);
            }
        });
        listView.setOnLoadMoreListener(new XListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCommentsTask.execute(false);
            }
        });
        // The list shows its loading state before the first fetch starts.
        listView.showLoadingState();
        loadCommentsTask.execute(Order.TIME_DESC);
    }

    /**
     * Null until onActivityCreated has run.
     */
    public LoadCommentsTask<?, ?> getLoadCommentsTask() {
        return loadCommentsTask;
    }

    /**
     * Valid only for the QUALETO type. For any other type the adapter is a WeiboCommentListAdapter,
     * and this cast throws ClassCastException.
     */
    public SiteCommentListAdapter getSiteCommentListAdapter() {
        return (SiteCommentListAdapter) commentListAdapter;
    }

    public XListView getListView() {
        return listView;
    }

    public TextView getNoCommentHint() {
        return noCommentHint;
    }

}
