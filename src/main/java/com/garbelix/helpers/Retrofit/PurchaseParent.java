package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "Purchases" array of a response.
 */
public class PurchaseParent {
    @SerializedName("Purchases")
    private List<Purchase> purchases;

    public List<Purchase> getPurchases() {
        return purchases;
    }
}
