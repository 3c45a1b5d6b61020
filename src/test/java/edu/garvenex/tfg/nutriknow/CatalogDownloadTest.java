/*
 * Robolectric tests that sign a seeded user in through the app, then check what the catalogue
 * download left behind. They read the SQLite catalogue tables through their database adapters and
 * the per-catalogue status map that OpenFoodFactsRepository returns. The app is driven only
 * through the AppTestCase helpers for seeding, starting, signing in and waiting. Afterwards its
 * state is read directly. Two tests change the world URL system property before startApp is
 * called, so the downloads started by the app go to the redirected root.
 */
package edu.garvenex.tfg.nutriknow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import edu.garvenex.tfg.nutriknow.api.OpenFoodFactsClient;
import edu.garvenex.tfg.nutriknow.api.OpenFoodFactsRepository;
import edu.garvenex.tfg.nutriknow.model.Additives;
import edu.garvenex.tfg.nutriknow.model.AdditivesClasses;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesClassesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AllergensDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.CategoriesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.IngredientAnalysisDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.LabelsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.NovaGroupsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.NutrientsLevelsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CatalogDownloadTest extends AppTestCase {

    @Test
    public void downloadStartedByTheAppFillsEveryCatalogueWithFilteredNames() {
        // Seeds an account that already has a profile with the D periodicity, so sign-in ends on
        // home rather than on profile setup.
        seedUserWithProfile("ana@example.com", "pw", "D");
        WelcomeActivity welcome = signIn(startApp(), "ana@example.com", "pw");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);
        // The catalogue tables are read only after the loading dialog has closed, so the
        // assertions don't see catalogues that are still being filled.
        waitFor("the loading dialog to close", () -> !welcome.progressDialog.isShowing());

        Context context = RuntimeEnvironment.getApplication();
        // The English allergen names come back in alphabetical order, and the list must match
        // these fifteen names exactly. Any extra or missing catalogue entry fails the equality.
        // The Spanish query is then checked for the same count.
        assertEquals(List.of("Celery", "Crustaceans", "Eggs", "Fish", "Gluten", "Lactose", "Lupin", "Milk", "Molluscs", "Mustard", "Nuts",
                "Peanuts", "Sesame seeds", "Soybeans", "Sulphur dioxide and sulphites"),
                new AllergensDataBaseAdapter(context).getAllergensByLanguage("en").stream().map(a -> a.name).collect(Collectors.toList()));
        assertEquals(15, new AllergensDataBaseAdapter(context).getAllergensByLanguage("es").size());
        // The Spanish category names are also sorted, and the name starting with a digit comes
        // first.
        assertEquals(List.of("100 zumos", "Alimentos de origen vegetal", "Bebidas", "Chocolates", "Galletas", "Lácteos", "Snacks"),
                new CategoriesDataBaseAdapter(context).getCategoriesByLanguage("es").stream().map(c -> c.name).collect(Collectors.toList()));
        assertEquals(List.of("EU Organic", "Green Dot", "No palm oil", "Organic", "Vegetarian"),
                new LabelsDataBaseAdapter(context).getLabelsByLanguage("en").stream().map(l -> l.name).collect(Collectors.toList()));
        assertEquals(5, new IngredientAnalysisDataBaseAdapter(context).getIngredientsAnalysisByLanguage("es").size());

        // Each additive row carries names in both languages, so E330 is found by its tag code and
        // then checked for its Spanish name and its list of class tags.
        List<Additives> additives = new AdditivesDataBaseAdapter(context).getAllAdditives();
        Additives citricAcid = additives.stream().filter(a -> "en:e330".equals(a.code)).findFirst().get();
        assertEquals("E330 - Ácido cítrico", citricAcid.name_es);
        assertEquals(List.of("en:acidity-regulator", "en:antioxidant", "en:sequestrant"), citricAcid.additives_classes_tags);
        // Additive classes, NOVA groups and nutrient levels each come back as one object with a
        // getter per entry, and each entry carries a name per language.
        AdditivesClasses classes = new AdditivesClassesDataBaseAdapter(context).getAllAdditivesClasses();
        assertEquals("Amino acids", classes.getEnAminoAcids().name.en);
        assertEquals("Concentrated plant colour", classes.getEnConcentratedPlantColour().name.en);
        assertEquals("Processed foods", new NovaGroupsDataBaseAdapter(context).getAllNovaGropus().getEn3ProcessedFoods().name.en);
        assertEquals("Sal en cantidad alta", new NutrientsLevelsDataBaseAdapter(context).getAllNutrientsLevel().getEnSaltInHighQuantity().name.es);
    }

    @Test
    public void failingServerMarksItsCataloguesFailAndStopsThePolling() {
        // Points the world catalogue client at a loopback address before the app starts, so only
        // the catalogues fetched from that root fail. The per-language roots are left as they
        // were.
        System.setProperty(OpenFoodFactsClient.WORLD_URL_SETTING, "http://127.0.0.1:9/");
        seedUserWithProfile("ana@example.com", "pw", "D");

        WelcomeActivity welcome = signIn(startApp(), "ana@example.com", "pw");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);

        // The statuses are read from a new repository built with null arguments, so the test
        // expects the status map to be shared rather than held per instance.
        Map<String, String[]> results = new OpenFoodFactsRepository(null, null).getResults();
        for (String worldCatalogue : new String[]{"AC", "AD", "NG", "NL"}) {
            assertArrayEquals(new String[]{"FAIL"}, results.get(worldCatalogue));
        }
        // A_EN is fetched from a root the test did not redirect. Its SUCCESS shows that one
        // failing root does not fail the catalogues of the others.
        assertEquals("SUCCESS", results.get("A_EN")[0]);
        // Even with failed catalogues, the dialog still closes, the user stays loaded and the
        // activity is not finishing, so the wait for the downloads ends instead of blocking the
        // screen.
        waitFor("the loading dialog to close", () -> !welcome.progressDialog.isShowing());
        assertNotNull(welcome.dataHolder.getUser());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void errorStatusMarksItsCataloguesFail() {
        // The Spanish root has no taxonomies, so each world catalogue is answered 404.
        System.setProperty(OpenFoodFactsClient.WORLD_URL_SETTING, System.getProperty(OpenFoodFactsClient.ES_URL_SETTING));

        // No one signs in here, because starting the app is enough to send the world catalogue
        // requests whose statuses are checked below.
        startApp();

        Map<String, String[]> results = new OpenFoodFactsRepository(null, null).getResults();
        for (String worldCatalogue : new String[]{"AC", "AD", "NG", "NL"}) {
            assertArrayEquals(new String[]{"FAIL"}, results.get(worldCatalogue));
        }
    }
}
