/*
 * Names one downloadable item by its id, with an optional display name. Equality, hashing and
 * toString all use only the id, so an item rebuilt from its id string matches the original
 * whatever its name was.
 */
package com.qualeto.android.model.domain;

import java.io.*;

/** A key of the saved download-state map, read back through the String constructor. */
public class ProcessItem implements Serializable {
    private String id;
    private String name;

    public ProcessItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves name null; an item made this way still equals a named item with the same id.
     */
    public ProcessItem(String id) {
        this(id, null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProcessItem && id.equals(((ProcessItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
