/*
 * Mutable holder for a group's id, name and sort order, all filled in through setters after
 * default construction.
 */
package com.talnenix.meldetro.model;

public final class Group {
    private String groupName;
    private int id;
    /**
     * Boxed so it can be null; toString then prints the word null, e.g. "3,Banks, order: null".
     */
    private Integer sortOrder;

    public final String getGroupName() {
        return this.groupName;
    }

    public final int getId() {
        return this.id;
    }

    public final Integer getSortOrder() {
        return this.sortOrder;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return this.id + "," + this.groupName + ", order: " + this.sortOrder;
    }
}
