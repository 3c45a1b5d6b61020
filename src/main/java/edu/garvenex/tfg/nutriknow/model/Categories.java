package edu.garvenex.tfg.nutriknow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represent a category of products of OFF.
 */
public class Categories implements Serializable {

    /**
     * Number of elements of this category
     */
    public int count;

    /**
     * List of categories.
     */
    public List<Category> tags = new ArrayList<>();

    /**
     * Class that represent the category data
     */
    public static class Category implements Serializable {
        /**
         * Id of the category.
         */
        public String id;

        /**
         * Known products of this category.
         */
        public int known;

        /**
         * Name of the category.
         */
        public String name;

        /**
         * Products with this category
         */
        public int products;

        /**
         * URL to see the category products.
         */
        public String url;

        /**
         * Same categories with different languages.
         */
        public List<String> sameAs = new ArrayList<>();
    }
}
