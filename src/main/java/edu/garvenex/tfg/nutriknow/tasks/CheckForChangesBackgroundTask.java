/*
 * A background worker that checks the user's favorite products for changes. It reads the stored
 * user id and messaging token from the local WORKER_DATA table, loads the user's node from
 * Firebase, and picks the favorites whose next check date is today or already past. For each one
 * with a stored product copy, it fetches fresh data from the Open Food Facts client and compares
 * it with the copy kept under "/products". It then writes the favorite's next date and "new" flag,
 * flags the matching search, and sends a notification when it finds a change. The nested
 * asynchronous callbacks share dbReference, the static token and userUuid, and the pending counter
 * with its latch, which keeps doWork blocked until every check has ended.
 */
package edu.garvenex.tfg.nutriknow.tasks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.api.OpenFoodFactsClient;
import edu.garvenex.tfg.nutriknow.api.interfaces.OpenFoodFactsService;
import edu.garvenex.tfg.nutriknow.model.Additives;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.CompleteProductData;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.IngredientsAnalysis;
import edu.garvenex.tfg.nutriknow.model.NutrientsLevel;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Profile;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.model.WorkerData;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.WorkerDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.utils.DatabaseCatalogUtils;
import edu.garvenex.tfg.nutriknow.utils.ProductInfoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clase CheckForChangesBackgroundTask.
 * Descripción: Tarea encargada de ejecutar la comprobación de los productos guardados
 * en Favoritos para detectar posibles cambios y mandar una notificación al usuario
 * si se ha detectado algún cambio.
 */
public class CheckForChangesBackgroundTask extends Worker {

    /**
     * Points at "/users"; set in doWork and reused by the nested callbacks for the profile read
     * and the favorite and search writes.
     */
    private DatabaseReference dbReference;
    /**
     * Static, so every worker instance shares the last values read. The Firebase callbacks read
     * them while doWork waits.
     */
    private static String token;
    private static String userUuid;

    private static final String TAG = "CheckForChangesBgTask";
    private static final String ES = "es";

    /**
     * Periodicity codes read from the profile. D sets the next check one day ahead and W seven
     * days ahead. N sets no date, and doWork never checks a favorite whose next date is null.
     */
    private static final String PERIODICITY_D = "D";
    private static final String PERIODICITY_W = "W";
    private static final String PERIODICITY_N = "N";

    /**
     * Reads and checks still running: the user's node read and one per favorite being checked.
     * doWork returns once it reaches zero.
     */
    private final AtomicInteger pending = new AtomicInteger(1);
    /**
     * Opened exactly once, by checkFinished, when pending drops to zero.
     */
    private final CountDownLatch finished = new CountDownLatch(1);

    public CheckForChangesBackgroundTask(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Loads the locally stored user id and token, then reads the user's node under "/users" once.
     * Nothing is checked when either value is missing. The Firebase callbacks run on the main
     * thread, so this worker thread waits until every favorite has been checked and its data
     * written before success is returned.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "Background task begin");

        WorkerDataBaseAdapter workerDataBaseAdapter = new WorkerDataBaseAdapter(getApplicationContext());
        // The adapter reads the single WORKER_DATA row if there is one.
        WorkerData workerData = DatabaseCatalogUtils.retrieveWorkerDataLocalDatabase(workerDataBaseAdapter);

