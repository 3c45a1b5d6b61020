package edu.garvenex.tfg.nutriknow.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represent the complete data of a product of OFF.
 */
public class CompleteProductData {
    /**
     * Code of the product.
     */
    public String code;

    /**
     * Complete product data.
     */
    public ProductData product;

    /**
     * Status of the request
     */
    public Integer status;

    /**
     * Status message
     */
    public String status_verbose;

    /**
     * Class that represent the complete data of a product of OFF.
     */
    public static class ProductData {
        /**
         * Id of the product.
         */
        public String _id;

        /**
         * Number of additives of the product.
         */
        public Integer additives_n;

        /**
         * Old number of additives.
         */
        public Integer additives_old_n;

        /**
         * Allergens of the product
         */
        public String allergens;

        /**
         * Allergens obtained from ingredients.
         */
        public String allergens_from_ingredients;

        /**
         * Allergens obtained from user.
         */
        public String allergens_from_user;

        /**
         * Allergens in local language.
         */
        public String allergens_lc;

        /**
         * List of brands.
         */
        public String brands;

        /**
         * Categories of the product.
         */
        public String categories;

        /**
         * Categories in local language.
         */
        public String categories_lc;

        /**
         * Code of the product.
         */
        public String code;

        /**
         * Codes of the product.
         */
        public List<String> codes_tags = new ArrayList<>();

        /**
         * Compared to category.
         */
        public String compared_to_category;

        /**
         * Complete data of product.
         */
        public Integer complete;

        /**
         * Completeness of product.
         */
        public float completeness;

        /**
         * Countries.
         */
        public String countries;

        /**
         * Countries imported.
         */
        public String countries_imported;

        /**
         * Local country.
         */
        public String countries_lc;

        /**
         * Timestamp of creation time.
         */
        public Long created_t;

        /**
         * Creator of data.
         */
        public String creator;

        /**
         * Data sources
         */
        public String data_sources;

        /**
         * Data sources imported
         */
        public String data_sources_imported;

        /**
         * Code of the product.
         */
        public String emb_codes;

        /**
         * Original code of the product.
         */
        public String emb_codes_orig;

        /**
         * Expiration date of the product
         */
        public String expiration_date;

        /**
         * Generic name of the product.
         */
        public String generic_name;

        /**
         * Generic name in spanish
         */
        public String generic_name_es;

        /**
         * Generic name in french.
         */
        public String generic_name_fr;

        /**
         * Id of the product.
         */
        public String id;

        /**
         * Small front image of the product.
         */
        public String image_front_small_url;

        /**
         * Image front thumb.
         */
        public String image_front_thumb_url;

        /**
         * Image front.
         */
        public String image_front_url;

        /**
         * Small image of the ingredients.
         */
        public String image_ingredients_small_url;

        /**
         * Image with thumb of the ingredients.
         */
        public String image_ingredients_thumb_url;

        /**
         * Image of ingredients.
         */
        public String image_ingredients_url;

        /**
         * Small image of the nutrition information.
         */
        public String image_nutrition_small_url;

        /**
         * Image of the nutrition informations with thumb.
         */
        public String image_nutrition_thumb_url;

        /**
         * Image of the nutrition information.
         */
        public String image_nutrition_url;

        /**
         * Small image of the product.
         */
        public String image_small_url;

        /**
         * Image of the product with thumb.
         */
        public String image_thumb_url;

        /**
         * Image of the product.
         */
        public String image_url;

        /**
         * Images of the product.
         */
        public Images images;

        /**
         * Number of ingredient that are or may be from palm oil.
         */
        public Integer ingredients_from_or_that_may_be_from_palm_oil_n;

        /**
         * Number of palm oil in the ingredients.
         */
        public Integer ingredients_from_palm_oil_n;

        /**
         * Number of ingredients.
         */
        public Integer ingredients_n;

        /**
         * Ingredients percentage analysis.
         */
        public Integer ingredients_percent_analysis;

        /**
         * Text with ingredients of the product.
         */
        public String ingredients_text;

        /**
         * Text with ingredients of the product for debugging.
         */
        public String ingredients_text_debug;

        /**
         * Text with ingredients of the product in english.
         */
        public String ingredients_text_en;

