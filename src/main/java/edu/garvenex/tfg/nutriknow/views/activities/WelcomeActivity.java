/*
 * Hosts the signed-in user's main screen: onCreate builds the local lookup adapters, the end-side
 * drawer and the bottom bar, applies any language chosen in the profile, then opens either the
 * drawer's second entry or the profile setup fragment. Both menus swap fragments into
 * fragment_layout, and each keeps the other's checked state in step, using a hidden first item in
 * each as a neutral selection. retrieveProductInformation asks Open Food Facts for a product code,
 * maps the reply into the product field, and chains Firebase writes: the product, then the search,
 * then the favorite, but only for a code that was searched before and is a favorite. After the
 * search write, the loading dialog is dismissed on a delay and ProductInfoFragment shows the
 * stored product; a product that is not found reloads ScanFragment instead.
 */
package edu.garvenex.tfg.nutriknow.views.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.api.OpenFoodFactsClient;
import edu.garvenex.tfg.nutriknow.api.interfaces.OpenFoodFactsService;
import edu.garvenex.tfg.nutriknow.model.CompleteProductData;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesClassesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AllergensDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.CategoriesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.IngredientAnalysisDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.LabelsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.NovaGroupsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.NutrientsLevelsDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.utils.ProductInfoUtils;
import edu.garvenex.tfg.nutriknow.utils.ProgressDialogUtils;
import edu.garvenex.tfg.nutriknow.utils.SnackBarUtils;
import edu.garvenex.tfg.nutriknow.views.CommonActivity;
import edu.garvenex.tfg.nutriknow.views.EndDrawerToggle;
import edu.garvenex.tfg.nutriknow.views.fragments.FavoritesFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.HomeFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ProductInfoFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ProfileSetupFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.ScanFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.SearchesFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.SettingsFragment;
import edu.garvenex.tfg.nutriknow.views.fragments.UserAccountFragment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen of the application.
 */
