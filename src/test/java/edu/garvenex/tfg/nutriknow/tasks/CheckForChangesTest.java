/*
 * Tests CheckForChangesBackgroundTask, the worker that rechecks favourite products. Each test
 * signs in, reaches Home, scans a product and stores it as a favourite with a next-check date,
 * then runs the worker once on its own thread. A product that changed gives a notification tagged
 * with the Firebase token and flags the favourite and search as new. A checked favourite moves one
 * day ahead. A barcode the server does not know keeps its date.
 */
package edu.garvenex.tfg.nutriknow.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import edu.garvenex.tfg.nutriknow.AppTestCase;
import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.model.WorkerData;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.WorkerDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.HomeFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ProductInfoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CheckForChangesTest extends AppTestCase {

    /**
     * Barcode used by most tests; the product texts expected in the notification come from the
     * data served for it.
     */
    private static final String CODE = "8410000000001";
    /**
     * One day in milliseconds, 86,400,000, used to turn date differences into whole days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by favourite(), so each test must call it before reading welcome or uid.
     */
    private WelcomeActivity welcome;
    private String uid;

    /** Signs in, reaches Home (which starts the worker) and keeps a favourite due today. */
    private void favouriteDueToday() {
        favourite(CODE, new Date());
    }

    /** Signs in, reaches Home, scans the product and keeps it as a favourite due on the date. */
    private void favourite(String code, Date nextCheck) {
        uid = seedUserWithProfile("ana@example.com", "pw", "D");
        welcome = signIn(startApp(), "ana@example.com", "pw");
        // Waits also for the loading dialog to close so the scan below starts on a settled Home
        // screen.
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment && !welcome.progressDialog.isShowing());
        scan(welcome, code);
        // The scan is done once the product info shows and the data holder has at least one
        // search, whose first entry is this barcode.
        waitFor("product info", () -> shownFragment(welcome) instanceof ProductInfoFragment && !welcome.dataHolder.getSearches().isEmpty());
        Search search = welcome.dataHolder.getSearches().get(0);
        // The search is stored as not new, so any new flag found on it later can only come from
        // the worker.
        search.setNew(false);
        users().child(uid).child("searches").child(code).setValue(search, (error, ref) -> { });
        // The favourite carries only the barcode, the next-check date and the English name copied
        // from the search.
        Favorite favorite = new Favorite(code, null, null, nextCheck);
        favorite.setProductName_en(search.getProductName_en());
        users().child(uid).child("favorites").child(code).setValue(favorite, (error, ref) -> { });
        idle();
    }

    /** Runs doWork on a worker thread, as WorkManager does, while the main looper delivers. */
    private void runWorker() {
        // Worker parameters built by hand: random id, empty input, no tags, a run attempt count of
        // 1 and a direct executor; the remaining slots are null.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        // A copy-on-write list makes the result added on the worker thread visible to the main
        // thread that polls it.
        List<ListenableWorker.Result> result = new CopyOnWriteArrayList<>();
        new Thread(() -> result.add(new CheckForChangesBackgroundTask(context, parameters).doWork())).start();
        waitFor("the worker", () -> !result.isEmpty());
        // Every run in these tests must report success, including the run with an unknown barcode.
        assertEquals(ListenableWorker.Result.success(), result.get(0));
    }

    private Favorite storedFavourite() {
        return storedFavourite(CODE);
    }

    private Favorite storedFavourite(String code) {
        return read(users().child(uid).child("favorites").child(code), Favorite.class);
    }

    private ShadowNotificationManager notifications() {
        // The Robolectric shadow of the notification manager gives access to the notifications the
        // worker posted.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void homeStartsTheDailyWorkerOnceWithThisUserAndToken() throws Exception {
        favouriteDueToday();

        // Home stores the signed-in user's uid and Firebase token in SQLite for the worker to
        // read.
        WorkerData workerData = new WorkerDataBaseAdapter(context).getWorkerData();
        assertEquals(uid, workerData.getUserUuid());
        assertEquals(welcome.dataHolder.getFirebaseToken(), workerData.getFirebaseToken());
        // get() blocks on the future of the unique work named checkForChangesJob, hence the throws
        // clause.
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("checkForChangesJob").get();
        // Exactly one work item, still ENQUEUED, shows Home enqueued the job once and it has not
        // run.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void changedFavouriteIsNotifiedFlaggedNewAndRescheduled() {
        favouriteDueToday();
        Product stored = read(users().child(uid).child("products").child(CODE), Product.class);
        // Setting the stored grade to "d" makes the stored product differ from the one the worker
        // fetches, which the test counts as a change.
        stored.getNutritionalData().setNutritionGrade("d");
        users().child(uid).child("products").child(CODE).setValue(stored, (error, ref) -> { });

        runWorker();

        String token = welcome.dataHolder.getFirebaseToken();
        // A notification is found by its tag, the Firebase token, and its id, the barcode's
        // hashCode; waited for because posting may follow the worker's return.
        waitFor("the notification", () -> notifications().getNotification(token, CODE.hashCode()) != null);
        Notification notification = notifications().getNotification(token, CODE.hashCode());
        assertEquals("channelId", notification.getChannelId());
        assertEquals(context.getString(R.string.notification_text, "Chocolate biscuits", CODE),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The worker must also create the channel it posts to.
        assertNotNull(((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("channelId"));
        waitFor("the new flags", () -> storedFavourite().isNew());
        assertTrue(read(users().child(uid).child("searches").child(CODE), Search.class).isNew());
        // Rounds the distance from now to whole days: a date one day ahead, checked a few seconds
        // later, is about 0.99 days away and rounds to 1.
        assertEquals(1, Math.round((storedFavourite().getNextDateToCheckProductInfo().getTime() - System.currentTimeMillis()) / (double) DAY));
    }

    @Test
    public void unchangedFavouriteIsOnlyRescheduled() {
        favouriteDueToday();

        runWorker();

        assertEquals(1, Math.round((storedFavourite().getNextDateToCheckProductInfo().getTime() - System.currentTimeMillis()) / (double) DAY));
        // Idles first so a notification still pending on the main looper would be counted.
        idle();
        assertEquals(0, notifications().size());
        assertFalse(storedFavourite().isNew());
    }

    @Test
    public void overdueFavouriteWithoutGradeOrSearchIsCheckedAndRescheduled() {
        String code = "8410000000005";
        // Due two days in the past, so the check also covers dates earlier than today.
        favourite(code, new Date(System.currentTimeMillis() - 2 * DAY));
        // Deleting the search leaves the favourite without one, a case the worker must get through
        // without failing.
        users().child(uid).child("searches").child(code).setValue(null, (error, ref) -> { });

        runWorker();

        assertEquals(1, Math.round((storedFavourite(code).getNextDateToCheckProductInfo().getTime() - System.currentTimeMillis()) / (double) DAY));
    }

    @Test
    public void favouriteTheServerNoLongerKnowsKeepsItsDate() {
        favouriteDueToday();
        String gone = "8410000000009";
        Product stored = read(users().child(uid).child("products").child(CODE), Product.class);
        // The stored product is given the unknown barcode, and a favourite due now is added under
        // that barcode.
        stored.getSummaryData().setCode(gone);
        users().child(uid).child("products").child(CODE).setValue(stored, (error, ref) -> { });
        Favorite favorite = new Favorite(gone, null, null, new Date());
        users().child(uid).child("favorites").child(gone).setValue(favorite, (error, ref) -> { });

        runWorker();

        // Date equality compares milliseconds, so the date must be left exactly as written.
        assertEquals(favorite.getNextDateToCheckProductInfo(), storedFavourite(gone).getNextDateToCheckProductInfo());
    }
}
