/*
 * Shows the signed-in user's account screen: name, email, notification periodicity and the
 * selected allergens, all read from the host WelcomeActivity's dataHolder. Both edit icons replace
 * this screen with ProfileSetupFragment. The delete button opens a confirmation dialog. Confirming
 * reads the user's node under /users in Firebase Realtime Database and removes it, then deletes
 * the Firebase Auth account, clears the dataHolder, shows a snackbar and after one second starts
 * LoginActivity. The button's enabled state is shared across the dialog, the database callbacks
 * and the delayed step, and is disabled for the whole delete sequence.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.utils.ListViewUtils;
import edu.garvenex.tfg.nutriknow.utils.ProgressDialogUtils;
import edu.garvenex.tfg.nutriknow.utils.SnackBarUtils;
import edu.garvenex.tfg.nutriknow.views.activities.LoginActivity;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserAccountFragment extends Fragment implements View.OnClickListener{

    /**
     * Built once per onCreateView; a new AlertDialog is created from it on every delete tap.
     */
    private AlertDialog.Builder builder;
    private AlertDialog alert;
    private WelcomeActivity welcomeActivity;
    private Button deleteButton;
    private static final String TAG = "UserAccount";
    private static final String TITLE = "title";
    private RelativeLayout relativeLayout;
    /**
     * Read back from the fragment manager's fragment_layout container, so the fragment in that
     * container must be a UserAccountFragment or the cast fails.
     */
    private UserAccountFragment userAccountFragment;
    private static final String ES = "es";
    private TextView userText;

    public static UserAccountFragment newInstance(String title) {
        UserAccountFragment fragment = new UserAccountFragment();

        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.user_account_fragment, container, false);
        this.welcomeActivity = (WelcomeActivity)getActivity();
        // Registers the instance found in the container as the activity's callingFragment.
        this.welcomeActivity.prepareToolbarForFragments();
        this.userAccountFragment = (UserAccountFragment)getFragmentManager().findFragmentById(R.id.fragment_layout);
        welcomeActivity.callingFragment = this.userAccountFragment;
        this.relativeLayout = userAccountFragment.getActivity().findViewById(R.id.mainLayout);

        userText = root.findViewById(R.id.user_account_text);
        userText.setText(welcomeActivity.dataHolder.getUser().getUserName());

        TextView emailText = root.findViewById(R.id.email_account_text);
        emailText.setText(welcomeActivity.dataHolder.getUser().getEmail());

        TextView periodicityValueText = root.findViewById(R.id.periodicity_value_text);
        String periodicityValue = welcomeActivity.dataHolder.getProfile().getPeriodicity();
        // A switch on a String throws NullPointerException for null, so the profile must hold a
        // periodicity. Codes D, W and N map to labels; any other code becomes null and leaves the
        // text empty.
        switch (periodicityValue) {
            case "D":
                periodicityValue = getString(R.string.periodicity_daily_label);
                break;
            case "W":
                periodicityValue = getString(R.string.periodicity_weekly_label);
                break;
            case "N":
                periodicityValue = getString(R.string.periodicity_never_label);
                break;
            default:
                periodicityValue = null;
                break;
        }
        periodicityValueText.setText(periodicityValue);


        ImageView editAllergensIcon = root.findViewById(R.id.edit_allergens_icon);
        // Both edit icons use this fragment's onClick, so each one opens the same profile setup
        // screen.
        editAllergensIcon.setOnClickListener(this);

        ImageView editPeriodicityIcon = root.findViewById(R.id.edit_periodicity_icon);
        editPeriodicityIcon.setOnClickListener(this);

        boolean hasSelectedAllergens = false;
        List<Allergens.Allergen> selectedAllergensList = null;
        ListView selectedList = root.findViewById(R.id.selectedList);
        // The list is taken in the locale's language only. Unlike the product summary, there is no
        // fallback to the other language.
        if (ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
            hasSelectedAllergens = welcomeActivity.dataHolder.getProfile().getAllergens_es() != null && !welcomeActivity.dataHolder.getProfile().getAllergens_es().isEmpty();
            selectedAllergensList = welcomeActivity.dataHolder.getProfile().getAllergens_es();
        } else {
            hasSelectedAllergens = welcomeActivity.dataHolder.getProfile().getAllergens_en() != null && !welcomeActivity.dataHolder.getProfile().getAllergens_en().isEmpty();
            selectedAllergensList = welcomeActivity.dataHolder.getProfile().getAllergens_en();
        }

        List<String> selectedAllergens = new ArrayList<>();
        if (hasSelectedAllergens) {
            selectedList.setVisibility(View.VISIBLE);
            for (Allergens.Allergen allergen : selectedAllergensList) {
                selectedAllergens.add(allergen.name);
            }
        }

        // With nothing selected, the list holds one "none" label, so it is never empty when sized.
        if (selectedAllergens.isEmpty()) {
            selectedAllergens.add(getString(R.string.user_account_none_label));
        }
        // Natural String order, which is case-sensitive: "Soy" sorts before "egg".
        Collections.sort(selectedAllergens);
        // Each row inflates allergens_row_layout and writes the string into the TextView with id
        // label.
        ArrayAdapter<String> selectedAllergensAdapter = new ArrayAdapter<>(getContext(), R.layout.allergens_row_layout, R.id.label, selectedAllergens);
        selectedList.setAdapter(selectedAllergensAdapter);
        selectedAllergensAdapter.notifyDataSetChanged();
        ListViewUtils.setListViewHeightBasedOnChildren(selectedList, this.userAccountFragment);

        builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setMessage(R.string.user_delete_dialog_text);
        builder.setIcon(R.drawable.ic_edit);

        // Confirming keeps the delete button disabled; only the failure paths or the delayed step
        // re-enable it.
        builder.setPositiveButton(R.string.user_delete_dialog_yes_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteUser();
            }
        });

        builder.setNegativeButton(R.string.user_delete_dialog_no_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteButton.setEnabled(true);
            }
        });

        // Closing the dialog with Back or outside it enables the button as the negative button does.
        builder.setOnCancelListener(dialog -> deleteButton.setEnabled(true));

        deleteButton = root.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the dialog is open so repeated taps cannot stack dialogs; the
                // negative button or cancelling the dialog re-enables it.
                deleteButton.setEnabled(false);
                alert = builder.create();
                alert.show();
            }
        });

        return root;
    }


    /**
     * Handles both edit icons. The replace is not added to the back stack, so Back does not return
     * to this screen.
     */
    @Override
    public void onClick(View v) {
        ProfileSetupFragment profileSetupFragment = ProfileSetupFragment.newInstance(getString(R.string.profile_setup_activity_label));
        getFragmentManager().beginTransaction().replace(R.id.fragment_layout, profileSetupFragment).commit();
        getActivity().setTitle(getString(R.string.profile_setup_activity_label));
    }

    /**
     * Shows a progress dialog and reads the user's node once. Each child and then the node itself
     * are removed without waiting for those writes, then the Auth account is deleted. Every
     * outcome dismisses the progress dialog.
     */
    private void deleteUser() {
        this.welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(getContext(), R.string.user_account_deleting_message);
        this.welcomeActivity.progressDialog.show();
        // Overwrites the activity's shared dbReference field with the /users root.
        this.welcomeActivity.dbReference = this.welcomeActivity.database.getReference("/users");
        this.welcomeActivity.dbReference.child(this.welcomeActivity.dataHolder.getUser().getUuid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                    childSnapshot.getRef().removeValue();
                }

                dataSnapshot.getRef().removeValue();
                // getCurrentUser() must return a signed-in user here.
                welcomeActivity.firebaseAuth.getCurrentUser().delete().addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // User and profile are cleared only after the Auth account is gone; a
                        // failure keeps them in place.
                        welcomeActivity.dataHolder.setUser(null);
                        welcomeActivity.dataHolder.setProfile(null);
                        welcomeActivity.progressDialog.dismiss();
                        onDeleteUser();
                    }
                }).addOnFailureListener(e -> {
                    // As for a failed read: the button works again and the dialog closes.
                    Log.e(TAG, "Account deletion error: " + e);
                    deleteButton.setEnabled(true);
                    welcomeActivity.progressDialog.dismiss();
                });
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed read leaves the database and the account untouched and lets the user
                // try again.
                Log.e(TAG, "Database error: " + error.toException());
                deleteButton.setEnabled(true);
                welcomeActivity.progressDialog.dismiss();
            }
        });
    }

    private void onDeleteUser() {
        // The fragment and the snackbar anchor are looked up again from the container.
        this.userAccountFragment = (UserAccountFragment)getFragmentManager().findFragmentById(R.id.fragment_layout);
        this.relativeLayout = userAccountFragment.getActivity().findViewById(R.id.mainLayout);

        // The snackbar's text size follows the user-name text.
        SnackBarUtils.showSnackBar(getContext(), this.relativeLayout, getString(R.string.user_delete_successful_message), (int)userText.getTextSize(), false);
        // Handler() uses the current thread's Looper, here the main thread. The 1000 ms delay
        // keeps this screen and its snackbar shown before LoginActivity starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                deleteButton.setEnabled(true);
                // Goes through the activity, which this fragment may have left within the delay.
                Intent newIntent = new Intent(welcomeActivity, LoginActivity.class);
                welcomeActivity.startActivity(newIntent);
                welcomeActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 1000);
    }


}