        /**
         * Text with ingredients of the product in spanish.
         */
        public String ingredients_text_es;

        /**
         * Text with ingredients of the product in french.
         */
        public String ingredients_text_fr;

        /**
         * Text of ingredients with allergens.
         */
        public String ingredients_text_with_allergens;

        /**
         * Text of ingredients with allergens in spanish.
         */
        public String ingredients_text_with_allergens_es;

        /**
         * Text of ingredients with allergens in french.
         */
        public String ingredients_text_with_allergens_fr;

        /**
         * Number of ingredients that may be from palm oil.
         */
        public Integer ingredients_that_may_be_from_palm_oil_n;

        /**
         * Version of the interface in product creation.
         */
        public String interface_version_created;

        /**
         * Version of the interface it was modified.
         */
        public String interface_version_modified;

        /**
         * Number of known ingredients.
         */
        public Integer known_ingredients_n;

        /**
         * Labels of the product.
         */
        public String labels;

        /**
         * Local labels.
         */
        public String labels_lc;

        /**
         * Lang of data.
         */
        public String lang;

        /**
         * Languages.
         */
        public Languages languages;

        /**
         * Code of the language.
         */
        public LanguagesCodes languages_codes;

        /**
         * Last editor of the product data.
         */
        public String last_editor;

        /**
         * Timestamp of last image.
         */
        public Long last_image_t;

        /**
         * Last editor that modified the product data.
         */
        public String last_modified_by;

        /**
         * Timestamp of last modification.
         */
        public Long last_modified_t;

        /**
         * Code of the product country.
         */
        public String lc;

        /**
         * Code of the product country imported.
         */
        public String lc_imported;

        /**
         * Link to the product OFF page.
         */
        public String link;

        /**
         * Places that the product is manufactured.
         */
        public String manufacturing_places;

        /**
         * Max image id.
         */
        public String max_imgid;

        /**
         * Nova group of product.
         */
        public String nova_groups;

        /**
         * Debug information of nova group.
         */
        public String nova_group_debug;

        /**
         * Nova group.
         */
        public Integer nova_group;

        /**
         * Reason of no data of nutrition. Product no contains nutrition information.
         */
        public String no_nutrition_data;

        /**
         * Nutrient levels of the product.
         */
        public NutrientLevels nutrient_levels;

        /**
         * Nutrients of the product.
         */
        public Nutriments nutriments;

        /**
         * Nutriscore data.
         */
        public NutriscoreData nutriscore_data;

        /**
         * Nutriscore grade.
         */
        public String nutriscore_grade;

        /**
         * Nutriscore score.
         */
        public Integer nutriscore_score;

        /**
         * Nutrition data.
         */
        public String nutrition_data;

        /**
         * Quantity of nutrition data.
         */
        public String nutrition_data_per;

        /**
         * Quantity of nutrition data imported.
         */
        public String nutrition_data_per_imported;

        /**
         * Nutrition data prepared.
         */
        public String nutrition_data_prepared;

        /**
         * Quantity of nutrition data prepared.
         */
        public String nutrition_data_prepared_per;

        /**
         * Quantity of nutrition data prepared imported.
         */
        public String nutrition_data_prepared_per_imported;

        /**
         * Nutrition grade in french.
         */
        public String nutrition_grade_fr;

        /**
         * Nutrition grades.
         */
        public String nutrition_grades;

        /**
         * Nutrition score beverage.
         */
        public Integer nutrition_score_beverage;

        /**
         * Warning about fruits and vegetables.
         */
        public Integer nutrition_score_warning_fruits_vegetables_nuts_estimate_from_ingredients;

        /**
         * Value of warning about fruits and vegetables.
         */
        public Float nutrition_score_warning_fruits_vegetables_nuts_estimate_from_ingredients_value;

        /**
         * Warning about fiber.
         */
        public Integer nutrition_score_warning_no_fiber;

        /**
         * Origins.
         */
        public String origins;

        /**
         * Origins in local language.
         */
        public String origins_lc;

        /**
         * Old associated origins.
         */
        public String origins_old;

        /**
         * Packaging of the product.
         */
        public String packaging;

        /**
         * Group 1 of PNNS
         */
        public String pnns_groups_1;

