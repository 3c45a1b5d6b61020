/*
 * Static pass-throughs between callers and the SQLite table adapters. Each save method hands its
 * list or object to one adapter insert call and returns that call's boolean unchanged, and each
 * retrieve method returns what the matching adapter query gives back. Allergens, categories,
 * labels and ingredients analysis are stored and read per language, so a read must use the same
 * language string the save used. Additives, additive classes, NOVA groups, nutrient levels and
 * worker data take no language. No method here opens or closes an adapter, so the caller owns its
 * lifecycle.
 */
package edu.garvenex.tfg.nutriknow.utils;

import edu.garvenex.tfg.nutriknow.model.Additives;
import edu.garvenex.tfg.nutriknow.model.AdditivesClasses;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.Categories;
import edu.garvenex.tfg.nutriknow.model.IngredientsAnalysis;
import edu.garvenex.tfg.nutriknow.model.Labels;
import edu.garvenex.tfg.nutriknow.model.NovaGroups;
import edu.garvenex.tfg.nutriknow.model.NutrientsLevel;
import edu.garvenex.tfg.nutriknow.model.WorkerData;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesClassesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AllergensDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.CategoriesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.IngredientAnalysisDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.LabelsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.NovaGroupsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.NutrientsLevelsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.WorkerDataBaseAdapter;

import java.util.List;

/**
 * Saves and reads the catalogs and the worker data in the local SQLite database, through the
 * matching table adapter.
 */
public class DatabaseCatalogUtils {

    /**
     * The list isn't checked here, so an empty or null list reaches insertAllergens as it is.
     */
    public static boolean saveAllergensInLocalDatabase(AllergensDataBaseAdapter adapter, List<Allergens.Allergen> allergens, String language) {
        return adapter.insertAllergens(allergens, language);
    }

    /**
     * Only rows saved under this exact language string come back; rows saved under another code
     * are not found.
     */
    public static List<Allergens.Allergen> retrieveAllergensFromLocalDatabase(AllergensDataBaseAdapter adapter, String language) {
        return adapter.getAllergensByLanguage(language);
    }

    /**
     * Same per-language pattern as the allergens pair; the whole categories list goes to one
     * insertCategories call.
     */
    public static boolean saveCategoriesInLocalDatabase(CategoriesDataBaseAdapter adapter, List<Categories.Category> categories, String language) {
        return adapter.insertCategories(categories, language);
    }

    public static List<Categories.Category> retrieveCategoriesFromLocalDatabase(CategoriesDataBaseAdapter adapter, String language) {
        return adapter.getCategoriesByLanguage(language);
    }

    /**
     * Labels follow the same per-language save and read as allergens and categories.
     */
    public static boolean saveLabelsInLocalDatabase(LabelsDataBaseAdapter adapter, List<Labels.Label> labels, String language) {
        return adapter.insertLabels(labels, language);
    }

    public static List<Labels.Label> retrieveLabelsFromLocalDatabase(LabelsDataBaseAdapter adapter, String language) {
        return adapter.getLabelsByLanguage(language);
    }

    /**
     * Ingredients analysis entries are also kept per language, like the other tag catalogues.
     */
    public static boolean saveIngredientsAnalysisInLocalDatabase(IngredientAnalysisDataBaseAdapter adapter, List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysis, String language) {
        return adapter.insertIngredientsAnalysis(ingredientsAnalysis, language);
    }

    public static List<IngredientsAnalysis.IngredientAnalysis> retrieveIngredientsAnalysisFromLocalDatabase(IngredientAnalysisDataBaseAdapter adapter, String language) {
        return adapter.getIngredientsAnalysisByLanguage(language);
    }

    /**
     * Additives take no language, so the retrieve call returns every stored additive whatever
     * language the app is using.
     */
    public static boolean saveAdditivesInLocalDatabase(AdditivesDataBaseAdapter adapter, List<Additives> additives) {
        return adapter.insertAdditives(additives);
    }

    public static List<Additives> retrieveAdditivesFromLocalDatabase(AdditivesDataBaseAdapter adapter) {
        return adapter.getAllAdditives();
    }

    /**
     * Additive classes, NOVA groups and nutrient levels are each saved and read as a single object
     * rather than as a list.
     */
    public static boolean saveAdditivesClassesInLocalDatabase(AdditivesClassesDataBaseAdapter adapter, AdditivesClasses additivesClasses) {
        return adapter.insertAdditivesClasses(additivesClasses);
    }

    public static AdditivesClasses retrieveAdditivesClassesFromLocalDatabase(AdditivesClassesDataBaseAdapter adapter) {
        return adapter.getAllAdditivesClasses();
    }

    public static boolean saveNovaGroupsInLocalDatabase(NovaGroupsDataBaseAdapter adapter, NovaGroups novaGroups) {
        return adapter.insertNovaGroups(novaGroups);
    }

    public static NovaGroups retrieveNovaGroupsFromLocalDatabase(NovaGroupsDataBaseAdapter adapter) {
        return adapter.getAllNovaGropus();
    }

    public static boolean saveNutrientsLevelsInLocalDatabase(NutrientsLevelsDataBaseAdapter adapter, NutrientsLevel nutrientsLevel) {
        return adapter.insertNutrientsLevels(nutrientsLevel);
    }

    public static NutrientsLevel retrieveNutrientsLevelsFromLocalDatabase(NutrientsLevelsDataBaseAdapter adapter) {
        return adapter.getAllNutrientsLevel();
    }

    /**
     * The user's uuid and the Firebase token are stored together as one pair, which
     * retrieveWorkerDataLocalDatabase later returns as a single WorkerData.
     */
    public static boolean saveWorkerDataInLocalDatabase(WorkerDataBaseAdapter adapter, String userUuid, String firebaseToken) {
        return adapter.insertWorkerData(userUuid, firebaseToken);
    }

    /**
     * Returns whatever getWorkerData gives; nothing here handles the case where no worker data was
     * saved.
     */
    public static WorkerData retrieveWorkerDataLocalDatabase(WorkerDataBaseAdapter adapter) {
        return adapter.getWorkerData();
    }
}
