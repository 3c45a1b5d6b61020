/*
 * Shows one product's summary page: its name, data completeness, brands, stores, countries, and
 * lists of allergens, traces, ingredient analysis and labels. The product arrives through the
 * constructor or the serialized arguments, and onCreate passes it and the section index to a
 * PageViewModel. onCreateView reads the host WelcomeActivity's dataHolder for the current locale
 * and the user's profile. For each section it shows the Spanish or English data, falling back to
 * the other language, and hides the section when its data is empty. setUserVisibleHint resets the
 * scroll position once the page stops being visible to the user.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.adapters.AllergensSummaryAdapter;
import edu.garvenex.tfg.nutriknow.adapters.IngredientsAnalysisSummaryAdapter;
import edu.garvenex.tfg.nutriknow.adapters.LabelsSummaryAdapter;
import edu.garvenex.tfg.nutriknow.model.PageViewModel;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.utils.IconDrawableUtils;
import edu.garvenex.tfg.nutriknow.utils.ListViewUtils;
import edu.garvenex.tfg.nutriknow.utils.ProductInfoUtils;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

public class SummaryInfoFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_PRODUCT = "product";
    /**
     * Compared with the locale's language code; any language other than this one takes the
     * English-first branches below.
     */
    private static final String ES = "es";

    private Product product;
    private ScrollView scrollView;
    /**
     * Set only by newInstance, so it holds the last instance built there, which is not necessarily
     * this one; onCreateView passes it to every ListViewUtils call.
     */
    private static SummaryInfoFragment summaryInfoFragment;

    /**
     * The product goes into both the constructor and the arguments bundle; only the bundle copy is
     * available when the framework re-creates the fragment through the no-argument constructor.
     */
    public static SummaryInfoFragment newInstance(int index, Product product) {
        summaryInfoFragment = new SummaryInfoFragment(product);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        bundle.putSerializable(ARG_PRODUCT, product);
        summaryInfoFragment.setArguments(bundle);
        return summaryInfoFragment;
    }

    public SummaryInfoFragment(Product product) {
        this.product = product;
    }

    /**
     * Used when the framework re-creates the fragment; onCreate reads the product from the
     * arguments.
     */
    public SummaryInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment; NewInstanceFactory builds PageViewModel through its no-argument
        // constructor.
        PageViewModel pageViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PageViewModel.class);
        // Default used when no arguments were set; in that case product keeps whatever the
        // constructor stored, possibly null.
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
            // When arguments exist, the product from the bundle replaces the field, so a
            // re-created fragment gets its product back here before onCreateView reads it.
            product = (Product)getArguments().getSerializable(ARG_PRODUCT);
        }
        pageViewModel.setProduct(product);
        pageViewModel.setIndex(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.summary_info_fragment, container, false);
        // The cast requires the host to be WelcomeActivity; its dataHolder supplies the locale and
        // the profile for every language choice below.
        WelcomeActivity welcomeActivity = (WelcomeActivity)getActivity();

        scrollView = root.findViewById(R.id.scroll);

        TextView productNameText = root.findViewById(R.id.product_name_text);
        // The name in the locale's language wins; a null or empty name counts as missing and falls
        // through to the other language, then to the placeholder string.
        if (ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
            if (product.getSummaryData().getProductName_es() != null && !product.getSummaryData().getProductName_es().isEmpty()) {
                productNameText.setText(product.getSummaryData().getProductName_es());
            } else if (product.getSummaryData().getProductName_en() != null && !product.getSummaryData().getProductName_en().isEmpty()) {
                productNameText.setText(product.getSummaryData().getProductName_en());
            } else {
                productNameText.setText(getString(R.string.empty_product_name));
            }
        } else {
            if (product.getSummaryData().getProductName_en() != null && !product.getSummaryData().getProductName_en().isEmpty()) {
                productNameText.setText(product.getSummaryData().getProductName_en());
            } else if (product.getSummaryData().getProductName_es() != null && !product.getSummaryData().getProductName_es().isEmpty()) {
                productNameText.setText(product.getSummaryData().getProductName_es());
            } else {
                productNameText.setText(getString(R.string.empty_product_name));
            }
        }

        TextView completenessLabelText = root.findViewById(R.id.completeness_label_text);
        TextView completenessText = root.findViewById(R.id.completeness_text);
        // Completeness is stored as a fraction; an exact 0.0 hides both the label and the value.
        if (product.getSummaryData().getCompleteness() == 0.0f) {
            completenessLabelText.setVisibility(View.GONE);
            completenessText.setVisibility(View.GONE);
        } else {
            // Scaling by 100 turns the fraction into a percentage: 0.45 gives 45 before
            // roundFloat, 0.7 gives 70.
            float completeness = ProductInfoUtils.roundFloat(product.getSummaryData().getCompleteness() * 100, 2);
            completenessText.setText(completeness + " %");
            int colorResId;
            // Colour bands: 60 and above uses the secondary text colour, 40 up to below 60 the
            // warning colour, below 40 the error colour; 45 therefore gets the warning colour.
            if (completeness >= 60) {
                colorResId = R.color.textColorSecondary;
            } else if (completeness < 60 && completeness >= 40) {
                colorResId = R.color.textColorWarning;
            } else {
                colorResId = R.color.textColorError;
            }
            // The warning icon is sized to the text height, tinted with the chosen colour and
            // placed to the left of the percentage.
            Drawable drawable = IconDrawableUtils.createIconDrawable(getContext(), FontAwesomeIcons.fa_warning, (int)completenessText.getTextSize(), colorResId, false);
            completenessText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        RelativeLayout brandsLayout = root.findViewById(R.id.brands_content_layout);
        TextView brandsText = root.findViewById(R.id.brands_text);
        // An empty brand list hides the whole brands block; otherwise the brands are joined into
        // one string.
        if (product.getSummaryData().getBrands().isEmpty()) {
            brandsLayout.setVisibility(View.GONE);
        } else {
            if (product.getSummaryData().getBrands().isEmpty()) {
                brandsText.setVisibility(View.GONE);
            } else {
                brandsText.setText(ProductInfoUtils.convertListToString(product.getSummaryData().getBrands()));
            }
        }

        RelativeLayout storesLayout = root.findViewById(R.id.stores_layout);
        TextView storesText = root.findViewById(R.id.stores_text);
        if (product.getSummaryData().getStores().isEmpty()) {
            storesLayout.setVisibility(View.GONE);
        } else {
            storesText.setText(ProductInfoUtils.convertListToString(product.getSummaryData().getStores()));
        }

        RelativeLayout countriesLayout = root.findViewById(R.id.countries_content_layout);
        TextView countriesText = root.findViewById(R.id.countries_text);
        if (product.getSummaryData().getCountries().isEmpty()) {
            countriesLayout.setVisibility(View.GONE);
        } else {
            // Every occurrence of "en:" is removed from the joined country text, so a country
            // stored as "en:spain" is shown as "spain".
            countriesText.setText(ProductInfoUtils.convertListToString(product.getSummaryData().getCountries()).replace("en:",""));
        }

        RelativeLayout  highlightedAllergensLayout = root.findViewById(R.id.highlighted_allergens_content_layout);
        ListView highlightedAllergensList = root.findViewById(R.id.highlighted_allergens_list);
        AllergensSummaryAdapter allergensAdapter = null;
        // The section is hidden only when both language lists are empty; otherwise the locale's
        // list is used first. Each product list is passed together with the profile's allergens in
        // the same language.
        if (product.getSummaryData().getAllergens_es().isEmpty() && product.getSummaryData().getAllergens_en().isEmpty()) {
            highlightedAllergensLayout.setVisibility(View.GONE);
        } else {
            if (ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                if (!product.getSummaryData().getAllergens_es().isEmpty()) {
                    allergensAdapter = new AllergensSummaryAdapter(product.getSummaryData().getAllergens_es(), welcomeActivity.dataHolder.getProfile().getAllergens_es(), getContext());
                } else if (!product.getSummaryData().getAllergens_en().isEmpty()) {
                    allergensAdapter = new AllergensSummaryAdapter(product.getSummaryData().getAllergens_en(), welcomeActivity.dataHolder.getProfile().getAllergens_en(), getContext());
                } else {
                    highlightedAllergensLayout.setVisibility(View.GONE);
                }
            } else {
                if (!product.getSummaryData().getAllergens_en().isEmpty()) {
                    allergensAdapter = new AllergensSummaryAdapter(product.getSummaryData().getAllergens_en(), welcomeActivity.dataHolder.getProfile().getAllergens_en(), getContext());
                } else if (!product.getSummaryData().getAllergens_es().isEmpty()) {
                    allergensAdapter = new AllergensSummaryAdapter(product.getSummaryData().getAllergens_es(), welcomeActivity.dataHolder.getProfile().getAllergens_es(), getContext());
                } else {
                    highlightedAllergensLayout.setVisibility(View.GONE);
                }
            }
        }
        // The adapter stays null when the section was hidden, so only a shown list gets an adapter
        // and is passed to ListViewUtils.
        if (allergensAdapter != null) {
            highlightedAllergensList.setAdapter(allergensAdapter);
            ListViewUtils.setListViewHeightBasedOnChildren(highlightedAllergensList, summaryInfoFragment);
        }

        RelativeLayout  highlightedTracesLayout = root.findViewById(R.id.highlighted_traces_content_layout);
        ListView highlightedTracesList = root.findViewById(R.id.highlighted_traces_list);
        AllergensSummaryAdapter tracesAdapter = null;
        // Traces use the same language choice as allergens. They are paired with the profile's
        // allergens, since the profile has no separate trace list.
        if (product.getSummaryData().getTraces_es().isEmpty() && product.getSummaryData().getTraces_en().isEmpty()) {
            highlightedTracesLayout.setVisibility(View.GONE);
        } else {
            if (ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                if (!product.getSummaryData().getTraces_es().isEmpty()) {
                    tracesAdapter = new AllergensSummaryAdapter(product.getSummaryData().getTraces_es(), welcomeActivity.dataHolder.getProfile().getAllergens_es(), getContext());
                } else if (!product.getSummaryData().getTraces_en().isEmpty()) {
                    tracesAdapter = new AllergensSummaryAdapter(product.getSummaryData().getTraces_en(), welcomeActivity.dataHolder.getProfile().getAllergens_en(), getContext());
                } else {
                    highlightedTracesLayout.setVisibility(View.GONE);
                }
            } else {
                if (!product.getSummaryData().getTraces_en().isEmpty()) {
                    tracesAdapter = new AllergensSummaryAdapter(product.getSummaryData().getTraces_en(), welcomeActivity.dataHolder.getProfile().getAllergens_en(), getContext());
                } else if (!product.getSummaryData().getTraces_es().isEmpty()) {
                    tracesAdapter = new AllergensSummaryAdapter(product.getSummaryData().getTraces_es(), welcomeActivity.dataHolder.getProfile().getAllergens_es(), getContext());
                } else {
                    highlightedTracesLayout.setVisibility(View.GONE);
                }
            }
        }
        if (tracesAdapter != null) {
            highlightedTracesList.setAdapter(tracesAdapter);
            ListViewUtils.setListViewHeightBasedOnChildren(highlightedTracesList, summaryInfoFragment);
        }

        RelativeLayout  ingredientsAnalysisLayout = root.findViewById(R.id.ingredients_analysis_content_layout);
        ListView ingredientsAnalysisList = root.findViewById(R.id.ingredients_analysis_list);
        IngredientsAnalysisSummaryAdapter ingredientsAnalysisAdapter = null;
        // Ingredient analysis follows the same language fallback, but its adapter takes no profile
        // data.
        if (product.getSummaryData().getIngredientsAnalysis_es().isEmpty() && product.getSummaryData().getIngredientsAnalysis_en().isEmpty()) {
            ingredientsAnalysisLayout.setVisibility(View.GONE);
        } else {
            if (ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                if (!product.getSummaryData().getIngredientsAnalysis_es().isEmpty()) {
                    ingredientsAnalysisAdapter = new IngredientsAnalysisSummaryAdapter(product.getSummaryData().getIngredientsAnalysis_es(), getContext());
                } else if (!product.getSummaryData().getIngredientsAnalysis_en().isEmpty()) {
                    ingredientsAnalysisAdapter = new IngredientsAnalysisSummaryAdapter(product.getSummaryData().getIngredientsAnalysis_en(), getContext());
                } else {
                    ingredientsAnalysisLayout.setVisibility(View.GONE);
                }
            } else {
                if (!product.getSummaryData().getIngredientsAnalysis_en().isEmpty()) {
                    ingredientsAnalysisAdapter = new IngredientsAnalysisSummaryAdapter(product.getSummaryData().getIngredientsAnalysis_en(), getContext());
                } else if (!product.getSummaryData().getIngredientsAnalysis_es().isEmpty()) {
                    ingredientsAnalysisAdapter = new IngredientsAnalysisSummaryAdapter(product.getSummaryData().getIngredientsAnalysis_es(), getContext());
                } else {
                    ingredientsAnalysisLayout.setVisibility(View.GONE);
                }
            }
        }
        if (ingredientsAnalysisAdapter != null) {
            ingredientsAnalysisList.setAdapter(ingredientsAnalysisAdapter);
            ListViewUtils.setListViewHeightBasedOnChildren(ingredientsAnalysisList, summaryInfoFragment);
        }

        RelativeLayout  labelsLayout = root.findViewById(R.id.labels_content_layout);
        ListView labelsList = root.findViewById(R.id.labels_list);
        LabelsSummaryAdapter labelsAdapter = null;
        // Labels follow the same language fallback and, like ingredient analysis, use no profile
        // data.
        if (product.getSummaryData().getLabels_es().isEmpty() && product.getSummaryData().getLabels_en().isEmpty()) {
            labelsLayout.setVisibility(View.GONE);
        } else {
            if (ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                if (!product.getSummaryData().getLabels_es().isEmpty()) {
                    labelsAdapter = new LabelsSummaryAdapter(product.getSummaryData().getLabels_es(), getContext());
                } else if (!product.getSummaryData().getLabels_en().isEmpty()) {
                    labelsAdapter = new LabelsSummaryAdapter(product.getSummaryData().getLabels_en(), getContext());
                } else {
                    labelsLayout.setVisibility(View.GONE);
                }
            } else {
                if (!product.getSummaryData().getLabels_en().isEmpty()) {
                    labelsAdapter = new LabelsSummaryAdapter(product.getSummaryData().getLabels_en(), getContext());
                } else if (!product.getSummaryData().getLabels_es().isEmpty()) {
                    labelsAdapter = new LabelsSummaryAdapter(product.getSummaryData().getLabels_es(), getContext());
                } else {
                    labelsLayout.setVisibility(View.GONE);
                }
            }
        }
        if (labelsAdapter != null) {
            labelsList.setAdapter(labelsAdapter);
            ListViewUtils.setListViewHeightBasedOnChildren(labelsList, summaryInfoFragment);
        }

        return root;
    }

    /**
     * Called as the page becomes visible or hidden to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is true only once the view exists, so scrollView is already set here.
        // Leaving the page resets it to the top.
        if (isVisible() && !isVisibleToUser) {
            this.scrollView.scrollTo(0, 0);
        }
    }

}
