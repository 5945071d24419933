/*
 * Serializable copy of one article's id, title and content, taken from a MobileItemInfo so it can
 * be passed around apart from the server model. The siteAppItem flag starts false and changes only
 * through its setter.
 */
package com.qualeto.android.model.domain;

import com.qualeto.model.domain.mobile.*;

import java.io.*;

public class ArticleInfo implements Serializable {
    private String itemId;
    private String title;
    private String content;
    private boolean siteAppItem;

    /**
     * Expects an item info whose article is present. The values are copied once and never
     * refreshed from it.
     */
    public ArticleInfo(MobileItemInfo itemInfo) {
        MobileArticle article = itemInfo.getArticle();
        itemId = article.getId();
        title = article.getTitle();
        content = article.getContent();
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isSiteAppItem() {
        return siteAppItem;
    }

    public void setSiteAppItem(boolean siteAppItem) {
        this.siteAppItem = siteAppItem;
    }
}
