// Stand-in for the Firebase Realtime Database: the value at a location when it was read, converted
// on request to the caller's type through Gson.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Numbers come back as Double, because every write passes through Gson; the library gives Long
     * for whole numbers.
     */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), typeIndicator.getType());
    }
}