        /**
         * Group 2 of PNNS.
         */
        public String pnns_groups_2;

        /**
         * Popularity key.
         */
        public Long popularity_key;

        /**
         * Name of product.
         */
        public String product_name;

        /**
         * Name of product in spanish.
         */
        public String product_name_es;

        /**
         * Name of product in french.
         */
        public String product_name_fr;

        /**
         * Purchase places.
         */
        public String purchase_places;

        /**
         * Quantity of product.
         */
        public String quantity;

        /**
         * Revision of the product.
         */
        public Integer rev;

        /**
         * Scans numbers of the product.
         */
        public Integer scans_n;

        /**
         * Selected images.
         */
        public SelectedImages selected_images;

        /**
         * Quantity of the product by a serving.
         */
        public String serving_quantity;

        /**
         * Size of the product by a serving.
         */
        public String serving_size;

        /**
         * Sort key.
         */
        public Long sortkey;

        /**
         * States.
         */
        public String states;

        /**
         * Places where the product can be bought.
         */
        public String stores;

        /**
         * Ingredients traces.
         */
        public String traces;

        /**
         * Traces from product ingredients.
         */
        public String traces_from_ingredients;

        /**
         * Traces associated to product by a user.
         */
        public String traces_from_user;

        /**
         * Traces in local language.
         */
        public String traces_lc;

        /**
         * Number of unique scans.
         */
        public Integer unique_scans_n;

        /**
         * Number of unknown ingredients.
         */
        public Integer unknown_ingredients_n;

        /**
         * Update key.
         */
        public String update_key;

        /**
         * Product ingredients.
         */
        public List<Ingredient> ingredients = new ArrayList<>();

        /**
         * Hierarchy of categories of the product.
         */
        public List<String> categories_hierarchy = new ArrayList<>();

        /**
         * Hierarchy of states of the product.
         */
        public List<String> states_hierarchy = new ArrayList<>();

        /**
         * Tags of data quality.
         */
        public List<String> data_quality_tags = new ArrayList<>();

        /**
         * Tags of name debug tags.
         */
        public List<String> product_name_debug_tags = new ArrayList<>();

        /**
         * Tags of data sources.
         */
        public List<String> data_sources_tags = new ArrayList<>();

        /**
         * Tags of ingredients that may be from palm oil.
         */
        public List<String> ingredients_that_may_be_from_palm_oil_tags = new ArrayList<>();

        /**
         * Tags of purchase places.
         */
        public List<String> purchase_places_tags = new ArrayList<>();

        /**
         * Ingredients of the product for debugging.
         */
        public List<String> ingredients_debug = new ArrayList<>();

        /**
         * Debug param sorted langs.
         */
        public List<String> debug_param_sorted_langs = new ArrayList<>();

        /**
         * Emb codes tags.
         */
        public List<String> emb_codes_tags = new ArrayList<>();

        /**
         * Tags informers.
         */
        public List<String> informers_tags = new ArrayList<>();

        /**
         * Tags of nucleotides prev.
         */
        public List<String> nucleotides_prev_tags = new ArrayList<>();

        /**
         * Languages tags.
         */
        public List<String> languages_tags = new ArrayList<>();

        /**
         * Brands tags.
         */
        public List<String> brands_tags = new ArrayList<>();

        /**
         * Ingredients tags.
         */
        public List<String> ingredients_tags = new ArrayList<>();

        /**
         * Other nutritional substances.
         */
        public List<String> other_nutritional_substances_tags = new ArrayList<>();

        /**
         * Origins tags.
         */
        public List<String> origins_tags = new ArrayList<>();

        /**
         * Correctors tags.
         */
        public List<String> correctors_tags = new ArrayList<>();

        /**
         * Additives old tags.
         */
        public List<String> additives_old_tags = new ArrayList<>();

        /**
         * Nucleotides tags.
         */
        public List<String> nucleotides_tags = new ArrayList<>();

        /**
         * Data quality bugs tags.
         */
        public List<String> data_quality_bugs_tags = new ArrayList<>();

        /**
         * Pnns groups 1 tags.
         */
        public List<String> pnns_groups_1_tags = new ArrayList<>();

