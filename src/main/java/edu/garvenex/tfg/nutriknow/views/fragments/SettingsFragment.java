/*
 * Lets the user view their name and email and switch the app language between Spanish and English.
 * The current language is read from the resource configuration; any language other than Spanish
 * checks the English button. The radio group only records the choice, and the button applies it
 * only when it differs from the language at view creation: it updates the resource configuration,
 * writes the profile to the user's database node, and on success stores the new locale and profile
 * in dataHolder and reloads the activity.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.model.Profile;
import edu.garvenex.tfg.nutriknow.utils.ProgressDialogUtils;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

import java.util.Locale;

/*
 * The type Settings fragment.
 */
public class SettingsFragment extends Fragment {
    /**
     * Tag for the log line written when saving the profile fails.
     */
    private static final String TAG = "SettingsFragment";

    /**
     * Language codes assigned by the radio buttons and compared with Locale.getLanguage().
     */
    private static final String EN = "en";
    private static final String ES = "es";

    private static final String TITLE = "title";

    /**
     * Cached from getActivity() when the view is created; every listener below uses it.
     */
    private WelcomeActivity welcomeActivity;
    /**
     * Kept as a field so the write callback can enable the button again.
     */
    private Button setupButton;
    /**
     * Starts as the configuration's language and is then changed only by the radio group.
     */
    private String selectedLanguage;

    /**
     * New instance settings fragment.
     *
     * @param title the title
     * @return the settings fragment
     */
    public static SettingsFragment newInstance(String title) {
        SettingsFragment myFragment = new SettingsFragment();

        Bundle args = new Bundle();
        args.putString(TITLE, title);
        // The title is kept as a fragment argument under TITLE.
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_fragment, container, false);
        welcomeActivity = (WelcomeActivity) getActivity();

        welcomeActivity.prepareToolbarForFragments();

        // Records the fragment now in the container as the activity's calling fragment.
        welcomeActivity.callingFragment = getFragmentManager().findFragmentById(R.id.fragment_layout);

        // Captured once; the click listener compares against this locale, not the configuration at
        // click time.
        Locale locale = getResources().getConfiguration().locale;
        selectedLanguage = locale.getLanguage();

        TextView nameTextView = v.findViewById(R.id.user_settings_text);
        nameTextView.setText(welcomeActivity.dataHolder.getUser().getUserName());

        TextView emailTextView = v.findViewById(R.id.email_settings_text);
        emailTextView.setText(welcomeActivity.dataHolder.getUser().getEmail());

        RadioGroup radioGroup = v.findViewById(R.id.radio_group);
        RadioButton btn;
        // Any language other than es, for example fr, leaves the English button checked.
        if (ES.equals(selectedLanguage)) {
            btn = v.findViewById(R.id.language_es);
        } else {
            btn = v.findViewById(R.id.language_en);
        }

        btn.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids change the selection; any other id leaves it as it was.
                switch (checkedId) {
                    case R.id.language_es:
                        selectedLanguage = ES;
                        break;
                    case R.id.language_en:
                        selectedLanguage = EN;
                        break;
                }
            }
        });

        setupButton = v.findViewById(R.id.btn_settings);
        setupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: configuration language es and English picked gives en against es, so
                // saving runs; picking Spanish again gives es against es, so nothing happens.
                if (!selectedLanguage.equals(locale.getLanguage())) {
                    // Disabled so repeated taps cannot start more writes while this one is
                    // pending.
                    setupButton.setEnabled(false);

                    welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(
                            getContext(),
                            R.string.settings_saving_message
                    );
                    welcomeActivity.progressDialog.show();

                    Resources res = getResources();
                    DisplayMetrics dm = res.getDisplayMetrics();
                    Configuration conf = res.getConfiguration();
                    Locale newLocale = new Locale(selectedLanguage.toLowerCase());
                    conf.setLocale(newLocale);
                    // Resources switch to the new locale now, before the write below completes.
                    res.updateConfiguration(conf, dm);

                    Profile newProfile = welcomeActivity.dataHolder.getProfile();
                    // The language is set on the profile object returned by dataHolder, then
                    // written whole.
                    newProfile.setSelectedLanguage(newLocale.getLanguage());

                    // Writes the full profile to the user's profile node; the result arrives in
                    // onComplete.
                    welcomeActivity.dbReference.child(welcomeActivity.dataHolder.getUser().getUuid()).child("profile")
                            .setValue(newProfile, new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    // A null error means the write succeeded.
                                    if (databaseError == null) {
                                        welcomeActivity.dataHolder.setCurrentLocale(newLocale);
                                        welcomeActivity.dataHolder.setProfile(newProfile);

                                        welcomeActivity.progressDialog.dismiss();

                                        // After the dialog is dismissed, the activity is reloaded.
                                        welcomeActivity.reloadActivity();
                                    } else {
                                        // On failure, the error is logged and the dialog is
                                        // closed, and the held profile locale is not updated. The
                                        // button is enabled again so the save can be retried.
                                        Log.e(TAG, "Database error: " + databaseError.toException());
                                        welcomeActivity.progressDialog.dismiss();
                                        setupButton.setEnabled(true);
                                    }
                                }
                            });
                }
            }
        });

        return v;
    }
}
