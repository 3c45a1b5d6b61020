package edu.garvenex.tfg.nutriknow.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import edu.garvenex.tfg.nutriknow.R;

/**
 * Shows messages at the bottom of the screen.
 */
public class SnackBarUtils {

    /**
     * The text takes the given size in pixels; an error is shown in the error colour.
     */
    public static void showSnackBar(Context context, RelativeLayout relativeLayout, String message, int textSize, boolean isError) {
        Snackbar snackbar = Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (isError) {
            textView.setTextColor(context.getColor(R.color.textColorError));
        }
        snackbar.show();
    }
}
