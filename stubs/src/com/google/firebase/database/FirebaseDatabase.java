// Stand-in for the Firebase Realtime Database (not served by any registry; no network): one
// in-memory JSON tree for the life of the process. Values written are turned into plain JSON values
// (maps, lists, strings, numbers, booleans) through Gson; a value read is handed to its listener on
// the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            // A non-map value written at the root is dropped and leaves the root empty, while the
            // library stores that value there.
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
        } else {
            Map<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object child = node.get(key);
                if (!(child instanceof Map)) {
                    if (value == null) {
                        node = null;
                        break;
                    }
                    child = new LinkedHashMap<String, Object>();
                    node.put(key, child);
                }
                node = (Map<String, Object>) child;
            }
            if (node != null) {
                String last = path.get(path.size() - 1);
                if (value == null) {
                    // A parent left empty stays as an empty map, so a later read gives an empty
                    // map instead of the library's null.
                    node.remove(last);
                } else {
                    node.put(last, value);
                }
            }
        }
    }

    /** Posts the value now stored at ref to the listener. */
    void deliver(DatabaseReference ref, ValueEventListener listener) {
        mainHandler.post(() -> listener.onDataChange(new DataSnapshot(read(ref.path))));
    }
}
