package edu.garvenex.tfg.nutriknow.model;

import androidx.lifecycle.ViewModel;

/**
 * Keeps the product and the tab index of a product information page.
 */
public class PageViewModel extends ViewModel {

    private Product product;
    private int index;

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
