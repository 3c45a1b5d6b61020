/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a '/'-separated path in the
 * stand-in's tree (see FirebaseDatabase).
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.write(path, value == null ? null : database.gson.toJsonTree(value));
        // Always succeeds; the real client can report an error, such as a denied write.
        database.post(() -> listener.onComplete(null, this));
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(this, database.read(path));
        // Never calls onCancelled, which the real client does on failed reads.
        database.post(() -> listener.onDataChange(snapshot));
    }

    FirebaseDatabase getDatabase() {
        return database;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
