/*
 * Fills local SQLite catalogs from a REST API when the local copy is missing, and publishes a
 * status for each download in a shared map. loadCatalogData queues one task on the executor. That
 * task opens the database adapters, builds three Retrofit services, reads each catalog locally and
 * enqueues a request only for the catalogs that come back absent. Each callback filters and sorts
 * the received items where needed, saves them through DatabaseCatalogUtils and replaces its
 * RUNNING status with SUCCESS and counts, or with FAIL. Callers poll getResults to follow
 * progress. The adapter fields are set only by loadCatalogData, so it must run before anything
 * else here.
 */
package edu.garvenex.tfg.nutriknow.api;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import edu.garvenex.tfg.nutriknow.api.interfaces.OpenFoodFactsService;
import edu.garvenex.tfg.nutriknow.model.Additives;
import edu.garvenex.tfg.nutriknow.model.AdditivesClasses;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.Categories;
import edu.garvenex.tfg.nutriknow.model.IngredientsAnalysis;
import edu.garvenex.tfg.nutriknow.model.Labels;
import edu.garvenex.tfg.nutriknow.model.NovaGroups;
import edu.garvenex.tfg.nutriknow.model.NutrientsLevel;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesClassesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AllergensDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.CategoriesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.IngredientAnalysisDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.LabelsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.NovaGroupsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.NutrientsLevelsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.utils.DatabaseCatalogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenFoodFactsRepository {

    private static final String TAG = "OpenFoodFactsRepository";
    /**
     * Language codes passed to the local database helpers; upper-cased, they form the status key
     * suffixes, so "es" gives "A_ES".
     */
    private static final String ES = "es", EN = "en";
    /**
     * Both patterns are used with matches(), so the whole name must fit. The first character must
     * be an ASCII digit or capital (first pattern) or an ASCII capital (second), and the final \b
     * needs the last character to be a letter, digit or underscore. For example "Gluten" and "1
     * star" pass the first pattern, while "gluten", "Ávila" and "Nuts." fail it; of these only
     * "Gluten" passes the second.
     */
    private static final Pattern patternStartsWithNumberOrUpper = Pattern.compile("\\b[0-9A-Z].*?\\b");
    private static final Pattern patternStartsWithUppercase = Pattern.compile("\\b[A-Z].*?\\b");
    /**
     * Status per catalog, keyed as "A_ES", "A_EN", "C_ES", "C_EN", "L_ES", "L_EN", "IA_ES",
     * "IA_EN", "AC", "AD", "NG" and "NL". Each value is {RUNNING}, {FAIL} or {SUCCESS, received
     * count, stored count}. The map is static, so every instance shares it, and concurrent, since
     * the callbacks write it while the activity polls it.
     */
    private static final Map<String, String[]> results = new ConcurrentHashMap<>();
    /**
     * Status values that go in the first element of each results array; they are public so the
     * polling side can compare against them.
     */
    public static final String RUNNING = "RUNNING";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";

    // 1. Referencia de entorno
    private final Context ctx;

    // 2. Referencia al executor
    private final Executor executor;

    // 3. Referencia a los adaptadores de SQLite
    private AllergensDataBaseAdapter allergensDataBaseAdapter;
    /**
     * Every adapter is created inside the task queued by loadCatalogData and stays null until that
     * task runs; the callbacks read them later on the same executor.
     */
    private CategoriesDataBaseAdapter categoriesDataBaseAdapter;
    private LabelsDataBaseAdapter labelsDataBaseAdapter;
    private NovaGroupsDataBaseAdapter novaGroupsDataBaseAdapter ;
    private NutrientsLevelsDataBaseAdapter nutrientsLevelsDataBaseAdapter;
    private IngredientAnalysisDataBaseAdapter ingredientAnalysisDataBaseAdapter;
    private AdditivesClassesDataBaseAdapter additivesClassesDataBaseAdapter;
    private AdditivesDataBaseAdapter additivesDataBaseAdapter;

    // 4. Referencia a los servicios web
    private OpenFoodFactsService apiServiceEs, apiServiceEn, apiServiceWorld;


    /**
     * Only stores its arguments; no adapter, service or request exists until loadCatalogData is
     * called.
     */
    public OpenFoodFactsRepository(Context ctx, Executor executor) {
        this.executor = executor;
        this.ctx = ctx;
    }

    /**
     * Queues a single task, so the adapters are opened and the local reads run off the caller's
     * thread; the method returns at once, and the outcome shows up only in the results map.
     */
    public void loadCatalogData(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                allergensDataBaseAdapter = new AllergensDataBaseAdapter(ctx);
                categoriesDataBaseAdapter = new CategoriesDataBaseAdapter(ctx);
                labelsDataBaseAdapter = new LabelsDataBaseAdapter(ctx);
                novaGroupsDataBaseAdapter = new NovaGroupsDataBaseAdapter(ctx);
                nutrientsLevelsDataBaseAdapter = new NutrientsLevelsDataBaseAdapter(ctx);
                ingredientAnalysisDataBaseAdapter = new IngredientAnalysisDataBaseAdapter(ctx);
                additivesClassesDataBaseAdapter = new AdditivesClassesDataBaseAdapter(ctx);
                additivesDataBaseAdapter = new AdditivesDataBaseAdapter(ctx);
                retrieveDataFromRESTApi();
            }
        });
    }

    /**
     * Returns the shared static map itself, not a copy, so a caller sees each status as the
     * callbacks replace it, including entries left by earlier instances.
     */
    public Map<String, String[]> getResults() {
        return results;
    }

    /**
     * Runs inside the executor task. For each catalog it reads the local rows first and requests
     * the catalog only when they are missing. The RUNNING mark is written before each enqueue, so
     * it can never overwrite the callback's later SUCCESS or FAIL. A catalog already present gets
     * no key written by this run.
     */
    private void retrieveDataFromRESTApi(){
        // Callbacks are delivered on the executor, so they never use the shared database while
        // the reads below still run.
        apiServiceEs = OpenFoodFactsClient.getEsClient().newBuilder().callbackExecutor(executor).build().create(OpenFoodFactsService.class);
        apiServiceEn = OpenFoodFactsClient.getEnClient().newBuilder().callbackExecutor(executor).build().create(OpenFoodFactsService.class);
        apiServiceWorld = OpenFoodFactsClient.getWorldClient().newBuilder().callbackExecutor(executor).build().create(OpenFoodFactsService.class);

        // Allergens
        List<Allergens.Allergen> allergensEs = DatabaseCatalogUtils.retrieveAllergensFromLocalDatabase(allergensDataBaseAdapter, ES);
        List<Allergens.Allergen> allergensEn = DatabaseCatalogUtils.retrieveAllergensFromLocalDatabase(allergensDataBaseAdapter, EN);
        // Both languages are fetched again when either one is null or empty. For example, 300
        // stored Spanish rows and no English rows still trigger both requests, and each save is
        // given its own language.
        if(allergensEs == null || allergensEs.isEmpty() || allergensEn == null || allergensEn.isEmpty()){
            results.put("A_ES", new String[]{RUNNING});
            getAllergensOpenFoodFactsCall(apiServiceEs, ES);
            results.put("A_EN", new String[]{RUNNING});
            getAllergensOpenFoodFactsCall(apiServiceEn, EN);
        }

        // Categories
        List<Categories.Category> categoriesEs = DatabaseCatalogUtils.retrieveCategoriesFromLocalDatabase(categoriesDataBaseAdapter, ES);
        List<Categories.Category> categoriesEn = DatabaseCatalogUtils.retrieveCategoriesFromLocalDatabase(categoriesDataBaseAdapter, EN);
        // Same rule as for allergens: one missing language refetches both.
        if(categoriesEs == null || categoriesEs.isEmpty() || categoriesEn == null || categoriesEn.isEmpty()){
            results.put("C_ES", new String[]{RUNNING});
            getCategoriesOpenFoodFactsCall(apiServiceEs, ES);
            results.put("C_EN", new String[]{RUNNING});
            getCategoriesOpenFoodFactsCall(apiServiceEn, EN);
        }

        // Labels
        List<Labels.Label> labelsEs = DatabaseCatalogUtils.retrieveLabelsFromLocalDatabase(labelsDataBaseAdapter, ES);
        List<Labels.Label> labelsEn = DatabaseCatalogUtils.retrieveLabelsFromLocalDatabase(labelsDataBaseAdapter, EN);
        if(labelsEs == null || labelsEs.isEmpty() || labelsEn == null || labelsEn.isEmpty()){
            results.put("L_ES", new String[]{RUNNING});
            getLabelsOpenFoodFactsCall(apiServiceEs, ES);
            results.put("L_EN", new String[]{RUNNING});
            getLabelsOpenFoodFactsCall(apiServiceEn, EN);
        }


        // Ingredient Analysis
        List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysisEs = DatabaseCatalogUtils.retrieveIngredientsAnalysisFromLocalDatabase(ingredientAnalysisDataBaseAdapter, ES);
        List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysisEn = DatabaseCatalogUtils.retrieveIngredientsAnalysisFromLocalDatabase(ingredientAnalysisDataBaseAdapter, EN);
        if(ingredientsAnalysisEs == null || ingredientsAnalysisEs.isEmpty() || ingredientsAnalysisEn == null || ingredientsAnalysisEn.isEmpty()){
            results.put("IA_ES", new String[]{RUNNING});
            getIngredientsAnalysisOpenFoodFactsCall(apiServiceEs, ES);
            results.put("IA_EN", new String[]{RUNNING});
            getIngredientsAnalysisOpenFoodFactsCall(apiServiceEn, EN);
        }

        // Additives Classes
        AdditivesClasses additivesClasses = DatabaseCatalogUtils.retrieveAdditivesClassesFromLocalDatabase(additivesClassesDataBaseAdapter);
        // Additive classes are stored as one object, so emptiness is judged by a single entry: a
        // null object, or an entry from getEnAcid without a code, triggers the world-service
        // request.
        if(additivesClasses == null || additivesClasses.getEnAcid().code == null){
            results.put("AC", new String[]{RUNNING});
            getAdditivesClassesOpenFoodFactsCall(apiServiceWorld);
        }

        // Additives
        List<Additives> additives = DatabaseCatalogUtils.retrieveAdditivesFromLocalDatabase(additivesDataBaseAdapter);
        // Additives come only from the world service, with both names in each row, so there is no
        // per-language split here.
        if(additives == null || additives.isEmpty()){
            results.put("AD", new String[]{RUNNING});
            getAdditivesOpenFoodFactsCall(apiServiceWorld);
        }

        // Nova Groups
        NovaGroups novaGroups = DatabaseCatalogUtils.retrieveNovaGroupsFromLocalDatabase(novaGroupsDataBaseAdapter);
        // Same single-entry check, using the entry from
        // getEn1UnprocessedOrMinimallyProcessedFoods.
        if(novaGroups == null || novaGroups.getEn1UnprocessedOrMinimallyProcessedFoods().code == null){
            results.put("NG", new String[]{RUNNING});
            getNovaGroupsOpenFoodFactsCall(apiServiceWorld);
        }

        // Nutrient Levels
        NutrientsLevel nutrientsLevel = DatabaseCatalogUtils.retrieveNutrientsLevelsFromLocalDatabase(nutrientsLevelsDataBaseAdapter);
        // Same check with the entry from getEnFatInHighQuantity; a stored object lacking that code
        // is fetched again in full.
        if(nutrientsLevel == null || nutrientsLevel.getEnFatInHighQuantity().code == null){
            results.put("NL", new String[]{RUNNING});
            getNutrientLevelsOpenFoodFactsCall(apiServiceWorld);
        }
    }

    /**
     * Enqueues one allergens request for the given service and language. The callback keeps names
     * that start with an ASCII capital, sorts them and saves them for lang; the key is built from
     * lang, so "en" writes "A_EN".
     */
    private void getAllergensOpenFoodFactsCall(OpenFoodFactsService service, final String lang){
        // Callbacks run on the executor, one after another, and they save to the database from
        // there.
        service.getAllAllergens().enqueue(new Callback<Allergens>() {
            @Override
            public void onResponse(@NonNull Call<Allergens> call, @NonNull Response<Allergens> response) {
                Allergens allergens = response.body();
                // An error status has no body and is handled as a failed call.
                if (allergens == null) {
                    // Calling onFailure here reuses the failure path, so an error status also
                    // cancels, logs and stores FAIL for this language only; the other language's
                    // request is unaffected.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                List<Allergens.Allergen> toBeStored = new ArrayList<>();
                // An item whose name fails the whole-string pattern is dropped, such as "milk" or
                // "Nuts.".
                for (Allergens.Allergen item : allergens.tags) {
                    Matcher matcherStartsWithUppercase = patternStartsWithUppercase.matcher(item.name);
                    if (matcherStartsWithUppercase.matches()) {
                        toBeStored.add(item);
                    }
                }
                // String.compareTo orders by UTF-16 code units, so "Egg white" sorts before "Eggs"
                // because a space is below any letter.
                Collections.sort(toBeStored, (o1, o2) -> o1.name.compareTo(o2.name));
                DatabaseCatalogUtils.saveAllergensInLocalDatabase(allergensDataBaseAdapter, toBeStored, lang);
                // Stores the count reported in the body next to the number actually kept; with a
                // count of 250 and 240 names passing the filter, the array is {SUCCESS, "250",
                // "240"}.
                results.put("A_" + lang.toUpperCase(), new String[]{SUCCESS, String.valueOf(allergens.count), String.valueOf(toBeStored.size())});
            }
            @Override
            public void onFailure(@NonNull Call<Allergens> call, @NonNull Throwable t) {
                call.cancel();
                // If the throwable has no message, the concatenation logs the text "null" before
                // the method name.
                Log.e(TAG, t.getMessage() + " -> getAllergensOpenFoodFactsCall");
                results.put("A_" + lang.toUpperCase(), new String[]{FAIL});
            }
        });
    }

    /**
     * Same flow as allergens, but the filter also accepts a leading digit, so a category such as
     * "100% juice" is kept.
     */
    private void getCategoriesOpenFoodFactsCall(OpenFoodFactsService service, final String lang){
        service.getAllCategories().enqueue(new Callback<Categories>() {
            @Override
            public void onResponse(@NonNull Call<Categories> call, @NonNull Response<Categories> response) {
                Categories categories = response.body();
                // An error status has no body and is handled as a failed call.
                if (categories == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                List<Categories.Category> toBeStored = new ArrayList<>();
                for (Categories.Category item : categories.tags) {
                    Matcher matcherStartsWithNumberOrUpper = patternStartsWithNumberOrUpper.matcher(item.name);
                    if (matcherStartsWithNumberOrUpper.matches()) {
                        toBeStored.add(item);
                    }
                }
                // After filtering, names starting with a digit sort ahead of those starting with a
                // capital, since '0' to '9' come before 'A' in code-unit order.
                Collections.sort(toBeStored, (o1, o2) -> o1.name.compareTo(o2.name));
                DatabaseCatalogUtils.saveCategoriesInLocalDatabase(categoriesDataBaseAdapter, toBeStored, lang);
                results.put("C_" + lang.toUpperCase(), new String[]{SUCCESS, String.valueOf(categories.count), String.valueOf(toBeStored.size())});
            }
            @Override
            public void onFailure(@NonNull Call<Categories> call, @NonNull Throwable t) {
                call.cancel();
                Log.e(TAG, t.getMessage() + " -> getCategoriesOpenFoodFactsCall");
                results.put("C_" + lang.toUpperCase(), new String[]{FAIL});
            }
        });
    }

    /**
     * Labels use the same digit-or-capital filter and sort as categories, and report under "L_"
     * plus the upper-cased language.
     */
    private void getLabelsOpenFoodFactsCall(OpenFoodFactsService service, final String lang){
        service.getAllLabels().enqueue(new Callback<Labels>() {
            @Override
            public void onResponse(@NonNull Call<Labels> call, @NonNull Response<Labels> response) {
                Labels labels = response.body();
                // An error status has no body and is handled as a failed call.
                if (labels == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                List<Labels.Label> toBeStored = new ArrayList<>();
                for (Labels.Label item : labels.tags) {
                    Matcher matcherStartsWithNumberOrUpper = patternStartsWithNumberOrUpper.matcher(item.name);
                    if (matcherStartsWithNumberOrUpper.matches()) {
                        toBeStored.add(item);
                    }
                }
                Collections.sort(toBeStored, (o1, o2) -> o1.name.compareTo(o2.name));
                DatabaseCatalogUtils.saveLabelsInLocalDatabase(labelsDataBaseAdapter, toBeStored, lang);
                results.put("L_" + lang.toUpperCase(), new String[]{SUCCESS, String.valueOf(labels.count), String.valueOf(toBeStored.size())});
            }
            @Override
            public void onFailure(@NonNull Call<Labels> call, @NonNull Throwable t) {
                call.cancel();
                Log.e(TAG, t.getMessage() + " -> getLabelsOpenFoodFactsCall");
                results.put("L_" + lang.toUpperCase(), new String[]{FAIL});
            }
        });
    }

    /**
     * Ingredient analysis entries are saved exactly as received, with no name filter or sort, so
     * the body's count is reported twice.
     */
    private void getIngredientsAnalysisOpenFoodFactsCall(OpenFoodFactsService service, final String lang){
        service.getAllIngredientAnalysis().enqueue(new Callback<IngredientsAnalysis>() {
            @Override
            public void onResponse(@NonNull Call<IngredientsAnalysis> call, @NonNull Response<IngredientsAnalysis> response) {
                IngredientsAnalysis ingredientsAnalysis = response.body();
                // An error status has no body and is handled as a failed call.
                if (ingredientsAnalysis == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                DatabaseCatalogUtils.saveIngredientsAnalysisInLocalDatabase(ingredientAnalysisDataBaseAdapter, ingredientsAnalysis.tags, lang);
                results.put("IA_" + lang.toUpperCase(), new String[]{SUCCESS, String.valueOf(ingredientsAnalysis.count), String.valueOf(ingredientsAnalysis.count)});
            }
            @Override
            public void onFailure(@NonNull Call<IngredientsAnalysis> call, @NonNull Throwable t) {
                call.cancel();
                Log.e(TAG, t.getMessage() + " -> getIngredientsAnalysisOpenFoodFactsCall");
                results.put("IA_" + lang.toUpperCase(), new String[]{FAIL});
            }
        });
    }

    /**
     * Fetches the additives catalog once from the world service. The body arrives as a raw
     * JsonObject and is turned into Additives rows by hand, each carrying both the Spanish and the
     * English name.
     */
    private void getAdditivesOpenFoodFactsCall(OpenFoodFactsService service){
        service.getAllAdditives().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Each top-level key of the body is an additive code, and its value holds the
                // optional "name" and "additives_classes" objects.
                // An error status has no body and is handled as a failed call.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is printed to text and parsed again into an equal JsonObject; its
                // entries are then walked in the order they appear in the response.
                JsonObject responseAsJsonObject = new JsonParser().parse(response.body().toString()).getAsJsonObject();
                List<Additives> additives = new ArrayList<>();
                for(Map.Entry<String, JsonElement> entry: responseAsJsonObject.entrySet()){
                    Additives additive = new Additives();
                    additive.code =  entry.getKey();
                    // getAsJsonObject() throws if an additive's value is not a JSON object, so
                    // every top-level value must be one.
                    JsonObject additiveBody = new Gson().fromJson(entry.getValue().getAsJsonObject(), JsonObject.class);
                    // A missing "name" leaves both names null; a language missing inside it leaves
                    // only that name null.
                    if(additiveBody.getAsJsonObject("name") != null){
                        JsonObject names = additiveBody.getAsJsonObject("name");
                        if(names.get("es") != null){
                            // getAsString() returns the string value itself, without the JSON
                            // quotes and escapes. For example, "\"Curcumin\"" gives Curcumin.
                            additive.name_es = names.get("es").getAsString();
                        }
                        if(names.get("en") != null){
                            additive.name_en = names.get("en").getAsString();
                        }
                    }
                    if(additiveBody.getAsJsonObject("additives_classes") != null){
                        // The classes object is flattened as text: quotes and braces are dropped
                        // and the rest is split on commas. For example {"a":"x","b":"y"} becomes
                        // the tags a:x and b:y, and an empty object {} gives a single empty
                        // string.
                        additive.additives_classes_tags = Arrays.asList(additiveBody.getAsJsonObject("additives_classes").toString().replace("\"", "")
                                .replace("{", "").replace("}", "").split(","));
                    }
                    additives.add(additive);
                }
                DatabaseCatalogUtils.saveAdditivesInLocalDatabase(additivesDataBaseAdapter, additives);
                // Both counts are the number of rows built, since none are filtered out.
                results.put("AD", new String[]{SUCCESS, String.valueOf(additives.size()), String.valueOf(additives.size())});
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On this path nothing has been saved, so the additives table keeps whatever it
                // held before the status turns FAIL.
                call.cancel();
                Log.e(TAG, t.getMessage() + " -> getAdditivesOpenFoodFactsCall");
                results.put("AD", new String[]{FAIL});
            }
        });
    }

    /**
     * Additive classes arrive as one typed object and are saved whole; the SUCCESS counts are the
     * fixed value 55 rather than a number taken from the body.
     */
    private void getAdditivesClassesOpenFoodFactsCall(OpenFoodFactsService service){
        service.getAllAdditivesClasses().enqueue(new Callback<AdditivesClasses>() {
            @Override
            public void onResponse(@NonNull Call<AdditivesClasses> call, @NonNull Response<AdditivesClasses> response) {
                AdditivesClasses additivesClasses = response.body();
                // An error status has no body and is handled as a failed call.
                if (additivesClasses == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                DatabaseCatalogUtils.saveAdditivesClassesInLocalDatabase(additivesClassesDataBaseAdapter, additivesClasses);
                results.put("AC", new String[]{SUCCESS, String.valueOf(55), String.valueOf(55)});
            }
            @Override
            public void onFailure(@NonNull Call<AdditivesClasses> call, @NonNull Throwable t) {
                call.cancel();
                Log.e(TAG, t.getMessage() + " -> getAdditivesClassesOpenFoodFactsCall");
                results.put("AC", new String[]{FAIL});
            }
        });
    }

    /**
     * Same shape as the additive classes request: one object is saved whole under "NG", with a
     * fixed 5 for both counts.
     */
    private void getNovaGroupsOpenFoodFactsCall(OpenFoodFactsService service){
        service.getAllNovaGroups().enqueue(new Callback<NovaGroups>() {
            @Override
            public void onResponse(@NonNull Call<NovaGroups> call, @NonNull Response<NovaGroups> response) {
                NovaGroups novaGroups = response.body();
                // An error status has no body and is handled as a failed call.
                if (novaGroups == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                DatabaseCatalogUtils.saveNovaGroupsInLocalDatabase(novaGroupsDataBaseAdapter, novaGroups);
                results.put("NG", new String[]{SUCCESS, String.valueOf(5), String.valueOf(5)});
            }
            @Override
            public void onFailure(@NonNull Call<NovaGroups> call, @NonNull Throwable t) {
                call.cancel();
                Log.e(TAG, t.getMessage() + " -> getNovaGroupsOpenFoodFactsCall");
                results.put("NG", new String[]{FAIL});
            }
        });
    }

    /**
     * Nutrient levels follow the same pattern under "NL", reporting a fixed 12 for both counts.
     */
    private void getNutrientLevelsOpenFoodFactsCall(OpenFoodFactsService service){
        service.getAllNutrientLevels().enqueue(new Callback<NutrientsLevel>() {
            @Override
            public void onResponse(@NonNull Call<NutrientsLevel> call, @NonNull Response<NutrientsLevel> response) {
                NutrientsLevel nutrients = response.body();
                // An error status has no body and is handled as a failed call.
                if (nutrients == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                DatabaseCatalogUtils.saveNutrientsLevelsInLocalDatabase(nutrientsLevelsDataBaseAdapter, nutrients);
                results.put("NL", new String[]{SUCCESS, String.valueOf(12), String.valueOf(12)});
            }
            @Override
            public void onFailure(@NonNull Call<NutrientsLevel> call, @NonNull Throwable t) {
                call.cancel();
                Log.e(TAG, t.getMessage() + " -> getNutrientLevelsOpenFoodFactsCall");
                results.put("NL", new String[]{FAIL});
            }
        });
    }

}
