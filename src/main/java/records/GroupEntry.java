/*
 * Immutable holder for one group's id, name and optional sort order, with a toString that lists
 * all three values.
 */
package records;

/**
 * One row of the Groups table as read from a JSON backup (GROUP_ID, NAME, SortOrder).
 */
public final class GroupEntry {
    private final int id;
    private final String name;
    /**
     * Boxed, unlike the id, so a missing sort order can be kept as null.
     */
    private final Integer sortOrder;

    public GroupEntry(int id, String name, Integer sortOrder) {
        this.id = id;
        this.name = name;
        this.sortOrder = sortOrder;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getSortOrder() {
        return this.sortOrder;
    }

    @Override
    public String toString() {
        return "GroupEntry(id=" + this.id + ", name=" + this.name + ", sortOrder=" + this.sortOrder + ")";
    }
}
