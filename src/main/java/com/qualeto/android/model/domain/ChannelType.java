/*
 * Channel kinds, each holding the server path that lists channels of that kind.
 */
package com.qualeto.android.model.domain;

public enum ChannelType {
    SITE("/site/categories"), USER("/user/folders");

    private final String channelUrl;

    ChannelType(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelUrl() {
        return channelUrl;
    }
}
