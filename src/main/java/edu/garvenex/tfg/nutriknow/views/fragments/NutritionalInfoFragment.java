/*
 * Shows one product's nutrition page. It displays the product name in the device language, a
 * completeness percentage with a coloured warning icon, a Nutri-Score image, a nutrient-level list
 * and a table of nutriment values per serving and per 100. newInstance packs the section index and
 * product into arguments, onCreate reads them back and hands both to a PageViewModel, and
 * onCreateView then builds every section from the product. onCreateView hides a section's layout
 * whenever its data is missing or empty. setUserVisibleHint resets the scroll position when the
 * page stops being the one shown.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.adapters.NutrientsLevelsNutritionalAdapter;
import edu.garvenex.tfg.nutriknow.model.Nutriments;
import edu.garvenex.tfg.nutriknow.model.PageViewModel;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.utils.IconDrawableUtils;
import edu.garvenex.tfg.nutriknow.utils.ListViewUtils;
import edu.garvenex.tfg.nutriknow.utils.ProductInfoUtils;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

/**
 * All content comes from a single Product; the fields hold that product, the scroll view that is
 * reset when the page is hidden, and the latest instance built by newInstance.
 */
public class NutritionalInfoFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_PRODUCT = "product";
    /**
     * Language code compared with the activity's current locale to decide whether the Spanish or
     * the English product name is tried first.
     */
    private static final String ES = "es";
    private Product product;
    /**
     * Static, so shared by all instances: it holds whichever fragment newInstance created last,
     * and onCreateView passes it to ListViewUtils when sizing the nutrient-level list.
     */
    private static NutritionalInfoFragment nutritionalInfoFragment;
    private ScrollView scrollView;

    /**
     * Keeps the product directly; newInstance also stores it in the arguments, and onCreate
     * replaces this field with the argument copy whenever arguments exist.
     */
    public NutritionalInfoFragment(Product product) {
        this.product = product;
    }

    /**
     * Used when the framework re-creates the fragment; onCreate reads the product from the
     * arguments.
     */
    public NutritionalInfoFragment() {
    }

    /**
     * The index and the product go into a Bundle under ARG_SECTION_NUMBER and ARG_PRODUCT, so the
     * product must be Serializable; the new instance is also stored in the static field before it
     * is returned.
     */
    public static NutritionalInfoFragment newInstance(int index, Product product) {
        nutritionalInfoFragment = new NutritionalInfoFragment(product);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        bundle.putSerializable(ARG_PRODUCT, product);
        nutritionalInfoFragment.setArguments(bundle);
        return nutritionalInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment and built through NewInstanceFactory, which
        // needs PageViewModel's no-argument constructor.
        PageViewModel pageViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PageViewModel.class);
        // 3 is kept only when there are no arguments; with arguments the stored index replaces it,
        // and getInt yields 0 if that key is absent.
        int index = 3;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
            // Overwrites any product passed to the constructor, so a fragment recreated through
            // the empty constructor still gets its product.
            product = (Product) getArguments().getSerializable(ARG_PRODUCT);
        }
        pageViewModel.setProduct(product);
        pageViewModel.setIndex(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * FRAGMENT PREPARATION FROM DATA ON TEXT_VIEWS, LISTENED AND METHODS USED
         */
        View root = inflater.inflate(R.layout.nutritional_info_fragment, container, false);
        // The host must be a WelcomeActivity; its dataHolder supplies the current locale used for
        // the product name and for the nutrient-level adapter.
        WelcomeActivity welcomeActivity = (WelcomeActivity) getActivity();
        scrollView = root.findViewById(R.id.scroll);
        TextView productNameTextView = root.findViewById(R.id.product_name_text);
        // Language "es" prefers the Spanish name, then the English one, then the
        // empty_product_name text; any other language tries English first, then Spanish. A name
        // counts as missing when it is null or empty, so a product with only an English name still
        // shows it on a Spanish device.
        if (ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
            if ((product.getSummaryData().getProductName_es() != null) && (!product.getSummaryData().getProductName_es().isEmpty())) {
                productNameTextView.setText(product.getSummaryData().getProductName_es());
            } else {
                if ((product.getSummaryData().getProductName_en() != null) && (!product.getSummaryData().getProductName_en().isEmpty())) {
                    productNameTextView.setText(product.getSummaryData().getProductName_en());
                } else {
                    productNameTextView.setText(getString(R.string.empty_product_name));
                }
            }
        } else {
            if ((product.getSummaryData().getProductName_en() != null) && (!product.getSummaryData().getProductName_en().isEmpty())) {
                productNameTextView.setText(product.getSummaryData().getProductName_en());
            } else {
                if ((product.getSummaryData().getProductName_es() != null) && (!product.getSummaryData().getProductName_es().isEmpty())) {
                    productNameTextView.setText(product.getSummaryData().getProductName_es());
                } else {
                    productNameTextView.setText(getString(R.string.empty_product_name));
                }
            }
        }
        TextView completenessLabelTextView = root.findViewById(R.id.completeness_label_text);
        TextView completenessTextView = root.findViewById(R.id.completeness_text);
        /**
         * SHOWING COMPLETENESS, NUTRI-SCORE, LEVELS AND NUTRIMENTS ACCORDING TO PRODUCT INFO AND ITS VISIBILITY
         */

        //  Show completeness percentage if exists
        if (product.getSummaryData().getCompleteness() == 0) {
            completenessLabelTextView.setVisibility(View.GONE);
            completenessTextView.setVisibility(View.GONE);
        } else {
            // Completeness is treated as a fraction: exactly 0 hides both the label and the value,
            // otherwise it is multiplied by 100 and passed to roundFloat with 2, so 0.5 becomes 50
            // before rounding and is shown followed by " %".
            float completenessPer100 = ProductInfoUtils.roundFloat(product.getSummaryData().getCompleteness() * 100, 2);
            completenessTextView.setText(completenessPer100 + " %");
            int colour;
            // Icon colour bands: 60 and above uses textColorSecondary, 40 up to below 60 uses
            // textColorWarning, and below 40 uses textColorError; 50 lands in the warning band and
            // 75 in the secondary one.
            if (completenessPer100 >= 60) {
                colour = R.color.textColorSecondary;
            } else if (completenessPer100 < 60 && completenessPer100 >= 40) {
                colour = R.color.textColorWarning;
            } else {
                colour = R.color.textColorError;
            }
            // The warning icon is sized from the percentage text size so the two match, and it
            // sits in the start slot with the other three drawable slots left empty.
            completenessTextView.setCompoundDrawablesWithIntrinsicBounds(IconDrawableUtils.createIconDrawable(getContext(), FontAwesomeIcons.fa_warning, (int) completenessTextView.getTextSize(), colour, false),
                    null, null, null);
        }

        //  Show nutri-score image
        RelativeLayout nutriscoreContentLayout = root.findViewById(R.id.nutriscore_content_layout);
        ImageView nutriscoreImageView = root.findViewById(R.id.nutriscore_icon);
        // A null or empty grade hides the whole Nutri-Score layout; any other value goes on to the
        // switch below.
        if ((product.getNutritionalData().getNutritionGrade() == null) || (product.getNutritionalData().getNutritionGrade().isEmpty())) {
            nutriscoreContentLayout.setVisibility(View.GONE);
        } else {
            int resource = 0;
            // The grade is upper-cased and trimmed before matching, so " a" selects the A
            // drawable. Only A to E change resource from 0, and 0 leaves the image empty.
            switch (product.getNutritionalData().getNutritionGrade().toUpperCase().trim()) {
                case "A":
                    resource = R.drawable.ic_nutriscore_a;
                    break;
                case "B":
                    resource = R.drawable.ic_nutriscore_b;
                    break;
                case "C":
                    resource = R.drawable.ic_nutriscore_c;
                    break;
                case "D":
                    resource = R.drawable.ic_nutriscore_d;
                    break;
                case "E":
                    resource = R.drawable.ic_nutriscore_e;
                    break;
            }
            nutriscoreImageView.setImageResource(resource);
        }

        //  Show levels info
        RelativeLayout nutrientLevelsContentLayout = root.findViewById(R.id.nutrient_levels_content_layout);
        ListView nutrientLevelsListView = root.findViewById(R.id.nutrient_levels_list);
        // Stays null when the product has no levels, which is what skips the adapter and height
        // steps below.
        NutrientsLevelsNutritionalAdapter nutrientsLevelsNutritionalAdapter = null;
        // The section is shown only when the product has nutrient levels.
        if (product.getNutritionalData().getNutrientLevels().isEmpty()) {
            nutrientLevelsContentLayout.setVisibility(View.GONE);
        } else {
            // The adapter receives the levels, the context and the language code of the activity's
            // current locale.
            nutrientsLevelsNutritionalAdapter = new NutrientsLevelsNutritionalAdapter(product.getNutritionalData().getNutrientLevels(), getContext(), welcomeActivity.dataHolder.getCurrentLocale().getLanguage());
        }
        if(nutrientsLevelsNutritionalAdapter != null) {
            nutrientLevelsListView.setAdapter(nutrientsLevelsNutritionalAdapter);
            // Runs only after the adapter is attached, passing the static fragment instance and
            // the context along with the list.
            ListViewUtils.setListViewHeightBasedOnChildren(nutrientLevelsListView, nutritionalInfoFragment, getContext());
        }

        //  Show nutriments info
        RelativeLayout nutrimentsLayout = root.findViewById(R.id.nutriments_layout);
        // A null or empty nutriment list hides the whole table; otherwise the serving size text is
        // set even when it is empty.
        if ((product.getNutritionalData().getNutriments() == null) || (product.getNutritionalData().getNutriments().isEmpty())) {
            nutrimentsLayout.setVisibility(View.GONE);
        } else {
            TextView servingSizeTextView = root.findViewById(R.id.serving_text);
            servingSizeTextView.setText(product.getNutritionalData().getServingSize());

            RelativeLayout energyContentLayout = root.findViewById(R.id.energy_content_layout);
            RelativeLayout fatContentLayout = root.findViewById(R.id.fat_content_layout);
            RelativeLayout saturatedFatContentLayout = root.findViewById(R.id.saturated_fat_content_layout);
            RelativeLayout carbohydratesContentLayout = root.findViewById(R.id.carbohydrates_content_layout);
            RelativeLayout proteinsContentLayout = root.findViewById(R.id.proteins_content_layout);
            RelativeLayout sugarsContentLayout = root.findViewById(R.id.sugars_content_layout);
            RelativeLayout saltsContentLayout = root.findViewById(R.id.salts_content_layout);
            RelativeLayout sodiumContentLayout = root.findViewById(R.id.sodium_content_layout);

            TextView energyServingTextView = root.findViewById(R.id.energy_serving_text);
            TextView energy100TextView = root.findViewById(R.id.energy_100_text);

            TextView fatServingTextView = root.findViewById(R.id.fat_serving_text);
            TextView fat100TextView = root.findViewById(R.id.fat_100_text);

            TextView saturatedFatServingTextView = root.findViewById(R.id.saturated_fat_serving_text);
            TextView saturatedFat100TextView = root.findViewById(R.id.saturated_fat_100_text);

            TextView carbohydratesServingTextView = root.findViewById(R.id.carbohydrates_serving_text);
            TextView carbohydrates100TextView = root.findViewById(R.id.carbohydrates_100_text);

            TextView proteinsServingTextView = root.findViewById(R.id.proteins_serving_text);
            TextView proteins100TextView = root.findViewById(R.id.proteins_100_text);

            TextView sugarsServingTextView = root.findViewById(R.id.sugars_serving_text);
            TextView sugars100TextView = root.findViewById(R.id.sugars_100_text);

            TextView saltsServingTextView = root.findViewById(R.id.salts_serving_text);
            TextView salts100TextView = root.findViewById(R.id.salts_100_text);

            TextView sodiumServingTextView = root.findViewById(R.id.sodium_serving_text);
            TextView sodium100TextView = root.findViewById(R.id.sodium_100_text);

            // Each nutriment is matched on its code to one table row; codes not listed in the
            // switch are ignored, and a later entry with the same code overwrites the earlier
            // entry's texts.
            for (Nutriments nutriments : product.getNutritionalData().getNutriments()) {
                // Both texts join the value and the unit with a space, so 12.5 with unit g gives
                // "12.5 g"; the same unit is used for both columns.
                String servingSizeValue = nutriments.getValueServing() + " " + nutriments.getUnit();
                String value100 = nutriments.getValue100() + " " + nutriments.getUnit();
                switch (nutriments.getCode()) {
                    case "energy-kcal":
                        // Every case below follows the same rule. With no serving size and a zero
                        // value per 100, the whole row is hidden. With no serving size and a
                        // non-zero value, only the serving column is hidden. With a serving size,
                        // the serving text is shown even when the per-100 value is 0. The per-100
                        // text is set afterwards in all three cases, hidden rows included.
                        if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() == 0.0f)) {
                            energyContentLayout.setVisibility(View.GONE);
                        } else if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() != 0.0f)) {
                            energyServingTextView.setVisibility(View.GONE);
                        } else {
                            energyServingTextView.setText(servingSizeValue);
                        }
                        energy100TextView.setText(value100);
                        break;
                    case "fat":
                        if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() == 0.0f)) {
                            fatContentLayout.setVisibility(View.GONE);
                        } else if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() != 0.0f)) {
                            fatServingTextView.setVisibility(View.GONE);
                        } else {
                            fatServingTextView.setText(servingSizeValue);
                        }
                        fat100TextView.setText(value100);
                        break;
                    case "saturated-fat":
                        if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() == 0.0f)) {
                            saturatedFatContentLayout.setVisibility(View.GONE);
                        } else if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() != 0.0f)) {
                            saturatedFatServingTextView.setVisibility(View.GONE);
                        } else {
                            saturatedFatServingTextView.setText(servingSizeValue);
                        }
                        saturatedFat100TextView.setText(value100);
                        break;
                    case "carbohydrates":
                        if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() == 0.0f)) {
                            carbohydratesContentLayout.setVisibility(View.GONE);
                        } else if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() != 0.0f)) {
                            carbohydratesServingTextView.setVisibility(View.GONE);
                        } else {
                            carbohydratesServingTextView.setText(servingSizeValue);
                        }
                        carbohydrates100TextView.setText(value100);
                        break;
                    case "proteins":
                        if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() == 0.0f)) {
                            proteinsContentLayout.setVisibility(View.GONE);
                        } else if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() != 0.0f)) {
                            proteinsServingTextView.setVisibility(View.GONE);
                        } else {
                            proteinsServingTextView.setText(servingSizeValue);
                        }
                        proteins100TextView.setText(value100);
                        break;
                    case "sugars":
                        if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() == 0.0f)) {
                            sugarsContentLayout.setVisibility(View.GONE);
                        } else if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() != 0.0f)) {
                            sugarsServingTextView.setVisibility(View.GONE);
                        } else {
                            sugarsServingTextView.setText(servingSizeValue);
                        }
                        sugars100TextView.setText(value100);
                        break;
                    case "salt":
                        if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() == 0.0f)) {
                            saltsContentLayout.setVisibility(View.GONE);
                        } else if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() != 0.0f)) {
                            saltsServingTextView.setVisibility(View.GONE);
                        } else {
                            saltsServingTextView.setText(servingSizeValue);
                        }
                        salts100TextView.setText(value100);
                        break;
                    case "sodium":
                        if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() == 0.0f)) {
                            sodiumContentLayout.setVisibility(View.GONE);
                        } else if ((product.getNutritionalData().getServingSize().isEmpty()) && (nutriments.getValue100() != 0.0f)) {
                            sodiumServingTextView.setVisibility(View.GONE);
                        } else {
                            sodiumServingTextView.setText(servingSizeValue);
                        }
                        sodium100TextView.setText(value100);
                        break;
                }
            }
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // isVisible is true only once the view exists and is shown, so scrollView has been set by
        // onCreateView; when the page is being hidden it scrolls back to the top, so it opens from
        // the start when shown again.
        if (isVisible()) {
            if (!visible) {
                scrollView.scrollTo(0, 0);
            }
        }
    }
}
