/*
 * Adapter for the reader list: it holds article items in the ReaderModule's list and draws each
 * one with one of three layouts, picked from the item's type string. Plain article rows are filled
 * directly; comment rows reuse a holder stored on the view. Every row's title is grayed when its
 * article id is in the read set, which callers update through setReadItemIds and addReadItemId.
 * The hide flags for site name and display time apply only to plain rows.
 */
package com.qualeto.android.controller.adapter;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

import java.util.*;

public class ItemInfoListBaseAdapter extends BaseAdapter {
    /**
     * Items live in the module's list, and getReaderModule exposes it, so anyone holding the
     * module sees and changes the same list the adapter draws.
     */
    private ReaderModule readerModule = new ReaderModule();

    /**
     * Article ids shown with a gray title instead of white.
     */
    private Set<String> readItemIds = new HashSet<String>();

    private boolean hideWebSiteName;

    private boolean hideDisplayTime;

    private LayoutInflater factory;

    private ImageLoader imageLoader;

    /**
     * Both colors are resolved once in the constructor rather than on every getView.
     */
    private int gray;
    private int white;

    public ItemInfoListBaseAdapter(Context context, ImageLoader imageLoader) {
        this.factory = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        gray = context.getResources().getColor(R.color.gray);
        white = context.getResources().getColor(android.R.color.white);
    }

    /**
     * Example: with 20 items, append=false and 10 new ones leaves 10; append=true leaves 30.
     */
    public void setItemInfos(List<MobileItemInfo> itemInfos, boolean append) {
        if (!append) {
            readerModule.getItemInfos().clear();
        }
        readerModule.getItemInfos().addAll(itemInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return readerModule.getItemInfos().size();
    }

    @Override
    public MobileItemInfo getItem(int position) {
        return readerModule.getItemInfos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, so that ListView only recycles views of
        // the same layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        String type = getItem(position).getType();
        // Example: "COMMENT" gives 1, "COMMENT_LIKE" gives 2, and any other value, null included,
        // gives a plain article row with 0.
        return "COMMENT".equals(type) ? 1 : "COMMENT_LIKE".equals(type) ? 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MobileItemInfo itemInfo = getItem(position);
        MobileArticle article = itemInfo.getArticle();
        int viewType = getItemViewType(position);
        // Plain rows keep no holder, so their child views are looked up on each call.
        if (viewType == 0) {
            if (convertView == null) {
                convertView = factory.inflate(R.layout.reader_list_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(article.getTitle());
            show(convertView, R.id.site_name, article.getSiteName(), hideWebSiteName);
            show(convertView, R.id.display_time, article.getDisplayTime(), hideDisplayTime);
        } else {
            BaseCommentLikeUpdateItem updateItem;
            if (convertView == null) {
                convertView = factory.inflate(R.layout.comment_update_item, parent, false);
                // Type 1 gets a CommentUpdateItem and type 2 a CommentLikeUpdateItem; both share
                // one inflated layout.
                updateItem = viewType == 1 ? new CommentUpdateItem(convertView) : new CommentLikeUpdateItem(convertView);
                convertView.setTag(R.id.view_tag, updateItem);
            } else {
                // ListView only hands back a view of the same type, so the stored holder is always
                // the matching subclass.
                updateItem = (BaseCommentLikeUpdateItem) convertView.getTag(R.id.view_tag);
            }
            // A null display policy is passed for every comment row.
            updateItem.display(position, itemInfo, imageLoader, null);
        }
        ((TextView) convertView.findViewById(R.id.title)).setTextColor(
                readItemIds.contains(article.getId()) ? gray : white);
        // The plain tag is separate from the keyed holder tag, so storing the position does not
        // replace the holder.
        convertView.setTag(position);
        return convertView;
    }

    private void show(View row, int id, String text, boolean hide) {
        TextView view = (TextView) row.findViewById(id);
        view.setText(text);
        // Visibility is set on each call because a recycled row may carry the other state.
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setHideWebSiteName(boolean hideWebSiteName) {
        // Takes effect the next time rows are drawn; no refresh is triggered here.
        this.hideWebSiteName = hideWebSiteName;
    }

    public void setHideDisplayTime(boolean hideDisplayTime) {
        this.hideDisplayTime = hideDisplayTime;
    }

    public void setReadItemIds(Set<String> readItemIds) {
        // Null becomes an empty set; a non-null set is held as given, not copied, so the caller's
        // later changes show on the next redraw.
        this.readItemIds = readItemIds != null ? readItemIds : new HashSet<String>();
        notifyDataSetChanged();
    }

    public void addReadItemId(String id) {
        // Adds to the held set, which may be the one the caller passed in.
        readItemIds.add(id);
        notifyDataSetChanged();
    }

    public ReaderModule getReaderModule() {
        return readerModule;
    }
}
