package edu.garvenex.tfg.nutriknow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represent the ingredients analysis of OFF products.
 */
public class IngredientsAnalysis implements Serializable {

    /**
     * Count of elements.
     */
    public int count;

    /**
     * List of ingredients analysis tags.
     */
    public List<IngredientAnalysis> tags = new ArrayList<>();

    /**
     * Class that represent the ingredients analysis of OFF products.
     */
    public static class IngredientAnalysis implements Serializable {
        /**
         * Id of the tag.
         */
        public String id;

        /**
         * Known data.
         */
        public int known;

        /**
         * Name of the analysis.
         */
        public String name;

        /**
         * Number of products.
         */
        public int products;

        /**
         * URL to see the products of this analysis.
         */
        public String url;
    }
}
