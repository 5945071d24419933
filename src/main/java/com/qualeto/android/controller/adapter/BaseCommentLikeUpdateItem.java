/*
 * View holder for a comment-style update row: the constructor looks up the name, title and comment
 * views once, and display splits the item into user and article before passing them to
 * displaySpecific, which subclasses extend.
 */
package com.qualeto.android.controller.adapter;

import android.view.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

public class BaseCommentLikeUpdateItem {

    private TextView name;

    private TextView title;

    private TextView comment;

    /**
     * The layout must contain all three ids; a missing one leaves a null field that fails in
     * displaySpecific.
     */
    public BaseCommentLikeUpdateItem(View convertView) {
        name = (TextView) convertView.findViewById(R.id.name);
        title = (TextView) convertView.findViewById(R.id.title);
        comment = (TextView) convertView.findViewById(R.id.comment);
    }

    /**
     * Position, image loader and policy are not used here and are only passed on to
     * displaySpecific.
     */
    public void display(int position, MobileItemInfo itemInfo, ImageLoader imageLoader, ImageDisplayPolicy policy) {
        displaySpecific(position, itemInfo.getUser(), itemInfo.getArticle(), imageLoader, policy);
    }

    protected void displaySpecific(int position, MobileUser user, MobileArticle article, ImageLoader imageLoader,
                                   ImageDisplayPolicy policy) {
        name.setText(user.getName());
        title.setText(article.getTitle());
        // The article must have a display comment, or this call fails on null.
        comment.setText(article.getDisplayCommentDetail().getContent());
    }
}
