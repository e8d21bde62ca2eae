/*
 * Wraps the top-level "Products" JSON array. The getter is named getListProducts while the setter
 * is setProducts, and both pass the list itself without copying.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductParent {
    @SerializedName("Products")
    private List<Product> products;

    public ProductParent(List<Product> products){
        this.products = products;
    }

    public List<Product> getListProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