        // With no stored worker data, no Firebase read starts and the run ends at once with
        // success.
        if (workerData != null) {
            token = workerData.getFirebaseToken();
            userUuid = workerData.getUserUuid();

            // Both values are needed: userUuid builds every Firebase path and token addresses the
            // notification.
            if (token != null && userUuid != null) {
                // Get Firebase database reference
                dbReference = FirebaseDatabase.getInstance().getReference("/users");

                // A single-value listener fires once. The initial pending value of 1 stands for
                // this read until checkFinished is called at its end.
                dbReference
                        .child(userUuid)
                        .addListenerForSingleValueEvent(new ValueEventListener() {

                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                List<Search> searchList = new ArrayList<>();
                                // Searches are gathered first so that each favorite can be matched
                                // to the search with the same product code.
                                for (DataSnapshot element : dataSnapshot.child("/searches").getChildren()) {
                                    searchList.add(element.getValue(Search.class));
                                }

                                List<Favorite> favoriteList = new ArrayList<>();
                                for (DataSnapshot element : dataSnapshot.child("/favorites").getChildren()) {
                                    favoriteList.add(element.getValue(Favorite.class));
                                }

                                // Check every favorite product stored
                                for (Favorite favorite : favoriteList) {

                                    Search search = null;
                                    // Linear match on product code; search stays null when the
                                    // user has no search for that product, and later code handles
                                    // that case.
                                    for (Search element : searchList) {
                                        if (element.getProductCode().equals(favorite.getProductCode())) {
                                            search = element;
                                            break;
                                        }
                                    }

                                    // A null next date, as set for periodicity N, leaves the
                                    // favorite out of every run.
                                    if (favorite.getNextDateToCheckProductInfo() != null) {
                                        Date nextDate = favorite.getNextDateToCheckProductInfo();
                                        Date currentDate = new Date();
                                        Calendar calendarNext = Calendar.getInstance();
                                        calendarNext.setTime(nextDate);
                                        Calendar calendarCurrent = Calendar.getInstance();
                                        calendarCurrent.setTime(currentDate);

                                        // A favorite whose next date falls on today's day and year,
                                        // or has already passed, is checked. A date still ahead is
                                        // skipped. Example: a next date of 10 March at 23:00
                                        // matches a run at 00:30 on 10 March and, if that run was
                                        // missed, a run on 11 March.
                                        if (nextDate.before(currentDate) || calendarNext.get(Calendar.DAY_OF_YEAR) == calendarCurrent.get(Calendar.DAY_OF_YEAR) &&
                                                calendarNext.get(Calendar.YEAR) == calendarCurrent.get(Calendar.YEAR)) {

                                            Product productDB = null;
                                            // Looks for the stored copy of the product by its
                                            // summary code; a favorite with no stored product
                                            // starts no check.
                                            for (DataSnapshot productResult : dataSnapshot.child("/products").getChildren()) {

                                                // New mapping of the product
                                                Product product = productResult.getValue(Product.class);
                                                if (product.getSummaryData().getCode().equals(favorite.getProductCode())) {
                                                    productDB = product;
                                                    break;
                                                }
                                            }

                                            if (productDB != null) {
                                                // The counter is raised before the call starts, and
                                                // this read still holds its own unit until the loop
                                                // ends, so the latch cannot open early. Example: two
                                                // due favorites take pending from 1 to 3; the call
                                                // below lowers it to 2; the two checks finishing
                                                // bring it to 0.
                                                pending.incrementAndGet();
                                                retrieveProductInformation(productDB, favorite, search);
                                            }

                                        }
                                    }

                                }
                                // Releases the unit held by this read; with no check started,
                                // pending reaches 0 here and doWork returns.
                                checkFinished();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                Log.e(TAG, "Database error: " + error.toException());
                                // A failed read releases its unit too, otherwise doWork would
                                // never return.
                                checkFinished();
                            }
                        });
                try {
                    // Blocks the worker thread with no timeout until the last check ends; an
                    // interrupt only logs and falls through to success.
                    finished.await();
                } catch (InterruptedException e) {
                    Log.e(TAG, "Interrupted while checking favorites");
                }
            }
        }
        // Every path ends in success, including skipped runs and failed checks, so WorkManager
        // does not retry this run.
        return Result.success();
    }

    /**
     * Marks one read or favorite check as done and releases doWork after the last one.
     */
    private void checkFinished() {
        if (pending.decrementAndGet() == 0) {
            finished.countDown();
        }
    }

    /**
     * Creates the channel only on API 26 and above, where notifications need one. It then picks a
     * product name by device language and passes token, code and name to
     * SendNotificationAsyncTask.
     */
    private void sendNotification(Product product) {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a channel
            NotificationChannel notificationChannel = new NotificationChannel("channelId",
                    "ChannelName",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("WorkManger");
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Locale userLocale = getApplicationContext().getResources().getConfiguration().locale;
        String language = userLocale.getLanguage();

        // Spanish devices prefer the es name, then the en name, then the empty_product_name
        // string; any other language prefers en, then es. Example: language "fr", empty en name
        // and es name "Leche" gives "Leche".
        String productName = ES.equals(language) ?
                product.getSummaryData().getProductName_es() != null && !product.getSummaryData().getProductName_es().isEmpty() ?
                        product.getSummaryData().getProductName_es() :
                        product.getSummaryData().getProductName_en() != null && !product.getSummaryData().getProductName_en().isEmpty() ?
                                product.getSummaryData().getProductName_en() :

                                getApplicationContext().getString(R.string.empty_product_name) :

                product.getSummaryData().getProductName_en() != null && !product.getSummaryData().getProductName_en().isEmpty() ?
                        product.getSummaryData().getProductName_en() :
                        product.getSummaryData().getProductName_es() != null && !product.getSummaryData().getProductName_es().isEmpty() ?
                                product.getSummaryData().getProductName_es() :
                                getApplicationContext().getString(R.string.empty_product_name);

        String productCode = product.getSummaryData().getCode();
        new SendNotificationAsyncTask(getApplicationContext()).execute(token, productCode, productName);

    }

    /**
     * Fetches the product by code asynchronously and compares it in two stages. Each path shown
     * ends in exactly one checkFinished call, either through onFailure or through the profile
     * read's callbacks.
     */
    private void retrieveProductInformation(Product databaseProduct, Favorite favorite, Search search) {

        Call<CompleteProductData> call = OpenFoodFactsClient.getEsClient()
                .create(OpenFoodFactsService.class).getProductInformation(databaseProduct.getSummaryData().getCode());

        call.enqueue(new Callback<CompleteProductData>() {
            @Override
            public void onResponse(Call<CompleteProductData> call, Response<CompleteProductData> response) {

                // Retrofit gives a null body for a non-2xx status.
                CompleteProductData completeProductData = response.body();
                // An error status or an unknown product gives no product and is handled as a
                // failed call.
                if (completeProductData == null || completeProductData.product == null) {
                    // Calls onFailure directly so this check's pending unit is released once,
                    // through the same path as a network failure.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // isUnchanged stays true only when every comparison matches.
                boolean isUnchanged = true;

                // Stage one compares only sizes of the tag lists and single values; which tags
                // differ is checked in stage two.
                List<String> allergens_tags = completeProductData.product.allergens_tags;
                List<Allergens.Allergen> allergens_es = databaseProduct.getIngredientsData().getAllergens_es();
                if (!(allergens_tags.size() == allergens_es.size())) {
                    isUnchanged = false;
                }

                List<String> traces_tags = completeProductData.product.traces_tags;
                List<Allergens.Allergen> traces_es = databaseProduct.getIngredientsData().getTraces_es();
                if (!(traces_tags.size() == traces_es.size())) {
                    isUnchanged = false;
                }

                if (!(completeProductData.product.completeness == databaseProduct.getSummaryData().getCompleteness())) {
                    isUnchanged = false;
                }

                List<String> ingredient_analysis_tags = completeProductData.product.ingredients_analysis_tags;
                List<IngredientsAnalysis.IngredientAnalysis> ingredient_analysis_en = databaseProduct.getSummaryData().getIngredientsAnalysis_en();
                if (!(ingredient_analysis_tags.size() == ingredient_analysis_en.size())) {
                    isUnchanged = false;
                }

                if (!(ProductInfoUtils.checkIfNullOrEmptyInteger(completeProductData.product.additives_n) == databaseProduct.getIngredientsData().getAdditivesCount())) {
                    isUnchanged = false;
                }

                List<String> additives_tags = completeProductData.product.additives_tags;
                List<Additives> additives = databaseProduct.getIngredientsData().getAdditives();
                if (!(additives_tags.size() == additives.size())) {
                    isUnchanged = false;
                }

                if (!(ProductInfoUtils.checkIfNullOrEmptyInteger(completeProductData.product.nova_group) == databaseProduct.getIngredientsData().getNovaGroup())) {
                    isUnchanged = false;
                }
                List<String> nutrient_levels_tags = completeProductData.product.nutrient_levels_tags;
                List<NutrientsLevel.NutrientLevel> nutrient_levels = databaseProduct.getNutritionalData().getNutrientLevels();
                if (!(nutrient_levels_tags.size() == nutrient_levels.size())) {
                    isUnchanged = false;
                }

                // Objects.equals counts two null grades as equal and a null against a grade as a
                // change.
                if (!(Objects.equals(completeProductData.product.nutrition_grades, databaseProduct.getNutritionalData().getNutritionGrade()))) {
                    isUnchanged = false;
                }

                // Stage two runs only when every size and value already matched. For each stored
                // item, its id must appear in the fresh tag list; i counts the matches and the
                // loop stops at the first missing one. Example: stored allergens A and B against
                // fresh tags A and C: A matches, B is missing, so the product counts as changed.
                if (isUnchanged) {
                    int i = 0;
                    for (Allergens.Allergen allergen : allergens_es) {
                        if (allergens_tags.contains(allergen.id))
                            i++;
                        else {
                            isUnchanged = false;
                            break;
                        }
                    }
                    if (!(allergens_tags.size() == i)) {
                        isUnchanged = false;
                    }

                    i = 0;
                    for (Allergens.Allergen allergen : traces_es) {
                        if (traces_tags.contains(allergen.id))
                            i++;
                        else {
                            isUnchanged = false;
                            break;
                        }
                    }
                    if (!(traces_tags.size() == i)) {
                        isUnchanged = false;
                    }

                    i = 0;
                    for (IngredientsAnalysis.IngredientAnalysis ingredientAnalysis : ingredient_analysis_en) {
                        if (ingredient_analysis_tags.contains(ingredientAnalysis.id))
                            i++;
                        else {
                            isUnchanged = false;
                            break;
                        }
                    }
                    if (!(ingredient_analysis_tags.size() == i)) {
                        isUnchanged = false;
                    }

                    i = 0;
                    for (Additives additive : additives) {
                        if (additives_tags.contains(additive.code))
                            i++;
                        else {
                            isUnchanged = false;
                            break;
                        }
                    }
                    if (!(additives_tags.size() == i)) {
                        isUnchanged = false;
                    }

                    i = 0;
                    for (NutrientsLevel.NutrientLevel nutrientLevel : nutrient_levels) {
                        if (nutrient_levels_tags.contains(nutrientLevel.code))
                            i++;
                        else {
                            isUnchanged = false;
                            break;
                        }
                    }
                    if (!(nutrient_levels_tags.size() == i)) {
                        isUnchanged = false;
                    }

                }

                // A final copy is needed because the anonymous listener below reads it.
                boolean finalIsUnchanged = isUnchanged;

                Log.i(TAG, databaseProduct.getSummaryData().getCode() + " has changes -> " + !finalIsUnchanged);

                // The profile is read only now, to get the periodicity that sets the favorite's
                // next check date.
                dbReference
                        .child(userUuid)
                        .child("/profile")
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                // With no profile node, nothing is written and no notification is
                                // sent, but the unit is still released below.
                                if (dataSnapshot.exists()) {
                                    Profile profile = dataSnapshot.getValue(Profile.class);

                                    Date date = new Date();
                                    Calendar calendar = Calendar.getInstance();

                                    // Dates are counted from the moment of this callback. Example:
                                    // W on 10 March gives 17 March. An unknown periodicity keeps
                                    // the current time, so the favorite is already due on the next
                                    // run.
                                    switch (profile.getPeriodicity()) {
                                        case PERIODICITY_D:
                                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                                            date = new Date(calendar.getTimeInMillis());
                                            break;
                                        case PERIODICITY_W:
                                            calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            date = new Date(calendar.getTimeInMillis());
                                            break;
                                        case PERIODICITY_N:
                                            date = null;
                                            break;
                                        default:
                                    }

                                    favorite.setNextDateToCheckProductInfo(date);
                                    // An unchanged result clears a flag that an earlier run had
                                    // set.
                                    favorite.setNew(!finalIsUnchanged);
                                    // Replaces the whole favorite node under its product code. The
                                    // completion listener only logs errors, and checkFinished
                                    // below is called without waiting for the write to finish.
                                    dbReference.child(userUuid).child("/favorites")
                                            .child(favorite.getProductCode())
                                            .setValue(favorite, new DatabaseReference.CompletionListener() {
                                                @Override
                                                public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
                                                    if (error != null) {
                                                        Log.e(TAG, "Database error: " + error.toException());
                                                    }
                                                }
                                            });

                                    // A favorite whose search was deleted has no search to flag.
                                    if (search != null) {
                                        search.setNew(!finalIsUnchanged);
                                        dbReference.child(userUuid).child("/searches")
                                                .child(search.getProductCode())
                                                .setValue(search, new DatabaseReference.CompletionListener() {
                                                    @Override
                                                    public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
                                                        if (error != null) {
                                                            Log.e(TAG, "Database error: " + error.toException());
                                                        }
                                                    }
                                                });
                                    }

                                    // A notification goes out only when some comparison differed.
                                    if (!finalIsUnchanged) {
                                        sendNotification(databaseProduct);
                                    }

                                }
                                // Releases this favorite's unit once its profile read has been
                                // handled.
                                checkFinished();

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                Log.e(TAG, "Database error: " + error.toException());
                                checkFinished();
                            }
                        });

            }

            @Override
            public void onFailure(Call<CompleteProductData> call, Throwable t) {
                // Cancels the call, logs the message and releases this check's unit, so the
                // failure still counts toward the latch.
                call.cancel();
                Log.e(TAG, "" + t.getMessage());
                checkFinished();
            }
        });
    }
}
