/*
 * Groups a product into three Serializable sections: summary data (code, names, brands, labels,
 * allergens, countries, completeness), ingredient data (ingredient text, categories, allergens,
 * NOVA groups, additives) and nutritional data (grade, score, serving size, levels, nutriments).
 * Product and every nested class implement Serializable, so a whole Product with its lists can be
 * serialized in one piece. Products are ordered by the summary code through compareTo. Most lists
 * start as empty ArrayLists and the getters hand out the live list. Setters store whatever
 * reference they get, including null, and nothing keeps counts or duplicated allergen lists in
 * step.
 */
package edu.garvenex.tfg.nutriknow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Product implements Serializable, Comparable<Product> {

    /**
     * All three sections are null after the no-arg constructor; compareTo is the only method here
     * that checks for that.
     */
    private SummaryData summaryData;
    private IngredientsData ingredientsData;
    private NutritionalData nutritionalData;

    public Product() {
    }

    /**
     * Stores the three references as given, so later changes to those section objects show through
     * this Product.
     */
    public Product(SummaryData summaryData, IngredientsData ingredientsData, NutritionalData nutritionalData) {
        this.summaryData = summaryData;
        this.ingredientsData = ingredientsData;
        this.nutritionalData = nutritionalData;
    }

    public SummaryData getSummaryData() {
        return summaryData;
    }

    public void setSummaryData(SummaryData summaryData) {
        this.summaryData = summaryData;
    }

    public IngredientsData getIngredientsData() {
        return ingredientsData;
    }

    public void setIngredientsData(IngredientsData ingredientsData) {
        this.ingredientsData = ingredientsData;
    }

    public NutritionalData getNutritionalData() {
        return nutritionalData;
    }

    public void setNutritionalData(NutritionalData nutritionalData) {
        this.nutritionalData = nutritionalData;
    }

    /**
     * The other product must not be null, because o.getSummaryData() is called on it directly.
     */
    @Override
    public int compareTo(Product o) {
        // If either product lacks summary data or a code, the result is 0 and the two count as
        // equal.
        if (getSummaryData() != null && getSummaryData().getCode() != null
                && o.getSummaryData() != null && o.getSummaryData().getCode() != null) {
            // String order, not numeric order: "9" sorts after "10" because '9' > '1', and "0123"
            // sorts before "123".
            return this.getSummaryData().getCode().compareTo(o.getSummaryData().getCode());
        } else
            return 0;
    }

    /**
     * Nutrition section. Its two lists start empty, while the grade, score and serving size start
     * null.
     */
    public static class NutritionalData implements Serializable {
        private String nutritionGrade;
        /**
         * Boxed Integer, so null stays distinct from a real score of 0.
         */
        private Integer nutritionScore;
        private String servingSize;
        /**
         * Starts empty rather than null, so callers can iterate it at once; a setter call with
         * null removes that guarantee.
         */
        private List<NutrientsLevel.NutrientLevel> nutrientLevels = new ArrayList<>();
        private List<Nutriments> nutriments = new ArrayList<>();

        public NutritionalData() {
        }

        public List<NutrientsLevel.NutrientLevel> getNutrientLevels() {
            return nutrientLevels;
        }

        public void setNutrientLevels(List<NutrientsLevel.NutrientLevel> nutrientLevels) {
            this.nutrientLevels = nutrientLevels;
        }

        public List<Nutriments> getNutriments() {
            return nutriments;
        }

        public void setNutriments(List<Nutriments> nutriments) {
            this.nutriments = nutriments;
        }

        public String getServingSize() {
            return servingSize;
        }

        public void setServingSize(String servingSize) {
            this.servingSize = servingSize;
        }

        public String getNutritionGrade() {
            return nutritionGrade;
        }

        public void setNutritionGrade(String nutritionGrade) {
            this.nutritionGrade = nutritionGrade;
        }

        public Integer getNutritionScore() {
            return nutritionScore;
        }

        public void setNutritionScore(Integer nutritionScore) {
            this.nutritionScore = nutritionScore;
        }
    }

    /**
     * Ingredient section. Most data comes in Spanish and English pairs, each language in its own
     * list or string.
     */
    public static class IngredientsData implements Serializable {

        /**
         * Stored apart from the ingredient text; nothing here works out one from the other.
         */
        private int ingredients_count;
        private String ingredients_es;
        private String ingredients_en;
        private List<Categories.Category> categories_es = new ArrayList<>();
        private List<Categories.Category> categories_en = new ArrayList<>();

        // Allergens Data
        private List<Allergens.Allergen> allergens_es = new ArrayList<>();
        private List<Allergens.Allergen> allergens_en = new ArrayList<>();
        /**
         * Trace lists use the same Allergen type as the allergen lists above but are separate
         * lists.
         */
        private List<Allergens.Allergen> traces_es = new ArrayList<>();
        private List<Allergens.Allergen> traces_en = new ArrayList<>();

        // Nova
        private List<NovaGroups.NovaGroup> novaGroups = new ArrayList<>();
        /**
         * A plain int that starts at 0 and is set separately from the novaGroups list; nothing
         * links the two.
         */
        private int novaGroup;
        // Additives
        private List<AdditivesClasses.AdditiveClass> additiveClasses = new ArrayList<>();
        private List<Additives> additives = new ArrayList<>();
        /**
         * Set on its own through setAdditivesCount and never derived from additives.size(), so the
         * two can disagree.
         */
        private int additivesCount;

        public int getIngredients_count() {
            return ingredients_count;
        }

        public void setIngredients_count(int ingredients_count) {
            this.ingredients_count = ingredients_count;
        }

        public String getIngredients_es() {
            return ingredients_es;
        }

        public void setIngredients_es(String ingredients_es) {
            this.ingredients_es = ingredients_es;
        }

        public String getIngredients_en() {
            return ingredients_en;
        }

        public void setIngredients_en(String ingredients_en) {
            this.ingredients_en = ingredients_en;
        }

        public List<Categories.Category> getCategories_es() {
            return categories_es;
        }

        public void setCategories_es(List<Categories.Category> categories_es) {
            this.categories_es = categories_es;
        }

        public List<Categories.Category> getCategories_en() {
            return categories_en;
        }

        public void setCategories_en(List<Categories.Category> categories_en) {
            this.categories_en = categories_en;
        }

        public List<NovaGroups.NovaGroup> getNovaGroups() {
            return novaGroups;
        }

        public void setNovaGroups(List<NovaGroups.NovaGroup> novaGroups) {
            this.novaGroups = novaGroups;
        }

        public List<AdditivesClasses.AdditiveClass> getAdditiveClasses() {
            return additiveClasses;
        }

        public void setAdditiveClasses(List<AdditivesClasses.AdditiveClass> additiveClasses) {
            this.additiveClasses = additiveClasses;
        }

        public List<Allergens.Allergen> getAllergens_es() {
            return allergens_es;
        }

        public void setAllergens_es(List<Allergens.Allergen> allergens_es) {
            this.allergens_es = allergens_es;
        }

        public List<Allergens.Allergen> getAllergens_en() {
            return allergens_en;
        }

        public void setAllergens_en(List<Allergens.Allergen> allergens_en) {
            this.allergens_en = allergens_en;
        }

        public List<Allergens.Allergen> getTraces_es() {
            return traces_es;
        }

        public void setTraces_es(List<Allergens.Allergen> traces_es) {
            this.traces_es = traces_es;
        }

        public List<Allergens.Allergen> getTraces_en() {
            return traces_en;
        }

        public void setTraces_en(List<Allergens.Allergen> traces_en) {
            this.traces_en = traces_en;
        }

        public int getAdditivesCount() {
            return additivesCount;
        }

        public void setAdditivesCount(int additivesCount) {
            this.additivesCount = additivesCount;
        }

        public int getNovaGroup() {
            return novaGroup;
        }

        public void setNovaGroup(int novaGroup) {
            this.novaGroup = novaGroup;
        }

        public List<Additives> getAdditives() {
            return additives;
        }

        public void setAdditives(List<Additives> additives) {
            this.additives = additives;
        }
    }

    /**
     * Summary section. Its code is the key that Product.compareTo sorts by.
     */
    public static class SummaryData implements Serializable {
        /**
         * Kept as text and compared as a String by Product.compareTo, so leading zeros are kept
         * and affect ordering.
         */
        private String code;
        private String productName_es;
        private String productName_en;
        private List<String> brands = new ArrayList<>();
        private List<String> stores = new ArrayList<>();
        private List<Labels.Label> labels_es = new ArrayList<>();
        private List<Labels.Label> labels_en = new ArrayList<>();
        /**
         * Null until set. The getter returns the stored Date itself, so a caller that changes it
         * changes this summary.
         */
        private Date expirationDate;
        // Allergens Data
        private List<Allergens.Allergen> allergens_es = new ArrayList<>();
        /**
         * These allergen and trace lists are different objects from the ones in IngredientsData,
         * and nothing here copies between the two sections.
         */
        private List<Allergens.Allergen> allergens_en = new ArrayList<>();
        private List<Allergens.Allergen> traces_es = new ArrayList<>();
        private List<Allergens.Allergen> traces_en = new ArrayList<>();

        /**
         * Unlike the other lists, this one starts as null, so getCountries returns null until
         * setCountries is called.
         */
        private List<String> countries;

        /**
         * A float that defaults to 0; no range is enforced on it.
         */
        private float completeness;

        /**
         * Ingredient analysis entries, held as separate Spanish and English lists like the other
         * paired data.
         */
        private List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysis_es = new ArrayList<>();
        private List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysis_en = new ArrayList<>();

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getProductName_es() {
            return productName_es;
        }

        public void setProductName_es(String productName_es) {
            this.productName_es = productName_es;
        }

        public String getProductName_en() {
            return productName_en;
        }

        public void setProductName_en(String productName_en) {
            this.productName_en = productName_en;
        }

        /**
         * Returns the live list, so adding to it changes this summary directly; the same holds for
         * every list getter in these classes.
         */
        public List<String> getBrands() {
            return brands;
        }

        public void setBrands(List<String> brands) {
            this.brands = brands;
        }

        public List<String> getStores() {
            return stores;
        }

        public void setStores(List<String> stores) {
            this.stores = stores;
        }

        public List<Labels.Label> getLabels_es() {
            return labels_es;
        }

        public void setLabels_es(List<Labels.Label> labels_es) {
            this.labels_es = labels_es;
        }

        public List<Labels.Label> getLabels_en() {
            return labels_en;
        }

        public void setLabels_en(List<Labels.Label> labels_en) {
            this.labels_en = labels_en;
        }

        public Date getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(Date expirationDate) {
            this.expirationDate = expirationDate;
        }

        public List<Allergens.Allergen> getAllergens_es() {
            return allergens_es;
        }

        public void setAllergens_es(List<Allergens.Allergen> allergens_es) {
            this.allergens_es = allergens_es;
        }

        public List<Allergens.Allergen> getAllergens_en() {
            return allergens_en;
        }

        public void setAllergens_en(List<Allergens.Allergen> allergens_en) {
            this.allergens_en = allergens_en;
        }

        public List<Allergens.Allergen> getTraces_es() {
            return traces_es;
        }

        public void setTraces_es(List<Allergens.Allergen> traces_es) {
            this.traces_es = traces_es;
        }

        public List<Allergens.Allergen> getTraces_en() {
            return traces_en;
        }

        public void setTraces_en(List<Allergens.Allergen> traces_en) {
            this.traces_en = traces_en;
        }

        public List<String> getCountries() {
            return countries;
        }

        public void setCountries(List<String> countries) {
            this.countries = countries;
        }

        public float getCompleteness() {
            return completeness;
        }

        public void setCompleteness(float completeness) {
            this.completeness = completeness;
        }

        public List<IngredientsAnalysis.IngredientAnalysis> getIngredientsAnalysis_es() {
            return ingredientsAnalysis_es;
        }

        public void setIngredientsAnalysis_es(List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysis_es) {
            this.ingredientsAnalysis_es = ingredientsAnalysis_es;
        }

        public List<IngredientsAnalysis.IngredientAnalysis> getIngredientsAnalysis_en() {
            return ingredientsAnalysis_en;
        }

        public void setIngredientsAnalysis_en(List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysis_en) {
            this.ingredientsAnalysis_en = ingredientsAnalysis_en;
        }
    }

}