        /**
         * Traces tags.
         */
        public List<String> traces_tags = new ArrayList<>();

        /**
         * Data quality warnings tags.
         */
        public List<String> data_quality_warnings_tags = new ArrayList<>();

        /**
         * Additives prev original tags.
         */
        public List<String> additives_prev_original_tags = new ArrayList<>();

        /**
         * Traces hierarchy.
         */
        public List<String> traces_hierarchy = new ArrayList<>();

        /**
         * Stored tags.
         */
        public List<String> stores_tags = new ArrayList<>();

        /**
         * Tags of ingredients analysis.
         */
        public List<String> ingredients_analysis_tags = new ArrayList<>();

        /**
         * Tags of nova groups.
         */
        public List<String> nova_groups_tags = new ArrayList<>();

        /**
         * Amino acids previous tags.
         */
        public List<String> amino_acids_prev_tags = new ArrayList<>();

        /**
         * Minerals tags.
         */
        public List<String> minerals_tags = new ArrayList<>();

        /**
         * Photographres tags.
         */
        public List<String> photographers_tags = new ArrayList<>();

        /**
         * Popularity tags.
         */
        public List<String> popularity_tags = new ArrayList<>();

        /**
         * OFF sources.
         */
        public List<Source> sources = new ArrayList<>();

        /**
         * Tags countries.
         */
        public List<String> countries_tags = new ArrayList<>();

        /**
         * Ingredientes IDs tags.
         */
        public List<String> ingredients_ids_debug = new ArrayList<>();

        /**
         * Additives tags.
         */
        public List<String> additives_tags = new ArrayList<>();

        /**
         * Pnns group 2 tags.
         */
        public List<String> pnns_groups_2_tags = new ArrayList<>();

        /**
         * Tags of nutrient levels.
         */
        public List<String> nutrient_levels_tags = new ArrayList<>();

        /**
         * Allergens hierarchy.
         */
        public List<String> allergens_hierarchy = new ArrayList<>();

        /**
         * Nova group tags.
         */
        public List<String> nova_group_tags = new ArrayList<>();

        /**
         * Properties of categories.
         */
        public List<String> categories_properties_tags = new ArrayList<>();

        /**
         * Labels tags.
         */
        public List<String> labels_tags = new ArrayList<>();

        /**
         * Last edit tags.
         */
        public List<String> last_edit_dates_tags = new ArrayList<>();

        /**
         * Languages hierarchy.
         */
        public List<String> languages_hierarchy = new ArrayList<>();

        /**
         * Nutrition grade tags.
         */
        public List<String> nutrition_grades_tags = new ArrayList<>();

        /**
         * Last image tags.
         */
        public List<String> last_image_dates_tags = new ArrayList<>();

        /**
         * Tags of additives for debugging.
         */
        public List<String> additives_debug_tags = new ArrayList<>();

        /**
         * Minerals previous tags.
         */
        public List<String> minerals_prev_tags = new ArrayList<>();

        /**
         * Original ingredients tags.
         */
        public List<String> ingredients_original_tags = new ArrayList<>();

        /**
         * Unknown nutrients tags.
         */
        public List<String> unknown_nutrients_tags = new ArrayList<>();

        /**
         * Palm oil ingredients tags.
         */
        public List<String> ingredients_from_palm_oil_tags = new ArrayList<>();

        /**
         * Allergens tags.
         */
        public List<String> allergens_tags = new ArrayList<>();

        /**
         * Editors tags.
         */
        public List<String> editors_tags = new ArrayList<>();

        /**
         * Countries hierarchy.
         */
        public List<String> countries_hierarchy = new ArrayList<>();

        /**
         * Keywords.
         */
        public List<String> _keywords = new ArrayList<>();

        /**
         * Manufacturing places tags.
         */
        public List<String> manufacturing_places_tags = new ArrayList<>();

        /**
         * Amino acids tags.
         */
        public List<String> amino_acids_tags = new ArrayList<>();

        /**
         * Cities tags.
         */
        public List<String> cities_tags = new ArrayList<>();

        /**
         * Original additives tags.
         */
        public List<String> additives_original_tags = new ArrayList<>();

        /**
         * Categories tags.
         */
        public List<String> categories_tags = new ArrayList<>();

