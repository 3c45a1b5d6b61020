/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: the data read at one path, children in
 * key order.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final JsonElement value;

    DataSnapshot(DatabaseReference ref, JsonElement value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.at(value, FirebaseDatabase.split(path)));
    }

    /**
     * Sorts keys as plain strings; the real client puts keys that parse as integers first, in
     * numeric order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (String key : new TreeSet<>(value.getAsJsonObject().keySet())) {
                children.add(child(key));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : ref.getDatabase().gson.fromJson(value, valueType);
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
