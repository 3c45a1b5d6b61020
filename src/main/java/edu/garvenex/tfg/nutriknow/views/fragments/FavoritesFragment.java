/*
 * Shows the user's favorite products in a RecyclerView, or an empty-state ScrollView when there
 * are none, using the favorites list held in WelcomeActivity's data holder. onCreateView wires the
 * views and builds an adapter from the cached list while a loading dialog is shown. onViewCreated
 * then starts a single Firebase read that replaces the cached favorites, rebuilds the adapter and
 * dismisses the dialog. Deletion is two-step: deleteProductFromFavorites stores a barcode and
 * shows a confirmation dialog, and its positive button passes that barcode to ProductInfoUtils.
 * The list's scroll position is kept in a static Bundle between onPause and onResume.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.adapters.FavoritesRecyclerAdapter;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.utils.ProductInfoUtils;
import edu.garvenex.tfg.nutriknow.utils.ProgressDialogUtils;
import edu.garvenex.tfg.nutriknow.views.LoadData;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements LoadData {

    private final String KEY_RECYCLER_STATE = "recycler_state";
    /**
     * Static, so the saved layout-manager state outlives a single fragment instance and is shared
     * by every instance.
     */
    private static Bundle mBundleRecyclerViewState;
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    private static final String TITLE = "title";
    private static final String TAG = "FavoritesFragment";
    private TextView textView;
    private WelcomeActivity welcomeActivity;
    /**
     * Set in onCreateView when the previous screen was not product info, favorites or searches;
     * onResume then scrolls to the top instead of restoring the saved list position.
     */
    private boolean scrollToBegin = false;
    private FavoritesFragment favoritesFragment;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    /**
     * Barcode waiting for delete confirmation; set by deleteProductFromFavorites and cleared when
     * the user answers no.
     */
    private String barcode;
    private AlertDialog.Builder builder;
    private ScrollView scrollView;

    /**
     * The title goes into the arguments under TITLE; this class never reads it back.
     */
    public static FavoritesFragment newInstance(String title) {
        FavoritesFragment favoritesFragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        favoritesFragment.setArguments(args);
        return favoritesFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorites_fragment, container, false);

        welcomeActivity = (WelcomeActivity) getActivity();
        welcomeActivity.prepareToolbarForFragments();
        welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(getContext(),
                R.string.favorites_loading_message);
        welcomeActivity.progressDialog.show();

        welcomeActivity.navigationView.setCheckedItem(R.id.nav_my_favorites);
        // Index 3 of the bottom navigation menu is marked checked, so this relies on the favorites
        // entry being the fourth item.
        welcomeActivity.bottomNavigationView.getMenu().getItem(3).setChecked(true);

        //Specify the calling class
        favoritesFragment = (FavoritesFragment) getFragmentManager().findFragmentById(
                R.id.fragment_layout);

        // instanceof is false for null, so a null caller also sets scrollToBegin. Coming back from
        // product info, searches or this fragment keeps the saved position.
        if (!(welcomeActivity.callingFragment instanceof ProductInfoFragment) &&
                !(welcomeActivity.callingFragment instanceof FavoritesFragment) &&
                !(welcomeActivity.callingFragment instanceof SearchesFragment)) {
            scrollToBegin = true;
        }

        // Must come after the check above, because it overwrites the caller that the check reads.
        welcomeActivity.callingFragment = favoritesFragment;

        linearLayout = view.findViewById(R.id.main_container);
        relativeLayout = favoritesFragment.getActivity().
                findViewById(R.id.mainLayout);
        textView = view.findViewById(R.id.item);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        scrollView = view.findViewById(R.id.scroll);

        // An empty cached list gets the window background colour for the empty state.
        if (welcomeActivity.dataHolder.getFavorites().isEmpty()) {
            linearLayout.setBackgroundColor(welcomeActivity.getColor(R.color.backgroundColorWindow));
        }

        // Built from the cached favorites so the screen has content before the database read
        // completes; retrieveDataFromLocalDatabase later swaps in a new adapter.
        adapter = new FavoritesRecyclerAdapter(welcomeActivity.dataHolder.getFavorites(),
                welcomeActivity.dataHolder.getProducts(), welcomeActivity, favoritesFragment);
        recyclerView.setAdapter(adapter);
        evaluateViewToDisplay();

        //Dialog to delete the product from favorites
        builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setMessage(R.string.favorite_delete_dialog_text);
        builder.setIcon(R.drawable.ic_edit);
        // The positive button dismisses first, then deletes using the barcode stored by
        // deleteProductFromFavorites.
        builder.setPositiveButton(R.string.favorite_delete_dialog_yes_text,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        deleteFromFavorites();
                    }
                });
        builder.setNegativeButton(R.string.favorite_delete_dialog_no_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                barcode = null;
                dialog.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        welcomeActivity = (WelcomeActivity) getActivity();
        retrieveDataFromLocalDatabase();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the position saved in onPause only when the caller was one of the three screens
        // checked in onCreateView. Otherwise the scroll view jumps to the top.
        if (!scrollToBegin) {
            if (mBundleRecyclerViewState != null) {
                Parcelable listState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
                recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            }
        } else {
            scrollView.scrollTo(0, 0);
        }

        // Runs again here so the list/empty choice matches the data holder after returning to this
        // screen.
        evaluateViewToDisplay();
    }

    //Methods to save the scroll position on the RecyclerView

    @Override
    public void onPause() {
        super.onPause();
        // A fresh Bundle replaces the static one each pause, so only the latest position is kept.
        mBundleRecyclerViewState = new Bundle();
        Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
        mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, listState);
    }

    /**
     * Replaces the activity's progressDialog with a product-info loading dialog and hands that
     * same dialog to WelcomeActivity.retrieveProductInformation.
     */
    public void retrieveProductInformation(String barcode) {
        welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(getContext(),
                R.string.product_info_loading_message);
        welcomeActivity.progressDialog.show();
        welcomeActivity.retrieveProductInformation(barcode, welcomeActivity.progressDialog);
    }

    /**
     * The dialog is shown before the barcode is assigned, but its click listeners run later on the
     * UI thread, so barcode is set by the time either button is tapped.
     */
    public void deleteProductFromFavorites(String barcode) {
        builder.create().show();
        this.barcode = barcode;
    }

    /**
     * Looks up the current fragment and main layout again when the user confirms. It passes them,
     * with the text view and container used for the empty state, to ProductInfoUtils.
     */
    private void deleteFromFavorites() {
        //Specify the calling class
        favoritesFragment = (FavoritesFragment) getFragmentManager().findFragmentById(
                R.id.fragment_layout);
        relativeLayout = favoritesFragment.getActivity().
                findViewById(R.id.mainLayout);
        ProductInfoUtils.deleteProductFromFavorites(barcode, getContext(), welcomeActivity,
                relativeLayout, textView, linearLayout, favoritesFragment);
    }

    @Override
    public void retrieveDataFromLocalDatabase() {
        // The local database is loaded through ProductInfoUtils before the remote read is
        // requested.
        ProductInfoUtils.retrieveDataFromLocalDatabase(welcomeActivity);
        // A single read of the user's node, keyed by UUID. Both onDataChange and onCancelled
        // dismiss the loading dialog.
        welcomeActivity.dbReference.child(welcomeActivity.dataHolder.getUser().getUuid()).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        //Retrieve the favorites from the database
                        List<Favorite> favorites = new ArrayList<>();
                        // Each child under favorites becomes one Favorite, in snapshot order. A
                        // missing node yields no children, so an empty list is stored and the
                        // empty state is shown.
                        for (DataSnapshot childDataSnapshot : snapshot.child("/favorites").
                                getChildren()) {
                            Favorite favorite = childDataSnapshot.getValue(Favorite.class);
                            favorites.add(favorite);
                        }
                        //Save favorites in the data holder
                        welcomeActivity.dataHolder.setFavorites(favorites);
                        // A new adapter is built on the fresh list rather than updating the old
                        // one, so the adapter and the data holder refer to the same list.
                        adapter = new FavoritesRecyclerAdapter(favorites, welcomeActivity.dataHolder.getProducts(), welcomeActivity, favoritesFragment);
                        recyclerView.setAdapter(adapter);
                        evaluateViewToDisplay();

                        welcomeActivity.progressDialog.dismiss();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On failure the cached favorites and the current adapter are left as they
                        // were.
                        Log.e(TAG, "Database error: " + databaseError.toException());
                        welcomeActivity.progressDialog.dismiss();
                    }
                });
        // This runs before the listener fires, so it reflects the favorites already in the data
        // holder; onDataChange chooses again for the favorites read.
        evaluateViewToDisplay();
    }

    /**
     * Empty favorites show the scroll view and hide the recycler; otherwise the reverse. For
     * example, zero items gives scrollView VISIBLE and recyclerView GONE.
     */
    public void evaluateViewToDisplay() {
        //Choose whether to display a recycler or a scrollView
        if (welcomeActivity.dataHolder.getFavorites().isEmpty()) {
            scrollView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
