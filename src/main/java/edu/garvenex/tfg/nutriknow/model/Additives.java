/*
 * Holds one food additive: its code, its English and Spanish names, and both the tags and the
 * resolved objects of the additive classes it belongs to. Both lists start empty, so a fresh
 * instance reports no classes rather than null. additives_classes has no getter or setter and is
 * read or written directly.
 */
package edu.garvenex.tfg.nutriknow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Additives implements Serializable {
    public String code;
    public List<String> additives_classes_tags = new ArrayList<>();
    public List<AdditivesClasses.AdditiveClass> additives_classes = new ArrayList<>();
    public String name_en;
    public String name_es;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getAdditives_classes_tags() {
        return additives_classes_tags;
    }

    public void setAdditives_classes_tags(List<String> additives_classes_tags) {
        this.additives_classes_tags = additives_classes_tags;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_es() {
        return name_es;
    }

    public void setName_es(String name_es) {
        this.name_es = name_es;
    }
}
