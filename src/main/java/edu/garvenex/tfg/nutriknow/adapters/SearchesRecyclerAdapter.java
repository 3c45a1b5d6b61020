/*
 * Shows saved searches as cards in a RecyclerView, one card per search, and pairs each position
 * with the product at the same index in a second list. Binding picks a title by device language,
 * falling back to the other language. It marks the favorite button by scanning the favorites list
 * for the product code, resets the allergen icons and then shows them from the product's Spanish
 * allergen list, and toggles a "new" badge. Clicks on a card or its buttons are passed to the
 * searches fragment, which loads, deletes or changes favorites; the adapter itself only swaps the
 * favorite button icon.
 */
package edu.garvenex.tfg.nutriknow.adapters;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.SearchesFragment;

import java.util.List;

/**
 * This class implements the custom {@link RecyclerView.Adapter} for the {@link Search} class.
 */
public class SearchesRecyclerAdapter extends RecyclerView.Adapter<SearchesRecyclerAdapter.ViewHolder> {

    /**
     * Drives the item count. Every position also indexes products, so products must hold at least
     * as many entries as searches.
     */
    private final List<Search> searches;
    /**
     * Products matching the searches by position, used to display the allergen icons
     * of each product.
     */
    private final List<Product> products;

    private final WelcomeActivity welcomeActivity;

    /**
     * Only read here: binding and toggling both scan it by product code, and the adapter never
     * adds to it or removes from it.
     */
    private final List<Favorite> favorites;

    private final SearchesFragment searchesFragment;

    private static final String ES = "es";

    /**
     * Stores the caller's lists by reference, so any changes the caller makes to them are seen on
     * the next bind or count.
     */
    public SearchesRecyclerAdapter(List<Search> searches, List<Product> products,
            WelcomeActivity welcomeActivity, SearchesFragment searchesFragment, List<Favorite> favorites) {
        this.searches = searches;
        this.products = products;
        this.welcomeActivity = welcomeActivity;
        this.searchesFragment = searchesFragment;
        this.favorites = favorites;
    }

