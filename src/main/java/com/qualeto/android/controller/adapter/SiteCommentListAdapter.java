/*
 * Comment adapter for site comments: each row shows the author name, the text and a like count
 * drawn by TextUtil with the liked-by-login flag and the skin mode.
 */
package com.qualeto.android.controller.adapter;

import android.content.*;
import android.widget.*;

import com.qualeto.android.model.helper.*;
import com.qualeto.android.util.*;
import com.qualeto.model.domain.mobile.*;

public class SiteCommentListAdapter extends CommentListAdapter<MobileCommentDetail> {
    private int skinMode;

    public SiteCommentListAdapter(Context context) {
        super(context);
        // The skin mode is read once, at construction, from a temporary ImageLoader; a later
        // change is not seen by this adapter.
        skinMode = new ImageLoader(context).skinMode();
    }

    @Override
    protected void display(MobileCommentDetail comment, TextView name, TextView content, TextView numLikes) {
        name.setText(comment.getUser().getName());
        content.setText(comment.getContent());
        TextUtil.setNum(numLikes, comment.getLikeCount(), comment.isLikedByLogin(), skinMode);
    }
}
