/*
 * Shows a product's detail screen. It holds a tabbed ViewPager fed by TabsPagerAdapter with the
 * product from the arguments, a toolbar back button, and a floating button that toggles the
 * product in the favourites. onCreateView links the screen into the activity's navigation by
 * remembering the activity's previous callingFragment and registering itself in its place, and
 * goToPreviousScreen later uses that remembered fragment to choose which screen to rebuild. The
 * favourite state is read from the activity's dataHolder favourites whenever it is needed, and
 * ProductInfoUtils performs the add or delete.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.adapters.TabsPagerAdapter;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.utils.ProductInfoUtils;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

public class ProductInfoFragment extends Fragment {

    private static final String TAG = ProductInfoFragment.class.getSimpleName();
    private static final String TITLE = "title";
    private static final String ARG_PRODUCT = "product";
    public TabsPagerAdapter sectionsPagerAdapter;
    public ViewPager viewPager;
    private Product product;
    private Fragment fragmentBefore;
    private ProductInfoFragment productInfoFragment;
    private TextView textView;
    private RelativeLayout relativeLayout;
    private WelcomeActivity welcomeActivity;
    private boolean isInFavs = false;

    /**
     * The product travels only through the arguments Bundle, so it must be Serializable; onCreate
     * reads it back, and the title is stored under TITLE.
     */
    public static ProductInfoFragment newInstance(String title, Product product) {
        ProductInfoFragment productInfoFragment = new ProductInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putSerializable(ARG_PRODUCT, product);
        productInfoFragment.setArguments(bundle);
        return productInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            product = (Product) getArguments().getSerializable(ARG_PRODUCT);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.product_info_fragment, container, false);
        welcomeActivity = (WelcomeActivity) getActivity();
        welcomeActivity.prepareToolbarForFragments();
        // Looks up the fragment currently in fragment_layout and casts it, which assumes this
        // fragment is the one hosted there; it becomes the activity's callingFragment and the
        // source of the activity for the main layout lookups.
        productInfoFragment = (ProductInfoFragment) getFragmentManager().findFragmentById(R.id.fragment_layout);
        //  Handling the back navigation setting and definition to which fragment is coming
        fragmentBefore = welcomeActivity.callingFragment;
        welcomeActivity.callingFragment = productInfoFragment;
        relativeLayout = productInfoFragment.getActivity().findViewById(R.id.mainLayout);
        textView = root.findViewById(R.id.item);
        welcomeActivity.toolbar.setNavigationIcon(WelcomeActivity.defaultNavigationIcon);
        // Tinted with the primary text colour while this screen is shown; goToPreviousScreen sets
        // it back to the secondary colour on leaving.
        welcomeActivity.toolbar.getNavigationIcon().setTint(getActivity().getColor(R.color.textColorPrimary));
        welcomeActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousScreen();
            }
        });

        /**
         * SETTING UP THE FRAGMENT USING A TAB LAYOUT FOR SHOWING DATA
         */
        sectionsPagerAdapter = new TabsPagerAdapter(getContext(), getChildFragmentManager(), product);
        viewPager = root.findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        TabLayout tabs = root.findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        /**
         * SETTING UP THE FAB_ BUTTON SO IT CAN BE USED AND UPDATED ON ITS DRAWABLES
         */
        setupFloatingButton(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null) {
            if (viewPager.getAdapter() != null) {
                // Asks the adapter to refresh its pages on each return to this screen; what each
                // page rebuilds is decided by TabsPagerAdapter.
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void setupFloatingButton(View root) {
        FloatingActionButton fab = root.findViewById(R.id.fab_button);
        // The full icon marks a favourite and the plain icon a non-favourite. The click handler
        // keeps that mapping by switching to the icon of the new state.
        isInFavs = evaluateFloatingButtonState();

        if (isInFavs) {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_my_favorites_full));
        } else {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_my_favorites));
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the favourites list on every click rather than trusting the field, so a
                // change made elsewhere is respected; the main layout is looked up again before
                // each add or delete.
                isInFavs = evaluateFloatingButtonState();
                if (isInFavs) {
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_my_favorites));
                    relativeLayout = productInfoFragment.getActivity().findViewById(R.id.mainLayout);
                    ProductInfoUtils.deleteProductFromFavorites(product.getSummaryData().getCode(), getContext(), welcomeActivity, relativeLayout, textView, null, null);
                } else {
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_my_favorites_full));
                    relativeLayout = productInfoFragment.getActivity().findViewById(R.id.mainLayout);
                    ProductInfoUtils.addProductToFavorites(product, getContext(), welcomeActivity, relativeLayout, textView, null);
                }
            }
        });
    }

    private boolean evaluateFloatingButtonState() {
        boolean isFav = false;
        // Linear scan comparing product codes with equals; it stops at the first match, an empty
        // list gives false, and the result is also stored in isInFavs.
        for (Favorite favorite : welcomeActivity.dataHolder.getFavorites()) {
            if (favorite.getProductCode().equals(product.getSummaryData().getCode())) {
                isFav = true;
                break;
            }
        }
        isInFavs = isFav;
        return isFav;
    }

    private void goToPreviousScreen() {
        welcomeActivity.toolbar.getNavigationIcon().setTint(getActivity().getColor(R.color.textColorSecondary));
        Fragment fragment;
        // A previous ScanFragment or SearchesFragment is rebuilt as a fresh instance with its
        // title; anything else, including no previous fragment at all, leads to the favourites
        // screen.
        if (fragmentBefore instanceof ScanFragment) {
            fragment = ScanFragment.newInstance(getString(R.string.scan_activity_label));
            getActivity().setTitle(getString(R.string.scan_activity_label));
        } else if (fragmentBefore instanceof SearchesFragment) {
            fragment = SearchesFragment.newInstance(getString(R.string.searches_activity_label));
            getActivity().setTitle(getString(R.string.searches_activity_label));
        } else {
            fragment = FavoritesFragment.newInstance(getString(R.string.favorites_activity_label));
            getActivity().setTitle(getString(R.string.favorites_activity_label));
        }
        // Replaces the content of fragment_layout without adding a back stack entry for this
        // transaction.
        getFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
    }
}
