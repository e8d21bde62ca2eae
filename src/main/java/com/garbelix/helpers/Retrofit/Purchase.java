package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * One purchase of the "Purchases" array. Every field is a String, including DateTime and Amount.
 */
public class Purchase {

    @SerializedName("DateTime")
    private String dateTime;
    @SerializedName("Branch")
    private String branch;
    @SerializedName("Product")
    private String product;
    @SerializedName("Amount")
    private String amount;

    public String getDateTime() {
        return dateTime;
    }

    public String getBranch() {
        return branch;
    }

    public String getProduct() {
        return product;
    }

    public String getAmount() {
        return amount;
    }
}
