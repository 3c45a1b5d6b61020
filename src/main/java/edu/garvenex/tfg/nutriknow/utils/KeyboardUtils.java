/*
 * Hides the soft keyboard for whichever view holds focus in the given activity.
 */
package edu.garvenex.tfg.nutriknow.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Hides the on-screen keyboard.
 */
public class KeyboardUtils {

    public static void hideKeyBoard(Context context, FragmentActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a fresh View avoids a null dereference; because that view is
        // unattached, its window token is null.
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
