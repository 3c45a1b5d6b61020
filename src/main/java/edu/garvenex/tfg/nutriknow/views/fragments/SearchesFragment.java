/*
 * Shows the signed-in user's search history in a RecyclerView, or a scroll view instead when no
 * searches are held. onCreateView builds the adapter from the lists in the activity's dataHolder
 * and opens a loading dialog. onViewCreated then reads the user's database node once, replaces the
 * held searches and favorites, rebuilds the adapter and closes that dialog. Deleting a product is
 * a two-step call order: deleteProductInformation stores the barcode and shows a confirmation, and
 * the dialog's positive button runs deleteProduct. The list scroll position is saved in onPause to
 * a static bundle and restored in onResume, unless the user arrived from an unrelated screen.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.adapters.SearchesRecyclerAdapter;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.utils.ProductInfoUtils;
import edu.garvenex.tfg.nutriknow.utils.ProgressDialogUtils;
import edu.garvenex.tfg.nutriknow.utils.SnackBarUtils;
import edu.garvenex.tfg.nutriknow.views.LoadData;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Searches fragment.
 */
public class SearchesFragment extends Fragment implements LoadData {

    /**
     * Tag for the log lines written by every database error callback below.
     */
    private static final String TAG = "SearchesFragment";

    /**
     * The activity that shows this fragment.
     */
    private WelcomeActivity welcomeActivity;
    /**
     * Static, so the saved list position outlives this fragment instance and is seen by the next
     * one created; each onPause replaces it.
     */
    private static Bundle mBundleRecyclerViewState;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    /**
     * The fragment found in R.id.fragment_layout; the cast assumes that container holds a
     * SearchesFragment at lookup time, and the field is looked up again before each snackbar.
     */
    private SearchesFragment searchesFragment;
    /**
     * Read only for its text size, which every snackbar call receives as an int.
     */
    private TextView textView;

    /**
     * Key of the layout manager state inside mBundleRecyclerViewState.
     */
    private final String KEY_RECYCLER_STATE = "recycler_state";

    /**
     * Argument key under which newInstance stores the title.
     */
    private static final String TITLE = "title";

    private ScrollView scrollView;
    /**
     * Confirmation dialog for deletion, configured once per view creation and shown by
     * deleteProductInformation.
     */
    private AlertDialog.Builder builder;
    /**
     * Barcode awaiting deletion: set by deleteProductInformation, cleared by the negative button,
     * and read by deleteProduct and all its callbacks.
     */
    private String barcode;

    /**
     * The Recycler view.
     */
    public RecyclerView recyclerView;
    /**
     * The Adapter.
     */
    public RecyclerView.Adapter adapter;

    /**
     * When true, onResume scrolls to the top instead of restoring the saved list position.
     */
    private boolean scrollToBegin = false;

    /**
     * New instance searches fragment.
     *
     * @param title the title
     * @return the searches fragment
     */
    public static SearchesFragment newInstance(String title) {
        SearchesFragment myFragment = new SearchesFragment();

        Bundle args = new Bundle();
        args.putString(TITLE, title);
        // The title travels as a fragment argument, so it survives re-creation by the fragment
        // manager.
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.searches_fragment, container, false);
        // Assigned on every view creation, since the activity may have been re-created.
        welcomeActivity = (WelcomeActivity) getActivity();

        welcomeActivity.prepareToolbarForFragments();
        // This dialog stays open until either callback of the read started in
        // retrieveDataFromLocalDatabase dismisses it.
        welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(
                getContext(),
                R.string.searches_loading_message
        );
        welcomeActivity.progressDialog.show();

        // Set before it is stored as callingFragment and handed to the adapter, which both need
        // this instance.
        searchesFragment = (SearchesFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);

        // Example: if the previous fragment was a ProductInfoFragment, the saved position is
        // restored; coming from any other fragment type, such as a SettingsFragment, the list
        // starts at the top.
        if (!(welcomeActivity.callingFragment instanceof ProductInfoFragment) &&
                !(welcomeActivity.callingFragment instanceof FavoritesFragment) &&
                !(welcomeActivity.callingFragment instanceof SearchesFragment)) {
            scrollToBegin = true;
        }
        // Recorded after the check above, so the next fragment to open can see this one as its
        // caller.
        welcomeActivity.callingFragment = searchesFragment;

