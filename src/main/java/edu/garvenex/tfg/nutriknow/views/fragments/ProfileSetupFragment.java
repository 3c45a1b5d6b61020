/*
 * Lets the user choose how often product information is re-checked and which allergens to avoid,
 * then saves that profile to Firebase Realtime Database under /users/<uuid>. Allergen catalogs for
 * Spanish and English come from the local database, or from two OpenFoodFacts calls through
 * Retrofit when the current-language catalog is empty; they feed the autocomplete box and map
 * chosen names back to Allergen objects. Chosen names live in a sorted ListView backing list, and
 * each change is mirrored into allergensToSaveInProfile for both languages, matching by allergen
 * id. Most shared state (dataHolder, progressDialog, dbReference, toolbar, drawer) lives in the
 * hosting WelcomeActivity. onCreateView builds the views and fills the list from any saved
 * profile; onViewCreated then loads the catalogs and repeats the profile pass.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.api.OpenFoodFactsClient;
import edu.garvenex.tfg.nutriknow.api.interfaces.OpenFoodFactsService;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.Allergens.Allergen;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Profile;
import edu.garvenex.tfg.nutriknow.model.User;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AllergensDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.utils.DatabaseCatalogUtils;
import edu.garvenex.tfg.nutriknow.utils.InputValidationUtils;
import edu.garvenex.tfg.nutriknow.utils.KeyboardUtils;
import edu.garvenex.tfg.nutriknow.utils.ListViewUtils;
import edu.garvenex.tfg.nutriknow.utils.ProgressDialogUtils;
import edu.garvenex.tfg.nutriknow.utils.SnackBarUtils;
import edu.garvenex.tfg.nutriknow.views.LoadData;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LoadData through retrieveDataFromLocalDatabase, which onViewCreated calls when the
 * user already has a profile.
 */
public class ProfileSetupFragment extends Fragment implements LoadData {

    private static final String TAG = "ProfileSetupFragment";
    private static final String TITLE = "title";
    /**
     * Used with matches(), so the whole name must fit: it must start with an uppercase A-Z letter
     * and end on a word character; "Gluten" passes, while "gluten" or a name ending in ")" is
     * dropped.
     */
    private static final Pattern pattern = Pattern.compile("\\b[A-Z].*?\\b");

    /**
     * Periodicity codes stored in the profile: D schedules the next favorite check one day ahead,
     * W seven days ahead, and N clears it.
     */
    private static final String PERIODICITY_D = "D";
    private static final String PERIODICITY_W = "W";
    private static final String PERIODICITY_N = "N";
    /**
     * Language codes used as keys in every allergen map here and to choose between the Spanish and
     * English API clients.
     */
    private static final String ES = "es";
    private static final String EN = "en";

    /**
     * Assumes the host is a WelcomeActivity; it is assigned in both onCreateView and onViewCreated
     * and read by almost every method.
     */
    private WelcomeActivity welcomeActivity;

    /**
     * Filled only by API responses, one entry per language, so it tells whether both Spanish and
     * English catalogs have arrived in this session.
     */
    private final Map<String, List<Allergen>> retrievedAllergens = new HashMap<>();
    /**
     * Names offered by the autocomplete and used to validate typed text; loading a catalog
     * replaces the whole list rather than changing it.
     */
    private List<String> allergensToShow = new ArrayList<>();
    private RelativeLayout relativeLayout;
    /**
     * The fragment found in R.id.fragment_layout; passed to the list-height helper and used to
     * reach the activity's main layout for snackbars.
     */
    private ProfileSetupFragment profileSetupFragment;
    private Button setupButton;
    private TextView userText;
    private TextView emailText;
    private TextInputLayout allergensTextInput;
    private AutoCompleteTextView autoCompleteText;
    private ListView listView;
    private ImageView addButton;

    private ArrayAdapter<String> adapterForListView;
    private ArrayAdapter<String> adapterForAutoComplete;

