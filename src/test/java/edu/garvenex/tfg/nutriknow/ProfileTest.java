/*
 * Robolectric tests of the allergen profile. They cover first-time setup after sign-in, setup with
 * no allergens followed by a scan, viewing and editing the profile from My account, and switching
 * language in settings. They also cover the snackbar shown when the allergen service answers with
 * an error status. The static helpers work on the setup fragment's view, and every error they
 * return is read back from the allergen TextInputLayout. After a save, each test follows the next
 * started WelcomeActivity and checks both the screen and what was written under the user's node in
 * the database.
 */
package edu.garvenex.tfg.nutriknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import edu.garvenex.tfg.nutriknow.api.OpenFoodFactsClient;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Profile;
import edu.garvenex.tfg.nutriknow.model.User;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.HomeFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ProductInfoFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ProfileSetupFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.SettingsFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.UserAccountFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileTest extends AppTestCase {

    /**
     * One day in milliseconds (86,400,000). The test uses it to turn the favourite's next-check
     * timestamp into whole days, and the L suffix makes the last multiplication long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static View profileSetup(WelcomeActivity welcome) {
        waitFor("profile setup", () -> shownFragment(welcome) instanceof ProfileSetupFragment);
        View view = shownFragment(welcome).getView();
        AutoCompleteTextView input = view.findViewById(R.id.allergens);
        // A non-null adapter means the allergen catalogue has reached the autocomplete. Also
        // waiting for the dialog to close keeps clicks from landing while a load is still running.
        waitFor("the allergen catalogue", () -> input.getAdapter() != null && !welcome.progressDialog.isShowing());
        return view;
    }

    private static String typeAllergen(View setup, String name) {
        ((AutoCompleteTextView) setup.findViewById(R.id.allergens)).setText(name);
        // Only setting the text already runs the screen's validation, so the error returned
        // reflects typing alone, without pressing add.
        return error(setup);
    }

    /**
     * Types and then presses add, returning the error shown afterwards, or null when the allergen
     * was accepted.
     */
    private static String addAllergen(View setup, String name) {
        typeAllergen(setup, name);
        setup.findViewById(R.id.add_icon).performClick();
        return error(setup);
    }

    private static String error(View setup) {
        CharSequence error = ((TextInputLayout) setup.findViewById(R.id.input_allergens)).getError();
        // The error is turned into a String so it can be compared with getString results, and null
        // means no error is shown.
        return error == null ? null : error.toString();
    }

    private static List<String> listed(View view) {
        ListView list = view.findViewById(R.id.selectedList);
        List<String> names = new ArrayList<>();
        // Each adapter item is cast to String, so this helper only suits lists whose adapters hold
        // plain names.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    @Test
    public void firstSetupSavesTheChosenAllergensAndPeriodThenShowsHome() {
        // No profile is seeded here, so signing in leads to the setup screen that profileSetup
        // waits for.
        WelcomeActivity welcome = signIn(startApp(), "ana@example.com", "pw");
        View setup = profileSetup(welcome);

        // Kiwi is not in the catalogue. Typing it shows the not-in-catalogue error, but pressing
        // add replaces that with the same empty error an empty field gives.
        assertEquals(welcome.getString(R.string.allergen_not_in_catalogue_error), typeAllergen(setup, "Kiwi"));
        assertEquals(welcome.getString(R.string.allergen_empty_error), addAllergen(setup, "Kiwi"));
        assertEquals(welcome.getString(R.string.allergen_empty_error), addAllergen(setup, ""));
        assertNull(addAllergen(setup, "Milk"));
        assertEquals(welcome.getString(R.string.allergen_already_added_error), addAllergen(setup, "Milk"));
        assertNull(addAllergen(setup, "Gluten"));
        // The selected list is sorted, so Gluten comes before Milk even though Milk was added
        // first.
        assertEquals(List.of("Gluten", "Milk"), listed(setup));
        ListView list = setup.findViewById(R.id.selectedList);
        // Position 1 in the sorted list is Milk, and clicking it removes that entry and leaves
        // only Gluten.
        list.performItemClick(null, 1, 1);
        assertEquals(List.of("Gluten"), listed(setup));
        ((RadioButton) setup.findViewById(R.id.periodicity_weekly)).setChecked(true);
        setup.findViewById(R.id.btn_setup).performClick();

        // Saving starts a new WelcomeActivity, and next returns it so the rest of the test works
        // on that instance.
        WelcomeActivity home = next(welcome, WelcomeActivity.class);
        waitFor("home", () -> shownFragment(home) instanceof HomeFragment);
        String uid = home.dataHolder.getUser().getUuid();
        assertTrue(read(users().child(uid).child("user"), User.class).isHasProfile());
        Profile profile = read(users().child(uid).child("profile"), Profile.class);
        assertEquals("W", profile.getPeriodicity());
        // The profile keeps each allergen in both languages: the English list holds the tag id and
        // the Spanish list a display name.
        assertEquals("en:gluten", profile.getAllergens_en().get(0).id);
        assertEquals("Gluten", profile.getAllergens_es().get(0).name);
        assertEquals(View.VISIBLE, home.bottomNavigationView.getVisibility());
    }

    @Test
    public void setupWithoutAllergensKeepsEmptyListsSoAScanStillWorks() {
        WelcomeActivity welcome = signIn(startApp(), "ana@example.com", "pw");
        profileSetup(welcome).findViewById(R.id.btn_setup).performClick();
        WelcomeActivity home = next(welcome, WelcomeActivity.class);
        waitFor("home", () -> shownFragment(home) instanceof HomeFragment);

        // With nothing chosen, the saved Spanish list is empty rather than null (size would throw
        // on null), and the scan below must still open product info.
        assertEquals(0, home.dataHolder.getProfile().getAllergens_es().size());
        scan(home, "8410000000001");
        waitFor("product info", () -> shownFragment(home) instanceof ProductInfoFragment);

        home.navigationView.getMenu().performIdentifierAction(R.id.nav_my_account, 0);
        waitFor("my account", () -> shownFragment(home) instanceof UserAccountFragment);
        // My account shows a single placeholder row when the profile has no allergens.
        assertEquals(List.of(home.getString(R.string.user_account_none_label)), listed(shownFragment(home).getView()));
    }

    @Test
    public void myAccountShowsTheProfileAndItsEditSavesItAndMovesFavouriteDates() {
        String uid = seedUserWithProfile("luis@example.com", "pw", "D", MILK);
        // A favourite whose next check is now, so the change of periodicity later has a date to
        // move.
        Favorite favorite = new Favorite("8410000000002", null, null, new Date());
        // The completion listener does nothing, so this write is not awaited before sign-in.
        users().child(uid).child("favorites").child("8410000000002").setValue(favorite, (error, ref) -> { });
        WelcomeActivity welcome = signIn(startApp(), "luis@example.com", "pw");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);

        welcome.navigationView.getMenu().performIdentifierAction(R.id.nav_my_account, 0);
        waitFor("my account", () -> shownFragment(welcome) instanceof UserAccountFragment);
        View account = shownFragment(welcome).getView();
        assertEquals("luis", ((TextView) account.findViewById(R.id.user_account_text)).getText().toString());
        assertEquals("luis@example.com", ((TextView) account.findViewById(R.id.email_account_text)).getText().toString());
        // The stored D periodicity is shown as Daily.
        assertEquals("Daily", ((TextView) account.findViewById(R.id.periodicity_value_text)).getText().toString());
        assertEquals(List.of("Milk"), listed(account));
        // An empty local catalogue makes the setup screen fetch the allergens again.
        try (SQLiteDatabase db = new DataBaseHelper(welcome, "database.db.nutriknow", null, 1).getWritableDatabase()) {
            // A null where clause with null arguments deletes every row of the ALLERGEN table.
            db.delete("ALLERGEN", null, null);
        }

        account.findViewById(R.id.edit_periodicity_icon).performClick();
        View setup = profileSetup(welcome);
        // Opened from My account, the setup screen is prefilled with the saved periodicity and
        // allergens, and its button shows the save label.
        assertTrue(((RadioButton) setup.findViewById(R.id.periodicity_daily)).isChecked());
        assertEquals(List.of("Milk"), listed(setup));
        assertEquals(welcome.getString(R.string.save_button), ((TextView) setup.findViewById(R.id.btn_setup)).getText().toString());
        ((RadioButton) setup.findViewById(R.id.periodicity_weekly)).setChecked(true);
        setup.findViewById(R.id.btn_setup).performClick();

        next(welcome, WelcomeActivity.class);
        Profile saved = read(users().child(uid).child("profile"), Profile.class);
        assertEquals("W", saved.getPeriodicity());
        assertEquals(MILK, saved.getAllergens_en().get(0).id);
        long nextCheck = read(users().child(uid).child("favorites").child("8410000000002"), Favorite.class)
                .getNextDateToCheckProductInfo().getTime();
        // Switching to weekly moves the favourite's next check to about seven days ahead. Dividing
        // by DAY as a double and rounding absorbs the time the test takes: for example,
        // 604,799,000 / 86,400,000 ≈ 6.99999, which rounds to 7.
        assertEquals(7, Math.round((nextCheck - System.currentTimeMillis()) / (double) DAY));
    }

    @Test
    public void pickingTheOtherLanguageSavesItAndReloadsInThatLocale() {
        String uid = seedUserWithProfile("eva@example.com", "pw", "D");
        WelcomeActivity welcome = signIn(startApp(), "eva@example.com", "pw");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);
        welcome.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        waitFor("settings", () -> shownFragment(welcome) instanceof SettingsFragment);
        View settings = shownFragment(welcome).getView();

        settings.findViewById(R.id.btn_settings).performClick();
        idle();
        // Saving with the language unchanged starts no activity, so nothing reloads.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        ((RadioButton) settings.findViewById(R.id.language_es)).setChecked(true);
        settings.findViewById(R.id.btn_settings).performClick();

        // Choosing Spanish saves it to the profile and starts a new WelcomeActivity whose locale
        // and string resources are Spanish.
        WelcomeActivity reloaded = next(welcome, WelcomeActivity.class);
        assertEquals("es", read(users().child(uid).child("profile"), Profile.class).getSelectedLanguage());
        assertEquals("es", reloaded.dataHolder.getCurrentLocale().getLanguage());
        assertEquals("Inicio", reloaded.getString(R.string.menu_home));
    }

    @Test
    public void allergenServiceErrorStatusIsReportedOnTheSetupScreen() {
        // The world root has no allergen catalogues, so both languages are answered 404.
        System.setProperty(OpenFoodFactsClient.ES_URL_SETTING, System.getProperty(OpenFoodFactsClient.WORLD_URL_SETTING));
        System.setProperty(OpenFoodFactsClient.EN_URL_SETTING, System.getProperty(OpenFoodFactsClient.WORLD_URL_SETTING));
        seedUserWithProfile("luis@example.com", "pw", "D", MILK);
        WelcomeActivity welcome = signIn(startApp(), "luis@example.com", "pw");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);
        welcome.navigationView.getMenu().performIdentifierAction(R.id.nav_my_account, 0);
        waitFor("my account", () -> shownFragment(welcome) instanceof UserAccountFragment);

        // Editing the allergens from My account has to load the allergen catalogue from the roots
        // redirected above.
        shownFragment(welcome).getView().findViewById(R.id.edit_allergens_icon).performClick();

        // The service error is reported through the snackbar text, and the loading dialog must not
        // be left showing afterwards.
        waitFor("the error", () -> welcome.getString(R.string.openfacts_get_all_allergens_error).equals(snackbarText(welcome)));
        assertFalse(welcome.progressDialog.isShowing());
    }
}
