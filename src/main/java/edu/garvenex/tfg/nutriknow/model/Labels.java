package edu.garvenex.tfg.nutriknow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represent the labels of the OFF products.
 */
public class Labels implements Serializable {

    /**
     * Number of elements.
     */
    public Integer count;

    /**
     * List of labels.
     */
    public List<Label> tags = new ArrayList<>();

    /**
     * Class that represent each label.
     */
    public static class Label implements Serializable {

        /**
         * Id of the label.
         */
        public String id;

        /**
         * Known products.
         */
        public Integer known;

        /**
         * Name of label.
         */
        public String name;

        /**
         * Number of products with this label.
         */
        public Integer products;

        /**
         * URL to see the products with this label.
         */
        public String url;

        /**
         * Same labels in other languages.
         */
        public List<String> sameAs = new ArrayList<>();
    }
}