        /**
         * Checkers tags.
         */
        public List<String> checkers_tags = new ArrayList<>();

        /**
         * Origins hierarchy.
         */
        public List<String> origins_hierarchy = new ArrayList<>();

        /**
         * Data quality info tags.
         */
        public List<String> data_quality_info_tags = new ArrayList<>();

        /**
         * Number of ingredients tags.
         */
        public List<String> ingredients_n_tags = new ArrayList<>();

        /**
         * Data quality errors tags.
         */
        public List<String> data_quality_errors_tags = new ArrayList<>();

        /**
         * Packaging tags.
         */
        public List<String> packaging_tags = new ArrayList<>();

        /**
         * Ingredients hierarchy.
         */
        public List<String> ingredients_hierarchy = new ArrayList<>();

        /**
         * States tags.
         */
        public List<String> states_tags = new ArrayList<>();

        /**
         * Vitamisn tags.
         */
        public List<String> vitamins_tags = new ArrayList<>();

        /**
         * Vitamins previous tags.
         */
        public List<String> vitamins_prev_tags = new ArrayList<>();

        /**
         * Labels hierarchy.
         */
        public List<String> labels_hierarchy = new ArrayList<>();

        /**
         * Category properties of Ciqual file.
         */
        public CategoryProperties category_properties;

        /**
         * Ciqual food name tags.
         */
        public List<String> ciqual_food_name_tags = new ArrayList<>();

        /**
         * Entry dates tags.
         */
        public List<String> entry_dates_tags = new ArrayList<>();

        /**
         * Misc tags.
         */
        public List<String> misc_tags = new ArrayList<>();

        /**
         * Property of categories.
         */
        public CategoriesProperties categories_properties;

        /**
         * Ingredient of the product.
         */
        public static class Ingredient {
            /**
             * Id of the ingredient.
             */
            public String id;

            /**
             * If has subingredients.
             */
            public String has_sub_ingredients;

            /**
             * Maximal percentage of ingredient.
             */
            public float percent_max;

            /**
             * Minimal percentage of ingredient.
             */
            public float percent_min;

            /**
             * Rank of ingredients.
             */
            public Integer rank;

            /**
             * Text of the ingredient.
             */
            public String text;

            /**
             * Vegan information.
             */
            public String vegan;

            /**
             * Vegetarian information.
             */
            public String vegetarian;
        }

        /**
         * Data of nutriscore.
         */
        public static class NutriscoreData {
            /**
             * Energy of of product.
             */
            public float energy;

            /**
             * Energy points.
             */
            public float energy_points;

            /**
             * Energy value.
             */
            public float energy_value;

            /**
             * Fiber of product.
             */
            public float fiber;

            /**
             * Fiber points.
             */
            public float fiber_points;

            /**
             * Fiber value.
             */
            public float fiber_value;

            /**
             * Fruits, vegetables and nuts data.
             */
            public float fruits_vegetables_nuts_colza_walnut_olive_oils;

            /**
             * Fruits, vegetables and nuts points.
             */
            public float fruits_vegetables_nuts_colza_walnut_olive_oils_points;

            /**
             * Fruits, vegetables and nuts value.
             */
            public float fruits_vegetables_nuts_colza_walnut_olive_oils_value;

            /**
             * Nutriscore grade.
             */
            public String grade;

            /**
             * if is a beverage.
             */
            public float is_beverage;

            /**
             * If is a cheese.
             */
            public float is_cheese;

            /**
             * If is a fat.
             */
            public float is_fat;

            /**
             * If is water.
             */
            public float is_water;

            /**
             * Negative points.
             */
            public float negative_points;

            /**
             * Positive points.
             */
            public float positive_points;

            /**
             * Proteins.
             */
            public float proteins;

            /**
             * Protein points.
             */
            public float proteins_points;

            /**
             * Protein value.
             */
            public float proteins_value;

            /**
             * Saturated fat.
             */
            public float saturated_fat;

            /**
             * Saturated fat points.
             */
            public float saturated_fat_points;

            /**
             * Saturated fat ratio.
             */
            public float saturated_fat_ratio;

            /**
             * Saturated fat ratio points.
             */
            public float saturated_fat_ratio_points;