public class WelcomeActivity extends CommonActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "WelcomeActivity";
    /**
     * Periodicity codes compared with the profile's periodicity when a favorite's next check date
     * is set: D adds one day, W adds seven days, N stores no date.
     */
    private static final String PERIODICITY_D = "D";
    private static final String PERIODICITY_W = "W";
    private static final String PERIODICITY_N = "N";
    /**
     * Compared with status_verbose of the API reply; only an exact, case-sensitive match counts as
     * found, and any other value, including null, takes the not-found branch.
     */
    private static final String PRODUCT_FOUND = "product found";
    /**
     * Language keys used to pick the Spanish or English table from the per-language maps in
     * dataHolder (labels, ingredient analysis, categories, allergens).
     */
    private static final String ES = "es";
    private static final String EN = "en";

    /**
     * Application product that will be consulted
     */
    private Product product;

    /**
     * Allergen database adapter
     */
    public AllergensDataBaseAdapter allergensDataBaseAdapter;

    /**
     * Category database adapter
     */
    public CategoriesDataBaseAdapter categoriesDataBaseAdapter;

    /**
     * Label database adapter
     */
    public LabelsDataBaseAdapter labelsDataBaseAdapter;

    /**
     * Ingredient analysis database adapter
     */
    public IngredientAnalysisDataBaseAdapter ingredientAnalysisDataBaseAdapter;

    /**
     * Nutrient level database adapter
     */
    public NutrientsLevelsDataBaseAdapter nutrientsLevelsDataBaseAdapter;

    /**
     * Additives class database adapter
     */
    public AdditivesClassesDataBaseAdapter additivesClassesDataBaseAdapter;

    /**
     * Additive database adapter
     */
    public AdditivesDataBaseAdapter additivesDataBaseAdapter;

    /**
     * NOVA group database adapter
     */
    public NovaGroupsDataBaseAdapter novaGroupsDataBaseAdapter;

    /**
     * Bottom navigation view which allows to navigate between fragments
     */
    public BottomNavigationView bottomNavigationView;

    /**
     * Current user alias
     */
    public TextView userText;

    /**
     * Current user email
     */
    public TextView emailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These inherited settings are assigned before super.onCreate, so that call already sees
        // this screen's layout and flags.
        view = R.layout.welcome_activity;
        postAuth = true;
        backAllowed = false;

        // The inherited members used below (toolbar, dataHolder, the drawer fields) are touched
        // only after this call, so whatever the superclass sets up during onCreate is in place
        // first.
        super.onCreate(savedInstanceState);

        // Create the local database adapters
        allergensDataBaseAdapter = new AllergensDataBaseAdapter(getApplicationContext());
        // All adapters get the application context rather than the activity, so they are not bound
        // to this activity instance's lifetime.
        categoriesDataBaseAdapter = new CategoriesDataBaseAdapter(getApplicationContext());
        labelsDataBaseAdapter = new LabelsDataBaseAdapter(getApplicationContext());
        novaGroupsDataBaseAdapter = new NovaGroupsDataBaseAdapter(getApplicationContext());
        nutrientsLevelsDataBaseAdapter = new NutrientsLevelsDataBaseAdapter(getApplicationContext());
        ingredientAnalysisDataBaseAdapter = new IngredientAnalysisDataBaseAdapter(getApplicationContext());
        additivesClassesDataBaseAdapter = new AdditivesClassesDataBaseAdapter(getApplicationContext());
        additivesDataBaseAdapter = new AdditivesDataBaseAdapter(getApplicationContext());

        // Change toolbar navigation icon to application logo
        toolbar.setNavigationIcon(R.mipmap.toolbar_logo);

        // Create navigation drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle binds the toolbar's navigation button to the drawer; onPostCreate calls
        // syncState on it, so it must exist before then.
        drawerToggle = new EndDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);
        // Drawer selections come back to this class's onNavigationItemSelected, which onCreate
        // also calls directly to open the first screen.
        navigationView.setNavigationItemSelectedListener(this);
        // Do not show first menu entry
        navigationView.getMenu().getItem(0).setVisible(false);

        // Create clickable drawer header
        headerView = navigationView.getHeaderView(0);
        // Tapping the header only closes the drawer when it is open on the end side; it opens no
        // screen.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.END))
                    drawerLayout.closeDrawer(Gravity.END);
            }
        });

        // Populate navigation header fields with current user data
        userText = headerView.findViewById(R.id.user_text);
        // dataHolder must already hold the signed-in user here, since getUser() is dereferenced
        // without a check.
        userText.setText(dataHolder.getUser().getUserName());
        emailText = headerView.findViewById(R.id.email_text);
        emailText.setText(dataHolder.getUser().getEmail());

        // Configure bottom navigation menu
        bottomNavigationView = findViewById(R.id.bottom_bar);
        // The bottom bar listener only acts when the tapped item is not already checked, so
        // tapping the current tab reloads nothing. Each tab also checks the matching drawer entry,
        // except scan, which checks the drawer's nav_item0.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        boolean isChecked = item.isChecked();

                        if (!isChecked) {
                            // fragmentTitle stays 0 only when no case matches; selectedFragment is
                            // then null too, so getString(0) is never reached.
                            int fragmentTitle = 0;
                            Fragment selectedFragment = null;

                            // Items with no case here, such as the hidden item0, leave
                            // selectedFragment null, so selecting them changes the checked item
                            // but loads nothing.
                            switch (item.getItemId()) {
                                case R.id.scan:
                                    fragmentTitle = R.string.scan_activity_label;
                                    // Each tab passes its localized title to the new fragment and
                                    // sets the activity title from the same string id.
                                    selectedFragment = ScanFragment.newInstance(getString(R.string.scan_activity_label));

                                    // Mark navigation item as checked
                                    navigationView.setCheckedItem(R.id.nav_item0);
                                    break;

                                case R.id.searches:
                                    fragmentTitle = R.string.menu_my_searches;
                                    selectedFragment = SearchesFragment.newInstance(getString(R.string.menu_my_searches));

                                    // Mark navigation item as checked
                                    navigationView.setCheckedItem(R.id.nav_my_searches);
                                    break;

                                case R.id.favorites:
                                    fragmentTitle = R.string.favorites_activity_label;
                                    selectedFragment = FavoritesFragment.newInstance(getString(R.string.favorites_activity_label));

                                    // Mark navigation item as checked
                                    navigationView.setCheckedItem(R.id.nav_my_favorites);
                                    break;
                            }

                            // Load selected fragment
                            if (selectedFragment != null) {
                                // replace drops whatever fragment fragment_layout held, so the
                                // chosen screen takes its place rather than stacking over it.
                                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, selectedFragment).commit();

                                // Update activity title
                                setTitle(getString(fragmentTitle));
                            }
                        }
                        // Returning true lets the bar show the tapped item as selected, even when
                        // it was already checked and nothing was loaded.
                        return true;
                    }
                });
        // Do not show first menu entry
        bottomNavigationView.getMenu().getItem(0).setVisible(false);


        // Get current locale in order to:
        // 1. retrieve the correct product information from the API (information depends on language)
        // 2. retrieve for the user the correct application information in the user`s language
        Configuration config = getResources().getConfiguration();
        // The device locale is recorded first; it stays in dataHolder unless the profile names
        // another language below.
        Locale currentLocale = config.locale;
        dataHolder.setCurrentLocale(currentLocale);

        // If the user has a profile: first configuration has been completed successfully
        if (dataHolder.getUser().isHasProfile()) {
            // Check if user has chosen a different language for the application (different to that used in device)
            if(dataHolder.getProfile().getSelectedLanguage() != null && !dataHolder.getProfile().getSelectedLanguage().isEmpty()) {

                // Get current device localization attributes
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration conf = resources.getConfiguration();

                // Change current language
                Locale locale = new Locale(dataHolder.getProfile().getSelectedLanguage().toLowerCase());
                // The profile value is lower-cased before use, so a stored "ES" gives the same
                // locale as "es".
                conf.setLocale(locale);
                // updateConfiguration changes this app's Resources in place without recreating the
                // activity, so only strings read after this point use the new language; views
                // already inflated are not reloaded.
                resources.updateConfiguration(conf, dm);

                // Populate dataHolder with updated locale
                dataHolder.setCurrentLocale(locale);
            }

            // Load the second navigation entry and update toolbar title, after the language switch
            // so the title is in the profile's language
            MenuItem itemToLoad = navigationView.getMenu().getItem(1);
            // This call runs before setChecked, so the item is still unchecked and passes the
            // isChecked guard in onNavigationItemSelected; checking it first would make the
            // handler skip loading.
            onNavigationItemSelected(itemToLoad);
            // Marking it afterwards keeps the drawer showing this entry as selected, so tapping it
            // again later only closes the drawer.
            itemToLoad.setChecked(true);

        } else {
            // Show profile setup fragment
            ProfileSetupFragment fragment = ProfileSetupFragment.newInstance(getString(R.string.profile_setup_activity_label));

            // Load profile setup screen and update toolbar title
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
            // Without a profile, no menu entry is selected; the setup fragment is placed directly
            // with the same replace the menus use.
            setTitle(getString(R.string.profile_setup_activity_label));
        }
    }

    /**
     * Synchronize drawer state after restoring instance
     *
     * @param savedInstanceState a mapping from String keys to various Parcelable values.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the activity's own restore, so the toggle icon matches whether the
        // drawer came back open or closed.
        drawerToggle.syncState();
    }

    /**
     * Close drawer on back button pressed if necessary
     */
    @Override
    public void onBackPressed() {
        // Back only closes an open end drawer; with the drawer closed, the press is consumed and
        // the screen stays, since the superclass handler is not called.
        if (drawerLayout.isDrawerOpen(Gravity.END))
            drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Handle navigation menu item selection
     *
     * @param item menu item
     * @return always true
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Shared by drawer taps and by onCreate's initial load. An item that is already checked
        // only closes the drawer; otherwise the bottom bar is moved to its hidden item0 before the
        // new fragment is chosen, and item0 matches no case in the bottom listener, so that move
        // loads nothing.
        boolean isChecked = item.isChecked();

        if (!isChecked) {
            // Select the hidden first item of bottom navigation
            bottomNavigationView.setSelectedItemId(R.id.item0);

            int fragmentTitle = 0;
            Fragment selectedFragment = null;

            // Searches and favorites also check the bottom items at menu positions 2 and 3, so
            // those positions must stay in step with the bottom menu's order; MenuItem.setChecked
            // does not run the bottom listener, so no second fragment is loaded.
            switch (item.getItemId()) {
                case R.id.nav_home:
                    fragmentTitle = R.string.menu_home;
                    selectedFragment = HomeFragment.newInstance(getString(R.string.menu_home));
                    break;

                case R.id.nav_my_account:
                    fragmentTitle = R.string.menu_my_account;
                    selectedFragment = UserAccountFragment.newInstance(getString(R.string.menu_my_account));
                    break;

                case R.id.nav_my_searches:
                    fragmentTitle = R.string.menu_my_searches;
                    selectedFragment = SearchesFragment.newInstance(getString(R.string.menu_my_searches));

                    // Mark my searches item of bottom navigation as checked
                    bottomNavigationView.getMenu().getItem(2).setChecked(true);
                    break;

                case R.id.nav_my_favorites:
                    fragmentTitle = R.string.favorites_activity_label;
                    selectedFragment = FavoritesFragment.newInstance(getString(R.string.favorites_activity_label));

                    // Mark my favorites item of bottom navigation as checked
                    bottomNavigationView.getMenu().getItem(3).setChecked(true);
                    break;

                case R.id.nav_settings:
                    fragmentTitle = R.string.menu_settings;
                    selectedFragment = SettingsFragment.newInstance(getString(R.string.menu_settings));
                    break;

                // Logout sets a title id but no fragment, so neither the title nor the fragment is
                // changed here, and logout() takes over.
                case R.id.nav_log_out:
                    fragmentTitle = R.string.menu_log_out;
                    logout();
                    break;

            }

            // Load selected fragment
            if (selectedFragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, selectedFragment).commit();

                // Update activity title
                setTitle(getString(fragmentTitle));
            }
        }

        // Close navigation drawer
        drawerLayout.closeDrawer(GravityCompat.END);

        // Always true, so the drawer marks the tapped item as checked; that checked state is what
        // later makes the isChecked guard skip it.
        return true;
    }

    /**
     * Restore the default toolbar navigation icon; clicking it reloads the activity
     */
    public void prepareToolbarForFragments() {

        // Change toolbar icon to original navigation icon (to access drawer menu)
        toolbar.setNavigationIcon(defaultNavigationIcon);
        // getNavigationIcon is read right after setNavigationIcon, so defaultNavigationIcon must
        // be non-null for this tint, and the one in the click handler, to work.
        toolbar.getNavigationIcon().setTint(getColor(R.color.textColorPrimary));

        // On navigation icon click: go back to welcome activity
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is tinted secondary as click feedback just before reloadActivity
                // replaces this activity.
                toolbar.getNavigationIcon().setTint(getColor(R.color.textColorSecondary));
                reloadActivity();
            }
        });
    }

    // Help method in order to reload activity
    public void reloadActivity() {
        // A fresh WelcomeActivity runs onCreate again, so the first screen is chosen anew from the
        // profile state and language.
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        startActivity(intent);

        // Fade between the activities
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // finish follows startActivity, so the old instance leaves the back stack and only the new
        // one remains.
        finish();

    }

    /**
     * Method to retrieve product information from API, store the product in the database and show product info screen
     *
     * @param productCode code of the product to be retrieved
     * @param progressDialog progress dialog to show in product retrieving
     */
    public void retrieveProductInformation(String productCode, ProgressDialog progressDialog) {
        // Create progress dialog
        if(progressDialog == null) {
            // A dialog is created and shown only when the caller passes null; a caller's dialog is
            // reused as given. Either way, the same dialog is dismissed on each success,
            // not-found, API-failure and database-error path below.
            progressDialog = ProgressDialogUtils.createProgressDialog(this, R.string.product_info_loading_message);
            progressDialog.show();
        }
        // Also kept in the inherited progressDialog field; the callbacks below use the parameter
        // passed down, not this field.
        this.progressDialog = progressDialog;

        // Access Open Facts API
        OpenFoodFactsService apiService = OpenFoodFactsClient.getEsClient().create(OpenFoodFactsService.class);

        // The request is asynchronous: this method returns before any reply, and all later work
        // happens in the Retrofit callbacks.
        retrieveProductInformationFromApi(productCode, apiService, progressDialog);
    }

    /**
     * Method to retrieve product information from API, store the product in the database and show product info screen
     *
     * @param productCode code of the product to be retrieved
     * @param openFoodFactsService object to access Open Facts API
     */
    private void retrieveProductInformationFromApi(String productCode, OpenFoodFactsService openFoodFactsService, final ProgressDialog progressDialog) {

        // Retrieve the product information using Open Food Facts API
        Call<CompleteProductData> call = openFoodFactsService.getProductInformation(productCode);
        // enqueue runs the request off the main thread and, on Android, delivers onResponse or
        // onFailure on the main thread, where the view updates in both callbacks take place.
        call.enqueue(new Callback<CompleteProductData>() {

            @Override
            public void onResponse(Call<CompleteProductData> call, Response<CompleteProductData> response) {

                // The API returns the information even if the product is not found
                // We can check if the product has been correctly retrieved checking status_verbose field
                CompleteProductData response_data = response.body();
                // body() is null for non-success HTTP codes, so those replies also take the
                // not-found branch.
                if (response_data != null && PRODUCT_FOUND.equals(response_data.status_verbose)) {

                    // Retrieve values from response
                    product = new Product();

                    // 1. Summary data
                    Product.SummaryData summaryData = new Product.SummaryData();
                    // Each localized field is filled twice, once per language key, from the same
                    // tags in the reply.
                    summaryData.setCode(response_data.code);
                    // The Spanish name falls back to the generic product_name when the Spanish one
                    // is null or empty, while the English name is always taken from product_name.
                    if(response_data.product.product_name_es != null && !response_data.product.product_name_es.isEmpty())
                        summaryData.setProductName_es(response_data.product.product_name_es);
                    else
                        summaryData.setProductName_es(response_data.product.product_name);
                    summaryData.setProductName_en(ProductInfoUtils.checkIfNullOrEmptyString(response_data.product.product_name));
                    summaryData.setBrands(ProductInfoUtils.convertListToCapitalLetter(response_data.product.brands_tags));
                    summaryData.setStores(ProductInfoUtils.convertStringToList(response_data.product.stores));
                    // Labels, ingredient analysis and categories are matched against dataHolder's
                    // per-language tables, so those tables must already be loaded under ES and EN.
                    summaryData.setLabels_es(ProductInfoUtils.parseLabelFromTag(response_data.product.labels_tags, dataHolder.getLabels().get(ES)));
                    summaryData.setLabels_en(ProductInfoUtils.parseLabelFromTag(response_data.product.labels_tags, dataHolder.getLabels().get(EN)));
                    summaryData.setExpirationDate(ProductInfoUtils.convertStringToDate(ProductInfoUtils.checkIfNullOrEmptyString(response_data.product.expiration_date)));
                    // Summary allergens and traces are matched against the user's profile
                    // allergens, whereas the ingredients section below matches the same tags
                    // against the full allergen tables.
                    summaryData.setAllergens_es(ProductInfoUtils.parseAllergenFromTag(response_data.product.allergens_tags, dataHolder.getProfile().getAllergens_es()));
                    summaryData.setAllergens_en(ProductInfoUtils.parseAllergenFromTag(response_data.product.allergens_tags, dataHolder.getProfile().getAllergens_en()));
                    summaryData.setTraces_es(ProductInfoUtils.parseAllergenFromTag(response_data.product.traces_tags, dataHolder.getProfile().getAllergens_es()));
                    summaryData.setTraces_en(ProductInfoUtils.parseAllergenFromTag(response_data.product.traces_tags, dataHolder.getProfile().getAllergens_en()));
                    summaryData.setCountries(ProductInfoUtils.convertStringToList(response_data.product.countries));
                    summaryData.setCompleteness(response_data.product.completeness);
                    summaryData.setIngredientsAnalysis_es(ProductInfoUtils.parseIngredientAnalysisFromTag(response_data.product.ingredients_analysis_tags,
                            dataHolder.getIngredientsAnalysis().get(ES)));
                    summaryData.setIngredientsAnalysis_en(ProductInfoUtils.parseIngredientAnalysisFromTag(response_data.product.ingredients_analysis_tags,
                            dataHolder.getIngredientsAnalysis().get(EN)));
                    product.setSummaryData(summaryData);

                    // 2. Ingredients data
                    Product.IngredientsData ingredientsData = new Product.IngredientsData();
                    // Same fallback as the name: a null or empty language-specific text uses
                    // ingredients_text, which then goes through the same null check and
                    // capitalisation.
                    if(response_data.product.ingredients_text_es != null && !response_data.product.ingredients_text_es.isEmpty())
                        ingredientsData.setIngredients_es(ProductInfoUtils.convertStringToCapitalLetter(ProductInfoUtils.checkIfNullOrEmptyString(response_data.product.ingredients_text_es)));
                    else
                        ingredientsData.setIngredients_es(ProductInfoUtils.convertStringToCapitalLetter(ProductInfoUtils.checkIfNullOrEmptyString(response_data.product.ingredients_text)));
                    if(response_data.product.ingredients_text_en != null && !response_data.product.ingredients_text_en.isEmpty())
                        ingredientsData.setIngredients_en(ProductInfoUtils.convertStringToCapitalLetter(ProductInfoUtils.checkIfNullOrEmptyString(response_data.product.ingredients_text_en)));
                    else
                        ingredientsData.setIngredients_en(ProductInfoUtils.convertStringToCapitalLetter(ProductInfoUtils.checkIfNullOrEmptyString(response_data.product.ingredients_text)));
                    // Counts, the NOVA group and the nutrition score go through
                    // checkIfNullOrEmptyInteger, so numbers missing from the reply are handled by
                    // that helper rather than here.
                    ingredientsData.setIngredients_count(ProductInfoUtils.checkIfNullOrEmptyInteger(response_data.product.ingredients_n));
                    ingredientsData.setCategories_es(ProductInfoUtils.parseCategoryFromTag(response_data.product.categories_hierarchy, dataHolder.getCategories().get(ES)));
                    ingredientsData.setCategories_en(ProductInfoUtils.parseCategoryFromTag(response_data.product.categories_hierarchy, dataHolder.getCategories().get(EN)));
                    ingredientsData.setAllergens_es(ProductInfoUtils.parseAllergenFromTag(response_data.product.allergens_tags, dataHolder.getAllergens().get(ES)));
                    ingredientsData.setAllergens_en(ProductInfoUtils.parseAllergenFromTag(response_data.product.allergens_tags, dataHolder.getAllergens().get(EN)));
                    ingredientsData.setTraces_es(ProductInfoUtils.parseAllergenFromTag(response_data.product.traces_tags, dataHolder.getAllergens().get(ES)));
                    ingredientsData.setTraces_en(ProductInfoUtils.parseAllergenFromTag(response_data.product.traces_tags, dataHolder.getAllergens().get(EN)));
                    ingredientsData.setAdditivesCount(ProductInfoUtils.checkIfNullOrEmptyInteger(response_data.product.additives_n));
                    // Additives are resolved with both the additive table and the additive class
                    // table from dataHolder, with no per-language split.
                    ingredientsData.setAdditives(ProductInfoUtils.parseAdditivesFromTag(response_data.product.additives_tags, dataHolder.getAdditives(), dataHolder.getAdditivesClasses()));
                    ingredientsData.setNovaGroup(ProductInfoUtils.checkIfNullOrEmptyInteger(response_data.product.nova_group));
                    ingredientsData.setNovaGroups(ProductInfoUtils.parseNovaGroupsFromTag(response_data.product.nova_groups_tags, dataHolder.getNovaGroups()));
                    product.setIngredientsData(ingredientsData);

                    // 3. Nutritional data
                    Product.NutritionalData nutritionalData = new Product.NutritionalData();
                    nutritionalData.setNutrientLevels(ProductInfoUtils.parseNutrientLevelFromTag(response_data.product.nutrient_levels_tags, dataHolder.getNutrientLevels()));
                    nutritionalData.setServingSize(ProductInfoUtils.checkIfNullOrEmptyString(response_data.product.serving_size));
                    // Nutriment parsing is the only mapping step here that receives a Context.
                    nutritionalData.setNutriments(ProductInfoUtils.parseNutrimentsFromData(response_data.product.nutriments, getApplicationContext()));
                    nutritionalData.setNutritionGrade(ProductInfoUtils.checkIfNullOrEmptyString(response_data.product.nutrition_grades));
                    nutritionalData.setNutritionScore(ProductInfoUtils.checkIfNullOrEmptyInteger(response_data.product.nutriscore_score));
                    product.setNutritionalData(nutritionalData);

                    // Store new product (or override product which already exists in database) in database
                    DatabaseReference productReference = dbReference.child(dataHolder.getUser().getUuid()).child("products").child(response_data.code);
                    // setValue under the user's uuid, then products, then the code, overwrites any
                    // stored product with that code; the search is written only after this write
                    // completes without error.
                    productReference.setValue(product, new DatabaseReference.CompletionListener() {

                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            // Firebase delivers this listener on the main thread, so the
                            // dataHolder lists below are changed on the main thread.
                            if (databaseError == null) {
                                // We add the product in dataholder if it does not exist
                                boolean productExists = false;
                                // Duplicates are found by product code, not by object identity;
                                // for example, a rescan of an already known code leaves the list
                                // size unchanged and newProduct false.
                                for (Product temp : dataHolder.getProducts()) {
                                    if (product.getSummaryData().getCode().equals(temp.getSummaryData().getCode())) {
                                        productExists = true;
                                        break;
                                    }
                                }
                                boolean newProduct;
                                if (!productExists) {
                                    dataHolder.getProducts().add(product);

                                    // The list is re-sorted after each insert, using Product's own
                                    // natural ordering.
                                    Collections.sort(dataHolder.getProducts());

                                    // If product is added for first time, "new" label must be enabled
                                    newProduct = true;
                                } else {
                                    // Product was already stored: not new
                                    newProduct = false;
                                }

                                // Create search entity and store it in database
                                final Search search = new Search();
                                search.setProductCode(product.getSummaryData().getCode());
                                search.setProductName_es(product.getSummaryData().getProductName_es());
                                search.setProductName_en(product.getSummaryData().getProductName_en());
                                // The search's new flag mirrors whether the product was just added
                                // to dataHolder's list, not whether it was new in the database.
                                search.setNew(newProduct);

                                // Store search
                                DatabaseReference searchReference = dbReference.child(dataHolder.getUser().getUuid()).child("searches").child(search.getProductCode());
                                // The search node is keyed by product code, so searching a code
                                // again overwrites the same entry rather than adding one.
                                searchReference.setValue(search, new DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                        if (databaseError == null) {
                                            // searchExists is computed from the local list before
                                            // any insert, so the favorite step below runs only for
                                            // codes searched earlier.
                                            boolean searchExists = false;
                                            for (Search temp : dataHolder.getSearches()) {
                                                if (search.getProductCode().equals(temp.getProductCode())) {
                                                    searchExists = true;
                                                    break;
                                                }
                                            }
                                            // An existing search is not replaced in the local
                                            // list; only its database copy was updated by the
                                            // write above.
                                            if (searchExists) {

                                                // Update product in favorites
                                                boolean favoriteFound = false;
                                                // Favorites are matched by product code in
                                                // dataHolder's list; a code that is not a favorite
                                                // skips the favorite write.
                                                for (Favorite favorite : dataHolder.getFavorites()) {
                                                    if (search.getProductCode().equals(favorite.getProductCode())) {
                                                        favoriteFound = true;
                                                        break;
                                                    }
                                                }
                                                if (favoriteFound) {

                                                    // Determine next date to check product information
                                                    Date nextDateToCheckProductInfo = new Date();
                                                    // Calendar.add on DAY_OF_MONTH carries into month
                                                    // and year, so adding 7 near a month's end gives a
                                                    // date in the next month.
                                                    Calendar date = Calendar.getInstance();

                                                    // A periodicity matching none of the cases keeps the
                                                    // current time from new Date(); N stores null, so
                                                    // the favorite has no next check date.
                                                    switch (dataHolder.getProfile().getPeriodicity()) {
                                                        case PERIODICITY_D:
                                                            date.add(Calendar.DAY_OF_MONTH, 1);
                                                            nextDateToCheckProductInfo = new Date(date.getTimeInMillis());
                                                            break;
                                                        case PERIODICITY_W:
                                                            date.add(Calendar.DAY_OF_MONTH, 7);
                                                            nextDateToCheckProductInfo = new Date(date.getTimeInMillis());
                                                            break;
                                                        case PERIODICITY_N:
                                                            nextDateToCheckProductInfo = null;
                                                            break;
                                                    }

                                                    // A new Favorite is built from the search instead of
                                                    // updating the one found, and it overwrites the
                                                    // database node for that code; the dataHolder
                                                    // favorites list is not changed here.
                                                    Favorite favorite = new Favorite();
                                                    favorite.setProductCode(search.getProductCode());
                                                    favorite.setProductName_es(search.getProductName_es());
                                                    favorite.setProductName_en(search.getProductName_en());
                                                    favorite.setNew(newProduct);
                                                    favorite.setNextDateToCheckProductInfo(nextDateToCheckProductInfo);

                                                    // Store favorite in database
                                                    DatabaseReference favoriteReference = dbReference.child(dataHolder.getUser().getUuid()).child("/favorites").child(favorite.getProductCode());
                                                    // This write is not awaited: the product screen
                                                    // below opens regardless, and a failure only logs,
                                                    // shows the error message and dismisses the dialog
                                                    // early.
                                                    favoriteReference.setValue(favorite, new DatabaseReference.CompletionListener() {
                                                        @Override
                                                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                                            if (databaseError != null) {
                                                                Log.e(TAG, "Database error: " + databaseError.toException());
                                                                onDatabaseError(progressDialog);
                                                            }
                                                        }
                                                    });
                                                }

                                            } else {
                                                // A first search for this code is added to the local
                                                // list and the list is re-sorted, matching how
                                                // products are handled above.
                                                dataHolder.getSearches().add(search);
                                                Collections.sort(dataHolder.getSearches());
                                            }

                                            // Dismiss loading message (delay it depending on the additives` number)
                                            int delayTime;
                                            // The delay grows with the additive tag count: 5 or
                                            // more waits 6500 ms, 1 to 4 waits 2500 ms, and none
                                            // waits 1500 ms; for example, 3 tags keep the dialog
                                            // up for 2.5 seconds.
                                            if(response_data.product.additives_tags.size() >= 5) {
                                                delayTime = 6500;
                                            } else if (response_data.product.additives_tags.size() > 0) {
                                                delayTime = 2500;
                                            } else {
                                                delayTime = 1500;
                                            }

                                            // The Handler binds to the current thread's looper,
                                            // the main thread here, and the dialog stays over the
                                            // product screen until the delay ends.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();

                                                }
                                            }, delayTime);

                                            // Go to product info screen
                                            runOnUiThread(new Runnable() {
                                                // The fragment switch starts right away without
                                                // waiting for the dialog; goToProductInfoScreen
                                                // reads the product field set at the start of this
                                                // response.
                                                @Override
                                                public void run() {
                                                    goToProductInfoScreen();
                                                }
                                            });

                                        } else {
                                            // Error in search database reference
                                            Log.e(TAG, "Database error: " + databaseError.toException());
                                            // A failed search write leaves the product stored, but
                                            // no screen change happens and the user sees the
                                            // generic error message.
                                            onDatabaseError(progressDialog);
                                        }
                                    }
                                });

                            } else {
                                // Error in product database reference
                                Log.e(TAG, "Database error: " + databaseError.toException());
                                // A failed product write stops the chain: no search or favorite is
                                // written and the screen stays as it was.
                                onDatabaseError(progressDialog);
                            }
                        }
                    });

                } else {
                    // The product was not found
                    relativeLayout = callingFragment.getActivity().findViewById(R.id.mainLayout);

                    // Dismiss loading message and show explanatory message to the user
                    progressDialog.dismiss();
                    // callingFragment must be set and attached, since its activity supplies the
                    // layout for the message; the snackbar text size is taken from the header's
                    // user text.
                    SnackBarUtils.showSnackBar(getApplicationContext(), relativeLayout, getString(R.string.product_not_found_openfacts_message), (int) userText.getTextSize(), true);

                    // Reload the scan fragment in order to continue scanning products
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new ScanFragment replaces the current one so scanning starts
                            // again; the failure branch below does not do this and leaves the
                            // current screen.
                            reloadFragment();
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<CompleteProductData> call, Throwable t) {
                // The failed call is marked cancelled and not retried; the user has to start a new
                // lookup.
                call.cancel();
                Log.e(TAG, "" + t.getMessage());

                relativeLayout = callingFragment.getActivity().findViewById(R.id.mainLayout);

                // Dismiss loading message and show explanatory message to the user
                progressDialog.dismiss();
                SnackBarUtils.showSnackBar(getApplicationContext(), relativeLayout, getString(R.string.openfacts_get_product_info_error), (int) userText.getTextSize(), true);
            }
        });
    }

    // Display error on database access
    private void onDatabaseError(ProgressDialog progressDialog) {
        // Shared by all three database write failures; it shows the same message as an API
        // failure, then dismisses the dialog.
        relativeLayout = callingFragment.getActivity().findViewById(R.id.mainLayout);
        SnackBarUtils.showSnackBar(getApplicationContext(), relativeLayout, getString(R.string.openfacts_get_product_info_error), (int) userText.getTextSize(), true);
        progressDialog.dismiss();
    }

    // Replace current fragment with product info fragment to show product information to the user
    private void goToProductInfoScreen() {
        // Mark first item of navigation as checked
        navigationView.setCheckedItem(R.id.nav_item0);

        // Mark the hidden first item of bottom navigation as checked
        bottomNavigationView.getMenu().getItem(0).setChecked(true);

        // Show product info screen and update toolbar title
        ProductInfoFragment newFragment = ProductInfoFragment.newInstance(getString(R.string.product_info_activity_label), product);
        // Both menus were set to their hidden first items above, and neither of those calls runs a
        // selection listener, so the product screen shows no visible selection and any later tap
        // in either menu passes the isChecked guard. The fragment receives the product field built
        // in onResponse.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, newFragment).commit();
        setTitle(getString(R.string.product_info_activity_label));
    }

    // Replace current fragment with a new scan fragment in order to continue scanning products
    private void reloadFragment() {
        // Replace fragment with new Scan fragment instance and update toolbar title
        ScanFragment newFragment = ScanFragment.newInstance(getString(R.string.scan_activity_label));
        // Called only after a product is not found; the fresh instance replaces the old one in
        // fragment_layout, and the title is reset to the scan label.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, newFragment).commit();
        setTitle(getString(R.string.scan_activity_label));
    }
}
