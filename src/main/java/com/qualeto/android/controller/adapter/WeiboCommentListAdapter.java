/*
 * Comment adapter for weibo comments: it shows the user name and text and always hides the
 * like-count view.
 */
package com.qualeto.android.controller.adapter;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.qualeto.model.domain.mobile.*;

public class WeiboCommentListAdapter extends CommentListAdapter<MobileWeiboComment> {

    public WeiboCommentListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void display(MobileWeiboComment comment, TextView name, TextView content, TextView numLikes) {
        name.setText(comment.getUserName());
        content.setText(comment.getText());
        // These comments have no like count; since this adapter never shows the view, recycled
        // rows stay hidden too.
        numLikes.setVisibility(View.GONE);
    }
}
