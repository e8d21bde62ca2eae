/*
 * Wraps the integer JSON field "ProductExists". It reads 0 when the key is missing, so a missing
 * key looks the same as a zero reply.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

public class Checker {
    @SerializedName("ProductExists")
    private int productExists;

    public Checker(int productExists) {
        this.productExists = productExists;
    }

    public int getProductExists() {
        return productExists;
    }

    public void setProductExists(int productExists) {
        this.productExists = productExists;
    }
}
