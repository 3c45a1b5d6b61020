/*
 * Shows the user's favorite products as cards in a RecyclerView, each with a localized title, the
 * product code, allergen icons and a "new" marker. The favorites list sets the positions and item
 * count. The separate products list is searched by product code during binding to find each card's
 * allergens. A tap on a card asks the fragment to load that product, and a tap on the delete icon
 * asks it to remove the favorite. Both taps go through the card's click handler so that the
 * position is captured first. The activity is used only to read the device language.
 */
package edu.garvenex.tfg.nutriknow.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.model.Favorite;
import edu.garvenex.tfg.nutriknow.model.Product;
import edu.garvenex.tfg.nutriknow.model.Search;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;
import edu.garvenex.tfg.nutriknow.views.fragments.FavoritesFragment;

import java.util.List;

/**
 * Recycle view adapter that shows the data of the {@link Favorite} product <br>
 *
 * @see Favorite
 * @see edu.garvenex.tfg.nutriknow.views.fragments.FavoritesFragment
 */
public class FavoritesRecyclerAdapter extends RecyclerView.Adapter<FavoritesRecyclerAdapter.ViewHolder> {
    /**
     * Compared with the device locale's language. Any other language gets the English-first title
     * order.
     */
    private static final String ES = "es";
    /**
     * {@link Favorite} objects to show
     */
    private final List<Favorite> favorites;
    /**
     * List of {@link Product} matching the favorites
     */
    private final List<Product> products;
    /**
     * Current welcome activity
     */
    private final WelcomeActivity welcomeActivity;
    /**
     * Attached fragment
     */
    private final FavoritesFragment favoritesFragment;

    /**
     * Both lists are stored by reference. They are joined only by product code at bind time, so
     * each favorite's code should have a matching product.
     */
    public FavoritesRecyclerAdapter(List<Favorite> favorites, List<Product> products, WelcomeActivity activity, FavoritesFragment fragment) {
        this.welcomeActivity = activity;
        this.favoritesFragment = fragment;
        this.favorites = favorites;
        this.products = products;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Read on each bind, so titles follow the current locale.
        String lang = welcomeActivity.getResources().getConfiguration().locale.getLanguage();
        // Spanish devices prefer the Spanish name and fall back to the English one; other devices
        // do the reverse. A null or empty name counts as missing. Example: lang "es", Spanish name
        // "", English name "Milk" gives the title "Milk". If both names are missing, the empty
        // product name string is shown.
        if (ES.equals(lang)) {
            if (favorites.get(position).getProductName_es() != null && !favorites.get(position).getProductName_es().isEmpty()) {
                holder.itemTitle.setText(favorites.get(position).getProductName_es());
            } else if (favorites.get(position).getProductName_en() != null && !favorites.get(position).getProductName_en().isEmpty()) {
                holder.itemTitle.setText(favorites.get(position).getProductName_en());
            } else {
                holder.itemTitle.setText(favoritesFragment.getContext().getString(R.string.empty_product_name));
            }
        } else {
            if (favorites.get(position).getProductName_en() != null && !favorites.get(position).getProductName_en().isEmpty()) {
                holder.itemTitle.setText(favorites.get(position).getProductName_en());
            } else if (favorites.get(position).getProductName_es() != null && !favorites.get(position).getProductName_es().isEmpty()) {
                holder.itemTitle.setText(favorites.get(position).getProductName_es());
            } else {
                holder.itemTitle.setText(favoritesFragment.getContext().getString(R.string.empty_product_name));
            }

        }
        // The product code is shown as the card detail and is also the key used to find the
        // matching product.
        holder.itemDetail.setText(favorites.get(position).getProductCode());
        // Linear scan comparing the favorite's code with each product's summary code; the first
        // match wins. Binding every card therefore costs up to favorites times products
        // comparisons.
        Product product = null;
        for (Product p : products) {
            if (favorites.get(position).getProductCode().equals(p.getSummaryData().getCode())) {
                product = p;
                break;
            }
        }
        // Holders are recycled, so all icons are hidden before this product's icons are shown.
        // Otherwise icons from a card bound earlier would stay visible.
        hideAllIcons(holder);
        // The Spanish allergen list is used for every language. Only the ids are read, and they
        // are matched against "en:"-prefixed keys.
        displayAllergenIcons(holder, product.getIngredientsData().getAllergens_es());
        // Visibility is set in both branches because a recycled holder may still show the marker
        // from an earlier card.
        if (favorites.get(position).isNew()) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from favorites, not from products, so products may hold extra entries.
        return favorites.size();
    }

    /**
     * Hides allergens icons shown in the card (card_layout.xml)
     *
     * @param holder {@link RecyclerView} ViewHolder in which is included
     */
    private void hideAllIcons(ViewHolder holder) {
        // Covers the same fourteen icons that displayAllergenIcons can show. A new allergen icon
        // has to be added to both methods.
        holder.itemSoy.setVisibility(View.GONE);
        holder.itemGluten.setVisibility(View.GONE);
        holder.itemMilk.setVisibility(View.GONE);
        holder.itemCelery.setVisibility(View.GONE);
        holder.itemCrustaceans.setVisibility(View.GONE);
        holder.itemNuts.setVisibility(View.GONE);
        holder.itemMolluscs.setVisibility(View.GONE);
        holder.itemFish.setVisibility(View.GONE);
        holder.itemPeanuts.setVisibility(View.GONE);
        holder.itemEggs.setVisibility(View.GONE);
        holder.itemSulphites.setVisibility(View.GONE);
        holder.itemMustard.setVisibility(View.GONE);
        holder.itemSesame.setVisibility(View.GONE);
        holder.itemLupin.setVisibility(View.GONE);
    }

