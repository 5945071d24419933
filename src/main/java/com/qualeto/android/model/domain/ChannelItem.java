/*
 * Menu channel built either from a site category or from a user's collection folder. A category
 * gives type SITE and keeps the category's image URL; a folder gives type USER and no image.
 * Equality and hashing use the id alone, so two items with the same id but different names count
 * as one in sets and list lookups.
 */
package com.qualeto.android.model.domain;

import com.qualeto.model.domain.mobile.*;

public class ChannelItem {
    /**
     * These two fixed entries have no image and a null type, so code that branches on getType must
     * allow for null.
     */
    public static final ChannelItem MY_LIKES = new ChannelItem("MY_LIKES", "我的喜欢");
    public static final ChannelItem MAIN = new ChannelItem("MAIN", "首页");

    private String id;
    private String name;
    private String imageUrl;
    private ChannelType type;

    public ChannelItem() {
    }

    private ChannelItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ChannelItem(MobileSiteCategory category) {
        this(category.getId(), category.getName());
        imageUrl = category.getImageUrl();
        type = ChannelType.SITE;
    }

    public ChannelItem(MobileCollectionFolder folder) {
        this(folder.getId(), folder.getName());
        type = ChannelType.USER;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ChannelType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelItem && id.equals(((ChannelItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
