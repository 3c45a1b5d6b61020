package edu.garvenex.tfg.nutriknow.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.views.fragments.IngredientsInfoFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.NutritionalInfoFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.SummaryInfoFragment;

/**
 * This class is a {@link FragmentStatePagerAdapter} implementation that contains an array of
 * {@link androidx.fragment.app.Fragment} elements. Each one of these fragments implements a view
 * that shows some information about the product.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order defines the tabs: index 0 to 2 matches the cases in getItem, and getCount comes
     * from this length. Adding a title without a matching case makes getItem return null for that
     * page.
     */
    private static final int[] TAB_TITLES = new int[]{R.string.product_info_tab_one, R.string.product_info_tab_two,
            R.string.product_info_tab_three};

    private final Product product;

    private final Context mContext;

    public TabsPagerAdapter(Context context, FragmentManager fm, Product product) {
        // With this behaviour only the visible page's fragment reaches RESUMED. The other pages'
        // fragments stop at STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
        this.product = product;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // getItem is called to instantiate the fragment for the given page.
        switch (position) {
            case 0:
                // Each fragment receives a one-based section number, so position 0 passes 1 and
                // position 2 passes 3.
                fragment = SummaryInfoFragment.newInstance(position + 1, this.product);
                break;
            case 1:
                fragment = IngredientsInfoFragment.newInstance(position + 1, this.product);
                break;
            case 2:
                fragment = NutritionalInfoFragment.newInstance(position + 1, this.product);
                break;
        }
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
