/*
 * Helpers that turn raw product data into display values and catalog objects, load the catalog
 * caches and add or remove the user's favorites. The string, list, date and number converters only
 * work on their arguments. The parse...FromTag methods map a list of tags to catalog entries in
 * one of two ways: by comparing each tag with the id or code of entries in a list, or by building
 * a getter name from the tag and calling it by reflection on a single catalog object.
 * retrieveDataFromLocalDatabase fills the activity's dataHolder caches from its local database
 * adapters. The two favorites methods share dataHolder's favorites list and the activity's
 * dbReference, and they update the memory list, the fragment adapters and a snackbar inside
 * Firebase callbacks.
 */
package edu.garvenex.tfg.nutriknow.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.adapters.FavoritesRecyclerAdapter;
import edu.garvenex.tfg.nutriknow.adapters.SearchesRecyclerAdapter;
import edu.garvenex.tfg.nutriknow.model.Additives;
import edu.garvenex.tfg.nutriknow.model.AdditivesClasses;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.Categories;
import edu.garvenex.tfg.nutriknow.model.CompleteProductData;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.IngredientsAnalysis;
import edu.garvenex.tfg.nutriknow.model.Labels;
import edu.garvenex.tfg.nutriknow.model.NovaGroups;
import edu.garvenex.tfg.nutriknow.model.NutrientsLevel;
import edu.garvenex.tfg.nutriknow.model.Nutriments;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.FavoritesFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.SearchesFragment;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProductInfoUtils {
    /**
     * Tag for the Log calls in this class; parseAdditivesClassesFromTag prints stack traces
     * instead.
     */
    private static final String TAG = "ProductInfoUtils";
    /**
     * Language keys under which retrieveDataFromLocalDatabase stores the per-language catalogs.
     */
    private static final String ES = "es";
    private static final String EN = "en";
    /**
     * Periodicity codes compared with the profile's value in addProductToFavorites: "D" adds one
     * day to the next check date, "W" adds seven, and "N" sets no date.
     */
    private static final String PERIODICITY_D = "D";
    private static final String PERIODICITY_N = "N";
    private static final String PERIODICITY_W = "W";

    /**
     * Maps null to "" so the result can go straight into setters and concatenation. Any non-empty
     * value is returned unchanged.
     */
    public static String checkIfNullOrEmptyString(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Maps null to 0 so that callers can unbox the result without a null check.
     */
    public static Integer checkIfNullOrEmptyInteger(Integer value) {
        if (value == null) {
            return 0;
        } else {
            return value;
        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "cOCA COLA" becomes "Coca
     * cola". Null or empty input gives "".
     */
    public static String convertStringToCapitalLetter(String productName) {
        if (productName == null || productName.isEmpty()) {
            return "";
        }

        return productName.substring(0, 1).toUpperCase() + productName.substring(1).toLowerCase();
    }

    /**
     * Applies the same capitalization as convertStringToCapitalLetter to each element and returns
     * a new list. Null or empty input gives an empty list. Each element must be non-null and at
     * least one character long, because substring(0, 1) is taken directly.
     */
    public static List<String> convertListToCapitalLetter(List<String> productNameList) {
        List<String> productNameListWithCapitalLetter = new ArrayList<>();

        if (productNameList != null && !productNameList.isEmpty()) {
            for (String productName : productNameList) {
                productNameListWithCapitalLetter.add(productName.substring(0, 1).toUpperCase() + productName.substring(1).toLowerCase());
            }

            // Sorting runs after capitalization, so the order follows the displayed form. ["b",
            // "A"] becomes ["A", "B"].
            Collections.sort(productNameListWithCapitalLetter);
        }

        return productNameListWithCapitalLetter;
    }

    /**
     * Splits on a bare comma with no trimming, so "a, b" gives ["a", " b"]. Non-empty input yields
     * Arrays.asList, a fixed-size view whose add and remove throw UnsupportedOperationException.
     * Null or empty input yields a modifiable empty ArrayList.
     */
    public static List<String> convertStringToList(String valueToConvert) {
        List<String> result = new ArrayList<>();

        if (valueToConvert != null && !valueToConvert.isEmpty()) {
            result = Arrays.asList(valueToConvert.split(","));
        }

        return result;
    }

    /**
     * Joins with ", ". A round trip through convertStringToList keeps the space, so "a, b" splits
     * back into ["a", " b"].
     */
    public static String convertListToString(List<String> valueToConvert) {
        String result = "";

        if (valueToConvert != null && !valueToConvert.isEmpty()) {
            for (String item : valueToConvert) {
                result = result + item + ", ";
            }
            // Cuts the trailing ", " left by the loop: ["a", "b"] builds "a, b, " and becomes "a,
            // b".
            result = result.substring(0, result.length() - 2);
        }

        return result;
    }

    /**
     * Accepts "d/M/yyyy" or "M/yyyy", pads a one-digit month with a zero and uses day 01 when no
     * day is given. For example "7/YYYY" is rebuilt as "01/07/YYYY" and then parsed. Input without
     * a "/" is returned as null without parsing.
     */
    public static Date convertStringToDate(String date) {
        Date dateToReturn = null;

        if (date != null && !date.isEmpty()) {
            // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls into
            // the next month or year instead of failing.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            try {
                String[] parts = date.split("/");
                if (parts.length > 1) {
                    String monthAsString = parts[1];
                    String dateAsString = parts[0] + "/";
                    // With two parts the first is the month and the second is the year, so the day
                    // is fixed to "01/".
                    if (parts.length == 2) {
                        monthAsString = parts[0];
                        dateAsString = "01/";
                    }
                    // Only a month below 10 that has no leading zero gets one: "7" becomes "07",
                    // and "07" and "12" stay as they are.
                    if (Integer.valueOf(monthAsString) < 10 && !monthAsString.startsWith("0")) {
                        monthAsString = "0" + monthAsString;
                    }
                    // With three or more parts the year is parts[2] and any further parts are
                    // ignored.
                    if (parts.length == 2) {
                        date = dateAsString + monthAsString + "/" + parts[1];
                    } else {
                        date = dateAsString + monthAsString + "/" + parts[2];
                    }
                    // A ParseException, or a month that is not a number, is logged and null is
                    // returned, so callers must handle a null date.
                    dateToReturn = formatter.parse(date);
                }
            } catch (ParseException | NumberFormatException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return dateToReturn;
    }

    /**
     * Goes through Float.toString so the BigDecimal starts from the short decimal text and not
     * from the exact binary value. For example, 2.675f with 2 places starts from "2.675" and
     * rounds to 2.68, while its binary value, just under 2.675, would round to 2.67. The result is
     * turned back into a float, so it may not be exactly representable.
     */
    public static float roundFloat(float value, int places) {
        BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
        // HALF_UP rounds ties away from zero, so -1.25 at one place gives -1.3.
        bigDecimal = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    /**
     * For each tag in order, adds the first catalog label whose id equals it. Tags with no match
     * are dropped, duplicate tags give duplicate entries, and the returned objects are the
     * catalog's own. The catalog list must be non-null whenever tags are present.
     */
    public static List<Labels.Label> parseLabelFromTag(List<String> labelsTags, List<Labels.Label> allLabelsFromRealDb) {
        List<Labels.Label> labelsToReturn = new ArrayList<>();

        if (labelsTags != null && !labelsTags.isEmpty()) {
            for (String labelTag : labelsTags) {
                for (Labels.Label labelFromRealDb : allLabelsFromRealDb) {
                    if (labelTag.equals(labelFromRealDb.id)) {
                        labelsToReturn.add(labelFromRealDb);
                        Log.i(TAG, "label -> " + labelFromRealDb.name);
                        // The break keeps only the first match, so a catalog with repeated ids
                        // contributes one entry per tag.
                        break;
                    }
                }
            }
        }

        return labelsToReturn;
    }

    /**
     * Same id matching as parseLabelFromTag, applied to the allergens catalog.
     */
    public static List<Allergens.Allergen> parseAllergenFromTag(List<String> allergensTags, List<Allergens.Allergen> allergensFromRealDb) {
        List<Allergens.Allergen> allergensToReturn = new ArrayList<>();

        if (allergensTags != null && !allergensTags.isEmpty()) {
            for (String allergenTag : allergensTags) {
                for (Allergens.Allergen allergenFromRealDb : allergensFromRealDb) {
                    if (allergenTag.equals(allergenFromRealDb.id)) {
                        allergensToReturn.add(allergenFromRealDb);
                        Log.i(TAG, "allergen -> " + allergenFromRealDb.name);
                        break;
                    }
                }
            }
        }

        return allergensToReturn;
    }

    /**
     * Same id matching as parseLabelFromTag, applied to the ingredients analysis catalog.
     */
    public static List<IngredientsAnalysis.IngredientAnalysis> parseIngredientAnalysisFromTag(List<String> allIngredientsAnalysisTags,
                                                                                              List<IngredientsAnalysis.IngredientAnalysis> allIngredientsAnalysisFromRealDb) {
        List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysisToReturn = new ArrayList<>();

        if (allIngredientsAnalysisTags != null && !allIngredientsAnalysisTags.isEmpty()) {
            for (String ingredientAnalysisTag : allIngredientsAnalysisTags) {
                for (IngredientsAnalysis.IngredientAnalysis ingredientAnalysisFromRealDb : allIngredientsAnalysisFromRealDb) {
                    if (ingredientAnalysisTag.equals(ingredientAnalysisFromRealDb.id)) {
                        ingredientsAnalysisToReturn.add(ingredientAnalysisFromRealDb);
                        Log.i(TAG, "ingredientsAnalysis -> " + ingredientAnalysisFromRealDb.name);
                        break;
                    }
                }
            }
        }

        return ingredientsAnalysisToReturn;
    }

    /**
     * Same id matching as parseLabelFromTag, applied to the categories catalog.
     */
    public static List<Categories.Category> parseCategoryFromTag(List<String> categoriesTags, List<Categories.Category> allCategoriesFromRealDb) {
        List<Categories.Category> categoriesToReturn = new ArrayList<>();

        if (categoriesTags != null && !categoriesTags.isEmpty()) {
            for (String categoryTag : categoriesTags) {
                for (Categories.Category categoryFromRealDb : allCategoriesFromRealDb) {
                    if (categoryTag.equals(categoryFromRealDb.id)) {
                        categoriesToReturn.add(categoryFromRealDb);
                        Log.i(TAG, "category -> " + categoryFromRealDb.name);
                        break;
                    }
                }
            }
        }

        return categoriesToReturn;
    }

    /**
     * Here the catalog is a single object with one getter per level, so each tag is resolved by
     * reflection instead of by a list search. Tags whose getter cannot be found or called are
     * logged and skipped, so the result can be shorter than the input.
     */
    public static List<NutrientsLevel.NutrientLevel> parseNutrientLevelFromTag(List<String> nutrientsLevelsTag,
                                                                               NutrientsLevel allNutrientsLevelFromRealDb) {
        List<NutrientsLevel.NutrientLevel> nutrientsLevelToReturn = new ArrayList<>();

        if (nutrientsLevelsTag != null && !nutrientsLevelsTag.isEmpty()) {
            for (String nutrientLevelTag : nutrientsLevelsTag) {
                // The tag is turned into a getter name, e.g. "fat-in-high" -> "getFatInHigh"
                String[] parts = nutrientLevelTag.replace(":", " ").replace("-", " ").split(" ");
                // Both ":" and "-" act as separators, so "en:fat-in-high" yields "getEnFatInHigh".
                // Each part needs at least one character, so a tag with a leading or doubled
                // separator cannot be converted.
                String methodName = "";

                for (int i = 0; i < parts.length; i++) {
                    // The rest of each part is lower-cased, so "HIGH" becomes "High". The getter
                    // names on the catalog class must match this exact casing.
                    parts[i] = parts[i].substring(0, 1).toUpperCase() + parts[i].substring(1).toLowerCase();
                    methodName = methodName + parts[i];
                }

                methodName = "get" + methodName;

                try {
                    // getDeclaredMethod finds only methods with no parameters that are declared on
                    // the runtime class itself, not inherited ones. The method is then invoked on
                    // the catalog instance.
                    NutrientsLevel.NutrientLevel nutrientLevel = (NutrientsLevel.NutrientLevel) allNutrientsLevelFromRealDb.getClass().
                            getDeclaredMethod(methodName).invoke(allNutrientsLevelFromRealDb);
                    Log.i(TAG, "nutrientLevel -> " + nutrientLevel.code);
                    nutrientsLevelToReturn.add(nutrientLevel);
                } catch (SecurityException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        return nutrientsLevelToReturn;
    }

    /**
     * Resolves nova group tags with the same getter-name reflection as parseNutrientLevelFromTag.
     */
    public static List<NovaGroups.NovaGroup> parseNovaGroupsFromTag(List<String> novaGroupTags,
                                                                    NovaGroups allNovaGroupsFromRealDb) {
        List<NovaGroups.NovaGroup> novaGroupsToReturn = new ArrayList<>();

        if (novaGroupTags != null && !novaGroupTags.isEmpty()) {
            for (String novaGroupTag : novaGroupTags) {
                String[] parts = novaGroupTag.replace(":", " ").replace("-", " ").split(" ");
                String methodName = "";

                for (int i = 0; i < parts.length; i++) {
                    parts[i] = parts[i].substring(0, 1).toUpperCase() + parts[i].substring(1).toLowerCase();
                    methodName = methodName + parts[i];
                }

                methodName = "get" + methodName;

                try {
                    NovaGroups.NovaGroup novaGroup = (NovaGroups.NovaGroup) allNovaGroupsFromRealDb.getClass().
                            getDeclaredMethod(methodName).invoke(allNovaGroupsFromRealDb);
                    Log.i(TAG, "novaGroup -> " + novaGroup.code);
                    novaGroupsToReturn.add(novaGroup);
                } catch (SecurityException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        return novaGroupsToReturn;
    }

    /**
     * Uses the same reflection as parseNutrientLevelFromTag, but skips empty tags and prints
     * failures with printStackTrace instead of Log.
     */
    public static List<AdditivesClasses.AdditiveClass> parseAdditivesClassesFromTag(List<String> additivesClassesTags,
                                                                                    AdditivesClasses allAdditivesClassesFromRealDb) {
        List<AdditivesClasses.AdditiveClass> additivesClassesToReturn = new ArrayList<>();

        if (additivesClassesTags != null && !additivesClassesTags.isEmpty()) {
            for (String additiveClassTag : additivesClassesTags) {
                String[] parts = null;
                String methodName = "";

                // An empty tag would split into [""], which has no first character for substring,
                // so it is skipped before splitting.
                if (!"".equals(additiveClassTag)) {
                    parts = additiveClassTag.replace(":", " ").replace("-", " ").split(" ");

                    for (int i = 0; i < parts.length; i++) {
                        parts[i] = parts[i].substring(0, 1).toUpperCase() + parts[i].substring(1).toLowerCase();
                        methodName = methodName + parts[i];
                    }

                    methodName = "get" + methodName;

                    try {
                        AdditivesClasses.AdditiveClass additiveClass = (AdditivesClasses.AdditiveClass) allAdditivesClassesFromRealDb.getClass().
                                getDeclaredMethod(methodName).invoke(allAdditivesClassesFromRealDb);
                        Log.i(TAG, "additive class -> " + additiveClass.code);
                        additivesClassesToReturn.add(additiveClass);
                    } catch (SecurityException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return additivesClassesToReturn;
    }

    /**
     * Matches additive tags against each catalog entry's code, not an id. For each match it
     * resolves that entry's class tags into class objects before adding the entry.
     */
    public static List<Additives> parseAdditivesFromTag(List<String> additivesTags, List<Additives> allAdditivesFromRealDb,
                                                        AdditivesClasses allAdditivesClassesFromRealDb) {
        List<Additives> additivesToReturn = new ArrayList<>();

        if (additivesTags != null && !additivesTags.isEmpty()) {
            for (String additiveTag : additivesTags) {
                for (Additives additiveFromRealDb : allAdditivesFromRealDb) {
                    if (additiveTag.equals(additiveFromRealDb.code)) {
                        if (additiveFromRealDb.additives_classes_tags != null && !additiveFromRealDb.additives_classes_tags.isEmpty()) {
                            additiveFromRealDb.additives_classes = parseAdditivesClassesFromTag(additiveFromRealDb.additives_classes_tags, allAdditivesClassesFromRealDb);
                            // The catalog entry itself is changed. Clearing its tags means a later
                            // call for the same additive skips the conversion and keeps the
                            // classes already stored in additives_classes.
                            additiveFromRealDb.additives_classes_tags = null;
                        }

                        additivesToReturn.add(additiveFromRealDb);
                        Log.i(TAG, "additive -> " + additiveFromRealDb.name_es);
                        break;
                    }
                }
            }
        }

        return additivesToReturn;
    }

    /**
     * Always builds the same eight entries in a fixed order (energy-kcal, fat, saturated-fat,
     * carbohydrates, sugars, sodium, salt, proteins) whether or not values are present. Null units
     * become "", and the 100 g and serving values are passed on as given. Null input gives an
     * empty list.
     */
    public static List<Nutriments> parseNutrimentsFromData(CompleteProductData.ProductData.Nutriments productDataNutriments, Context context) {
        List<Nutriments> nutrimentsToReturn = new ArrayList<>();

        if (productDataNutriments != null) {
            Nutriments nutriment = new Nutriments();
            nutriment.setCode("energy-kcal");
            nutriment.setUnit(ProductInfoUtils.checkIfNullOrEmptyString(productDataNutriments.energy_kcal_unit));
            nutriment.setValue100(productDataNutriments.energy_kcal_100g);
            nutriment.setValueServing(productDataNutriments.energy_kcal_serving);
            nutrimentsToReturn.add(nutriment);

            nutriment = new Nutriments();
            nutriment.setCode("fat");
            nutriment.setUnit(ProductInfoUtils.checkIfNullOrEmptyString(productDataNutriments.fat_unit));
            nutriment.setValue100(productDataNutriments.fat_100g);
            nutriment.setValueServing(productDataNutriments.fat_serving);
            nutrimentsToReturn.add(nutriment);

            nutriment = new Nutriments();
            nutriment.setCode("saturated-fat");
            nutriment.setUnit(ProductInfoUtils.checkIfNullOrEmptyString(productDataNutriments.saturated_fat_unit));
            nutriment.setValue100(productDataNutriments.saturated_fat_100g);
            nutriment.setValueServing(productDataNutriments.saturated_fat_serving);
            nutrimentsToReturn.add(nutriment);

            nutriment = new Nutriments();
            nutriment.setCode("carbohydrates");
            nutriment.setUnit(ProductInfoUtils.checkIfNullOrEmptyString(productDataNutriments.carbohydrates_unit));
            nutriment.setValue100(productDataNutriments.carbohydrates_100g);
            nutriment.setValueServing(productDataNutriments.carbohydrates_serving);
            nutrimentsToReturn.add(nutriment);

            nutriment = new Nutriments();
            nutriment.setCode("sugars");
            nutriment.setUnit(ProductInfoUtils.checkIfNullOrEmptyString(productDataNutriments.sugars_unit));
            nutriment.setValue100(productDataNutriments.sugars_100g);
            nutriment.setValueServing(productDataNutriments.sugars_serving);
            nutrimentsToReturn.add(nutriment);

            nutriment = new Nutriments();
            nutriment.setCode("sodium");
            nutriment.setUnit(ProductInfoUtils.checkIfNullOrEmptyString(productDataNutriments.sodium_unit));
            nutriment.setValue100(productDataNutriments.sodium_100g);
            nutriment.setValueServing(productDataNutriments.sodium_serving);
            nutrimentsToReturn.add(nutriment);

            nutriment = new Nutriments();
            nutriment.setCode("salt");
            nutriment.setUnit(ProductInfoUtils.checkIfNullOrEmptyString(productDataNutriments.salt_unit));
            nutriment.setValue100(productDataNutriments.salt_100g);
            nutriment.setValueServing(productDataNutriments.salt_serving);
            nutrimentsToReturn.add(nutriment);

            nutriment = new Nutriments();
            nutriment.setCode("proteins");
            nutriment.setUnit(ProductInfoUtils.checkIfNullOrEmptyString(productDataNutriments.proteins_unit));
            nutriment.setValue100(productDataNutriments.proteins_100g);
            nutriment.setValueServing(productDataNutriments.proteins_serving);
            nutrimentsToReturn.add(nutriment);
        }

        return nutrimentsToReturn;
    }

    /**
     * The four per-language catalogs (allergens, categories, labels, ingredients analysis) reload
     * both languages when the current language's entry is missing or empty. The three
     * single-object catalogs reload when they are null, and the additives list reloads when it is
     * null or empty. Caches that are already filled are not queried again. A current language
     * other than "es" or "en" is never filled, so those four catalogs reload on every call.
     */
    public static void retrieveDataFromLocalDatabase(WelcomeActivity welcomeActivity) {
        if (welcomeActivity.dataHolder.getAllergens().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()) == null ||
                welcomeActivity.dataHolder.getAllergens().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()).isEmpty()) {
            // Both languages load together, so switching between "es" and "en" later needs no
            // reload.
            welcomeActivity.dataHolder.getAllergens().put(ES, DatabaseCatalogUtils.retrieveAllergensFromLocalDatabase(welcomeActivity.allergensDataBaseAdapter, ES));
            welcomeActivity.dataHolder.getAllergens().put(EN, DatabaseCatalogUtils.retrieveAllergensFromLocalDatabase(welcomeActivity.allergensDataBaseAdapter, EN));
        }
        if (welcomeActivity.dataHolder.getCategories().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()) == null ||
                welcomeActivity.dataHolder.getCategories().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()).isEmpty()) {
            welcomeActivity.dataHolder.getCategories().put(ES, DatabaseCatalogUtils.retrieveCategoriesFromLocalDatabase(welcomeActivity.categoriesDataBaseAdapter, ES));
            welcomeActivity.dataHolder.getCategories().put(EN, DatabaseCatalogUtils.retrieveCategoriesFromLocalDatabase(welcomeActivity.categoriesDataBaseAdapter, EN));
        }
        if (welcomeActivity.dataHolder.getLabels().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()) == null ||
                welcomeActivity.dataHolder.getLabels().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()).isEmpty()) {
            welcomeActivity.dataHolder.getLabels().put(ES, DatabaseCatalogUtils.retrieveLabelsFromLocalDatabase(welcomeActivity.labelsDataBaseAdapter, ES));
            welcomeActivity.dataHolder.getLabels().put(EN, DatabaseCatalogUtils.retrieveLabelsFromLocalDatabase(welcomeActivity.labelsDataBaseAdapter, EN));
        }
        if (welcomeActivity.dataHolder.getIngredientsAnalysis().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()) == null ||
                welcomeActivity.dataHolder.getIngredientsAnalysis().get(welcomeActivity.dataHolder.getCurrentLocale().getLanguage()).isEmpty()) {
            welcomeActivity.dataHolder.getIngredientsAnalysis().put(ES, DatabaseCatalogUtils.retrieveIngredientsAnalysisFromLocalDatabase(welcomeActivity.ingredientAnalysisDataBaseAdapter, ES));
            welcomeActivity.dataHolder.getIngredientsAnalysis().put(EN, DatabaseCatalogUtils.retrieveIngredientsAnalysisFromLocalDatabase(welcomeActivity.ingredientAnalysisDataBaseAdapter, EN));
        }
        // A single catalog object has no emptiness to test, so only null triggers a load.
        if (welcomeActivity.dataHolder.getAdditivesClasses() == null) {
            welcomeActivity.dataHolder.setAdditivesClasses(DatabaseCatalogUtils.retrieveAdditivesClassesFromLocalDatabase(welcomeActivity.additivesClassesDataBaseAdapter));
        }
        if (welcomeActivity.dataHolder.getNovaGroups() == null) {
            welcomeActivity.dataHolder.setNovaGroups(DatabaseCatalogUtils.retrieveNovaGroupsFromLocalDatabase(welcomeActivity.novaGroupsDataBaseAdapter));
        }
        if (welcomeActivity.dataHolder.getNutrientLevels() == null) {
            welcomeActivity.dataHolder.setNutrientLevels(DatabaseCatalogUtils.retrieveNutrientsLevelsFromLocalDatabase(welcomeActivity.nutrientsLevelsDataBaseAdapter));
        }
        if (welcomeActivity.dataHolder.getAdditives() == null || welcomeActivity.dataHolder.getAdditives().isEmpty()) {
            welcomeActivity.dataHolder.setAdditives(DatabaseCatalogUtils.retrieveAdditivesFromLocalDatabase(welcomeActivity.additivesDataBaseAdapter));
        }
    }

    /**
     * Builds a Favorite from the product summary and the matching search, computes its next check
     * date from the profile periodicity and writes it under uuid/favorites/productCode. The memory
     * list and the UI are updated only in the completion callback. The progress dialog is
     * dismissed on both success and error.
     */
    public static void addProductToFavorites(Product productToAdd, Context context, WelcomeActivity welcomeActivity,
                                             RelativeLayout relativeLayout, TextView textViewFeelLikeAddingTitle,
                                             SearchesFragment searchesFragment) {
        ProgressDialog progressDialog = ProgressDialogUtils.createProgressDialog(context, R.string.add_favorite_search_loading_message);
        progressDialog.show();

        Search searchToAdd = null;

        // dataHolder's searches must contain an entry with this product's code, because its isNew
        // flag is read below without a null check.
        for (Search searchAux : welcomeActivity.dataHolder.getSearches()) {
            if (searchAux.getProductCode().equals(productToAdd.getSummaryData().getCode())) {
                searchToAdd = searchAux;
                break;
            }
        }

        Favorite favorite = new Favorite();
        favorite.setProductCode(productToAdd.getSummaryData().getCode());
        favorite.setProductName_en(productToAdd.getSummaryData().getProductName_en());
        favorite.setProductName_es(productToAdd.getSummaryData().getProductName_es());
        favorite.setNew(searchToAdd.isNew());
        // today is used only by the default branch of the switch.
        Date today = new Date(System.currentTimeMillis());
        // The calendar starts at the current time, so adding one day gives the same clock time
        // tomorrow. Adding to DAY_OF_MONTH rolls over into the next month or year when needed.
        Calendar calendar = Calendar.getInstance();

        // With periodicity "N" no next check date is set
        Date nextDateToCheckProductInfo = null;
        // A switch on a String needs a non-null periodicity. Any code other than "D", "N" or "W"
        // falls to default, which makes the product due for checking now.
        switch (welcomeActivity.dataHolder.getProfile().getPeriodicity()) {
            case PERIODICITY_D:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                nextDateToCheckProductInfo = new Date(calendar.getTimeInMillis());
                break;
            case PERIODICITY_N:
                break;
            case PERIODICITY_W:
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                nextDateToCheckProductInfo = new Date(calendar.getTimeInMillis());
                break;
            default:
                nextDateToCheckProductInfo = today;
        }

        favorite.setNextDateToCheckProductInfo(nextDateToCheckProductInfo);
        DatabaseReference ref = welcomeActivity.dbReference;
        String uuid = welcomeActivity.dataHolder.getUser().getUuid();
        // The node is keyed by product code, so adding the same product again overwrites its node
        // instead of creating a second one.
        ref.child(uuid).child("/favorites").child(favorite.getProductCode()).setValue(favorite, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                if (error == null) {
                    boolean favoriteExists = false;

                    for (Favorite favoriteAux : welcomeActivity.dataHolder.getFavorites()) {
                        if (favorite.getProductCode().equals(favoriteAux.getProductCode())) {
                            favoriteExists = true;
                            break;
                        }
                    }

                    if (!favoriteExists) {
                        welcomeActivity.dataHolder.getFavorites().add(favorite);
                        // Sorting uses Favorite's natural ordering, so the list keeps that order
                        // after each insert.
                        Collections.sort(welcomeActivity.dataHolder.getFavorites());
                    }

                    // Rebuilds the searches adapter with the updated favorites so its rows show
                    // the new state. A null fragment skips the UI refresh.
                    if (searchesFragment != null) {
                        List<Search> searches = welcomeActivity.dataHolder.getSearches();
                        List<Product> products = welcomeActivity.dataHolder.getProducts();
                        searchesFragment.adapter = new SearchesRecyclerAdapter(searches, products, welcomeActivity, searchesFragment,
                                welcomeActivity.dataHolder.getFavorites());
                        searchesFragment.recyclerView.setAdapter(searchesFragment.adapter);
                        searchesFragment.adapter.notifyDataSetChanged();
                        searchesFragment.evaluateViewToDisplay();
                    }

                    // The snackbar text size is the given TextView's size in pixels, truncated to
                    // an int.
                    SnackBarUtils.showSnackBar(context, relativeLayout, welcomeActivity.getString(R.string.product_add_to_favorites_message),
                            (int) textViewFeelLikeAddingTitle.getTextSize(), false);
                } else {
                    Log.e(TAG, "Database error: " + error.toException());
                    SnackBarUtils.showSnackBar(context, relativeLayout, welcomeActivity.getString(R.string.product_add_to_Favorites_error),
                            (int) textViewFeelLikeAddingTitle.getTextSize(), true);
                }

                progressDialog.dismiss();
            }
        });

    }

    /**
     * Reads the favorite node once, removes it from Firebase and from dataHolder's favorites, then
     * refreshes whichever fragment was passed in. The progress dialog is closed in both callbacks.
     */
    public static void deleteProductFromFavorites(String productCodeToDelete, Context context, WelcomeActivity welcomeActivity,
                                                  RelativeLayout relativeLayout, TextView textViewFeelLikeAddingTitle,
                                                  LinearLayout linearLayoutWindow, Fragment fragmentToRefresh) {
        ProgressDialog progressDialog = ProgressDialogUtils.createProgressDialog(context, R.string.remove_favorite_loading_message);
        progressDialog.show();

        // Replaces the activity's shared dbReference with the "/users" root. Later code that uses
        // dbReference, such as addProductToFavorites, writes relative to it.
        welcomeActivity.dbReference = welcomeActivity.database.getReference("/users");
        welcomeActivity.dbReference.child(welcomeActivity.dataHolder.getUser().getUuid()).child("favorites").
                child(productCodeToDelete).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // onDataChange also fires when the node does not exist. The snapshot then has no
                // children, and the memory loop below finds no match.
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    dataSnapshot.getRef().removeValue();
                }
                snapshot.getRef().removeValue();

                // Removes only the first matching favorite. The break leaves the for-each right
                // after the removal, so the list is not iterated again after being changed.
                for (Favorite favorite : welcomeActivity.dataHolder.getFavorites()) {
                    if (productCodeToDelete.equals(favorite.getProductCode())) {
                        welcomeActivity.dataHolder.getFavorites().remove(favorite);
                        break;
                    }
                }

                // The window background changes only once the last favorite has been removed.
                if (linearLayoutWindow != null) {
                    if (welcomeActivity.dataHolder.getFavorites().isEmpty()) {
                        linearLayoutWindow.setBackgroundColor(welcomeActivity.getColor(R.color.backgroundColorWindow));
                    }
                }

                if (fragmentToRefresh != null) {
                    // Any fragment that is not a FavoritesFragment is cast to SearchesFragment, so
                    // callers may pass only these two types or null.
                    if (fragmentToRefresh instanceof FavoritesFragment) {
                        FavoritesFragment favoritesFragment = (FavoritesFragment) fragmentToRefresh;
                        List<Favorite> favorites = welcomeActivity.dataHolder.getFavorites();
                        List<Product> products = welcomeActivity.dataHolder.getProducts();
                        favoritesFragment.adapter = new FavoritesRecyclerAdapter(favorites, products, welcomeActivity, favoritesFragment);
                        favoritesFragment.recyclerView.setAdapter(favoritesFragment.adapter);
                        favoritesFragment.adapter.notifyDataSetChanged();
                        favoritesFragment.evaluateViewToDisplay();
                    } else {
                        SearchesFragment searchesFragment = (SearchesFragment) fragmentToRefresh;
                        List<Search> searches = welcomeActivity.dataHolder.getSearches();
                        List<Product> products = welcomeActivity.dataHolder.getProducts();
                        List<Favorite> favorites = welcomeActivity.dataHolder.getFavorites();
                        searchesFragment.adapter = new SearchesRecyclerAdapter(searches, products, welcomeActivity, searchesFragment, favorites);
                        searchesFragment.recyclerView.setAdapter(searchesFragment.adapter);
                        searchesFragment.adapter.notifyDataSetChanged();
                        searchesFragment.evaluateViewToDisplay();
                    }
                }

                // The success message appears right after the removals are requested. removeValue
                // is called without a completion listener, so the message does not wait for the
                // server to confirm.
                SnackBarUtils.showSnackBar(context, relativeLayout, welcomeActivity.getString(R.string.favorite_deleted_message), (int) textViewFeelLikeAddingTitle.getTextSize(), false);

                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e(TAG, "Database error: " + error.toException());
                SnackBarUtils.showSnackBar(context, relativeLayout, welcomeActivity.getString(R.string.favorite_removal_error), (int) textViewFeelLikeAddingTitle.getTextSize(), true);
                progressDialog.dismiss();
            }
        });
    }
}
