/*
 * Serves as a shared base activity that inflates the layout whose id is in view, sets up the
 * toolbar, Firebase auth and the /users database reference, and stores the messaging token in the
 * DataHolder singleton. Subclasses start a one-time catalog download through loadCatalogData, then
 * call checkIfDataIsLoaded, which re-checks the repository's per-key status map every 2000 ms
 * until all entries succeed or one fails. On success it hands off to the calling fragment through
 * retrieveDataFromLocalDatabase and, when that fragment is a HomeFragment, schedules a daily
 * background check once per signed-in user. The static flags executed and workerStarted are shared
 * by every instance in the process, and logout clears session data and resets workerStarted.
 */
package edu.garvenex.tfg.nutriknow.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import edu.garvenex.tfg.nutriknow.NutriKnowApplication;
import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.api.OpenFoodFactsRepository;
import edu.garvenex.tfg.nutriknow.model.DataHolder;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.WorkerDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.tasks.CheckForChangesBackgroundTask;
import edu.garvenex.tfg.nutriknow.utils.DatabaseCatalogUtils;
import edu.garvenex.tfg.nutriknow.views.activities.LoginActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.HomeFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ProfileSetupFragment;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class CommonActivity extends AppCompatActivity implements LoadData {

    /**
     * Fragment that triggered loading; its type decides whether the worker is scheduled and
     * whether local data is passed on.
     */
    public Fragment callingFragment;

    private static final String TAG = "CommonActivity";
    /**
     * Static, so the catalog download is requested at most once per process, whichever subclass
     * calls first.
     */
    private static boolean executed;
    /**
     * Set when every repository result is a success or there are none; only ever set to true, so
     * later checks on this instance go straight to completion.
     */
    private boolean finalized = false;
    /**
     * Set by any result that is neither success nor running, which stops the polling.
     */
    private boolean failed = false;

    /**
     * Static, so the periodic worker is set up at most once per signed-in user.
     */
    public static boolean workerStarted;

    /**
     * Layout resource id passed to setContentView in onCreate, so a subclass has to assign it
     * before calling super.onCreate.
     */
    public int view;

    /**
     * Read by onCreate when it builds the toolbar; when false the navigation icon gets no click
     * listener here.
     */
    public boolean backAllowed = true;
    /**
     * When true, losing the signed-in user while this activity is started sends the app to
     * LoginActivity.
     */
    public boolean postAuth;

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public EndDrawerToggle drawerToggle;
    public RelativeLayout relativeLayout;
    public View headerView;
    public ProgressDialog progressDialog;
    public FirebaseAuth firebaseAuth;
    public FirebaseAuth.AuthStateListener authStateListener;
    public FirebaseDatabase database;
    public DatabaseReference dbReference;
    public DataHolder dataHolder;
    public WorkerDataBaseAdapter workerDataBaseAdapter;
    public Toolbar toolbar;
    /**
     * Static cache of the first toolbar's up icon, reused by every later toolbar, so onResume and
     * the back click tint this same Drawable instance.
     */
    public static Drawable defaultNavigationIcon;

    /**
     * Declared before the repository field so it is already created when passed to the
     * repository's constructor.
     */
    protected ExecutorService executorService = Executors.newFixedThreadPool(1);
    protected OpenFoodFactsRepository openFoodFactsRepository = new OpenFoodFactsRepository(this, executorService);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(view);
        relativeLayout = findViewById(R.id.mainLayout);

        setupToolbar(backAllowed);

        firebaseAuth = FirebaseAuth.getInstance();
        // Only acts when postAuth is set; it opens LoginActivity but does not finish this
        // activity.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();

                if (postAuth && user == null) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            }
        };

        database = FirebaseDatabase.getInstance();
        dbReference = database.getReference("/users");
        dataHolder = DataHolder.getInstance();
        workerDataBaseAdapter = new WorkerDataBaseAdapter(getApplicationContext());

        // The token arrives asynchronously; on failure it is only logged and DataHolder is not
        // updated, and initializeWorker later saves whatever token DataHolder holds.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        dataHolder.setFirebaseToken(token);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removal in onStop, so a sign-out is only reacted to while the activity is
        // started.
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        firebaseAuth.removeAuthStateListener(authStateListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Applies the fade when the activity is closing as well, matching the one set in onCreate.
        if (isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // Paired with activityResumed in onResume.
        NutriKnowApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the primary tint that the back click changed to secondary.
        toolbar.getNavigationIcon().setTint(getColor(R.color.textColorPrimary));

        NutriKnowApplication.activityResumed();
    }

    public void logout() {
        firebaseAuth.signOut();

        // Clears the per-user data held in the singleton so the next session starts empty.
        dataHolder.setUser(null);
        dataHolder.setProfile(null);
        dataHolder.setProducts(null);
        dataHolder.setSearches(null);
        dataHolder.setFavorites(null);
        dataHolder.setCurrentLocale(null);
        // The next user to sign in sets the worker up again with their own id and token.
        workerStarted = false;

        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        // Removes this activity so it does not stay behind the login screen.
        finish();
    }

    public void setupToolbar(boolean backAllowed) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first call stores the icon created by setDisplayHomeAsUpEnabled; later calls reuse
        // it.
        if (defaultNavigationIcon == null) {
            defaultNavigationIcon = toolbar.getNavigationIcon();
        }

        toolbar.setNavigationIcon(defaultNavigationIcon);

        // When false no listener is set here, so the toolbar's default navigation handling
        // applies.
        if (backAllowed) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toolbar.getNavigationIcon().setTint(getColor(R.color.textColorSecondary));
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Guarded by the static executed flag, so calls after the first, from any instance, do
     * nothing.
     */
    protected void loadCatalogData() {
        if (!executed) {
            openFoodFactsRepository.loadCatalogData();
            executed = true;
        }
    }

    /**
     * Each map value holds a status at index 0 and, for successes, two more fields that are
     * logged. For example, with SUCCESS, SUCCESS, RUNNING the count is 2 of 3, so it polls again;
     * with SUCCESS, RUNNING and any other status, failed is set and the dialog is dismissed
     * without loading local data.
     */
    public void checkIfDataIsLoaded(ProgressDialog progressDialog) {
        Map<String, String[]> results = openFoodFactsRepository.getResults();

        // An empty map counts as finished, so local data is read at once.
        if (results.size() == 0) {
            finalized = true;
        } else {
            int totalSucceeded = 0;

            for (Map.Entry<String, String[]> entry : results.entrySet()) {
                if (OpenFoodFactsRepository.SUCCESS.equals(entry.getValue()[0])) {
                    totalSucceeded++;

                    Log.i(TAG, entry.getKey() + " -> " + entry.getValue()[0] + " - "
                            + entry.getValue()[1] + " - " + entry.getValue()[2]);
                } else if (OpenFoodFactsRepository.RUNNING.equals(entry.getValue()[0])) {
                    Log.i(TAG, entry.getKey() + " -> " + entry.getValue()[0]);
                } else {
                    failed = true;

                    Log.i(TAG, entry.getKey() + " -> " + entry.getValue()[0]);
                }
            }

            // Finishes only when every entry has succeeded; a mix of successes and running entries
            // keeps polling.
            if (totalSucceeded == results.size()) {
                finalized = true;
            }
        }

        if (finalized) {
            retrieveDataFromLocalDatabase();

            // The worker is scheduled only from the home screen, and only once until logout resets
            // the static flag.
            if (callingFragment instanceof HomeFragment && !workerStarted) {
                initializeWorker();
                workerStarted = true;
            }

            progressDialog.dismiss();
        } else {
            if (!failed) {
                // Polls again every 2000 ms on this thread's looper until loading either finishes
                // or fails, or this activity is destroyed.
                new Handler().postDelayed(() -> {
                    if (!isDestroyed()) {
                        checkIfDataIsLoaded(progressDialog);
                    }
                }, 2000);
            } else {
                // A failure dismisses the dialog without calling retrieveDataFromLocalDatabase or
                // scheduling the worker.
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Needs a signed-in user in DataHolder, since it reads that user's uuid. It saves the uuid and
     * token locally for the worker, then enqueues a daily run on unmetered networks, first after
     * 15 minutes.
     */
    public void initializeWorker() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build();

        DatabaseCatalogUtils.saveWorkerDataInLocalDatabase(workerDataBaseAdapter,
                dataHolder.getUser().getUuid(), dataHolder.getFirebaseToken());

        PeriodicWorkRequest checkForChangesWorkRequest =
                new PeriodicWorkRequest.Builder(CheckForChangesBackgroundTask.class,
                        1, TimeUnit.DAYS)
                        .setConstraints(constraints)
                        .setInitialDelay(15, TimeUnit.MINUTES)
                        .build();

        WorkManager workManager = WorkManager.getInstance(this);
        // KEEP leaves any job already enqueued under this name in place instead of replacing it.
        workManager.enqueueUniquePeriodicWork("checkForChangesJob", ExistingPeriodicWorkPolicy.KEEP,
                checkForChangesWorkRequest);

        // Logs state changes only while this activity's lifecycle is active.
        workManager.getWorkInfoByIdLiveData(checkForChangesWorkRequest.getId())
                .observe(this, workInfo -> {
                    if (workInfo != null) {
                        Log.i(TAG, "Worker status changed to : " + workInfo.getState());
                    }
                });
    }

    @Override
    public void retrieveDataFromLocalDatabase() {
        // Only a ProfileSetupFragment receives the call; for any other calling fragment nothing
        // happens.
        if (callingFragment instanceof ProfileSetupFragment) {
            ((ProfileSetupFragment) callingFragment).retrieveDataFromLocalDatabase();
        }
    }
}
