package com.qualeto.model.domain.mobile;

/**
 * A user from the server, carrying only a name.
 */
public class MobileUser {
    private String name;

    public String getName() {
        return name;
    }
}
