package edu.garvenex.tfg.nutriknow.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.model.Allergens;

import java.util.List;

/**
 * Array adapter that shows the {@link Allergens.Allergen} contained by the product vs the user's profile allergens. <br>
 *
 * @see Allergens
 * @see edu.garvenex.tfg.nutriknow.views.fragments.SummaryInfoFragment
 */
public class AllergensSummaryAdapter extends ArrayAdapter<Allergens.Allergen> {
    /**
     * Allergens of the analyzed product
     */
    private final List<Allergens.Allergen> allergensInProduct;
    /**
     * User allergens selected at profile
     */
    private List<Allergens.Allergen> allergensInProfile;
    /**
     * Context of the caller view
     */
    private final Context context;

    /**
     * Profile mode: one row for each allergen in the user's profile. Each row gets a high or low
     * marker that says whether the product contains that allergen.
     */
    public AllergensSummaryAdapter(List<Allergens.Allergen> allergensInProduct, List<Allergens.Allergen> allergensInProfile, Context context) {
        super(context, R.layout.product_info_allergens_row_with_value_layout, allergensInProfile);
        this.allergensInProduct = allergensInProduct;
        this.allergensInProfile = allergensInProfile;
        this.context = context;
    }

    /**
     * Product-only mode: one row for each allergen in the product, with no marker.
     * allergensInProfile stays null, and that null is what selects this mode everywhere else.
     */
    public AllergensSummaryAdapter(List<Allergens.Allergen> allergensInProduct, Context context) {
        super(context, R.layout.product_info_row_layout, allergensInProduct);
        this.allergensInProduct = allergensInProduct;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Allergens.Allergen allergen = getItem(position);
        View row;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The mode never changes for an instance, so a recycled row always has the layout its
            // holder was built for. In product-only mode valueImageView stays null.
            if (this.allergensInProfile == null) {
                row = inflater.inflate(R.layout.product_info_row_layout, parent, false);
            } else {
                row = inflater.inflate(R.layout.product_info_allergens_row_with_value_layout, parent, false);
                viewHolder.valueImageView = row.findViewById(R.id.value_icon);
            }
            viewHolder.identificativeImageView = row.findViewById(R.id.identificative_icon);
            viewHolder.labelTextView = row.findViewById(R.id.label);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            row = convertView;
        }

        // setImageResource leaves the icon empty for resource 0, an allergen with no icon.
        viewHolder.identificativeImageView.setImageResource(getAllergenDrawable(allergen));
        viewHolder.identificativeImageView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.backgroundColorPrimary)));
        viewHolder.labelTextView.setText(allergen.name);
        // This guard is required: valueImageView exists only in profile mode.
        if (this.allergensInProfile != null) {
            viewHolder.valueImageView.setImageDrawable(context.getDrawable(getValueDrawable(allergen)));
        }

        return row;
    }

    /**
     * Maps the {@link Allergens.Allergen} value vs the product allergens (high vs low)
     * @param allergen  allergen to compare
     * @return  {@link R.drawable#high} if the allergen is in the product list, {@link R.drawable#low} otherwise
     */
    private int getValueDrawable(Allergens.Allergen allergen) {
        // Allergens are matched by id, not by object identity, so separate instances with the same
        // id count as a match.
        boolean found = false;
        for (Allergens.Allergen compared : allergensInProduct) {
            if (allergen.id.equals(compared.id)) {
                found = true;
                break;
            }
        }
        return found ? R.drawable.high : R.drawable.low;
    }

    /**
     * Maps the allergen with its icon
     *
     * @param allergen  the {@link Allergens.Allergen} to be mapped
     * @return  icons mapped with the corresponding allergen type
     */
    private int getAllergenDrawable(Allergens.Allergen allergen) {
        // An id missing from this switch returns 0, so its row shows no icon. Add a case here
        // whenever a new allergen id is expected.
        int drawable = 0;
        // A null id makes the switch throw a NullPointerException.
        switch (allergen.id) {
            case "en:sulphur-dioxide-and-sulphites":
                drawable = R.drawable.ic_sulphites;
                break;
            case "en:gluten":
                drawable = R.drawable.ic_gluten;
                break;
            case "en:eggs":
                drawable = R.drawable.ic_eggs;
                break;
            case "en:milk":
                drawable = R.drawable.ic_milk;
                break;
            case "en:celery":
                drawable = R.drawable.ic_celery;
                break;
            case "en:crustaceans":
                drawable = R.drawable.ic_crustaceans;
                break;
            case "en:nuts":
                drawable = R.drawable.ic_nuts;
                break;
            case "en:molluscs":
                drawable = R.drawable.ic_molluscs;
                break;
            case "en:fish":
                drawable = R.drawable.ic_fish;
                break;
            case "en:peanuts":
                drawable = R.drawable.ic_peanuts;
                break;
            case "en:soybeans":
                drawable = R.drawable.ic_soy;
                break;
            case "en:sesame-seeds":
                drawable = R.drawable.ic_sesame;
                break;
            case "en:mustard":
                drawable = R.drawable.ic_mustard;
                break;
            case "en:lupin":
                drawable = R.drawable.ic_lupin;
                break;
        }
        return drawable;
    }


    /**
     * Defines the structure of the items included into the View
     */
    private static class ViewHolder {
        ImageView identificativeImageView;
        TextView labelTextView;
        ImageView valueImageView;
    }
}