    /**
     * Each holder gets its own inflated card, and its constructor wires all click listeners once,
     * so binding only sets data and visibility.
     */
    @Override
    public SearchesRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the custom layout for the card
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout, viewGroup, false);
        // create ViewHolder
        return new ViewHolder(itemLayoutView);
    }

    /**
     * Title choice with a Spanish locale: a Spanish name "Leche" is shown as is. A null or empty
     * Spanish name with the English name "Milk" shows "Milk". If both are null or empty, the
     * empty-product-name string from the fragment's context is shown.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Set data
        if (ES.equals(welcomeActivity.getResources().getConfiguration().locale.getLanguage())) {
            if (searches.get(position).getProductName_es() == null || searches.get(position).getProductName_es().isEmpty()) {
                if (searches.get(position).getProductName_en() == null || searches.get(position).getProductName_en().isEmpty()) {
                    viewHolder.itemTitle.setText(searchesFragment.getContext().getString(R.string.empty_product_name));
                } else {
                    viewHolder.itemTitle.setText(searches.get(position).getProductName_en());
                }
            } else {
                viewHolder.itemTitle.setText(searches.get(position).getProductName_es());
            }
        } else {
            // Any non-Spanish locale follows the same steps with the order reversed: English
            // first, then Spanish, then the placeholder string.
            if (searches.get(position).getProductName_en() == null || searches.get(position).getProductName_en().isEmpty()) {
                if (searches.get(position).getProductName_es() == null || searches.get(position).getProductName_es().isEmpty()) {
                    viewHolder.itemTitle.setText(searchesFragment.getContext().getString(R.string.empty_product_name));
                } else {
                    viewHolder.itemTitle.setText(searches.get(position).getProductName_es());
                }
            } else {
                viewHolder.itemTitle.setText(searches.get(position).getProductName_en());
            }
        }
        viewHolder.itemDetail.setText(searches.get(position).getProductCode());
        // Favorite status is worked out again from the list on every bind, so a recycled card
        // never keeps the previous card's icon. The scan stops at the first favorite with an equal
        // product code.
        boolean isInFavorites = false;
        // We check if the search is part of the favorites
        for (Favorite favorite : favorites) {
            if (searches.get(position).getProductCode().equals(favorite.getProductCode())) {
                isInFavorites = true;
                break;
            }
        }
        if (isInFavorites) {
            viewHolder.addFavoriteButton.setImageDrawable(welcomeActivity.getDrawable(R.drawable.ic_menu_my_favorites_full));
        } else {
            viewHolder.addFavoriteButton.setImageDrawable(welcomeActivity.getDrawable(R.drawable.ic_menu_my_favorites));
        }
        // Both favorite icons use the primary text colour as tint.
        ImageViewCompat.setImageTintList(viewHolder.addFavoriteButton, ColorStateList.valueOf(welcomeActivity.getColor(R.color.textColorPrimary)));
        // We hide all the allergen icons
        hideAllIcons(viewHolder);
        // Hiding all fourteen icons first matters because holders are recycled: without it, the
        // allergens of a product bound earlier to this card would stay visible. Only the Spanish
        // allergen list of the matching product is read.
        displayAllergenIcons(viewHolder, products.get(position).getIngredientsData().getAllergens_es());
        // If the current search is in a new status we display the icon
        if (searches.get(position).isNew()) {
            // The badge is set both ways on every bind, for the same recycling reason.
            viewHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only searches sets the count; products is not consulted.
     */
    @Override
    public int getItemCount() {
        return searches.size();
    }

    // Class that represents the holder of the search item
    class ViewHolder extends RecyclerView.ViewHolder {
        // A card button (delete or add to favorites) is being clicked
        private boolean isOtherAction = false;
        public TextView itemTitle;
        public TextView itemDetail;
        public ImageView itemCelery;
        public ImageView itemCrustaceans;
        public ImageView itemEggs;
        public ImageView itemFish;
        public ImageView itemGluten;
        public ImageView itemLupin;
        public ImageView itemMilk;
        public ImageView itemMolluscs;
        public ImageView itemMustard;
        public ImageView itemNuts;
        public ImageView itemPeanuts;
        public ImageView itemSesame;
        public ImageView itemSoy;
        public ImageView itemSulphites;
        public ImageView deleteButton;
        public ImageView addFavoriteButton;
        public ImageView newIcon;
        // Selected index
        private int selectedIndex;
        // Selected search
        private Search selectedSearch;

        /**
         * Clicks follow a fixed protocol around isOtherAction. A button listener sets the flag to
         * true, then fires the card's own listener through callOnClick. That refreshes
         * selectedIndex and selectedSearch from the current adapter position, but the card
         * listener skips opening the product while the flag is set. The button's action then runs
         * and the flag is set back to false.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // We get all the elements of the view
            itemTitle = itemLayoutView.findViewById(R.id.item_title);
            itemDetail = itemLayoutView.findViewById(R.id.item_detail);
            itemCelery = itemLayoutView.findViewById(R.id.ic_celery);
            itemCrustaceans = itemLayoutView.findViewById(R.id.ic_crustaceans);
            itemEggs = itemLayoutView.findViewById(R.id.ic_eggs);
            itemFish = itemLayoutView.findViewById(R.id.ic_fish);
            itemGluten = itemLayoutView.findViewById(R.id.ic_gluten);
            itemLupin = itemLayoutView.findViewById(R.id.ic_lupin);
            itemMilk = itemLayoutView.findViewById(R.id.ic_milk);
            itemMolluscs = itemLayoutView.findViewById(R.id.ic_molluscs);
            itemMustard = itemLayoutView.findViewById(R.id.ic_mustard);
            itemNuts = itemLayoutView.findViewById(R.id.ic_nuts);
            itemPeanuts = itemLayoutView.findViewById(R.id.ic_peanuts);
            itemSesame = itemLayoutView.findViewById(R.id.ic_sesame);
            itemSoy = itemLayoutView.findViewById(R.id.ic_soy);
            itemSulphites = itemLayoutView.findViewById(R.id.ic_sulphites);
            // Delete button
            deleteButton = itemLayoutView.findViewById(R.id.ic_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOtherAction = true;
                    // This will callback the click behaviour event forcing the view
                    itemView.callOnClick();
                    // deleteSearch resets the flag before asking the fragment to delete, so the
                    // next plain card tap opens the product again.
                    deleteSearch();
                }
            });
            // Add to favorites button
            addFavoriteButton = itemLayoutView.findViewById(R.id.ic_add_favorite);
            addFavoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOtherAction = true;
                    // This will callback the click behaviour event forcing the view
                    itemView.callOnClick();
                    // selectedIndex was just updated by the forced card click above, so the toggle
                    // acts on this card's current position.
                    toggleAddButton(addFavoriteButton, selectedIndex);
                    isOtherAction = false;
                }
            });
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the index follows moves or
                    // removals made after binding.
                    selectedIndex = getAdapterPosition();
                    selectedSearch = searches.get(selectedIndex);
                    // Main click behaviour
                    if (!isOtherAction) {
                        // Only a plain card tap, with no button action in progress, reaches this
                        // call, which loads the product by its code.
                        searchesFragment.retrieveProductInformation(searches.get(selectedIndex).getProductCode());
                    }
                }
            });
            // Shows if the search is new or not
            newIcon = itemLayoutView.findViewById(R.id.ic_is_new);
        }

        // Delete a search
        private void deleteSearch() {
            isOtherAction = false;
            searchesFragment.deleteProductInformation(searches.get(selectedIndex).getProductCode(), selectedIndex);
        }

    }

    /**
     * Manages the add favorite button event. Removes the product from the favorites if it is
     * already part of them, otherwise adds it, and updates the button icon.
     * @param addFavoriteButton The image view associated to the button
     * @param selectedIndex The index of the recycler view that needs to be updated
     */
    private void toggleAddButton(ImageView addFavoriteButton, int selectedIndex) {
        // Membership is checked with the search's product code. Removal passes the code from the
        // product's summary data, and addition passes the whole product, taken from products at
        // the same index.
        boolean isInFavorites = false;
        // We check if the search is part of the favorites
        for (Favorite favorite : favorites) {
            if (searches.get(selectedIndex).getProductCode().equals(favorite.getProductCode())) {
                isInFavorites = true;
                break;
            }
        }
        if (isInFavorites) {
            searchesFragment.deleteProductFromFavorites(products.get(selectedIndex)
                    .getSummaryData().getCode());
            // The icon is swapped right away, based on the membership found before the call. This
            // method does not touch the favorites list, so a later bind shows whatever state that
            // list holds at that time.
            addFavoriteButton.setImageDrawable(welcomeActivity.getDrawable(R.drawable.ic_menu_my_favorites));
        } else {
            searchesFragment.addProductToFavorites(products.get(selectedIndex));
            addFavoriteButton.setImageDrawable(welcomeActivity.getDrawable(R.drawable.ic_menu_my_favorites_full));
        }
    }

    /**
     * Hides all the allergen icons.
     * @param viewHolder The viewholder in which the icons need to be set to hidden
     */
    private void hideAllIcons(SearchesRecyclerAdapter.ViewHolder viewHolder) {
        // Sets each of the fourteen allergen icons to GONE, so hidden icons take no space in the
        // card.
        viewHolder.itemGluten.setVisibility(View.GONE);
        viewHolder.itemCrustaceans.setVisibility(View.GONE);
        viewHolder.itemLupin.setVisibility(View.GONE);
        viewHolder.itemSoy.setVisibility(View.GONE);
        viewHolder.itemMilk.setVisibility(View.GONE);
        viewHolder.itemMustard.setVisibility(View.GONE);
        viewHolder.itemMolluscs.setVisibility(View.GONE);
        viewHolder.itemSulphites.setVisibility(View.GONE);
        viewHolder.itemNuts.setVisibility(View.GONE);
        viewHolder.itemPeanuts.setVisibility(View.GONE);
        viewHolder.itemEggs.setVisibility(View.GONE);
        viewHolder.itemSesame.setVisibility(View.GONE);
        viewHolder.itemCelery.setVisibility(View.GONE);
        viewHolder.itemFish.setVisibility(View.GONE);
    }

    /**
     * Displays allergen icons depending on the passed allergen list.
     * @param viewHolder holder that stores the icons
     * @param allergens list of allergens
     */
    private void displayAllergenIcons(ViewHolder viewHolder, List<Allergens.Allergen> allergens) {
        // Each allergen id is matched exactly against fourteen "en:" tags. Ids not listed are
        // ignored, and a repeated id just sets the same icon visible again. For example, ids
        // "en:milk" and "en:eggs" make only the milk and eggs icons visible, since hideAllIcons
        // has already hidden the rest.
        for (Allergens.Allergen allergen : allergens) {
            switch (allergen.id) {
                case "en:gluten":
                    viewHolder.itemGluten.setVisibility(View.VISIBLE);
                    break;
                case "en:milk":
                    viewHolder.itemMilk.setVisibility(View.VISIBLE);
                    break;
                case "en:nuts":
                    viewHolder.itemNuts.setVisibility(View.VISIBLE);
                    break;
                case "en:eggs":
                    viewHolder.itemEggs.setVisibility(View.VISIBLE);
                    break;
                case "en:celery":
                    viewHolder.itemCelery.setVisibility(View.VISIBLE);
                    break;
                case "en:molluscs":
                    viewHolder.itemMolluscs.setVisibility(View.VISIBLE);
                    break;
                case "en:soybeans":
                    viewHolder.itemSoy.setVisibility(View.VISIBLE);
                    break;
                case "en:fish":
                    viewHolder.itemFish.setVisibility(View.VISIBLE);
                    break;
                case "en:sesame-seeds":
                    viewHolder.itemSesame.setVisibility(View.VISIBLE);
                    break;
                case "en:lupin":
                    viewHolder.itemLupin.setVisibility(View.VISIBLE);
                    break;
                case "en:sulphur-dioxide-and-sulphites":
                    viewHolder.itemSulphites.setVisibility(View.VISIBLE);
                    break;
                case "en:mustard":
                    viewHolder.itemMustard.setVisibility(View.VISIBLE);
                    break;
                case "en:peanuts":
                    viewHolder.itemPeanuts.setVisibility(View.VISIBLE);
                    break;
                case "en:crustaceans":
                    viewHolder.itemCrustaceans.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


}
