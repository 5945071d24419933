/*
 * Comment sources, each holding a server path prefix; both prefixes end with a slash.
 */
package com.qualeto.android.model.domain;

public enum CommentListType {
    QUALETO("/comments/site/"), WEIBO("/comments/weibo/");

    private final String url;

    CommentListType(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
