package com.qualeto.model.domain.mobile;

/**
 * One comment from the server: text, author, like count and whether the logged-in user liked it.
 * Jackson fills the fields directly, with no setters.
 */
public class MobileCommentDetail {
    private String content;
    private MobileUser user;
    private int likeCount;
    private boolean likedByLogin;

    public String getContent() {
        return content;
    }

    public MobileUser getUser() {
        return user;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLikedByLogin() {
        return likedByLogin;
    }
}