            /**
             * Saturated fat ratio value.
             */
            public float saturated_fat_ratio_value;

            /**
             * Saturated fat value.
             */
            public float saturated_fat_value;

            /**
             * Nutriscore score.
             */
            public float score;

            /**
             * Sodium amount.
             */
            public float sodium;

            /**
             * Sodium points.
             */
            public float sodium_points;

            /**
             * Sodium value.
             */
            public float sodium_value;

            /**
             * Sugars amount.
             */
            public float sugars;

            /**
             * Sugars points.
             */
            public float sugars_points;

            /**
             * Sugars value.
             */
            public float sugars_value;
        }

        /**
         * Class that represent the id of the languages codes of the product.
         */
        public static class LanguagesCodes {
            /**
             * French lang id.
             */
            public Integer fr;

            /**
             * Spanish lang id.
             */
            public Integer es;
        }

        /**
         * Images of the product.
         */
        public static class Images {
            /**
             * Front spanish image.
             */
            public Front front_es;

            /**
             * Front french image.
             */
            public Front front_fr;

            /**
             * Spanish ingredients image.
             */
            public ImageCharacteristics ingredients_es;

            /**
             * French ingredient image.
             */
            public ImageCharacteristics ingredients_fr;

            /**
             * Spanish nutrition image.
             */
            public ImageCharacteristics nutrition_es;

            /**
             * Image 1.
             */
            @SerializedName("1")
            public ImageData one;

            /**
             * Image 2.
             */
            @SerializedName("2")
            public ImageData two;

            /**
             * Image 3.
             */
            @SerializedName("3")
            public ImageData three;

            /**
             * Image 4.
             */
            @SerializedName("4")
            public ImageData four;

            /**
             * Image 5.
             */
            @SerializedName("5")
            public ImageData five;

            @SerializedName("6")
            public ImageData six;

            /**
             * This is the last numbered image field. A key of "8" or higher has no matching field,
             * so Gson skips it and that image is not available from Images.
             */
            @SerializedName("7")
            public ImageData seven;

            /**
             * Sizes of the images.
             */
            public static class Sizes {
                /**
                 * Information about 100 size.
                 */
                @SerializedName("100")
                public Full one_hundred;

                /**
                 * Information about 200 size.
                 */
                @SerializedName("200")
                public Full two_hundred;

                /**
                 * Information about 400 size.
                 */
                @SerializedName("400")
                public Full four_hundred;

                /**
                 * Image sizes with full data.
                 */
                public class Full {
                    /**
                     * Height of image in pixels.
                     */
                    public float h;

                    /**
                     * Width of image in pixels.
                     */
                    public float w;
                }
            }

            /**
             * Data of image.
             */
            public static class ImageData {
                /**
                 * This is boxed so that a missing "uploaded_t" key stays null instead of reading
                 * as 0. Callers must check for null before unboxing.
                 */
                public Long uploaded_t;
                /**
                 * Sizes maps only the keys "100", "200" and "400". Any other size key under this
                 * object is ignored, and any of the three that is absent stays null.
                 */
                public Sizes sizes;
                /**
                 * This is null when the JSON has no "uploader" key for this image.
                 */
                public String uploader;
            }

            /**
             * Image of front.
             */
            public static class Front {
                /**
                 * Angle of the photo.
                 */
                public String angle;

                /**
                 * Geometry of the photo.
                 */
                public String geometry;

                /**
                 * Id of image.
                 */
                public String imgid;

                /**
                 * Normalize information, no value.
                 */
                public String normalize;

                /**
                 * Revision of image.
                 */
                public String rev;

                /**
                 * Size properties of the image.
                 */
                public Sizes sizes;

                /**
                 * Magic of withe color, no value.
                 */
                public String white_magic;

                /**
                 * X1 value, no value.
                 */
                public String x1;

                /**
                 * X2 value, no value.
                 */
                public String x2;

                /**
                 * Y1 value, no value.
                 */
                public String y1;

                /**
                 * Y2 value, no value.
                 */
                public String y2;
            }

            /**
             * Image characteristics.
             */
            public static class ImageCharacteristics {
                /**
                 * Angle of the photo.
                 */
                public String angle;

