/*
 * Binds one update row for a comment that may reply to another comment, and shows like counts for
 * both. The constructor inflates both stubs, so both count views exist on every row.
 * displaySpecific lets the base class bind first, then sets the count of the display comment and,
 * when there is one, of the replied comment.
 */
package com.qualeto.android.controller.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.model.domain.ImageDisplayPolicy;
import com.qualeto.android.model.helper.ImageLoader;
import com.qualeto.android.util.TextUtil;
import com.qualeto.model.domain.mobile.MobileArticle;
import com.qualeto.model.domain.mobile.MobileCommentDetail;
import com.qualeto.model.domain.mobile.MobileUser;

public class CommentUpdateItem extends BaseCommentUpdateItem {

    private TextView commentNumLikes;

    private TextView repliedCommentNumLikes;

    public CommentUpdateItem(View convertView) {
        super(convertView);
        ViewStub commentStub = (ViewStub) convertView.findViewById(R.id.comment_stub);
        // Each stub inflates only once, so this item is built once per row view and reused on
        // later binds.
        commentNumLikes = (TextView) commentStub.inflate();

        ViewStub repliedCommentStub = (ViewStub) convertView.findViewById(R.id.replied_comment_stub);
        repliedCommentNumLikes = (TextView) repliedCommentStub.inflate();
    }

    @Override
    protected void displaySpecific(int position, MobileUser user, MobileArticle article, ImageLoader imageLoader,
                                   ImageDisplayPolicy policy) {
        super.displaySpecific(position, user, article, imageLoader, policy);

        // The display comment is read without a null check, so every article bound here must carry
        // one; the replied comment is optional.
        MobileCommentDetail commentDetail = article.getDisplayCommentDetail();
        MobileCommentDetail repliedCommentDetail = article.getRepliedCommentDetail();
        TextUtil.setNum(commentNumLikes, commentDetail.getLikeCount(), commentDetail.isLikedByLogin(), imageLoader.skinMode());
        if (repliedCommentDetail != null) {
            TextUtil.setNum(repliedCommentNumLikes, repliedCommentDetail.getLikeCount(),
                    repliedCommentDetail.isLikedByLogin(), imageLoader.skinMode());
        }
    }

}
