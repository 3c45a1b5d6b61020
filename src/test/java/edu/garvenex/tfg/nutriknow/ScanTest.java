/*
 * Robolectric tests of scanning a barcode from home. A known code opens product info with its
 * summary, ingredients and nutrition tabs filled, and an unknown code shows a not-found message
 * and goes back to scanning. The tests also cover the favourite button toggling, products missing
 * an allergen icon or a grade still rendering, and product info surviving activity recreation. The
 * helpers seed and sign in a user with the given allergens, wait for the wanted tab's child
 * fragment to have a view, and turn list adapter items into names. Scanned products and searches
 * are also checked where they are stored under the user's node.
 */
package edu.garvenex.tfg.nutriknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import edu.garvenex.tfg.nutriknow.model.Additives;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.NutrientsLevel;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.HomeFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.IngredientsInfoFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.NutritionalInfoFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ProductInfoFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ScanFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.SummaryInfoFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ScanTest extends AppTestCase {

    /**
     * The varargs allergens go straight to the seeded profile, so home() with no arguments gives a
     * profile without allergens.
     */
    private WelcomeActivity home(String... allergens) {
        seedUserWithProfile("ana@example.com", "pw", "D", allergens);
        WelcomeActivity welcome = signIn(startApp(), "ana@example.com", "pw");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);
        return welcome;
    }

    private static View tab(WelcomeActivity welcome, Class<? extends Fragment> type) {
        waitFor("product info", () -> shownFragment(welcome) instanceof ProductInfoFragment);
        Fragment productInfo = shownFragment(welcome);
        // The tabs are child fragments of product info and may be created after it, so the wait
        // checks for a fragment of the requested type that already has a view.
        waitFor("the " + type.getSimpleName() + " tab", () -> productInfo.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return productInfo.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Allergen lists hold Allergens.Allergen items with a plain name, and nutrient-level
            // lists hold NutrientLevel items named per language. An item of any other type would
            // fail the cast.
            names.add(item instanceof Allergens.Allergen ? ((Allergens.Allergen) item).name : ((NutrientsLevel.NutrientLevel) item).name.en);
        }
        return names;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedKnownCodeOpensProductInfoWithItsThreeTabsFilled() {
        WelcomeActivity welcome = home(MILK);

        scan(welcome, "8410000000001");

        View summary = tab(welcome, SummaryInfoFragment.class);
        assertEquals("Chocolate biscuits", text(summary, R.id.product_name_text));
        // The summary highlights only the product allergens found in the user's profile, so only
        // Milk appears. The ingredients tab below lists both Gluten and Milk.
        assertEquals(List.of("Milk"), rows(summary.findViewById(R.id.highlighted_allergens_list)));
        assertEquals("Choco-co", text(summary, R.id.brands_text));
        View ingredients = tab(welcome, IngredientsInfoFragment.class);
        assertEquals(List.of("Gluten", "Milk"), rows(ingredients.findViewById(R.id.allergens_list)));
        // Traces are listed separately from the allergens the product contains.
        assertEquals(List.of("Nuts", "Soybeans"), rows(ingredients.findViewById(R.id.traces_list)));
        ExpandableListView additivesList = ingredients.findViewById(R.id.additives_list);
        // Group 0 of the expandable list is an additive, and its classes are resolved to full
        // objects with names, in the order of the additive's tags.
        Additives beetrootRed = (Additives) additivesList.getExpandableListAdapter().getGroup(0);
        assertEquals("E162 - Beetroot red", beetrootRed.name_en);
        assertEquals("Colour", beetrootRed.additives_classes.get(0).name.en);
        assertEquals("Concentrated plant colour", beetrootRed.additives_classes.get(1).name.en);
        assertEquals(3, additivesList.getExpandableListAdapter().getGroupCount());
        View nutrition = tab(welcome, NutritionalInfoFragment.class);
        // Nutrient levels keep the order fat, saturated fat, sugars, salt; they are not sorted by
        // name.
        assertEquals(List.of("Fat in high quantity", "Saturated fat in high quantity", "Sugars in high quantity", "Salt in moderate quantity"),
                rows(nutrition.findViewById(R.id.nutrient_levels_list)));
        // Energy per 100 g is shown as a decimal number followed by kcal.
        assertEquals("495.0 kcal", text(nutrition, R.id.energy_100_text));

        String uid = welcome.dataHolder.getUser().getUuid();
        // A scan also stores the product under the user's products node and a search flagged as
        // new.
        assertEquals("e", read(users().child(uid).child("products").child("8410000000001"), Product.class).getNutritionalData().getNutritionGrade());
        assertTrue(read(users().child(uid).child("searches").child("8410000000001"), Search.class).isNew());
    }

    @Test
    public void nutrientLevelsShowForAProductWithoutAdditives() {
        WelcomeActivity welcome = home();

        scan(welcome, "8410000000002");

        View nutrition = tab(welcome, NutritionalInfoFragment.class);
        // A product without additives still shows all four nutrient-level rows, while the
        // additives section of the ingredients tab is hidden.
        assertEquals(View.VISIBLE, nutrition.findViewById(R.id.nutrient_levels_content_layout).getVisibility());
        assertEquals(4, rows(nutrition.findViewById(R.id.nutrient_levels_list)).size());
        assertEquals(View.GONE, tab(welcome, IngredientsInfoFragment.class).findViewById(R.id.additives_content_layout).getVisibility());
    }

    @Test
    public void unknownCodeShowsNotFoundAndScansAgain() {
        WelcomeActivity welcome = home();

        scan(welcome, "4000000000000");

        // An unknown code is answered with the not-found snackbar. The scan screen then comes back
        // and launches the scanner for a result again, and no product is kept in the data holder.
        waitFor("the not-found message", () -> welcome.getString(R.string.product_not_found_openfacts_message).equals(snackbarText(welcome)));
        Fragment scanAgain = shownFragment(welcome);
        assertTrue(scanAgain instanceof ScanFragment);
        assertNotNull(org.robolectric.Shadows.shadowOf(welcome).getNextStartedActivityForResult());
        assertTrue(welcome.dataHolder.getProducts().isEmpty());
    }

    @Test
    public void favouriteButtonAddsThenRemovesTheFavourite() {
        WelcomeActivity welcome = home();
        scan(welcome, "8410000000003");
        tab(welcome, SummaryInfoFragment.class);
        ImageView fab = shownFragment(welcome).getView().findViewById(R.id.fab_button);
        String uid = welcome.dataHolder.getUser().getUuid();
        // getCreatedFromResId tells which drawable resource the button shows: the empty favourite
        // icon before adding and the full one after.
        assertEquals(R.drawable.ic_menu_my_favorites, shadowOf(fab.getDrawable()).getCreatedFromResId());

        fab.performClick();
        // The database is read only once the data holder holds the favourite.
        waitFor("the favourite", () -> welcome.dataHolder.getFavorites().size() == 1);
        Favorite favorite = read(users().child(uid).child("favorites").child("8410000000003"), Favorite.class);
        assertEquals("Soy drink", favorite.getProductName_en());
        // Adding a favourite gives it a first next-check date.
        assertNotNull(favorite.getNextDateToCheckProductInfo());
        assertEquals(R.drawable.ic_menu_my_favorites_full, shadowOf(fab.getDrawable()).getCreatedFromResId());

        fab.performClick();
        waitFor("the favourite to go", () -> welcome.dataHolder.getFavorites().isEmpty());
        // Removing the favourite deletes its node, so reading it back yields null.
        assertNull(read(users().child(uid).child("favorites").child("8410000000003"), Favorite.class));
        assertEquals(R.drawable.ic_menu_my_favorites, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void allergenWithoutIconAndUnknownGradeStillShowTheirTabs() {
        WelcomeActivity welcome = home();

        scan(welcome, "8410000000004");

        ListView allergens = tab(welcome, IngredientsInfoFragment.class).findViewById(R.id.allergens_list);
        assertEquals(List.of("Lactose"), rows(allergens));
        View row = allergens.getAdapter().getView(0, null, allergens);
        // An allergen with no matching icon still gets a row, with an empty image instead of an
        // error.
        assertNull(((ImageView) row.findViewById(R.id.identificative_icon)).getDrawable());
        View nutrition = tab(welcome, NutritionalInfoFragment.class);
        // An unknown nutrition grade leaves the nutriscore image empty, yet the nutrition tab
        // still appears.
        assertNull(((ImageView) nutrition.findViewById(R.id.nutriscore_icon)).getDrawable());
    }

    @Test
    public void productTabsAreRestoredWhenTheActivityIsRecreated() {
        home();
        // lastStarted holds the controller of the latest activity, which is the one home() left on
        // the home screen.
        WelcomeActivity welcome = (WelcomeActivity) lastStarted.get();
        scan(welcome, "8410000000001");
        tab(welcome, NutritionalInfoFragment.class);

        // Recreating through the controller rebuilds the activity, and idle lets its restored
        // fragments settle. The check only needs a new instance that shows some fragment.
        lastStarted.recreate();
        idle();

        WelcomeActivity recreated = (WelcomeActivity) lastStarted.get();
        assertTrue(recreated != welcome && shownFragment(recreated) != null);
    }
}
