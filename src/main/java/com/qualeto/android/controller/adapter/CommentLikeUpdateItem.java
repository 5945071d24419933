/*
 * Binds one update row about a liked comment, adding that comment's like count to what the base
 * class shows. The constructor inflates the comment stub once and keeps the resulting TextView.
 * displaySpecific lets the base class bind first, then sets the count from the article's display
 * comment.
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
import com.qualeto.model.domain.mobile.MobileUser;

public class CommentLikeUpdateItem extends BaseCommentLikeUpdateItem {

    private TextView likedCommentNumLikes;

    public CommentLikeUpdateItem(View convertView) {
        super(convertView);
        ViewStub stub = (ViewStub) convertView.findViewById(R.id.comment_stub);
        // A ViewStub inflates only once, so this item must be built once per row view and then
        // reused for later binds.
        likedCommentNumLikes = (TextView) stub.inflate();
    }

    @Override
    protected void displaySpecific(int position, MobileUser user, MobileArticle article, ImageLoader imageLoader,
                                   ImageDisplayPolicy policy) {
        super.displaySpecific(position, user, article, imageLoader, policy);

        TextUtil.setNum(likedCommentNumLikes, article.getDisplayCommentDetail().getLikeCount(),
                article.getDisplayCommentDetail().isLikedByLogin(), imageLoader.skinMode());

    }
}