                /**
                 * Geometry of the photo.
                 */
                public String geometry;

                /**
                 * Id of image.
                 */
                public String imgid;

                /**
                 * Normalize information, no value.
                 */
                public String normalize;

                /**
                 * Value of OCR.
                 */
                public Integer ocr;

                /**
                 * Orientation of photo.
                 */
                public String orientation;

                /**
                 * Revision of image.
                 */
                public String rev;

                /**
                 * Size properties of the image.
                 */
                public Sizes sizes;

                /**
                 * Magic of withe color, no value.
                 */
                public String white_magic;

                /**
                 * X1 value, no value.
                 */
                public String x1;

                /**
                 * X2 value, no value.
                 */
                public String x2;

                /**
                 * Y1 value, no value.
                 */
                public String y1;

                /**
                 * Y2 value, no value.
                 */
                public String y2;
            }
        }

        /**
         * Source of the product.
         */
        public static class Source {
            /**
             * OFF id of the source.
             */
            public String id;

            /**
             * Fields of the product.
             */
            public List<String> fields = new ArrayList<>();

            /**
             * Import time.
             */
            public Long import_t;

            /**
             * Images of the product.
             */
            public List<Object> images = new ArrayList<>();

            /**
             * Manufacturer of the product.
             */
            public Integer manufacturer;

            /**
             * Name of the product.
             */
            public String name;

            /**
             * URL of the source.
             */
            public String url;
        }

        /**
         * Category of the product.
         */
        public static class CategoryProperties {
            /**
             * Name of ciqual category.
             */
            @SerializedName("ciqual_food_name:en")
            public String ciqual_food_name_en;

            /**
             * Name of ciqual category in french.
             */
            @SerializedName("ciqual_food_name:fr")
            public String ciqual_food_name_fr;
        }

        /**
         * Categories properties.
         */
        public static class CategoriesProperties {
            /**
             * Code of agribalyse.
             */
            @SerializedName("agribalyse_food_code:en")
            public String agribalyse_food_code_en;

            /**
             * Ciqual food code.
             */
            @SerializedName("ciqual_food_code:en")
            public String ciqual_food_code_en;
        }

        /**
         * Languages of the product.
         */
        public static class Languages {
            /**
             * French language entry.
             */
            @SerializedName("en:french")
            public Integer en_french;

            /**
             * Spanish language entry.
             */
            @SerializedName("en:spanish")
            public Integer en_spanish;
        }

        /**
         * Nutriments of the product.
         */
        public static class Nutriments {
            /**
             * Carbohydrates data.
             */
            public float carbohydrates;

            /**
             * Carbohydrates 100g.
             */
            public float carbohydrates_100g;

            /**
             * Carbohydrates by a serving.
             */
            public float carbohydrates_serving;

            /**
             * Carbohydrates units.
             */
            public String carbohydrates_unit;

            /**
             * Carbohydrates value.
             */
            public float carbohydrates_value;

            /**
             * Energy of the product.
             */
            public float energy;

            /**
             * Energy by 100g.
             */
            public float energy_100g;

            /**
             * Kcal energy.
             */
            @SerializedName("energy-kcal")
            public float energy_kcal;

            /**
             * Kcal energy by 100g.
             */
            @SerializedName("energy-kcal_100g")
            public float energy_kcal_100g;

            /**
             * Kcal energy by a serving.
             */
            @SerializedName("energy-kcal_serving")
            public float energy_kcal_serving;

            /**
             * Kcal energy units.
             */
            @SerializedName("energy-kcal_unit")
            public String energy_kcal_unit;

            /**
             * Kcal energy value.
             */
            @SerializedName("energy-kcal_value")
            public float energy_kcal_value;

            /**
             * Energy by a serving.
             */
            public float energy_serving;

            /**
             * Energy units.
             */
            public String energy_unit;

            /**
             * Energy value.
             */
            public float energy_value;

            /**
             * Fat amount.
             */
            public float fat;

            /**
             * Fat 100g amount.
             */
            public float fat_100g;

            /**
             * Fat by a serving.
             */
            public float fat_serving;

            /**
             * Fat units.
             */
            public String fat_unit;

            /**
             * Fat value.
             */
            public float fat_value;

