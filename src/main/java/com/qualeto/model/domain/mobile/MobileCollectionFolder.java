/*
 * A user's collection folder from the server; ChannelItem turns it into a USER channel.
 */
package com.qualeto.model.domain.mobile;

public class MobileCollectionFolder {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
