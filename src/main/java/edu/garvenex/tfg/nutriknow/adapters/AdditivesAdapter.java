/*
 * Feeds an ExpandableListView with one group per Additives entry and one child per entry in that
 * entry's additives_classes list. Group and child rows use the shared product info row layouts,
 * each with a fixed icon tinted in the primary background colour and a label. The label comes from
 * the Spanish field when the language is "es" and from the English field for any other value. Each
 * group expands itself whenever its row is drawn, so every class is visible without taps. No group
 * or child can be selected.
 */
package edu.garvenex.tfg.nutriknow.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.model.Additives;
import edu.garvenex.tfg.nutriknow.model.AdditivesClasses;

import java.util.List;

/**
 * Adapter that shows {@link Additives} with one group and the corresponding {@link AdditivesClasses.AdditiveClass}
 *
 * @see Additives
 * @see AdditivesClasses.AdditiveClass
 */
public class AdditivesAdapter extends BaseExpandableListAdapter {
    private static final String ES = "es";
    private static final String EN = "en";

    /**
     * Context of the caller View
     */
    private final Context context;
    /**
     * List of {@link Additives} objects
     */
    private final List<Additives> additives;
    /**
     * Language of the user device
     */
    private final String language;
    /**
     * {@link ExpandableListView} where this adapter is being called
     */
    private final ExpandableListView listView;

    /**
     * The list is stored by reference, so later changes to it reach this adapter. The view is kept
     * only so getGroupView can expand groups on it, so it should be the list this adapter is
     * attached to.
     */
    public AdditivesAdapter(List<Additives> additivesList, Context context, String language, ExpandableListView view) {
        this.additives = additivesList;
        this.context = context;
        this.language = language;
        this.listView = view;
    }

    @Override
    public int getGroupCount() {
        return additives.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the classes of the additive at this position, so groupPosition must be
        // inside the additives list.
        return ((Additives) getGroup(groupPosition)).additives_classes.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.additives.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((Additives) getGroup(groupPosition)).additives_classes.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so rows are not tracked by id
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat between groups (the first child of every group gets 0), which matches
        // hasStableIds reporting false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        Additives additive = (Additives) getGroup(groupPosition);
        // A recycled view is reused; only a null view is inflated, and it is inflated with no
        // parent.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.product_info_row_layout, null);
        }
        ImageView icon = view.findViewById(R.id.identificative_icon);
        TextView label = view.findViewById(R.id.label);
        icon.setImageDrawable(context.getDrawable(R.drawable.ic_additive));
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.backgroundColorPrimary)));
        // Any language other than "es", null included, falls back to English; for example "fr"
        // shows name_en.
        if (ES.equals(language)) {
            label.setText(additive.name_es);
        } else {
            label.setText(additive.name_en);
        }
        // Expanding from inside getGroupView keeps groups open: a group that is collapsed opens
        // again the next time its row is rendered.
        listView.expandGroup(groupPosition);
        view.setClickable(false);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        AdditivesClasses.AdditiveClass additiveClass = (AdditivesClasses.AdditiveClass) getChild(groupPosition, childPosition);
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.product_info_child_row_layout, null);
        }
        ImageView icon = view.findViewById(R.id.identificative_icon);
        TextView label = view.findViewById(R.id.label);
        icon.setImageDrawable(context.getDrawable(R.drawable.ic_light_bulb));
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.backgroundColorPrimary)));
        // Uses the same language rule as the group label, reading the es and en fields of the
        // nested name object.
        if (ES.equals(language)) {
            label.setText(additiveClass.name.es);
        } else {
            label.setText(additiveClass.name.en);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display only, so a tap on a class does nothing.
        return false;
    }
}
