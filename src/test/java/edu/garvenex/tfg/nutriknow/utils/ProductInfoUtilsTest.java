/*
 * Robolectric unit tests of the ProductInfoUtils parsers. They turn product tag lists into
 * allergen, nutrient-level and additive catalogue entries, and turn expiry strings into dates.
 */
package edu.garvenex.tfg.nutriknow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import edu.garvenex.tfg.nutriknow.model.Additives;
import edu.garvenex.tfg.nutriknow.model.AdditivesClasses;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.NutrientsLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoUtilsTest {

    /**
     * Builds an allergen with only its id set, which is all the tag matching reads here.
     */
    private static Allergens.Allergen allergen(String id) {
        Allergens.Allergen allergen = new Allergens.Allergen();
        allergen.id = id;
        return allergen;
    }

    @Test
    public void tagsMapToCatalogueEntriesInTagOrderAndUnknownTagsAreDropped() {
        Allergens.Allergen milk = allergen("en:milk");
        Allergens.Allergen gluten = allergen("en:gluten");

        // The tags list milk, kiwi, gluten while the catalogue holds gluten, milk; the result
        // follows tag order and drops kiwi, which has no entry.
        List<Allergens.Allergen> parsed = ProductInfoUtils.parseAllergenFromTag(List.of("en:milk", "en:kiwi", "en:gluten"), List.of(gluten, milk));

        assertEquals(List.of(milk, gluten), parsed);
        // Null tags with a null catalogue give an empty list rather than null.
        assertEquals(0, ProductInfoUtils.parseAllergenFromTag(null, null).size());
    }

    @Test
    public void levelTagsResolveToTheirGetterAndUnknownOnesAreSkipped() {
        NutrientsLevel levels = new NutrientsLevel();
        // Only the salt level is set; the fibre field stays null, so its tag yields nothing.
        levels.enSaltInLowQuantity = new NutrientsLevel.NutrientLevel(null, new NutrientsLevel.NutrientLevel.Name());

        List<NutrientsLevel.NutrientLevel> parsed = ProductInfoUtils.parseNutrientLevelFromTag(List.of("en:salt-in-low-quantity", "en:fibre-in-low-quantity"), levels);

        assertEquals(1, parsed.size());
        // The parsed level's code is the tag it was found by.
        assertEquals("en:salt-in-low-quantity", parsed.get(0).code);
    }

    @Test
    public void additiveClassesAreResolvedOnceAndEmptyClassTagsAreSkipped() {
        AdditivesClasses classes = new AdditivesClasses();
        classes.enColour = new AdditivesClasses.AdditiveClass(null, null, new AdditivesClasses.AdditiveClass.Name());
        Additives colour = new Additives();
        colour.code = "en:e162";
        colour.additives_classes_tags = List.of("en:colour");
        Additives plain = new Additives();
        plain.code = "en:e1422";
        // An empty-string class tag, as opposed to no tags at all.
        plain.additives_classes_tags = List.of("");
        List<Additives> catalogue = new ArrayList<>(List.of(colour, plain));

        List<Additives> parsed = ProductInfoUtils.parseAdditivesFromTag(List.of("en:e1422", "en:e162"), catalogue, classes);

        assertEquals(List.of(plain, colour), parsed);
        // Resolving moves the classes into additives_classes and clears the tag list to null.
        assertEquals("en:colour", colour.additives_classes.get(0).code);
        assertNull(colour.additives_classes_tags);
        // The empty-string tag yields an empty class list rather than an entry.
        assertEquals(0, plain.additives_classes.size());
        // Parsing again returns the same class list instance: the catalogue entries were changed
        // in place and are not resolved a second time.
        assertSame(colour.additives_classes, ProductInfoUtils.parseAdditivesFromTag(List.of("en:e162"), catalogue, classes).get(0).additives_classes);
    }

    @Test
    public void expirationDatesTakeDayMonthYearOrMonthYear() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        // "3/4/2021" is read day first, giving 3 April 2021.
        assertEquals("03/04/2021", format.format(ProductInfoUtils.convertStringToDate("3/4/2021")));
        // With month and year only, the day defaults to the first of that month.
        assertEquals("01/05/2021", format.format(ProductInfoUtils.convertStringToDate("5/2021")));
        // A year alone or an empty string gives null, not an exception.
        assertNull(ProductInfoUtils.convertStringToDate("2021"));
        assertNull(ProductInfoUtils.convertStringToDate(""));
    }
}
