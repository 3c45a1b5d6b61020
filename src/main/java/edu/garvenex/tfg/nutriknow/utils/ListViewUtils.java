package edu.garvenex.tfg.nutriknow.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Lists shown inside a scroll view take the height of all their rows, so the page scrolls as one.
 */
public class ListViewUtils {

    public static void setListViewHeightBasedOnChildren(ListView listView, Fragment fragment) {
        setListViewHeightBasedOnChildren(listView, fragment, listView.getContext());
    }

    /**
     * Rows are measured against the screen width, as the list may not be laid out yet.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, Fragment fragment, Context context) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
