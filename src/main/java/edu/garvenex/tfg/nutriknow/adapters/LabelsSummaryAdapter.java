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
import edu.garvenex.tfg.nutriknow.model.Labels;

import java.util.List;

/**
 * This class implements the custom {@link ArrayAdapter} for the {@link Labels.Label} class.
 */
public class LabelsSummaryAdapter extends ArrayAdapter<Labels.Label> {

    private final Context context;

    /**
     * The layout given to super must match the one inflated in getView, since both describe the
     * same row.
     */
    public LabelsSummaryAdapter(List<Labels.Label> values, Context context) {
        super(context, R.layout.product_info_row_layout, values);
        this.context = context;
    }

    /**
     * Holds the row views found once at inflation, reused when the row is recycled.
     */
    private static class ViewHolder {
        ImageView identificativeImageView;
        TextView labelTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View holder
        ViewHolder viewHolder;
        // We retrieve the current label
        Labels.Label label = getItem(position);
        if (convertView == null) { // If convertView is null
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.product_info_row_layout, parent, false);
            viewHolder.identificativeImageView = convertView.findViewById(R.id.identificative_icon);
            viewHolder.labelTextView = convertView.findViewById(R.id.label);
            // Storing the holder in the view
            convertView.setTag(viewHolder);
        } else {
            // The tag is always a ViewHolder, because it is set only when the row is inflated
            // above.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Populate the data into the template view using the data object
        viewHolder.identificativeImageView.setImageDrawable(context.getDrawable(R.drawable.ic_label));
        // Every label row shows the same icon and tint. Only the text changes with the item.
        viewHolder.identificativeImageView.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.backgroundColorPrimary)));
        viewHolder.labelTextView.setText(label.name);
        // We return the view
        return convertView;
    }

}
