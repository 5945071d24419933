package com.qualeto.model.domain.mobile;

/**
 * One reader-list entry from the server, pairing a type string with a user and an article.
 */
public class MobileItemInfo {
    private String type;
    private MobileUser user;
    private MobileArticle article;

    public String getType() {
        return type;
    }

    public MobileUser getUser() {
        return user;
    }

    public MobileArticle getArticle() {
        return article;
    }
}