        welcomeActivity.navigationView.setCheckedItem(R.id.nav_my_searches);
        // Marks the third bottom navigation item, index 2, as selected.
        welcomeActivity.bottomNavigationView.getMenu().getItem(2).setChecked(true);

        linearLayout = v.findViewById(R.id.main_container);
        // Snackbar anchor taken from the activity layout, not from this fragment's view.
        relativeLayout = searchesFragment.getActivity().findViewById(R.id.mainLayout);
        textView = v.findViewById(R.id.item);
        recyclerView = v.findViewById(R.id.recycler_view);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        scrollView = v.findViewById(R.id.scroll);

        // An empty list gets the window background colour on the main container.
        if (welcomeActivity.dataHolder.getSearches().isEmpty()) {
            linearLayout.setBackgroundColor(welcomeActivity.getColor(R.color.backgroundColorWindow));
        }

        // specify an adapter
        adapter = new SearchesRecyclerAdapter(welcomeActivity.dataHolder.getSearches(),
                welcomeActivity.dataHolder.getProducts(), welcomeActivity, searchesFragment,
                welcomeActivity.dataHolder.getFavorites());
        // The adapter is first built from the lists already held, so the screen has content before
        // the remote read returns.
        recyclerView.setAdapter(adapter);

        // Picks list or empty view from the held searches before any remote data arrives.
        evaluateViewToDisplay();
        builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setMessage(R.string.product_delete_dialog_text);
        builder.setIcon(R.drawable.ic_edit);

