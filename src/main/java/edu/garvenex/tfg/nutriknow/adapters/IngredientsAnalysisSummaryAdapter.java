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
import edu.garvenex.tfg.nutriknow.model.IngredientsAnalysis;

import java.util.List;

/**
 * This class implements the custom {@link ArrayAdapter} for the {@link IngredientsAnalysis} class.
 */
public class IngredientsAnalysisSummaryAdapter extends ArrayAdapter<IngredientsAnalysis.IngredientAnalysis> {

    private final Context context;

    /**
     * Both the layout passed to super and the one inflated in getView are product_info_row_layout.
     * The context is kept to resolve drawables and colours on every bind.
     */
    public IngredientsAnalysisSummaryAdapter(List<IngredientsAnalysis.IngredientAnalysis> values, Context context) {
        super(context, R.layout.product_info_row_layout, values);
        this.context = context;
    }

    /**
     * Caches the two row views so that a recycled row skips findViewById. One holder is created
     * for each inflated row.
     */
    private static class ViewHolder {
        ImageView identificativeImageView;
        TextView labelTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View holder
        ViewHolder viewHolder;
        // We retrieve the current ingredient's analysis
        IngredientsAnalysis.IngredientAnalysis ingredientAnalysis = getItem(position);
        if (convertView == null) { // If convertView is null
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.product_info_row_layout, parent, false);
            viewHolder.identificativeImageView = convertView.findViewById(R.id.identificative_icon);
            viewHolder.labelTextView = convertView.findViewById(R.id.label);
            // Storing the holder in the view
            convertView.setTag(viewHolder);
        } else {
            // A recycled row always carries a ViewHolder tag, because rows are only created in the
            // branch above, which sets the tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Populate the data into the template view using the data object
        viewHolder.identificativeImageView.setImageDrawable(context.getDrawable(getIngredientAnalysisDrawable(ingredientAnalysis)));
        // Every row gets the same tint. It is set on each bind together with the drawable.
        viewHolder.identificativeImageView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.backgroundColorPrimary)));
        viewHolder.labelTextView.setText(ingredientAnalysis.name);
        // We return the view
        return convertView;
    }

    // Returns the int that contains the icon related to the analysis depending on the id of the analysis
    private int getIngredientAnalysisDrawable(final IngredientsAnalysis.IngredientAnalysis ingredientAnalysis) {
        int drawableInt;
        // Matching is by substring, and the order matters: any id containing "vegan" gets the
        // vegan icon before "vegetarian" is checked. Any other id, including one with neither
        // word, gets the palm-oil icon. A null id throws NullPointerException.
        if (ingredientAnalysis.id.contains("vegan")) {
            drawableInt = R.drawable.ic_vegan;
        } else if (ingredientAnalysis.id.contains("vegetarian")) {
            drawableInt = R.drawable.ic_vegetarian;
        } else {
            drawableInt = R.drawable.ic_palm_oil;
        }
        return drawableInt;
    }

}
