package com.qualeto.model.domain.mobile;

/**
 * A site category from the server; ChannelItem turns it into a SITE channel that keeps its image
 * URL.
 */
public class MobileSiteCategory {
    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