        builder.setPositiveButton(R.string.product_delete_dialog_yes_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog closes before deleteProduct opens its own progress dialog.
                dialogInterface.dismiss();
                deleteProduct();
            }
        });
        builder.setNegativeButton(R.string.product_delete_dialog_no_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling clears the pending barcode.
                barcode = null;
                dialogInterface.dismiss();
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned again here because onViewCreated runs after onCreateView and the remote read
        // below depends on the activity.
        welcomeActivity = (WelcomeActivity) getActivity();

        // Starts the remote read whose callbacks close the loading dialog opened in onCreateView.
        retrieveDataFromLocalDatabase();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!scrollToBegin) {
            // Nothing is restored the first time, when no onPause has stored a state yet.
            if (mBundleRecyclerViewState != null) {
                Parcelable listState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            }
        } else {
            // Scrolls the outer scroll view, not the RecyclerView.
            scrollView.scrollTo(0, 0);
        }
        // Evaluated again because the held lists may have changed while the fragment was paused.
        evaluateViewToDisplay();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A new bundle on each pause, so only the latest position is kept.
        mBundleRecyclerViewState = new Bundle();
        Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
        mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, listState);
    }

    /**
     * Retrieve product information.
     *
     * @param code the code
     */
    public void retrieveProductInformation(String code) {
        welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(
                getContext(),
                R.string.product_info_loading_message
        );
        welcomeActivity.progressDialog.show();

        // The activity receives the dialog opened here along with the code.
        welcomeActivity.retrieveProductInformation(code, welcomeActivity.progressDialog);
    }

    /**
     * Asks for confirmation before deleting the product.
     *
     * @param code the code
     */
    public void deleteProductInformation(String code, int position) {
        // show() does not block, so the barcode is stored before the user can tap either button.
        builder.create().show();
        barcode = code;
    }

    /**
     * Deletes the product in three chained single reads under the user node: products, then
     * searches, then favorites. Each step starts only inside the previous step's onDataChange. If
     * any read is cancelled, the chain stops, an error snackbar is shown and the dialog is
     * dismissed, while removals already made stay in place. Once the screen has been left, only the
     * data is updated.
     */
    private void deleteProduct() {
        welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(
                getContext(),
                R.string.remove_search_loading_message
        );
        welcomeActivity.progressDialog.show();

        // Rewrites the shared activity reference to the users root; retrieveDataFromLocalDatabase
        // builds its path from the same field.
        welcomeActivity.dbReference = welcomeActivity.database.getReference("/users");
        welcomeActivity.dbReference.child(welcomeActivity.dataHolder.getUser().getUuid())
                .child("products").child(barcode).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child is removed, then the node itself; for a missing node the loop does
                // nothing and the node removal still runs.
                for (DataSnapshot dSnapshot: dataSnapshot.getChildren()) {
                    dSnapshot.getRef().removeValue();
                }
                dataSnapshot.getRef().removeValue();
                // The break ends the loop right after the removal, so the for-each never continues
                // over the changed list; only the first matching product is removed.
                for (Product oldProduct : welcomeActivity.dataHolder.getProducts()) {
                    if (barcode.equals(oldProduct.getSummaryData().getCode())) {
                        welcomeActivity.dataHolder.getProducts().remove(oldProduct);
                        break;
                    }
                }
                // The searches read starts only after the products step has finished.
                welcomeActivity.dbReference.child(welcomeActivity.dataHolder.getUser().getUuid())
                        .child("searches").child(barcode).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot dSnapshot: dataSnapshot.getChildren()) {
                            dSnapshot.getRef().removeValue();
                        }
                        dataSnapshot.getRef().removeValue();
                        for (Search oldSearch : welcomeActivity.dataHolder.getSearches()) {
                            if (barcode.equals(oldSearch.getProductCode())) {
                                welcomeActivity.dataHolder.getSearches().remove(oldSearch);
                                break;
                            }
                        }
                        // Empty list gets the window background, as in onCreateView.
                        if (welcomeActivity.dataHolder.getSearches().isEmpty()) {
                            linearLayout.setBackgroundColor(welcomeActivity.getColor(R.color.backgroundColorWindow));
                        }
                        welcomeActivity.dbReference.child(welcomeActivity.dataHolder.getUser().getUuid())
                                .child("favorites").child(barcode).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Same child-then-node removal as in the products and searches
                                // steps.
                                for (DataSnapshot dSnapshot: dataSnapshot.getChildren()) {
                                    dSnapshot.getRef().removeValue();
                                }
                                dataSnapshot.getRef().removeValue();
                                for (Favorite oldFavorite : welcomeActivity.dataHolder.getFavorites()) {
                                    if (barcode.equals(oldFavorite.getProductCode())) {
                                        welcomeActivity.dataHolder.getFavorites().remove(oldFavorite);
                                        break;
                                    }
                                }
                                // A screen left meanwhile has no views, dialog or snackbar to
                                // update.
                                if (!isAdded()) {
                                    return;
                                }
                                // A new adapter is built from the held lists, which now lack the
                                // deleted entries.
                                adapter = new SearchesRecyclerAdapter(welcomeActivity.dataHolder.getSearches(),
                                        welcomeActivity.dataHolder.getProducts(), welcomeActivity, searchesFragment,
                                        welcomeActivity.dataHolder.getFavorites());

                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                searchesFragment.evaluateViewToDisplay();
                                // Looked up again because the fragment in the container may differ
                                // from the one that started the chain.
                                searchesFragment = (SearchesFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);
                                relativeLayout = searchesFragment.getActivity().findViewById(R.id.mainLayout);
                                // Success snackbar passes false as the last argument; the three
                                // error paths pass true.
                                SnackBarUtils.showSnackBar(getContext(), relativeLayout, getString(R.string.product_deleted_message),
                                        (int) textView.getTextSize(), false);

                                // Closes the dialog opened at the start of deleteProduct.
                                welcomeActivity.progressDialog.dismiss();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Log.e(TAG, "Database error: " + databaseError.toException());
                                // Same guard as in the success path: a fragment no longer added
                                // has no views for the snackbar.
                                if (!isAdded()) {
                                    return;
                                }
                                searchesFragment = (SearchesFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);
                                relativeLayout = searchesFragment.getActivity().findViewById(R.id.mainLayout);
                                SnackBarUtils.showSnackBar(getContext(), relativeLayout, getString(R.string.product_removal_error),
                                        (int) textView.getTextSize(), true);

                                welcomeActivity.progressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(TAG, "Database error: " + databaseError.toException());
                        // Fails at the searches step; the product node was already removed.
                        if (!isAdded()) {
                            return;
                        }
                        searchesFragment = (SearchesFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);
                        relativeLayout = searchesFragment.getActivity().findViewById(R.id.mainLayout);
                        SnackBarUtils.showSnackBar(getContext(), relativeLayout, getString(R.string.product_removal_error),
                                (int) textView.getTextSize(), true);

                        welcomeActivity.progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "Database error: " + databaseError.toException());
                // Fails at the first step, so no removal has been made.
                if (!isAdded()) {
                    return;
                }
                searchesFragment = (SearchesFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);
                relativeLayout = searchesFragment.getActivity().findViewById(R.id.mainLayout);
                SnackBarUtils.showSnackBar(getContext(), relativeLayout, getString(R.string.product_removal_error),
                        (int) textView.getTextSize(), true);

                welcomeActivity.progressDialog.dismiss();
            }
        });
    }

    @Override
    public void retrieveDataFromLocalDatabase() {
        // The utility call runs before the remote read is registered.
        ProductInfoUtils.retrieveDataFromLocalDatabase(welcomeActivity);

        // Reads the whole user node once, under the path held by the activity's dbReference, and
        // takes searches and favorites from the same snapshot.
        welcomeActivity.dbReference.child(welcomeActivity.dataHolder.getUser().getUuid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The new lists replace the held ones instead of being merged with them;
                        // items keep the order the snapshot returns their children in.
                        List<Search> searches = new ArrayList<>();
                        for (DataSnapshot snapshot : dataSnapshot.child("/searches").getChildren()) {
                            Search search = snapshot.getValue(Search.class);

                            searches.add(search);
                        }
                        welcomeActivity.dataHolder.setSearches(searches);

                        List<Favorite> favorites = new ArrayList<>();
                        for (DataSnapshot snapshot : dataSnapshot.child("/favorites").getChildren()) {
                            Favorite favorite = snapshot.getValue(Favorite.class);

                            favorites.add(favorite);
                        }
                        welcomeActivity.dataHolder.setFavorites(favorites);

                        // Searches and favorites come from this read, while products are still the
                        // held list.
                        adapter = new SearchesRecyclerAdapter(searches, welcomeActivity.dataHolder.getProducts(), welcomeActivity, searchesFragment, favorites);
                        recyclerView.setAdapter(adapter);
                        evaluateViewToDisplay();

                        // Closes the loading dialog opened in onCreateView.
                        welcomeActivity.progressDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read is logged and the loading dialog closed.
                        Log.e(TAG, "Database error: " + databaseError.toException());
                        welcomeActivity.progressDialog.dismiss();
                    }
                });

        // Runs right after the listener is registered, so it reflects the lists held before the
        // response; onDataChange chooses again for the lists read.
        evaluateViewToDisplay();
    }

    /**
     * Add product to favorites.
     *
     * @param product the product
     */
    public void addProductToFavorites(Product product) {
        searchesFragment = (SearchesFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);
        relativeLayout = searchesFragment.getActivity().findViewById(R.id.mainLayout);

        ProductInfoUtils.addProductToFavorites(product, getContext(), welcomeActivity,
                relativeLayout, textView, searchesFragment);
    }

    /**
     * Delete product from favorites.
     *
     * @param barcode the barcode
     */
    public void deleteProductFromFavorites(String barcode) {
        searchesFragment = (SearchesFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);
        relativeLayout = searchesFragment.getActivity().findViewById(R.id.mainLayout);

        ProductInfoUtils.deleteProductFromFavorites(barcode, getContext(), welcomeActivity, relativeLayout,
                textView, linearLayout, searchesFragment);
    }

    /**
     * Evaluates the view to display.
     */
    public void evaluateViewToDisplay() {
        // Example: zero held searches shows the scroll view and hides the list; one or more does
        // the reverse.
        if (welcomeActivity.dataHolder.getSearches().isEmpty()) {
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