            /**
             * Fruits, vegetables and nuts estimates from ingredients.
             */
            @SerializedName("fruits-vegetables-nuts-estimate-from-ingredients_100g")
            public float fruits_vegetables_nuts_estimate_from_ingredients_100g;

            /**
             * Nova group.
             */
            @SerializedName("nova-group")
            public float nova_group;

            /**
             * Nova group by 100g.
             */
            @SerializedName("nova-group_100g")
            public float nova_group_100g;

            /**
             * Nova group by serving.
             */
            @SerializedName("nova-group_serving")
            public float nova_group_serving;

            /**
             * Nutrition-score for France.
             */
            @SerializedName("nutrition-score-fr")
            public float nutrition_score_fr;

            /**
             * Nutrition-score 100g for France.
             */
            @SerializedName("nutrition-score-fr_100g")
            public float nutrition_score_fr_100g;

            /**
             * Proteins amount.
             */
            public float proteins;

            /**
             * Proteins 100g amount.
             */
            public float proteins_100g;

            /**
             * Proteins amount by a serving.
             */
            public float proteins_serving;

            /**
             * Proteins units.
             */
            public String proteins_unit;

            /**
             * Proteins value.
             */
            public float proteins_value;

            /**
             * Salt amount of product.
             */
            public float salt;

            /**
             * Salt 100g value.
             */
            public float salt_100g;

            /**
             * Salt by one serving.
             */
            public float salt_serving;

            /**
             * Salt units.
             */
            public String salt_unit;

            /**
             * Salt value.
             */
            public float salt_value;

            /**
             * Saturated fat of the product.
             */
            @SerializedName("saturated-fat")
            public float saturated_fat;

            /**
             * Saturated fat 100g.
             */
            @SerializedName("saturated-fat_100g")
            public float saturated_fat_100g;

            /**
             * Saturated fat by a serving.
             */
            @SerializedName("saturated-fat_serving")
            public float saturated_fat_serving;

            /**
             * Saturated fat units.
             */
            @SerializedName("saturated-fat_unit")
            public String saturated_fat_unit;

            /**
             * Saturated fat value.
             */
            @SerializedName("saturated-fat_value")
            public float saturated_fat_value;

            /**
             * Sodium amount of product.
             */
            public float sodium;

            /**
             * Sodium 100g.
             */
            public float sodium_100g;

            /**
             * Sodium by a serving value.
             */
            public float sodium_serving;

            /**
             * Sodium units value.
             */
            public String sodium_unit;

            /**
             * Sodium value.
             */
            public float sodium_value;

            /**
             * Sugars.
             */
            public float sugars;

            /**
             * Sugars 100g.
             */
            public float sugars_100g;

            /**
             * Sugars value by one serving.
             */
            public float sugars_serving;

            /**
             * Sugars units.
             */
            public String sugars_unit;

            /**
             * Sugars value.
             */
            public float sugars_value;
        }

        /**
         * Nutrient levels.
         */
        public static class NutrientLevels {
            /**
             * Nutrient level of fat.
             */
            public String fat;

            /**
             * Nutrient level of salt.
             */
            public String salt;

            /**
             * Nutrient level of saturated fat.
             */
            @SerializedName("saturated-fat")
            public String saturated_fat;

            /**
             * Nutrient level of sugars.
             */
            public String sugars;
        }

        /**
         * Images of the product.
         */
        public static class SelectedImages {
            /**
             * Front image.
             */
            public SelectedImage front;

            /**
             * Image of ingredients.
             */
            public SelectedImage ingredients;

            /**
             * Nutrition information image.
             */
            public SelectedImage nutrition;

            /**
             * Values of image selected.
             */
            public static class SelectedImage {
                /**
                 * Display thumbnail.
                 */
                public Thumb display;

                /**
                 * Small thumbnail of image.
                 */
                public Thumb small;

                /**
                 * Thumbnail of image.
                 */
                public Thumb thumb;
            }

            /**
             * Thumbnail of one size.
             */
            public static class Thumb {
                /**
                 * Spanish URL of image.
                 */
                public String es;

                /**
                 * French URL of image.
                 */
                public String fr;
            }
        }
    }

}
