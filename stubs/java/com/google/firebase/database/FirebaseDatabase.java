/*
 * Stand-in for Firebase Realtime Database (not served here): a small working replacement of the
 * server, one JSON tree per process. Objects are stored as their data (Gson, dates as epoch
 * milliseconds) and read back into the class asked for; callbacks arrive later on the main looper,
 * as with the real client.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
            .create();
    private final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Copy of the data at the path, or null where there is none. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = at(root, path);
        return node == null ? null : node.deepCopy();
    }

    /** The data below node at the path of keys, or null where there is none. */
    static JsonElement at(JsonElement node, List<String> path) {
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    /** Writes the value at the path; null removes it, with the parents it leaves empty. */
    synchronized void write(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            return;
        }
        List<JsonObject> parents = new ArrayList<>();
        JsonObject node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            JsonElement next = node.get(key);
            if (next == null || !next.isJsonObject()) {
                if (value == null) {
                    return;
                }
                next = new JsonObject();
                node.add(key, next);
            }
            node = next.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (value == null || value.isJsonNull()) {
            node.remove(last);
            for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        } else {
            node.add(last, value);
        }
    }

    void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
