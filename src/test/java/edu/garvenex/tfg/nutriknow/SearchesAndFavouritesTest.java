/*
 * Robolectric tests of the My searches and My favourites lists reached from the bottom navigation.
 * They cover the empty state, the cards built from earlier scans, toggling a favourite, deleting
 * behind a confirmation dialog, loading from the database when nothing is held locally, and a
 * deletion that outlives activity recreation. signedIn fills the welcome and uid fields that
 * scanned, list and the test bodies use, so it runs first in each test. The card helper waits for
 * a RecyclerView row to be bound before returning it.
 */
package edu.garvenex.tfg.nutriknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.FavoritesFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.HomeFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ProductInfoFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.SearchesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchesAndFavouritesTest extends AppTestCase {

    /**
     * Set by signedIn and used by the helpers afterwards.
     */
    private WelcomeActivity welcome;
    private String uid;

    private void signedIn() {
        uid = seedUserWithProfile("ana@example.com", "pw", "D");
        welcome = signIn(startApp(), "ana@example.com", "pw");
        waitFor("home", () -> shownFragment(welcome) instanceof HomeFragment);
    }

    private void scanned(String code) {
        scan(welcome, code);
        // Waiting for the search as well as the screen makes sure the scan is recorded before the
        // next list is opened.
        waitFor("product info", () -> shownFragment(welcome) instanceof ProductInfoFragment
                && welcome.dataHolder.getSearches().stream().anyMatch(s -> s.getProductCode().equals(code)));
    }

    private View list(int item, Class<? extends Fragment> type) {
        welcome.bottomNavigationView.setSelectedItemId(item);
        waitFor(type.getSimpleName(), () -> type.isInstance(shownFragment(welcome)) && !welcome.progressDialog.isShowing());
        return shownFragment(welcome).getView();
    }

    private static View card(View list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // RecyclerView binds rows only after layout, so the view holder for a position may not
        // exist yet.
        waitFor("card " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(View list) {
        // Counts the adapter's items, not the rows that are currently laid out.
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void mySearchesListsScansAndTheirIconsTogglesFavouritesDeletesAndOpens() {
        signedIn();
        View empty = list(R.id.searches, SearchesFragment.class);
        // With no scans, the list shows the empty-state scroll view and hides the recycler.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.scroll).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view).getVisibility());
        scanned("8410000000001");
        scanned("8410000000003");

        View searches = list(R.id.searches, SearchesFragment.class);
        // Card 0 is the chocolate biscuits and card 1 the soy drink, whose favourite icon is
        // clicked below.
        assertEquals("Chocolate biscuits", ((TextView) card(searches, 0).findViewById(R.id.item_title)).getText().toString());
        // Each card shows only the allergen icons that apply to its product: gluten shown, soy
        // hidden.
        assertEquals(View.VISIBLE, card(searches, 0).findViewById(R.id.ic_gluten).getVisibility());
        assertEquals(View.GONE, card(searches, 0).findViewById(R.id.ic_soy).getVisibility());

        card(searches, 1).findViewById(R.id.ic_add_favorite).performClick();
        waitFor("the favourite", () -> welcome.dataHolder.getFavorites().size() == 1);
        assertNotNull(read(users().child(uid).child("favorites").child("8410000000003"), Favorite.class));

        card(searches, 0).findViewById(R.id.ic_delete).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        idle();
        // Answering no keeps both cards.
        assertEquals(2, count(searches));
        card(searches, 1).findViewById(R.id.ic_delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Confirming the delete of the favourited soy drink removes its product, search and
        // favourite, both in the data holder and in the database.
        waitFor("the deletion", () -> welcome.dataHolder.getSearches().size() == 1);
        assertEquals(1, count(searches));
        assertEquals(0, welcome.dataHolder.getFavorites().size());
        assertNull(read(users().child(uid).child("products").child("8410000000003"), Product.class));
        assertNull(read(users().child(uid).child("searches").child("8410000000003"), Search.class));
        assertNull(read(users().child(uid).child("favorites").child("8410000000003"), Favorite.class));

        // The remaining card still opens product info.
        card(searches, 0).performClick();
        waitFor("product info", () -> shownFragment(welcome) instanceof ProductInfoFragment);
    }

    @Test
    public void myFavouritesListsOpensAndDeletesAfterConfirmation() {
        signedIn();
        scanned("8410000000003");
        // The favourite button on product info adds the scanned soy drink as a favourite.
        shownFragment(welcome).getView().findViewById(R.id.fab_button).performClick();
        waitFor("the favourite", () -> welcome.dataHolder.getFavorites().size() == 1);

        View favourites = list(R.id.favorites, FavoritesFragment.class);
        assertEquals("Soy drink", ((TextView) card(favourites, 0).findViewById(R.id.item_title)).getText().toString());
        card(favourites, 0).performClick();
        waitFor("product info", () -> shownFragment(welcome) instanceof ProductInfoFragment);

        favourites = list(R.id.favorites, FavoritesFragment.class);
        card(favourites, 0).findViewById(R.id.ic_delete).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        idle();
        assertEquals(1, count(favourites));
        card(favourites, 0).findViewById(R.id.ic_delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor("the deletion", () -> welcome.dataHolder.getFavorites().isEmpty());
        assertNull(read(users().child(uid).child("favorites").child("8410000000003"), Favorite.class));
        // Once the last favourite is gone, the empty view returns, and the search for the same
        // code is kept.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.scroll).getVisibility());
        assertEquals(1, welcome.dataHolder.getSearches().size());
    }

    @Test
    public void listsShowWhatTheDatabaseHoldsOnTheirFirstVisit() {
        signedIn();
        scanned("8410000000001");
        shownFragment(welcome).getView().findViewById(R.id.fab_button).performClick();
        waitFor("the favourite", () -> welcome.dataHolder.getFavorites().size() == 1);
        Search search = welcome.dataHolder.getSearches().get(0);
        Favorite favorite = welcome.dataHolder.getFavorites().get(0);
        // The search and favourite are rebuilt through the plain constructors and written over the
        // stored ones. The cards below then have to come from the database, with their is-new icon
        // expected hidden.
        Search checked = new Search(search.getProductCode(), search.getProductName_es(), search.getProductName_en());
        Favorite checkedFavorite = new Favorite(favorite.getProductCode(), null, null, favorite.getNextDateToCheckProductInfo());
        users().child(uid).child("searches").child(search.getProductCode()).setValue(checked, (error, ref) -> { });
        users().child(uid).child("favorites").child(search.getProductCode()).setValue(checkedFavorite, (error, ref) -> { });
        // Nothing is held locally, so each list shows only once the database has answered.
        welcome.dataHolder.getSearches().clear();
        welcome.dataHolder.getFavorites().clear();

        View searches = list(R.id.searches, SearchesFragment.class);
        assertEquals(View.VISIBLE, searches.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, card(searches, 0).findViewById(R.id.ic_is_new).getVisibility());
        // Cleared again because the searches visit may have refilled it, so the favourites list
        // also has to load from the database.
        welcome.dataHolder.getFavorites().clear();
        View favourites = list(R.id.favorites, FavoritesFragment.class);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, card(favourites, 0).findViewById(R.id.ic_is_new).getVisibility());
    }

    @Test
    public void deletionStartedBeforeTheActivityIsRecreatedStillCompletes() {
        signedIn();
        scanned("8410000000001");
        card(list(R.id.searches, SearchesFragment.class), 0).findViewById(R.id.ic_delete).performClick();
        // Keeps the dialog the list showed. The loop runs main-looper tasks one at a time until
        // the activity shows a different dialog, so the recreate happens while the deletion is
        // under way.
        ProgressDialog listLoading = welcome.progressDialog;
        answer(AlertDialog.BUTTON_POSITIVE);
        while (welcome.progressDialog == listLoading) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        lastStarted.recreate();

        // After recreation, the deletion still finishes: the data holder empties and the search
        // node is gone from the database.
        waitFor("the deletion", () -> welcome.dataHolder.getSearches().isEmpty());
        idle();
        assertNull(read(users().child(uid).child("searches").child("8410000000001"), Search.class));
    }
}
