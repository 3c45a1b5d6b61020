/*
 * Lists product categories, one row per Category, each with the same tinted category icon and the
 * category name as its label. Rows are recycled through a ViewHolder kept in the row's tag, so the
 * child views are looked up only when a row is first inflated.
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
import edu.garvenex.tfg.nutriknow.model.Categories;

import java.util.List;

/**
 * Adapter that shows {@link Categories.Category} from product ingredients
 *
 * @see Categories.Category
 */
public class CategoriesIngredientsAdapter extends ArrayAdapter<Categories.Category> {
    /**
     * Context of the caller view
     */
    private final Context context;

    public CategoriesIngredientsAdapter(List<Categories.Category> categories,
                                        Context context) {
        // The list given to the superclass is what getItem and the row count read. getView
        // inflates its own rows.
        super(context, R.layout.product_info_row_layout, categories);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Categories.Category item = getItem(position);
        View row;
        ViewHolder viewHolder;

        // A null convertView means there is no row to reuse: inflate one against parent without
        // attaching it, cache its two child views in a holder and store the holder as the tag.
        // Otherwise the holder stored earlier is read back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            viewHolder = new ViewHolder();
            row = inflater.inflate(R.layout.product_info_row_layout, parent, false);
            viewHolder.identificativeImageView = row.findViewById(R.id.identificative_icon);
            viewHolder.labelTextView = row.findViewById(R.id.label);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            row = convertView;
        }

        // Every row gets the same icon and tint, so only the label differs between positions.
        viewHolder.identificativeImageView.setImageDrawable(context.getDrawable(R.drawable.ic_category));
        viewHolder.identificativeImageView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.backgroundColorPrimary)));
        viewHolder.labelTextView.setText(item.name);
        return row;
    }

    /**
     * Defines the structure of the items included into the View
     */
    private static class ViewHolder {
        TextView labelTextView;
        ImageView identificativeImageView;
    }
}
