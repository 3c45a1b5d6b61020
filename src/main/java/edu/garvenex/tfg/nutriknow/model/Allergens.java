/*
 * Maps the allergen taxonomy returned by getAllAllergens: a count and a list of tag entries, each
 * with an id, a name, a URL and two integer counters. The tags list starts empty, so it stays
 * empty rather than null when the response lacks that key; the Integer fields stay null when
 * absent.
 */
package edu.garvenex.tfg.nutriknow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Allergens implements Serializable {
    @SerializedName("count")
    public Integer count;

    @SerializedName("tags")
    public List<Allergen> tags = new ArrayList<>();

    public static class Allergen implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("known")
        public Integer known;

        @SerializedName("name")
        public String name;

        @SerializedName("products")
        public Integer products;

        @SerializedName("url")
        public String url;
    }

}
