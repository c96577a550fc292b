// Stand-in for the Firebase Realtime Database: a location in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {
    private static final Gson GSON = new Gson();

    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // The path is split on slashes and empty keys are skipped, with none of the library's
        // checks for forbidden key characters.
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, toPlain(value));
        // The task is already complete when it is returned, while the library's task completes
        // only once the server confirms the write.
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.write(path, toPlain(value));
        if (listener != null) {
            database.mainHandler.post(() -> listener.onComplete(null, this));
        }
    }

    /** Delivers the value stored here once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }

    /** A written value as plain JSON values; null stays null (it removes the location). */
    private static Object toPlain(Object value) {
        if (value == null) {
            return null;
        }
        JsonElement tree = GSON.toJsonTree(value);
        return tree.isJsonNull() ? null : GSON.fromJson(tree, Object.class);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
