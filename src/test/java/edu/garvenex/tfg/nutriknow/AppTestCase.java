/*
 * Base for Robolectric tests that drive the real activities end to end. Before each test it resets
 * process-wide static state and starts an OpenFoodFactsStandIn server. Helpers then start
 * LoginActivity, sign in, follow started intents into new activities, seed and read the Firebase
 * database, and hand in scanner results. Asynchronous work is awaited with waitFor, which pumps
 * the main looper, advances its clock and checks a condition each round.
 */
package edu.garvenex.tfg.nutriknow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.zxing.client.android.Intents;

import edu.garvenex.tfg.nutriknow.api.OpenFoodFactsRepository;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.DataHolder;
import edu.garvenex.tfg.nutriknow.model.Profile;
import edu.garvenex.tfg.nutriknow.model.User;
import edu.garvenex.tfg.nutriknow.views.CommonActivity;
import edu.garvenex.tfg.nutriknow.views.activities.LoginActivity;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.OpenFoodFactsStandIn;

/**
 * Runs the app from its launcher activity against the Open Food Facts stand-in and the Firebase
 * stand-ins, each test from a fresh start of the process-wide state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Allergen ids in the lang:name form that seedUserWithProfile turns into display names.
     */
    protected static final String MILK = "en:milk";
    protected static final String GLUTEN = "en:gluten";

    protected OpenFoodFactsStandIn standIn;
    /** Drives the activity that next() created last, so a test can have it re-created. */
    protected static ActivityController<? extends Activity> lastStarted;

    @Before
    public void freshProcess() throws Exception {
        // executed is set through reflection, while workerStarted and defaultNavigationIcon are
        // assigned directly.
        setStatic(CommonActivity.class, "executed", false);
        CommonActivity.workerStarted = false;
        CommonActivity.defaultNavigationIcon = null;
        // The results map is reached through a throwaway repository built with nulls; startApp
        // reads the map the same way.
        new OpenFoodFactsRepository(null, null).getResults().clear();
        // Rather than replacing the singleton, each instance field of the live DataHolder is
        // copied from a newly built one, which resets it to initial values; static fields are
        // skipped.
        DataHolder fresh = new DataHolder();
        for (Field field : DataHolder.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(DataHolder.getInstance(), field.get(fresh));
            }
        }
        // Clearing these cached singletons keeps the next getInstance call from returning the
        // previous test's sign-in, database or WorkManager object.
        setStatic(FirebaseAuth.class, "instance", null);
        setStatic(FirebaseDatabase.class, "instance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        // Each test gets its own server, which stopStandIn stops afterwards.
        standIn = OpenFoodFactsStandIn.start();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 20 s of wall-clock time. Each round advances the looper's clock by 100 ms,
        // so delayed posts also run.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep gives background threads, such as network calls, time to post their
            // results.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the launcher activity and waits for the catalogue download that it starts. */
    protected static LoginActivity startApp() {
        // setup() drives the activity through create, start, resume and visible, so onCreate has
        // already asked for the download.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Map<String, String[]> results = new OpenFoodFactsRepository(null, null).getResults();
        // The download counts as finished when all 12 results are present and none has RUNNING as
        // its first element.
        waitFor("the catalogue download", () -> results.size() == 12 && results.values().stream().noneMatch(r -> "RUNNING".equals(r[0])));
        return login;
    }

    protected static void typeCredentials(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email_input)).setText(email);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        // The click runs the login button's handler; waiting for the outcome is left to the
        // caller, as signIn does through next.
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Signs in from the sign-in screen and follows it to the main screen. */
    protected static WelcomeActivity signIn(LoginActivity login, String email, String password) {
        typeCredentials(login, email, password);
        return next(login, WelcomeActivity.class);
    }

    /** Creates and resumes the activity that the given one started next. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity shadow = shadowOf(from);
        waitFor(type.getSimpleName() + " to be started", () -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        // Fails at once when the app opened a different screen than the test expected.
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            fail("Started " + intent.getComponent().getClassName() + " instead of " + type.getName());
        }
        // The activity is built from the started intent, so it sees the same extras; the previous
        // activity is not torn down here.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        lastStarted = controller;
        // One idle lets callbacks posted during setup run before the test inspects the activity.
        idle();
        return controller.get();
    }

    /** Makes the account and writes a user with a profile, as a first setup would. */
    protected static String seedUserWithProfile(String email, String password, String periodicity, String... allergenIds) {
        // getCurrentUser is read right after the sign-in call without waiting on its task, which
        // relies on the sign-in completing at once here; signing out leaves the test to sign in
        // through the UI.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithEmailAndPassword(email, password);
        String uid = auth.getCurrentUser().getUid();
        auth.signOut();
        DatabaseReference user = users().child(uid);
        // The user name is the email's text before the '@', the same fallback LoginActivity uses.
        user.child("user").setValue(new User(uid, email.substring(0, email.indexOf('@')), email, true), (error, ref) -> { });
        List<Allergens.Allergen> allergens = new ArrayList<>();
        for (String id : allergenIds) {
            Allergens.Allergen allergen = new Allergens.Allergen();
            allergen.id = id;
            // The display name drops the three-character prefix and upper-cases the next letter,
            // so en:milk gives Milk and en:gluten gives Gluten.
            allergen.name = id.substring(3, 4).toUpperCase() + id.substring(4);
            allergens.add(allergen);
        }
        // Neither setValue is awaited; a test that needs the data stored before it continues can
        // wait with read.
        user.child("profile").setValue(new Profile(periodicity, new Date(), "en", allergens, allergens), (error, ref) -> { });
        return uid;
    }

    protected static DatabaseReference users() {
        return FirebaseDatabase.getInstance().getReference("/users");
    }

    /** Reads a node of the database stand-in as the app's callbacks would see it. */
    protected static <T> T read(DatabaseReference ref, Class<T> type) {
        // A list and a one-element array carry the value and the done flag out of the anonymous
        // listener, since captured locals must be effectively final.
        List<T> value = new ArrayList<>();
        boolean[] done = {false};
        ref.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value.add(snapshot.getValue(type));
                done[0] = true;
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        // onCancelled never sets done, so a failed read ends in waitFor's timeout rather than a
        // hang.
        waitFor("a database read", () -> done[0]);
        return value.get(0);
    }

    protected static Fragment shownFragment(WelcomeActivity activity) {
        // Returns the fragment currently in the fragment_layout container, or null if there is
        // none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    /** Opens the scan screen and hands the scanner's result in, as the camera would. */
    protected static void scan(WelcomeActivity activity, String code) {
        // Selecting the scan item should bring up the scan screen, which launches the scanner when
        // its view is created; idle lets that happen so the request can be picked up.
        activity.bottomNavigationView.setSelectedItemId(R.id.scan);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The reply carries the code under Intents.Scan.RESULT with RESULT_OK, the form
        // ScanContract turns into getContents.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
    }

    protected static String snackbarText(Activity activity) {
        // Returns null when no snackbar is showing in this activity's views.
        View text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((android.widget.TextView) text).getText().toString();
    }
}