    /**
     * Written in onTextChanged and read right after in afterTextChanged for the same edit.
     */
    private boolean validAllergen = false;
    /**
     * Holds the typed text while it is valid, "" while it is invalid, and null right after an
     * allergen has been added.
     */
    private String selectedAllergen;
    /**
     * Defaults to daily; overwritten by the radio group and by the saved profile in
     * retrieveDataFromProfileIfAny.
     */
    private String periodicity = PERIODICITY_D;
    /**
     * Language code to the chosen Allergen objects in that language; the setup button reads both
     * entries and uses an empty list for a missing one.
     */
    private final Map<String, List<Allergen>> allergensToSaveInProfile = new HashMap<>();

    /**
     * The title goes into the arguments under "title"; nothing in this class reads it back.
     */
    public static ProfileSetupFragment newInstance(String title) {
        ProfileSetupFragment fragment = new ProfileSetupFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.profile_setup_fragment, container, false);
        welcomeActivity = (WelcomeActivity) getActivity();
        setupButton = view.findViewById(R.id.btn_setup);

        // With no profile yet this is first-time setup: navigation is locked, the navigation icon
        // logs out, and the button reads as setup. Otherwise the screen edits an existing profile
        // and navigation goes back to the user account screen.
        if (welcomeActivity.dataHolder.getProfile() == null) {
            // Hide toolbar items and drawer
            welcomeActivity.setupToolbar(true);
            welcomeActivity.toolbar.setNavigationOnClickListener(v -> {
                welcomeActivity.toolbar.getNavigationIcon().setTint(welcomeActivity.getColor(R.color.textColorSecondary));
                welcomeActivity.logout();
            });
            welcomeActivity.drawerToggle.hideDrawer();
            // Locked closed here and unlocked again in onDestroy.
            welcomeActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            welcomeActivity.bottomNavigationView.setVisibility(View.GONE);
            setupButton.setText(R.string.setup_button);
        } else {
            // Profile is already saved, it's Save button
            welcomeActivity.toolbar.setNavigationIcon(WelcomeActivity.defaultNavigationIcon);
            welcomeActivity.toolbar.getNavigationIcon().setTint(getActivity().getColor(R.color.textColorPrimary));
            welcomeActivity.toolbar.setNavigationOnClickListener(v -> goToUserAccountScreen());
            setupButton.setText(R.string.save_button);
        }

        // Stores the fragment currently in the container both on the activity as callingFragment
        // and in profileSetupFragment.
        welcomeActivity.callingFragment = profileSetupFragment = (ProfileSetupFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);
        relativeLayout = profileSetupFragment.getActivity().findViewById(R.id.mainLayout);

        userText = view.findViewById(R.id.user_profile_text);
        userText.setText(welcomeActivity.dataHolder.getUser().getUserName());

        emailText = view.findViewById(R.id.email_profile_text);
        emailText.setText(welcomeActivity.dataHolder.getUser().getEmail());

