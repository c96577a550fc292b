/*
 * Reads group records from a JSON list and writes them to the local database, replacing whatever
 * groups were stored. loadGroups parses each JSON object into a GroupEntry. saveGroups deletes
 * every existing group by name before inserting the given entries.
 */
package app.portfolio;

import android.content.Context;

import app.database.DatabaseHelper;

import com.talnenix.meldetro.model.Group;

import records.GroupEntry;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupStore {
    public static final Companion Companion = new Companion();

    private final JsonListHolder source;

    public GroupStore(JsonListHolder source) {
        this.source = source;
    }

    private void clearGroups(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        for (Group group : db.getGroups()) {
            db.deleteGroup(group.getGroupName());
        }
    }

    /**
     * GROUP_ID, NAME and SortOrder are required, and a missing one throws JSONException. SortOrder
     * is parsed from text, so "3" gives 3 and a non-number gives null.
     */
    public final GroupEntry parseGroup(JSONObject js) throws JSONException {
        int id = js.getInt("GROUP_ID");
        String name = js.getString("NAME");
        String sortOrderText = js.getString("SortOrder");
        Integer sortOrder = StringsKt.toIntOrNull(sortOrderText);
        return new GroupEntry(id, name, sortOrder);
    }

    public final List<GroupEntry> loadGroups() throws JSONException {
        JsonListHolder source = this.source;
        if (source == null) {
            return CollectionsKt.emptyList();
        }

        // One malformed object throws out of the loop, so no partial list is returned.
        Iterable<JSONObject> items = (Iterable) source.items;
        ArrayList<GroupEntry> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (JSONObject js : items) {
            result.add(parseGroup(js));
        }
        return result;
    }

    public final void saveGroups(Context context, List<GroupEntry> list) {
        DatabaseHelper db = new DatabaseHelper(context);
        // Clearing runs first so the new inserts are not deleted; an empty list therefore leaves
        // no groups.
        clearGroups(context);
        for (GroupEntry g : list) {
            db.insertGroup(g);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
