/*
 * Stand-in for Firebase Authentication, a sign-in service (not served here): accounts kept in
 * memory for the process. The first sign-in of an e-mail creates its account; later sign-ins of
 * that e-mail succeed only with the password it first signed in with. Listeners are told of
 * changes later on the main looper, as with the real client.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        if (!accounts.containsKey(email)) {
            accounts.put(email, new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), email));
            passwords.put(email, password);
        } else if (!passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The password is invalid for " + email));
        }
        FirebaseUser user = accounts.get(email);
        setCurrentUser(user);
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    void delete(FirebaseUser user) {
        accounts.remove(user.getEmail());
        passwords.remove(user.getEmail());
        if (user == currentUser) {
            setCurrentUser(null);
        }
    }

    private void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            notifyListener(listener);
        }
    }

    private void notifyListener(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }
}
