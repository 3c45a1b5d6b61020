/*
 * Renders each nutrient level as a list row with a value icon. Each row shows a tinted icon chosen
 * from the nutrient code, the nutrient name in Spanish or English, and a level icon also chosen
 * from the code. Rows are recycled through a holder stored as the row's tag, so a row is inflated
 * and its three views are looked up only once. Both icon helpers test substrings of the code in a
 * fixed order and end with a catch-all branch.
 */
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
import edu.garvenex.tfg.nutriknow.model.NutrientsLevel;

import java.util.List;

/**
 * This class implements the custom {@link ArrayAdapter} for the {@link NutrientsLevel} class.
 */
public class NutrientsLevelsNutritionalAdapter extends ArrayAdapter<NutrientsLevel.NutrientLevel> {

    /**
     * Language code given by the caller. Only an exact match with "es" selects the Spanish name;
     * any other value, including null, falls back to English.
     */
    private final String language;

    private final Context context;

    private static final String ES = "es";

    public NutrientsLevelsNutritionalAdapter(List<NutrientsLevel.NutrientLevel> values, Context context, String language) {
        super(context, R.layout.product_info_row_with_value_layout, values);
        this.language = language;
        this.context = context;
    }

    /**
     * Caches the three child views of one inflated row so that rebinding a recycled row skips
     * findViewById.
     */
    private static class ViewHolder {
        ImageView identificativeImageView;
        TextView labelTextView;
        ImageView valueImageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View holder
        ViewHolder viewHolder;
        // We retrieve the current nutrient level
        NutrientsLevel.NutrientLevel nutrientLevel = getItem(position);
        if (convertView == null) { // If convertView is null
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.product_info_row_with_value_layout, parent, false);
            viewHolder.identificativeImageView = convertView.findViewById(R.id.identificative_icon);
            viewHolder.labelTextView = convertView.findViewById(R.id.label);
            viewHolder.valueImageView = convertView.findViewById(R.id.value_icon);
            // Storing the holder in the view
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder as the tag, set when the row was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Populate the data into the template view using the data object
        viewHolder.identificativeImageView.setImageDrawable(context.getDrawable(getIdentificativeDrawable(nutrientLevel)));
        // The nutrient icon gets the primary background colour as tint on every bind. The level
        // icon below gets no tint and keeps its drawable's own colours.
        viewHolder.identificativeImageView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.backgroundColorPrimary)));
        viewHolder.valueImageView.setImageDrawable(context.getDrawable(getValueDrawable(nutrientLevel)));
        if (ES.equals(this.language)) {
            viewHolder.labelTextView.setText(nutrientLevel.name.es);
        } else {
            viewHolder.labelTextView.setText(nutrientLevel.name.en);
        }
        // We return the view
        return convertView;
    }

    // Helper method to retrieve the identificative drawable for the given nutrient
    private int getIdentificativeDrawable(final NutrientsLevel.NutrientLevel nutrientLevel) {
        int drawable;
        // The first match wins. A code containing "sugar" gets the sugar icon before the salt and
        // saturated-fat tests run, and a code matching none of the three gets the fat icon.
        if (nutrientLevel.code.contains("sugar")) {
            drawable = R.drawable.ic_sugar;
        } else if (nutrientLevel.code.contains("salt")) {
            drawable = R.drawable.ic_salt;
        } else if (nutrientLevel.code.contains("saturated-fat")) {
            drawable = R.drawable.ic_saturated_fat;
        } else {
            drawable = R.drawable.ic_fat;
        }
        return drawable;
    }

    // Helper method to retrieve the drawable related to the nutrient level
    private int getValueDrawable(final NutrientsLevel.NutrientLevel nutrientLevel) {
        int drawable;
        // Tested against the same code string. "low" is checked before "moderate", and a code
        // containing neither gets the high drawable.
        if (nutrientLevel.code.contains("low")) {
            drawable = R.drawable.low;
        } else if (nutrientLevel.code.contains("moderate")) {
            drawable = R.drawable.moderate;
        } else {
            drawable = R.drawable.high;
        }
        return drawable;
    }

}
