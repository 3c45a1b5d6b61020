package edu.garvenex.tfg.nutriknow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class that represent the Nova groups.
 */
public class NovaGroups implements Serializable {

    /**
     * Nova group data of OFF.
     */
    @SerializedName("en:1-unprocessed-or-minimally-processed-foods")
    public NovaGroup en1UnprocessedOrMinimallyProcessedFoods;

    /**
     * Second Nova group data of OFF.
     */
    @SerializedName("en:2-processed-culinary-ingredients")
    public NovaGroup en2ProcessedCulinaryIngredients;

    /**
     * Third Nova group data of OFF.
     */
    @SerializedName("en:3-processed-foods")
    public NovaGroup en3ProcessedFoods;

    /**
     * Nova group data of ultra processed data.
     */
    @SerializedName("en:4-ultra-processed-food-and-drink-products")
    public NovaGroup en4UltraProcessedFoodAndDrinkProducts;

    /**
     * Nova group data not applicable from OFF.
     */
    @SerializedName("en:not-applicable")
    public NovaGroup enNotApplicable;

    /**
     * Nova group data of ultra processed data.
     */
    public NovaGroup getEn4UltraProcessedFoodAndDrinkProducts() {
        // If the parsed JSON had no entry for this key, the field is null and this line throws
        // NullPointerException. Each call builds a new NovaGroup, but it shares the same Name
        // object as the parsed field.
        NovaGroup novaGroup = new NovaGroup(this.en4UltraProcessedFoodAndDrinkProducts.code, this.en4UltraProcessedFoodAndDrinkProducts.name);
        // The code is forced to the same string as the @SerializedName key. Callers therefore get
        // the key even when the parsed object's own code is null or different. The field itself is
        // left unchanged.
        novaGroup.code = "en:4-ultra-processed-food-and-drink-products";
        return novaGroup;
    }

    /**
     * Data of processed food of Nova group.
     */
    public NovaGroup getEn3ProcessedFoods() {
        // This throws NullPointerException when the "en:3-processed-foods" entry was missing from
        // the parsed data.
        NovaGroup novaGroup = new NovaGroup(this.en3ProcessedFoods.code, this.en3ProcessedFoods.name);
        // The code is set to the JSON key, as in the other getters. The key must be kept identical
        // to the @SerializedName value above.
        novaGroup.code = "en:3-processed-foods";
        return novaGroup;
    }

    /**
     * Data of no applicable Nova group information.
     */
    public NovaGroup getEnNotApplicable() {
        // This throws NullPointerException when the "en:not-applicable" entry was missing from the
        // parsed data.
        NovaGroup novaGroup = new NovaGroup(this.enNotApplicable.code, this.enNotApplicable.name);
        novaGroup.code = "en:not-applicable";
        return novaGroup;
    }

    /**
     * First data of Nova group.
     */
    public NovaGroup getEn1UnprocessedOrMinimallyProcessedFoods() {
        // This throws NullPointerException when the group 1 entry was missing from the parsed
        // data.
        NovaGroup novaGroup = new NovaGroup(this.en1UnprocessedOrMinimallyProcessedFoods.code, this.en1UnprocessedOrMinimallyProcessedFoods.name);
        novaGroup.code = "en:1-unprocessed-or-minimally-processed-foods";
        return novaGroup;
    }

    /**
     * Second data of Nova group.
     */
    public NovaGroup getEn2ProcessedCulinaryIngredients() {
        // This throws NullPointerException when the group 2 entry was missing from the parsed
        // data.
        NovaGroup novaGroup = new NovaGroup(this.en2ProcessedCulinaryIngredients.code, this.en2ProcessedCulinaryIngredients.name);
        novaGroup.code = "en:2-processed-culinary-ingredients";
        return novaGroup;
    }

    /**
     * Class that represent each Nova group
     */
    public static class NovaGroup implements Serializable {
        /**
         * Code of data.
         */
        public String code;

        /**
         * Name of data.
         */
        public Name name;

        /**
         * Default constructor of Nova group.
         */
        public NovaGroup() {
        }

        /**
         * Constructor.
         * @param code
         *  Code to set.
         * @param name
         *  Name to set.
         */
        public NovaGroup(String code, Name name) {
            // The values are stored as given. A null code or name is accepted.
            this.code = code;
            // The Name is kept by reference, so copies made by the NovaGroups getters share it
            // with the parsed field.
            this.name = name;
        }

        /**
         * Class that represent the Name of data of OFF.
         */
        public static class Name implements Serializable {
            /**
             * Name in english.
             */
            public String en;

            /**
             * Name in spanish.
             */
            public String es;
        }
    }
}
