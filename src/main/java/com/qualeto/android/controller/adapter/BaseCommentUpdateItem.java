/*
 * Extends the comment update row with a replied-comment box, shown only when the article carries a
 * replied comment.
 */
package com.qualeto.android.controller.adapter;

import android.view.*;
import android.widget.*;

import com.qualeto.android.SITE.app_7g4dOIM.*;
import com.qualeto.android.model.domain.*;
import com.qualeto.android.model.helper.*;
import com.qualeto.model.domain.mobile.*;

public class BaseCommentUpdateItem extends BaseCommentLikeUpdateItem {

    private View repliedBox;

    private TextView repliedComment;

    public BaseCommentUpdateItem(View convertView) {
        super(convertView);
        repliedBox = convertView.findViewById(R.id.replied_box);
        repliedComment = (TextView) convertView.findViewById(R.id.replied_comment);
    }

    @Override
    protected void displaySpecific(int position, MobileUser user, MobileArticle article, ImageLoader imageLoader,
                                   ImageDisplayPolicy policy) {
        // The base fields are filled first; only the reply box is handled here.
        super.displaySpecific(position, user, article, imageLoader, policy);
        MobileCommentDetail repliedCommentDetail = article.getRepliedCommentDetail();
        // Visibility is set on every call because the holder is reused; a recycled row that showed
        // a reply must be hidden when the new item has none.
        repliedBox.setVisibility(repliedCommentDetail == null ? View.GONE : View.VISIBLE);
        // When hidden, the old reply text stays but cannot be seen.
        if (repliedCommentDetail != null) {
            repliedComment.setText(repliedCommentDetail.getContent());
        }
    }
}