        RadioGroup radioGroup = view.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.periodicity_daily) {
                    periodicity = PERIODICITY_D;
                } else if (checkedId == R.id.periodicity_weekly) {
                    periodicity = PERIODICITY_W;
                } else if (checkedId == R.id.periodicity_never) {
                    periodicity = PERIODICITY_N;
                }
            }
        });

        allergensTextInput = view.findViewById(R.id.input_allergens);
        autoCompleteText = view.findViewById(R.id.allergens);
        // Backing list of the ListView, captured by the listeners below; it holds allergen names
        // in the current language.
        List<String> listForAdapter = new ArrayList<>();

        autoCompleteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The floating hint is turned off once typing starts and is not turned back on
                // here.
                allergensTextInput.setHintEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The result depends on allergensToShow, so typed text is checked against
                // whichever catalog is loaded at that moment.
                validAllergen = InputValidationUtils.validateAllergensContent(getContext(), allergensTextInput, String.valueOf(s), allergensToShow);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the typed text fails validation, both the add icon and the setup button
                // stay disabled.
                if (validAllergen) {
                    selectedAllergen = autoCompleteText.getText().toString();
                    setupButton.setEnabled(true);
                    addButton.setEnabled(true);
                } else {
                    selectedAllergen = "";
                    setupButton.setEnabled(false);
                    addButton.setEnabled(false);
                }
            }
        });

        autoCompleteText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the Enter key and the keyboard's Done action add the allergen; returning
                // false lets the default editor handling still run.
                if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    addAllergenToList(listForAdapter);
                }
                return false;
            }
        });

        listView = view.findViewById(R.id.selectedList);
        adapterForListView = new ArrayAdapter<>(getContext(), R.layout.allergens_editable_row_layout, R.id.label, listForAdapter);
        listView.setAdapter(adapterForListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removing an item refreshes the list, remaps the saved allergens so the item
                // leaves both languages, recomputes the list height and hides the list once it is
                // empty.
                String item = adapterForListView.getItem(position);
                listForAdapter.remove(item);
                adapterForListView.notifyDataSetChanged();
                updateAllergensToSaveInProfile(listForAdapter, welcomeActivity.dataHolder.getCurrentLocale().getLanguage());
                ListViewUtils.setListViewHeightBasedOnChildren(listView, profileSetupFragment);
                if (listForAdapter.isEmpty()) {
                    listView.setVisibility(View.GONE);
                }
            }
        });

        // Fills the visible list from a saved profile; updateAllergensToSaveInProfile leaves the
        // map unchanged here if the current-language catalog is not yet in dataHolder.
        retrieveDataFromProfileIfAny(view, listForAdapter);

        // Assigned after the text watcher that uses it; the watcher only touches it when the text
        // changes later.
        addButton = view.findViewById(R.id.add_icon);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAllergenToList(listForAdapter);
            }
        });

        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until a failed write re-enables it in onSetupFailed, or until a
                // successful save reloads the activity.
                setupButton.setEnabled(false);
                int message = welcomeActivity.dataHolder.getUser().isHasProfile() ? R.string.profile_setup_saving_message : R.string.profile_setup_configuring_message;

                // Show the ProgressDialog
                welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(getContext(), message);
                welcomeActivity.progressDialog.show();

                // Save in Firebase Realtime Database
                User currentUser = welcomeActivity.dataHolder.getUser();
                // The profile language is taken from the current resources configuration and also
                // stored in dataHolder before anything is written.
                Locale currentLocale = getResources().getConfiguration().locale;
                welcomeActivity.dataHolder.setCurrentLocale(currentLocale);
                // A language never filled in allergensToSaveInProfile is passed as an empty list.
                Profile profile = new Profile(periodicity, new Date(), currentLocale.getLanguage(), allergensToSaveInProfile.getOrDefault(ES, new ArrayList<>()), allergensToSaveInProfile.getOrDefault(EN, new ArrayList<>()));
                welcomeActivity.dbReference = welcomeActivity.database.getReference("/users");
                // Only on first-time setup is the user record written to /users/<uuid>/user with
                // hasProfile set; currentUser is the dataHolder's user object, so the flag changes
                // in memory before the write completes.
                if (!welcomeActivity.dataHolder.getUser().isHasProfile()) {
                    currentUser.setHasProfile(true);
                    welcomeActivity.dbReference.child(currentUser.getUuid()).child("/user").setValue(currentUser, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if (databaseError != null) {
                                Log.e(TAG, "Database error: " + databaseError.toException());
                                onSetupFailed();
                                welcomeActivity.progressDialog.dismiss();
                            }
                        }
                    });
                }

                // The profile write is started without waiting for the user write. Its success
                // handler alone marks the user, stores the profile, dismisses the dialog and
                // reloads the activity; a failure of either write shows the error and dismisses
                // the dialog.
                welcomeActivity.dbReference.child(currentUser.getUuid()).child("profile").setValue(profile, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        if (databaseError == null) {
                            welcomeActivity.dataHolder.getUser().setHasProfile(true);
                            welcomeActivity.dataHolder.setProfile(profile);
                            welcomeActivity.progressDialog.dismiss();
                            welcomeActivity.reloadActivity();
                        } else {
                            Log.e(TAG, "Database error: " + databaseError.toException());
                            onSetupFailed();
                            welcomeActivity.progressDialog.dismiss();
                        }
                    }
                });

                // Fill with default values the nextDateToCheckProductInfo
                welcomeActivity.dbReference.child(currentUser.getUuid()).child("/favorites").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            Favorite favorite = snapshot.getValue(Favorite.class);
                            // Stays as the current time only if the periodicity is none of the
                            // three codes.
                            Date nextDateToCheckProductInfo = new Date();

                            // The calendar starts at the current time, so weekly on the 10th at
                            // 09:00 gives the 17th at 09:00, and daily gives the 11th at 09:00.
                            Calendar calendar = Calendar.getInstance();
                            switch (profile.getPeriodicity()) {
                                case PERIODICITY_D:
                                    calendar.add(Calendar.DATE, 1);
                                    nextDateToCheckProductInfo = new Date(calendar.getTimeInMillis());
                                    break;
                                case PERIODICITY_W:
                                    calendar.add(Calendar.DATE, 7);
                                    nextDateToCheckProductInfo = new Date(calendar.getTimeInMillis());
                                    break;
                                case PERIODICITY_N:
                                    nextDateToCheckProductInfo = null;
                                    break;
                            }

                            favorite.setNextDateToCheckProductInfo(nextDateToCheckProductInfo);
                            // Each favorite is rewritten in place under its product code; failures
                            // are only logged.
                            welcomeActivity.dbReference.child(currentUser.getUuid()).child("/favorites").child(favorite.getProductCode()).setValue(favorite, new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    if (databaseError != null) {
                                        Log.e(TAG, "Database error: " + databaseError.toException());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Error retrieving Database
                        Log.e(TAG, "Database error: " + databaseError.toException());
                    }
                });
            }
        });
        return view;
    }

    /**
     * Adds the typed allergen only if both validators in InputValidationUtils accept it, the
     * second one being given the current list. The list is then kept sorted, remapped into
     * allergensToSaveInProfile, resized and shown.
     */
    private void addAllergenToList(List<String> listForAdapter) {
        ImageViewCompat.setImageTintList(addButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.textColorSecondary)));
        KeyboardUtils.hideKeyBoard(getContext(), getActivity());
        if (InputValidationUtils.validateSelectedAllergen(getContext(), allergensTextInput, selectedAllergen)) {
            autoCompleteText.clearFocus();
            if (InputValidationUtils.validateSelectedAllergensList(getContext(), allergensTextInput, selectedAllergen, listForAdapter)) {
                listForAdapter.add(selectedAllergen);
                // Natural String order, so names are compared by character code and "Soja" sorts
                // before "Sésamo".
                Collections.sort(listForAdapter);
                updateAllergensToSaveInProfile(listForAdapter, welcomeActivity.dataHolder.getCurrentLocale().getLanguage());
                adapterForListView.notifyDataSetChanged();
                ListViewUtils.setListViewHeightBasedOnChildren(listView, profileSetupFragment);
                if (listView.getVisibility() != View.VISIBLE) {
                    listView.setVisibility(View.VISIBLE);
                }
                // Clearing the text fires the text watcher, which may disable the buttons and set
                // selectedAllergen; the next two lines run after it, so they set the final values.
                autoCompleteText.setText(null);
                selectedAllergen = null;
                setupButton.setEnabled(true);
            }
        }
        ImageViewCompat.setImageTintList(addButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.textColorPrimary)));
    }

    /**
     * Restores the drawer, its toggle and the bottom navigation hidden during first-time setup;
     * this runs in edit mode too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Recover Toolbar items and drawer
        welcomeActivity.drawerToggle.showDrawer();
        welcomeActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        welcomeActivity.bottomNavigationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        welcomeActivity = (WelcomeActivity) getActivity();
        // A new adapter is placed on the activity, and the local catalog reads and saves in this
        // class go through it.
        welcomeActivity.allergensDataBaseAdapter = new AllergensDataBaseAdapter(getContext());

        // Retrieve data
        if (welcomeActivity.dataHolder.getUser().isHasProfile()) {
            retrieveDataFromLocalDatabase();
        } else {
            // Create and show the ProgressDialog
            welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(getContext(), R.string.welcome_activity_loading_message);
            welcomeActivity.progressDialog.show();
            welcomeActivity.checkIfDataIsLoaded(welcomeActivity.progressDialog);
        }

        // Runs a second time, after retrieveDataFromLocalDatabase may have filled the catalogs.
        // The new list is not the ListView's backing list, so this pass only re-checks the
        // periodicity radio button and refills allergensToSaveInProfile. Both passes leave that
        // map unchanged while the current-language catalog is empty; the API response then
        // refills it.
        retrieveDataFromProfileIfAny(view, new ArrayList<>());
    }

    /**
     * Retrieve all the allergens (Spanish and English) from the OpenFoodFacts API
     */
    private void retrieveAllergens() {
        // Show the ProgressDialog
        welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(getContext(), R.string.profile_setup_loading_message);
        welcomeActivity.progressDialog.show();

        apiRestOpenFoodFactsCall(OpenFoodFactsClient.getEsClient().create(OpenFoodFactsService.class), ES, welcomeActivity.progressDialog);
        apiRestOpenFoodFactsCall(OpenFoodFactsClient.getEnClient().create(OpenFoodFactsService.class), EN, welcomeActivity.progressDialog);
    }

    /**
     * Converts allergens in a map collection to a list of allergens names.
     *
     * @param retrievedAllergens is the map that contains the allergens
     * @param key                is the main key for the map
     * @return the list of allergens names
     */
    private List<String> convertAllergenToString(Map<String, List<Allergen>> retrievedAllergens, String key) {
        List<String> allergensList = new ArrayList<>();
        for (Allergen allergen : retrievedAllergens.get(key)) {
            allergensList.add(allergen.name);
        }

        return allergensList;
    }

    /**
     * Calls the service to retrieve the allergens in the given language
     *
     * @param service        is the OpenFoodFactsService for the calls
     * @param language       the language of the service
     * @param progressDialog ProgressDialog shown while allergens are retrieved
     */
    private void apiRestOpenFoodFactsCall(OpenFoodFactsService service, String language, ProgressDialog progressDialog) {
        // enqueue runs the request asynchronously, and Retrofit on Android delivers the callbacks
        // on the main thread.
        Call<Allergens> allergensCall = service.getAllAllergens();

        allergensCall.enqueue(new Callback<Allergens>() {
            @Override
            public void onResponse(Call<Allergens> call, Response<Allergens> response) {
                Allergens allergens = response.body();
                // An error status has no body and is handled as a failed call.
                if (allergens == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                List<Allergen> allergenList = new ArrayList<>();

                // Keep only allergens whose name matches the pattern
                for (Allergen allergen : allergens.tags) {
                    // Applies the same whole-name pattern check used for the local catalog, so
                    // both sources offer the same kind of names.
                    if (pattern.matcher(allergen.name).matches()) {
                        allergenList.add(allergen);
                    }
                }

                // Sort allergens in alphabetical order
                Collections.sort(allergenList, (o1, o2) -> o1.name.compareTo(o2.name));

                // Save in dataHolder & database for future access
                welcomeActivity.dataHolder.getAllergens().put(language, allergenList);
                retrievedAllergens.put(language, allergenList);
                DatabaseCatalogUtils.saveAllergensInLocalDatabase(welcomeActivity.allergensDataBaseAdapter, allergenList, language);

                // The autocomplete is filled as soon as the current language's catalog arrives,
                // whichever call finishes first.
                if (retrievedAllergens.get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()) != null &&
                        !retrievedAllergens.get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()).isEmpty()) {
                    allergensToShow = convertAllergenToString(retrievedAllergens, welcomeActivity.dataHolder.getCurrentLocale().getLanguage());
                    adapterForAutoComplete = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, allergensToShow.toArray(new String[allergensToShow.size()]));
                    autoCompleteText.setAdapter(adapterForAutoComplete);
                }

                // Each response checks both languages, so only the second of the two responses to
                // arrive can pass this check and dismiss the dialog.
                if (retrievedAllergens.get(ES) != null && !retrievedAllergens.get(ES).isEmpty()
                        && retrievedAllergens.get(EN) != null && !retrievedAllergens.get(EN).isEmpty()) {
                    // With both catalogs loaded, the profile's allergens can now be mapped for
                    // saving.
                    retrieveDataFromProfileIfAny(getView(), new ArrayList<>());
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Allergens> call, Throwable throwable) {
                // Also reached from onResponse when the body is null; the fragment and main layout
                // are looked up again before the dialog is dismissed and the snackbar shown.
                call.cancel();
                Log.e(TAG, "" + throwable.getMessage());

                profileSetupFragment = (ProfileSetupFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);
                relativeLayout = profileSetupFragment.getActivity().findViewById(R.id.mainLayout);
                progressDialog.dismiss();

                // The snackbar text size is taken from the user name field.
                SnackBarUtils.showSnackBar(getContext(), relativeLayout, getString(R.string.openfacts_get_all_allergens_error), (int) userText.getTextSize(), true);
            }
        });
    }

    /**
     * Displays the error message when the profile could not be saved
     */
    private void onSetupFailed() {
        // Shows the save error and re-enables the setup button so the user can try again.
        relativeLayout = profileSetupFragment.getActivity().findViewById(R.id.mainLayout);
        SnackBarUtils.showSnackBar(getContext(), relativeLayout, getString(R.string.profile_setup_failed_error), (int) emailText.getTextSize(), true);
        setupButton.setEnabled(true);
    }

    /**
     * Retrieve the data from the profile (if the user profile already exists)
     *
     * @param view           is the fragment view
     * @param listForAdapter contains the allergens list
     */
    private void retrieveDataFromProfileIfAny(View view, List<String> listForAdapter) {
        // Does nothing without a saved profile. Otherwise the profile's periodicity replaces the
        // field and its radio button is checked, which also fires the radio group listener with
        // the same value.
        if (welcomeActivity.dataHolder.getProfile() != null) {
            RadioButton radioButton = null;
            periodicity = welcomeActivity.dataHolder.getProfile().getPeriodicity();
            switch (periodicity) {
                case PERIODICITY_D:
                    radioButton = view.findViewById(R.id.periodicity_daily);
                    break;
                case PERIODICITY_W:
                    radioButton = view.findViewById(R.id.periodicity_weekly);
                    break;
                case PERIODICITY_N:
                    radioButton = view.findViewById(R.id.periodicity_never);
                    break;
            }
            radioButton.setChecked(true);

            boolean enableAllergens;
            List<Allergen> allergensList;
            // Spanish uses the Spanish list; any other language uses the English list.
            if (ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                enableAllergens = welcomeActivity.dataHolder.getProfile().getAllergens_es() != null && !welcomeActivity.dataHolder.getProfile().getAllergens_es().isEmpty();
                allergensList = welcomeActivity.dataHolder.getProfile().getAllergens_es();
            } else {
                enableAllergens = welcomeActivity.dataHolder.getProfile().getAllergens_en() != null && !welcomeActivity.dataHolder.getProfile().getAllergens_en().isEmpty();
                allergensList = welcomeActivity.dataHolder.getProfile().getAllergens_en();
            }

            // Names are appended to whatever list is passed: from onCreateView that is the
            // ListView's backing list, while later calls pass a fresh list, so only the saved map
            // and radio button change.
            if (enableAllergens) {
                listView.setVisibility(View.VISIBLE);
                for (Allergen allergen : allergensList) {
                    listForAdapter.add(allergen.name);
                }

                updateAllergensToSaveInProfile(listForAdapter, welcomeActivity.dataHolder.getCurrentLocale().getLanguage());

                adapterForListView.notifyDataSetChanged();
                ListViewUtils.setListViewHeightBasedOnChildren(listView, profileSetupFragment);
            }
        }
    }

    /**
     * Visualize the user account screen when the user clicks the toolbar navigation button.
     */
    private void goToUserAccountScreen() {
        // Replaces the content of the fragment container with the user account screen, which
        // destroys this fragment and so runs onDestroy.
        welcomeActivity.toolbar.getNavigationIcon().setTint(getActivity().getColor(R.color.textColorSecondary));
        UserAccountFragment fragment = UserAccountFragment.newInstance(getString(R.string.user_account_activity_label));
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(R.id.fragment_layout, fragment).commit();
        getActivity().setTitle(getString(R.string.user_account_activity_label));
    }

    /**
     * Updates the allergens chosen by the user in the spanish and english versions to API to save in the profile
     *
     * @param allergens is the list of allergens (names) chosen
     * @param language  is the current app language
     */
    private void updateAllergensToSaveInProfile(List<String> allergens, String language) {
        // Maps chosen names to Allergen objects of the given language, then to the other language
        // by matching ids. For example, with language "es" and names ["Gluten"], the Spanish entry
        // with that name is kept; its id then finds the English entry, and both lists are stored.
        // Names missing from the catalog are skipped.
        List<Allergen> allergenList = welcomeActivity.dataHolder.getAllergens().get(language);
        List<Allergen> chosenAllergens = new ArrayList<>();
        // With no catalog for the given language the map is left as it was; with no catalog for
        // the other language only the given language is updated.
        if (allergenList != null && !allergenList.isEmpty()) {
            for (Allergen allergen : allergenList) {
                if (allergens.contains(allergen.name)) {
                    chosenAllergens.add(allergen);
                }
            }

            allergensToSaveInProfile.put(language, chosenAllergens);
            // Reuses the parameter to switch to the other of the two languages.
            language = ES.equals(language) ? EN : ES;
            allergenList = welcomeActivity.dataHolder.getAllergens().get(language);
            List<Allergen> chosenAllergensInOtherLanguage = new ArrayList<>();
            if (allergenList != null && !allergenList.isEmpty()) {
                for (Allergen allergen : chosenAllergens) {
                    for (Allergen otherLanguageAllergen : allergenList) {
                        if (allergen.id.equals(otherLanguageAllergen.id)) {
                            chosenAllergensInOtherLanguage.add(otherLanguageAllergen);
                            break;
                        }
                    }
                }

                allergensToSaveInProfile.put(language, chosenAllergensInOtherLanguage);
            }
        }
    }

    /**
     * If the allergens catalog exists in local database, retrieve it
     */
    @Override
    public void retrieveDataFromLocalDatabase() {
        // Overwrites both dataHolder catalogs with the local copies; retrievedAllergens is not
        // touched here.
        welcomeActivity.dataHolder.getAllergens().put(ES, DatabaseCatalogUtils.retrieveAllergensFromLocalDatabase(welcomeActivity.allergensDataBaseAdapter, ES));
        welcomeActivity.dataHolder.getAllergens().put(EN, DatabaseCatalogUtils.retrieveAllergensFromLocalDatabase(welcomeActivity.allergensDataBaseAdapter, EN));

        // An empty local catalog for the current language triggers the API download; otherwise the
        // autocomplete is built from the filtered, sorted local names.
        if (welcomeActivity.dataHolder.getAllergens().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()).isEmpty()) {
            retrieveAllergens();
        } else {
            allergensToShow = new ArrayList<>();
            for (Allergen allergen : welcomeActivity.dataHolder.getAllergens().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                if (pattern.matcher(allergen.name).matches()) {
                    allergensToShow.add(allergen.name);
                }
            }

            Collections.sort(allergensToShow);
            adapterForAutoComplete = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, allergensToShow.toArray(new String[allergensToShow.size()]));
            autoCompleteText.setAdapter(adapterForAutoComplete);
        }
    }
}
