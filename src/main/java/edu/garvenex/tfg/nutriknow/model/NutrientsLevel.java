/*
 * Holds the twelve nutrient-level entries (fat, salt, saturated fat and sugars, each at high, low
 * and moderate quantity) that Gson fills from a JSON object whose keys are the fixed "en:..."
 * strings in the SerializedName annotations. Each getter reads one stored entry and builds a new
 * NutrientLevel from its code and Name. It then overwrites the code with that field's own JSON
 * key, so the returned object names its category whatever code the JSON carried. A key missing
 * from the JSON leaves its field null, and calling that field's getter then throws
 * NullPointerException.
 */
package edu.garvenex.tfg.nutriknow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NutrientsLevel implements Serializable {
    /**
     * Filled only when the JSON object has exactly this key; the same rule holds for each
     * annotated field below.
     */
    @SerializedName("en:fat-in-high-quantity")
    public NutrientLevel enFatInHighQuantity;
    @SerializedName("en:fat-in-low-quantity")
    public NutrientLevel enFatInLowQuantity;
    @SerializedName("en:fat-in-moderate-quantity")
    public NutrientLevel enFatInModerateQuantity;
    @SerializedName("en:salt-in-high-quantity")
    public NutrientLevel enSaltInHighQuantity;
    @SerializedName("en:salt-in-low-quantity")
    public NutrientLevel enSaltInLowQuantity;
    @SerializedName("en:salt-in-moderate-quantity")
    public NutrientLevel enSaltInModerateQuantity;
    @SerializedName("en:saturated-fat-in-high-quantity")
    public NutrientLevel enSaturatedFatInHighQuantity;
    @SerializedName("en:saturated-fat-in-low-quantity")
    public NutrientLevel enSaturatedFatInLowQuantity;
    @SerializedName("en:saturated-fat-in-moderate-quantity")
    public NutrientLevel enSaturatedFatInModerateQuantity;
    @SerializedName("en:sugars-in-high-quantity")
    public NutrientLevel enSugarsInHighQuantity;
    @SerializedName("en:sugars-in-low-quantity")
    public NutrientLevel enSugarsInLowQuantity;
    @SerializedName("en:sugars-in-moderate-quantity")
    public NutrientLevel enSugarsInModerateQuantity;

    public NutrientsLevel() {
    }

    /**
     * The result is a new object, so setting its code does not touch the stored field. Its Name is
     * the same instance the field holds, though, so edits to the returned name's en or es text
     * show through both.
     */
    public NutrientLevel getEnFatInHighQuantity() {
        NutrientLevel enFatInHighQuantity = new NutrientLevel(this.enFatInHighQuantity.code, this.enFatInHighQuantity.name);
        // Replaces the code copied on the line above, so the result's code is always
        // "en:fat-in-high-quantity" even if the JSON entry had another code or none.
        enFatInHighQuantity.code = "en:fat-in-high-quantity";
        return enFatInHighQuantity;
    }

    /**
     * Same copy-then-relabel steps as the fat getter; only the key written into code differs, here
     * "en:sugars-in-moderate-quantity".
     */
    public NutrientLevel getEnSugarsInModerateQuantity() {
        NutrientLevel enSugarsInModerateQuantity = new NutrientLevel(this.enSugarsInModerateQuantity.code, this.enSugarsInModerateQuantity.name);
        enSugarsInModerateQuantity.code = "en:sugars-in-moderate-quantity";
        return enSugarsInModerateQuantity;
    }

    public NutrientLevel getEnFatInModerateQuantity() {
        NutrientLevel enFatInModerateQuantity = new NutrientLevel(this.enFatInModerateQuantity.code, this.enFatInModerateQuantity.name);
        enFatInModerateQuantity.code = "en:fat-in-moderate-quantity";
        return enFatInModerateQuantity;
    }

    public NutrientLevel getEnSugarsInHighQuantity() {
        NutrientLevel enSugarsInHighQuantity = new NutrientLevel(this.enSugarsInHighQuantity.code, this.enSugarsInHighQuantity.name);
        enSugarsInHighQuantity.code = "en:sugars-in-high-quantity";
        return enSugarsInHighQuantity;
    }

    public NutrientLevel getEnFatInLowQuantity() {
        NutrientLevel enFatInLowQuantity = new NutrientLevel(this.enFatInLowQuantity.code, this.enFatInLowQuantity.name);
        enFatInLowQuantity.code = "en:fat-in-low-quantity";
        return enFatInLowQuantity;
    }

    /**
     * When adding a new category, the string written into code must match the field's
     * SerializedName key, or callers get a level whose code names a different category.
     */
    public NutrientLevel getEnSaturatedFatInHighQuantity() {
        NutrientLevel enSaturatedFatInHighQuantity = new NutrientLevel(this.enSaturatedFatInHighQuantity.code, this.enSaturatedFatInHighQuantity.name);
        enSaturatedFatInHighQuantity.code = "en:saturated-fat-in-high-quantity";
        return enSaturatedFatInHighQuantity;

    }

    public NutrientLevel getEnSaturatedFatInLowQuantity() {
        NutrientLevel enSaturatedFatInLowQuantity = new NutrientLevel(this.enSaturatedFatInLowQuantity.code, this.enSaturatedFatInLowQuantity.name);
        enSaturatedFatInLowQuantity.code = "en:saturated-fat-in-low-quantity";
        return enSaturatedFatInLowQuantity;
    }

    public NutrientLevel getEnSugarsInLowQuantity() {
        NutrientLevel enSugarsInLowQuantity = new NutrientLevel(this.enSugarsInLowQuantity.code, this.enSugarsInLowQuantity.name);
        enSugarsInLowQuantity.code = "en:sugars-in-low-quantity";
        return enSugarsInLowQuantity;
    }

    public NutrientLevel getEnSaltInModerateQuantity() {
        NutrientLevel enSaltInModerateQuantity = new NutrientLevel(this.enSaltInModerateQuantity.code, this.enSaltInModerateQuantity.name);
        enSaltInModerateQuantity.code = "en:salt-in-moderate-quantity";
        return enSaltInModerateQuantity;
    }

    public NutrientLevel getEnSaltInLowQuantity() {
        NutrientLevel enSaltInLowQuantity = new NutrientLevel(this.enSaltInLowQuantity.code, this.enSaltInLowQuantity.name);
        enSaltInLowQuantity.code = "en:salt-in-low-quantity";
        return enSaltInLowQuantity;
    }

    public NutrientLevel getEnSaltInHighQuantity() {
        NutrientLevel enSaltInHighQuantity = new NutrientLevel(this.enSaltInHighQuantity.code, this.enSaltInHighQuantity.name);
        enSaltInHighQuantity.code = "en:salt-in-high-quantity";
        return enSaltInHighQuantity;
    }

    public NutrientLevel getEnSaturatedFatInModerateQuantity() {
        NutrientLevel enSaturatedFatInModerateQuantity = new NutrientLevel(this.enSaturatedFatInModerateQuantity.code, this.enSaturatedFatInModerateQuantity.name);
        enSaturatedFatInModerateQuantity.code = "en:saturated-fat-in-moderate-quantity";
        return enSaturatedFatInModerateQuantity;
    }

    /**
     * One level entry: a code string plus a Name with English and Spanish text. The two-argument
     * constructor stores both references as given and copies neither.
     */
    public static class NutrientLevel implements Serializable {
        public String code;
        public Name name;

        public NutrientLevel() {
        }

        public NutrientLevel(String code, Name name) {
            this.code = code;
            this.name = name;
        }

        /**
         * en and es are separate fields, and either stays null when nothing sets it.
         */
        public static class Name implements Serializable {
            public String en;
            public String es;
        }
    }
}
