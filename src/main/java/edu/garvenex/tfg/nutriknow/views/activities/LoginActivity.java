/*
 * Collects an email and password, signs in through Firebase Auth, then reads the user's database
 * node once before moving to WelcomeActivity and finishing itself. The login button is disabled
 * from the moment a sign-in starts until it fails, so a second sign-in can't start while one is
 * pending. The progress dialog shown then is dismissed on every outcome: failed sign-in, loaded
 * data or cancelled read. view and postAuth are assigned before super.onCreate, so they are
 * already set when it runs.
 */
package edu.garvenex.tfg.nutriknow.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Profile;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.model.User;
import edu.garvenex.tfg.nutriknow.utils.ProgressDialogUtils;
import edu.garvenex.tfg.nutriknow.utils.SnackBarUtils;
import edu.garvenex.tfg.nutriknow.views.CommonActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sign-in screen, the application's entry point. It starts the catalog download, signs the user
 * in and loads the user's data into the data holder before opening the main screen.
 */
public class LoginActivity extends CommonActivity {

    private static final String TAG = "LoginActivity";

    private EditText emailText;
    private EditText passwordText;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        view = R.layout.login_activity;
        postAuth = false;
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_activity_label);

        loadCatalogData();

        emailText = findViewById(R.id.email_input);
        passwordText = findViewById(R.id.password_input);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // The email is trimmed, but the password is kept exactly as typed, since spaces may be
        // part of it.
        String email = emailText.getText().toString().trim();
        String password = passwordText.getText().toString();
        // If either field is empty, the method stops with a snackbar error before any dialog is
        // shown, so nothing needs undoing.
        if (email.isEmpty() || password.isEmpty()) {
            showError(R.string.login_empty_fields_error);
            return;
        }

        // The button is disabled before the asynchronous call so repeated taps can't start a
        // second sign-in. Only the failure paths enable it again, as success leaves this screen.
        loginButton.setEnabled(false);
        progressDialog = ProgressDialogUtils.createProgressDialog(this, R.string.login_loading_message);
        progressDialog.show();
        // Passing this activity scopes the listener to its lifecycle, so the listener is removed
        // when the activity stops.
        firebaseAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                loadUserData(firebaseAuth.getCurrentUser());
            } else {
                Log.e(TAG, "Sign-in failed", task.getException());
                progressDialog.dismiss();
                loginButton.setEnabled(true);
                showError(R.string.login_failed_error);
            }
        });
    }

    /**
     * Reads /users/{uid} once and fills the data holder: the user, the profile when there is one,
     * and the products, searches and favorites, each sorted as the app keeps them.
     */
    private void loadUserData(FirebaseUser firebaseUser) {
        dbReference.child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                User user = snapshot.child("user").getValue(User.class);
                // When no user node is stored, as on a first sign-in, a User is built from the
                // account. The name is the display name, or else the text before the '@' in the
                // email. hasProfile starts as false.
                if (user == null) {
                    String email = firebaseUser.getEmail();
                    String name = firebaseUser.getDisplayName() != null ? firebaseUser.getDisplayName() : email.substring(0, email.indexOf('@'));
                    user = new User(firebaseUser.getUid(), name, email, false);
                }
                dataHolder.setUser(user);
                // A missing profile node gives null here, so the holder then has no profile for
                // this user.
                dataHolder.setProfile(snapshot.child("profile").getValue(Profile.class));
                dataHolder.setProducts(readList(snapshot.child("products"), Product.class));
                dataHolder.setSearches(readList(snapshot.child("searches"), Search.class));
                dataHolder.setFavorites(readList(snapshot.child("favorites"), Favorite.class));

                progressDialog.dismiss();
                // finish() removes the sign-in screen from the back stack, so Back does not return
                // to it.
                startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
                finish();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e(TAG, "Database error: " + error.toException());
                progressDialog.dismiss();
                loginButton.setEnabled(true);
                showError(R.string.login_failed_error);
            }
        });
    }

    /**
     * Sorting uses the element type's own compareTo, so the order comes from whatever Product,
     * Search and Favorite define. An absent node has no children and gives an empty list.
     */
    private static <T extends Comparable<? super T>> List<T> readList(DataSnapshot snapshot, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (DataSnapshot child : snapshot.getChildren()) {
            list.add(child.getValue(type));
        }
        Collections.sort(list);
        return list;
    }

    private void showError(int message) {
        // The snackbar text takes the email field's text size, in pixels, as showSnackBar expects.
        SnackBarUtils.showSnackBar(this, relativeLayout, getString(message), (int) emailText.getTextSize(), true);
    }
}
