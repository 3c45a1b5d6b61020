package edu.garvenex.tfg.nutriknow.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Nested types must stay Serializable too, or serializing an Additives fails at runtime.
 */
public class Additives implements Serializable {
    public String code;
    /**
     * Both lists start empty, so a key missing from the parsed data leaves an empty list, not
     * null.
     */
    public List<String> additives_classes_tags = new ArrayList<>();
    public List<AdditivesClasses.AdditiveClass> additives_classes = new ArrayList<>();
    public String name_en;
    public String name_es;
}
