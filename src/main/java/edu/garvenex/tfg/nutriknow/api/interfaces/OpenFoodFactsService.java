/*
 * Declares the Retrofit endpoints that read Open Food Facts data: taxonomy lists for additives,
 * additive classes, allergens, categories, ingredient analysis, labels, NOVA groups and nutrient
 * levels, plus one product looked up by barcode. Each method only builds a Call, and no request is
 * sent until the caller runs execute or enqueue on it. The response body is then mapped to the
 * declared type by the converter the Retrofit instance was built with.
 */
package edu.garvenex.tfg.nutriknow.api.interfaces;

import com.google.gson.JsonObject;

import edu.garvenex.tfg.nutriknow.model.AdditivesClasses;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.Categories;
import edu.garvenex.tfg.nutriknow.model.CompleteProductData;
import edu.garvenex.tfg.nutriknow.model.IngredientsAnalysis;
import edu.garvenex.tfg.nutriknow.model.Labels;
import edu.garvenex.tfg.nutriknow.model.NovaGroups;
import edu.garvenex.tfg.nutriknow.model.NutrientsLevel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. The User-Agent header is set per method, so a new endpoint
 * needs its own annotation.
 */
public interface OpenFoodFactsService {

    // Additives related services
    @Headers("User-Agent: NutriKnow! - Android - Version 1.0")
    @GET("/data/taxonomies/additives.json")
    Call<JsonObject> getAllAdditives();

    /**
     * The additives list comes back as a raw JsonObject, but this result is mapped straight onto
     * AdditivesClasses, whose fields are keyed by class code.
     */
    @Headers("User-Agent: NutriKnow! - Android - Version 1.0")
    @GET("/data/taxonomies/additives_classes.json")
    Call<AdditivesClasses> getAllAdditivesClasses();

    // Allergens related services
    @Headers("User-Agent: NutriKnow! - Android - Version 1.0")
    @GET("/allergens.json")
    Call<Allergens> getAllAllergens();

    @Headers("User-Agent: NutriKnow! - Android - Version 1.0")
    @GET("/categories.json")
    Call<Categories> getAllCategories();

    @Headers("User-Agent: NutriKnow! - Android - Version 1.0")
    @GET("/ingredients-analysis.json")
    Call<IngredientsAnalysis> getAllIngredientAnalysis();

    @Headers("User-Agent: NutriKnow! - Android - Version 1.0")
    @GET("/labels.json")
    Call<Labels> getAllLabels();

    @Headers("User-Agent: NutriKnow! - Android - Version 1.0")
    @GET("/data/taxonomies/nova_groups.json")
    Call<NovaGroups> getAllNovaGroups();

    @Headers("User-Agent: NutriKnow! - Android - Version 1.0")
    @GET("/data/taxonomies/nutrient_levels.json")
    Call<NutrientsLevel> getAllNutrientLevels();

    /**
     * Retrofit replaces {barcode} with the argument and percent-encodes it by default; a null
     * barcode makes Retrofit throw when the call is built.
     */
    @Headers("User-Agent: NutriKnow! - Android - Version 1.0")
    @GET("/api/v0/product/{barcode}")
    Call<CompleteProductData> getProductInformation(@Path("barcode") String barcode);

}
