/*
 * List adapter for comments of any type T: it keeps its own list, inflates the comment_item layout
 * on demand, and leaves filling the name, text and like-count views to the display hook of each
 * subclass.
 */
package com.qualeto.android.controller.adapter;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;

import java.util.*;

public abstract class CommentListAdapter<T> extends BaseAdapter {
    /**
     * Owned by the adapter; setComments copies the given elements in, so later changes to the
     * caller's list do not show.
     */
    private List<T> comments = new ArrayList<T>();

    private LayoutInflater factory;

    protected CommentListAdapter(Context context) {
        this.factory = LayoutInflater.from(context);
    }

    /**
     * Example: with 20 comments, append=false and 5 items leaves 5; append=true leaves 25.
     */
    public void setComments(List<T> items, boolean append) {
        if (!append) {
            comments.clear();
        }
        comments.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public T getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, and the three child views are looked up again on
        // each call.
        if (convertView == null) {
            convertView = factory.inflate(R.layout.comment_item, parent, false);
        }
        display(getItem(position), (TextView) convertView.findViewById(R.id.name),
                (TextView) convertView.findViewById(R.id.comment), (TextView) convertView.findViewById(R.id.num_likes));
        return convertView;
    }

    /**
     * Implementations must set every shown field, because the row view may be recycled.
     */
    protected abstract void display(T comment, TextView name, TextView content, TextView numLikes);
}