    /**
     * Displays the corresponding allergen icon depending on the product allergens
     *
     * @param holder    {@link RecyclerView} ViewHolder in which is included
     * @param allergens the {@link Allergens.Allergen} list to show
     */
    private void displayAllergenIcons(@NonNull ViewHolder holder, List<Allergens.Allergen> allergens) {
        // An unknown id matches no case and adds no icon. A repeated id just sets the same icon
        // visible again.
        for (Allergens.Allergen allergen : allergens) {
            switch (allergen.id) {
                case "en:eggs":
                    holder.itemEggs.setVisibility(View.VISIBLE);
                    break;
                case "en:gluten":
                    holder.itemGluten.setVisibility(View.VISIBLE);
                    break;
                case "en:milk":
                    holder.itemMilk.setVisibility(View.VISIBLE);
                    break;
                case "en:soybeans":
                    holder.itemSoy.setVisibility(View.VISIBLE);
                    break;
                case "en:celery":
                    holder.itemCelery.setVisibility(View.VISIBLE);
                    break;
                case "en:crustaceans":
                    holder.itemCrustaceans.setVisibility(View.VISIBLE);
                    break;
                case "en:nuts":
                    holder.itemNuts.setVisibility(View.VISIBLE);
                    break;
                case "en:molluscs":
                    holder.itemMolluscs.setVisibility(View.VISIBLE);
                    break;
                case "en:fish":
                    holder.itemFish.setVisibility(View.VISIBLE);
                    break;
                case "en:peanuts":
                    holder.itemPeanuts.setVisibility(View.VISIBLE);
                    break;
                case "en:sulphur-dioxide-and-sulphites":
                    holder.itemSulphites.setVisibility(View.VISIBLE);
                    break;
                case "en:mustard":
                    holder.itemMustard.setVisibility(View.VISIBLE);
                    break;
                case "en:sesame-seeds":
                    holder.itemSesame.setVisibility(View.VISIBLE);
                    break;
                case "en:lupin":
                    holder.itemLupin.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Caches the card's views and wires the card and delete clicks. The click state fields belong
     * to each holder and are shared between the two listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTitle;
        public TextView itemDetail;
        private int selectedIndex;
        public ImageView deleteButton;
        public ImageView addFavoriteButton;
        public ImageView itemEggs;
        public ImageView itemCelery;
        public ImageView itemMilk;
        public ImageView itemGluten;
        public ImageView itemSulphites;
        public ImageView itemCrustaceans;
        public ImageView itemMolluscs;
        public ImageView itemNuts;
        public ImageView itemSoy;
        public ImageView itemFish;
        public ImageView itemPeanuts;
        public ImageView itemSesame;
        public ImageView itemLupin;
        public ImageView itemMustard;
        public ImageView newIcon;
        /**
         * Set by the delete button so that the card click it triggers records the position without
         * opening the product.
         */
        private boolean isOtherAction = false;
        private Search selectedSearch;


        public ViewHolder(View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.item_title);
            itemDetail = itemView.findViewById(R.id.item_detail);
            itemEggs = itemView.findViewById(R.id.ic_eggs);
            itemCelery = itemView.findViewById(R.id.ic_celery);
            itemMilk = itemView.findViewById(R.id.ic_milk);
            itemGluten = itemView.findViewById(R.id.ic_gluten);
            itemSulphites = itemView.findViewById(R.id.ic_sulphites);
            itemCrustaceans = itemView.findViewById(R.id.ic_crustaceans);
            itemMolluscs = itemView.findViewById(R.id.ic_molluscs);
            itemNuts = itemView.findViewById(R.id.ic_nuts);
            itemSoy = itemView.findViewById(R.id.ic_soy);
            itemFish = itemView.findViewById(R.id.ic_fish);
            itemPeanuts = itemView.findViewById(R.id.ic_peanuts);
            itemSesame = itemView.findViewById(R.id.ic_sesame);
            itemLupin = itemView.findViewById(R.id.ic_lupin);
            itemMustard = itemView.findViewById(R.id.ic_mustard);

            deleteButton = itemView.findViewById(R.id.ic_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order matters. The flag is set first; then callOnClick runs the card
                    // listener synchronously, which records selectedIndex while the flag is on;
                    // then deleteFavorite uses that index. Without the flag, a delete tap would
                    // also open the product.
                    isOtherAction = true;
                    itemView.callOnClick();
                    deleteFavorite();
                }
            });

            addFavoriteButton = itemView.findViewById(R.id.ic_add_favorite);
            // Every card here is already a favorite, so the add button stays hidden.
            addFavoriteButton.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position at click time. deleteFavorite also relies on it after a delete
                    // tap.
                    selectedIndex = getAdapterPosition();
                    // Favorite is stored in a Search field, so Favorite must be a Search subtype.
                    selectedSearch = favorites.get(selectedIndex);

                    //Check if the item has no other onclicked action
                    if (!isOtherAction) {
                        // Hands the product code to the fragment, which loads and shows that
                        // product.
                        favoritesFragment.retrieveProductInformation(favorites.get(selectedIndex).getProductCode());
                    }
                }
            });
            newIcon = itemView.findViewById(R.id.ic_is_new);
        }

        /**
         * When the action clicked is Delete, removes the selected product from favorites
         */
        private void deleteFavorite() {
            // Cleared before the deletion request so the next plain tap on a card opens the
            // product again.
            isOtherAction = false;
            favoritesFragment.deleteProductFromFavorites(favorites.get(selectedIndex).getProductCode());
        }

    }
}
