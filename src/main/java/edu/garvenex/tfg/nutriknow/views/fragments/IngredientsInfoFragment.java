/*
 * Shows a product's ingredient details: its name, a completeness percentage with a coloured
 * warning icon, the ingredient text, allergen, trace and category lists, a nova group label and
 * icon, and additives. newInstance puts a section index and a serializable Product into the
 * arguments. onCreate reads them back and hands both to a PageViewModel. onCreateView then fills
 * each section from the product, choosing Spanish or English text from the host WelcomeActivity's
 * current locale, falling back to the other language, and hiding a section when both are empty.
 * When the page stops being visible to the user, its scroll view jumps back to the top.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.adapters.AdditivesAdapter;
import edu.garvenex.tfg.nutriknow.adapters.AllergensSummaryAdapter;
import edu.garvenex.tfg.nutriknow.adapters.CategoriesIngredientsAdapter;
import edu.garvenex.tfg.nutriknow.model.NovaGroups;
import edu.garvenex.tfg.nutriknow.model.PageViewModel;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.utils.IconDrawableUtils;
import edu.garvenex.tfg.nutriknow.utils.ListViewUtils;
import edu.garvenex.tfg.nutriknow.utils.ProductInfoUtils;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

public class IngredientsInfoFragment extends Fragment {

    /**
     * Compared with Locale.getLanguage(); any language other than this code takes the
     * English-first branch of each fallback below.
     */
    private static final String ES = "es";

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_PRODUCT = "product";

    /**
     * Static, so all instances share it; each newInstance call overwrites it with the fragment
     * just created, and that instance is what the list height helper receives.
     */
    private static IngredientsInfoFragment ingredientsInfoFragment;
    private Product product;
    private ScrollView scrollView;

    /**
     * The product goes both to the constructor and into the arguments Bundle, so a fragment the
     * framework re-creates through the no-arg constructor can still recover it in onCreate.
     */
    public static IngredientsInfoFragment newInstance(int index, Product product) {
        ingredientsInfoFragment = new IngredientsInfoFragment(product);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        bundle.putSerializable(ARG_PRODUCT, product);
        ingredientsInfoFragment.setArguments(bundle);
        return ingredientsInfoFragment;
    }

    /**
     * Sets the product directly; onCreate then overwrites it from the arguments whenever arguments
     * are present.
     */
    public IngredientsInfoFragment(Product product) {
        this.product = product;
    }

    /**
     * Used when the framework re-creates the fragment; onCreate reads the product from the
     * arguments.
     */
    public IngredientsInfoFragment() {
    }

    /**
     * Reads the arguments and pushes the product and section index into a PageViewModel scoped to
     * this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NewInstanceFactory builds PageViewModel with its no-arg constructor; because the
        // provider is keyed to this fragment, each fragment gets its own model.
        PageViewModel pageViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PageViewModel.class);
        // Used only when no arguments were set, as with a fragment made by the public constructor
        // and never given a Bundle.
        int index = 2;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
            product = (Product) getArguments().getSerializable(ARG_PRODUCT);
        }
        pageViewModel.setProduct(product);
        pageViewModel.setIndex(index);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ingredients_info_fragment, container, false);
        // The cast assumes the host activity is a WelcomeActivity; its dataHolder supplies the
        // current locale used by every language choice below.
        WelcomeActivity welcomeActivity = (WelcomeActivity) getActivity();

        scrollView = root.findViewById(R.id.scroll);

        TextView productNameText = root.findViewById(R.id.product_name_text);
        // Spanish locale: Spanish name, then English name, then the empty-name string; other
        // locales try English first, then Spanish. A null or empty string counts as missing in
        // both orders.
        if(ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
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
        // A completeness of exactly 0 is treated as unknown and hides both the label and the value
        // rather than showing "0.0 %".
        if (product.getSummaryData().getCompleteness() == 0.0f) {
            completenessLabelText.setVisibility(View.GONE);
            completenessText.setVisibility(View.GONE);
        } else {
            // The stored fraction is scaled to a percentage and passed with 2 to
            // ProductInfoUtils.roundFloat. For example, 0.756 becomes 75.6 before the thresholds
            // below are checked.
            float completeness = ProductInfoUtils.roundFloat(product.getSummaryData().getCompleteness() * 100, 2);
            // Three colour bands for the same warning icon: 60 and above uses the secondary text
            // colour (75.6 lands here), 40 up to but not including 60 uses the warning colour (for
            // example 50), and anything under 40 uses the error colour (for example 30). Negative
            // values also fall into the error band.
            if (completeness >= 60) {
                completenessText.setText(completeness + " %");
                // The icon is sized from the text's pixel size, so it matches the font, and it is
                // placed at the start of the text.
                Drawable completenessIcon = IconDrawableUtils.createIconDrawable(getContext(), FontAwesomeIcons.fa_warning, (int) completenessText.getTextSize(), R.color.textColorSecondary, false);
                completenessText.setCompoundDrawablesWithIntrinsicBounds(completenessIcon, null, null, null);
            } else if (completeness < 60 && completeness >= 40) {
                completenessText.setText(completeness + " %");
                Drawable completenessIcon = IconDrawableUtils.createIconDrawable(getContext(), FontAwesomeIcons.fa_warning, (int) completenessText.getTextSize(), R.color.textColorWarning, false);
                completenessText.setCompoundDrawablesWithIntrinsicBounds(completenessIcon, null, null, null);
            } else {
                completenessText.setText(completeness + " %");
                Drawable completenessIcon = IconDrawableUtils.createIconDrawable(getContext(), FontAwesomeIcons.fa_warning,  (int) completenessText.getTextSize(), R.color.textColorError, false);
                completenessText.setCompoundDrawablesWithIntrinsicBounds(completenessIcon, null, null, null);
            }
        }

        RelativeLayout ingredientsContentLayout = root.findViewById(R.id.ingredients_content_layout);
        TextView ingredientsText = root.findViewById(R.id.ingredients_text);
        // Only one check guards this section: whether at least one language has non-empty
        // ingredient text. The inner branches then pick which language to show.
        if ((product.getIngredientsData().getIngredients_es() != null && !product.getIngredientsData().getIngredients_es().isEmpty()) || (product.getIngredientsData().getIngredients_en() != null && !product.getIngredientsData().getIngredients_en().isEmpty())) {
            if(ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                if (product.getIngredientsData().getIngredients_es() != null && !product.getIngredientsData().getIngredients_es().isEmpty()) {
                    ingredientsText.setText(product.getIngredientsData().getIngredients_es());
                } else if (product.getIngredientsData().getIngredients_en() != null && !product.getIngredientsData().getIngredients_en().isEmpty()) {
                    ingredientsText.setText(product.getIngredientsData().getIngredients_en());
                } else {
                    ingredientsContentLayout.setVisibility(View.GONE);
                }
            } else {
                if (product.getIngredientsData().getIngredients_en() != null && !product.getIngredientsData().getIngredients_en().isEmpty()) {
                    ingredientsText.setText(product.getIngredientsData().getIngredients_en());
                } else if (product.getIngredientsData().getIngredients_es() != null && !product.getIngredientsData().getIngredients_es().isEmpty()) {
                    ingredientsText.setText(product.getIngredientsData().getIngredients_es());
                } else {
                    ingredientsContentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            ingredientsContentLayout.setVisibility(View.GONE);
        }

        // Allergens, traces and categories all follow one pattern: hide the section when both
        // language lists are empty, otherwise build an adapter from the preferred language's list,
        // falling back to the other language's list.
        RelativeLayout allergensContentLayout = root.findViewById(R.id.allergens_content_layout);
        ListView allergensList = root.findViewById(R.id.allergens_list);
        AllergensSummaryAdapter allergensAdapter = null;
        // isEmpty() is called with no null check, so both allergen lists must be non-null; a null
        // list throws NullPointerException here. The same holds for traces and categories.
        if(product.getIngredientsData().getAllergens_es().isEmpty() && product.getIngredientsData().getAllergens_en().isEmpty()) {
            allergensContentLayout.setVisibility(View.GONE);
        } else {
            if(ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                if(!product.getIngredientsData().getAllergens_es().isEmpty()) {
                    allergensAdapter = new AllergensSummaryAdapter(product.getIngredientsData().getAllergens_es(), getContext());
                } else if(!product.getIngredientsData().getAllergens_en().isEmpty()) {
                    allergensAdapter = new AllergensSummaryAdapter(product.getIngredientsData().getAllergens_en(), getContext());
                } else {
                    allergensContentLayout.setVisibility(View.GONE);
                }
            } else {
                if(!product.getIngredientsData().getAllergens_en().isEmpty()) {
                    allergensAdapter = new AllergensSummaryAdapter(product.getIngredientsData().getAllergens_en(), getContext());
                } else if(!product.getIngredientsData().getAllergens_es().isEmpty()) {
                    allergensAdapter = new AllergensSummaryAdapter(product.getIngredientsData().getAllergens_es(), getContext());
                } else {
                    allergensContentLayout.setVisibility(View.GONE);
                }
            }
        }
        // An adapter is attached only when one was built. The helper is then given the list so its
        // height can be set from its rows.
        if(allergensAdapter != null) {
            allergensList.setAdapter(allergensAdapter);
            ListViewUtils.setListViewHeightBasedOnChildren(allergensList, ingredientsInfoFragment);
        }

        RelativeLayout tracesContentLayout = root.findViewById(R.id.traces_content_layout);
        ListView tracesList = root.findViewById(R.id.traces_list);
        AllergensSummaryAdapter tracesAdapter = null;
        // Traces reuse AllergensSummaryAdapter, so they appear in the same row format as
        // allergens.
        if(product.getIngredientsData().getTraces_es().isEmpty() && product.getIngredientsData().getTraces_en().isEmpty()) {
            tracesContentLayout.setVisibility(View.GONE);
        } else {
            if(ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                if(!product.getIngredientsData().getTraces_es().isEmpty()) {
                    tracesAdapter = new AllergensSummaryAdapter(product.getIngredientsData().getTraces_es(), getContext());
                } else if(!product.getIngredientsData().getTraces_en().isEmpty()) {
                    tracesAdapter = new AllergensSummaryAdapter(product.getIngredientsData().getTraces_en(), getContext());
                } else {
                    tracesContentLayout.setVisibility(View.GONE);
                }
            } else {
                if(!product.getIngredientsData().getTraces_en().isEmpty()) {
                    tracesAdapter = new AllergensSummaryAdapter(product.getIngredientsData().getTraces_en(), getContext());
                } else if(!product.getIngredientsData().getTraces_es().isEmpty()) {
                    tracesAdapter = new AllergensSummaryAdapter(product.getIngredientsData().getTraces_es(), getContext());
                } else {
                    tracesContentLayout.setVisibility(View.GONE);
                }
            }
        }
        if(tracesAdapter != null) {
            tracesList.setAdapter(tracesAdapter);
            ListViewUtils.setListViewHeightBasedOnChildren(tracesList, ingredientsInfoFragment);
        }

        // Categories use their own adapter type but otherwise repeat the language-fallback rule.
        RelativeLayout categoriesContentLayout = root.findViewById(R.id.categories_content_layout);
        ListView categoriesList = root.findViewById(R.id.categories_list);
        CategoriesIngredientsAdapter categoriesAdapter = null;
        if(product.getIngredientsData().getCategories_es().isEmpty() && product.getIngredientsData().getCategories_en().isEmpty()) {
            categoriesContentLayout.setVisibility(View.GONE);
        } else {
            if(ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                if(!product.getIngredientsData().getCategories_es().isEmpty()) {
                    categoriesAdapter = new CategoriesIngredientsAdapter(product.getIngredientsData().getCategories_es(), getContext());
                } else if(!product.getIngredientsData().getCategories_en().isEmpty()) {
                    categoriesAdapter = new CategoriesIngredientsAdapter(product.getIngredientsData().getCategories_en(), getContext());
                } else {
                    categoriesContentLayout.setVisibility(View.GONE);
                }
            } else {
                if(!product.getIngredientsData().getCategories_en().isEmpty()) {
                    categoriesAdapter = new CategoriesIngredientsAdapter(product.getIngredientsData().getCategories_en(),  getContext());
                } else if(!product.getIngredientsData().getCategories_es().isEmpty()) {
                    categoriesAdapter = new CategoriesIngredientsAdapter(product.getIngredientsData().getCategories_es(),  getContext());
                } else {
                    categoriesContentLayout.setVisibility(View.GONE);
                }
            }
        }
        if(categoriesAdapter != null) {
            categoriesList.setAdapter(categoriesAdapter);
            ListViewUtils.setListViewHeightBasedOnChildren(categoriesList, ingredientsInfoFragment);
        }

        // This combined section has two parts, the nova group (text and icon) and the additives
        // list. Each part can be hidden on its own, and the outer layout hides only when both
        // parts have nothing to show.
        RelativeLayout novaGroupAdditivesContentLayout = root.findViewById(R.id.nova_group_additives_content_layout);
        RelativeLayout novaGroupContentLayout = root.findViewById(R.id.nova_group_content_layout);
        TextView novaGroupText = root.findViewById(R.id.nova_group_text);
        ImageView novaGroupIcon = root.findViewById(R.id.nova_group_icon);
        RelativeLayout additivesContentLayout = root.findViewById(R.id.additives_content_layout);
        ExpandableListView additivesList = root.findViewById(R.id.additives_list);
        // Consume group and child clicks so the list does not react to taps
        additivesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the tap as handled, so ExpandableListView skips its default
                // expand or collapse of the tapped group.
                return true;
            }
        });
        additivesList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Returning true here likewise consumes child taps, so no default child-click
                // handling runs.
                return true;
            }
        });
        AdditivesAdapter additivesAdapter = null;
        // The whole section is hidden only when there are no nova group entries, no additives, and
        // the numeric nova group is outside 1 to 4. For example, a group of 0 with two additives
        // keeps the section, shows the additives, and hides only the nova part.
        if(product.getIngredientsData().getNovaGroups().isEmpty() && product.getIngredientsData().getAdditives().isEmpty() && (product.getIngredientsData().getNovaGroup() <= 0 || product.getIngredientsData().getNovaGroup() > 4)) {
            novaGroupAdditivesContentLayout.setVisibility(View.GONE);
        } else {
            // The nova part stays visible if either the named entries or a numeric group from 1 to
            // 4 exists. The text and the icon are then decided separately below.
            if(product.getIngredientsData().getNovaGroups().isEmpty() && (product.getIngredientsData().getNovaGroup() <= 0 || product.getIngredientsData().getNovaGroup() > 4)) {
                novaGroupContentLayout.setVisibility(View.GONE);
            } else {
                if(!product.getIngredientsData().getNovaGroups().isEmpty()) {
                    // Only the first entry of the nova group list is shown; any further entries
                    // are ignored.
                    NovaGroups.NovaGroup novaGroup = product.getIngredientsData().getNovaGroups().get(0);
                    if (novaGroup != null) {
                        if(ES.equals(welcomeActivity.dataHolder.getCurrentLocale().getLanguage())) {
                            // A Spanish locale reads name.es; any other language reads name.en.
                            novaGroupText.setText(novaGroup.name.es);
                        } else {
                            novaGroupText.setText(novaGroup.name.en);
                        }
                    } else {
                        novaGroupText.setVisibility(View.GONE);
                    }
                } else {
                    novaGroupText.setVisibility(View.GONE);
                }

                // Re-checks the 1 to 4 range because the nova part may be visible only because of
                // the named entries, while the numeric group is out of range.
                if(product.getIngredientsData().getNovaGroup() > 0 && product.getIngredientsData().getNovaGroup() <= 4) {
                    int novaGroupImageId = 0;
                    // Each group number from 1 to 4 maps to its own drawable; the range check
                    // above means one of the four cases is always taken.
                    switch (product.getIngredientsData().getNovaGroup()) {
                        case 1:
                            novaGroupImageId = R.drawable.ic_nova_group_1;
                            break;
                        case 2:
                            novaGroupImageId = R.drawable.ic_nova_group_2;
                            break;
                        case 3:
                            novaGroupImageId = R.drawable.ic_nova_group_3;
                            break;
                        case 4:
                            novaGroupImageId = R.drawable.ic_nova_group_4;
                            break;
                        default:
                            break;
                    }
                    // The drawable is loaded through the fragment's context, which is available
                    // while onCreateView runs.
                    novaGroupIcon.setImageDrawable(this.getContext().getDrawable(novaGroupImageId));
                } else {
                    novaGroupIcon.setVisibility(View.GONE);
                }
            }

            // An empty additives list hides only the additives part; the nova part above keeps its
            // own visibility.
            if(product.getIngredientsData().getAdditives().isEmpty()) {
                additivesContentLayout.setVisibility(View.GONE);
            } else {
                // Besides the data and context, the adapter receives the locale's language code
                // and the list view itself.
                additivesAdapter = new AdditivesAdapter(product.getIngredientsData().getAdditives(), this.getContext(), welcomeActivity.dataHolder.getCurrentLocale().getLanguage(), additivesList);
            }
            if(additivesAdapter != null) {
                additivesList.setAdapter(additivesAdapter);
            }
        }
        return root;
    }

    /**
     * Called with false when the page stops being visible to the user. Scrolling to the top then
     * makes the page start at the top the next time it is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is true only while the fragment is added, not hidden, and its view is
        // attached, so by this point onCreateView has already assigned scrollView.
        if (isVisible() && !isVisibleToUser) {
            scrollView.scrollTo(0, 0);
        }
    }
}
