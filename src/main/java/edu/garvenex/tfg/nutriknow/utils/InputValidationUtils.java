package edu.garvenex.tfg.nutriknow.utils;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;

import edu.garvenex.tfg.nutriknow.R;

import java.util.List;

/**
 * Checks of the allergens typed in profile setup. Each returns true for valid input and otherwise
 * shows why on the field.
 */
public class InputValidationUtils {

    /**
     * Valid when the text is one of the catalogue's allergens. Empty text is not valid but shows
     * nothing, as the field is also emptied after each allergen is added.
     */
    public static boolean validateAllergensContent(Context context, TextInputLayout textInputLayout, String text, List<String> allergens) {
        if (allergens.contains(text)) {
            textInputLayout.setError(null);
            return true;
        }
        textInputLayout.setError(text.isEmpty() ? null : context.getString(R.string.allergen_not_in_catalogue_error));
        return false;
    }

    public static boolean validateSelectedAllergen(Context context, TextInputLayout textInputLayout, String selectedAllergen) {
        if (selectedAllergen == null || selectedAllergen.isEmpty()) {
            textInputLayout.setError(context.getString(R.string.allergen_empty_error));
            return false;
        }
        textInputLayout.setError(null);
        return true;
    }

    public static boolean validateSelectedAllergensList(Context context, TextInputLayout textInputLayout, String selectedAllergen, List<String> selectedAllergens) {
        if (selectedAllergens.contains(selectedAllergen)) {
            textInputLayout.setError(context.getString(R.string.allergen_already_added_error));
            return false;
        }
        textInputLayout.setError(null);
        return true;
    }
}
