/*
 * Holds the two JSON numbers "PriceBig" and "PriceSmall" as doubles. Either one reads 0.0 when its
 * key is missing, which cannot be told apart from a real zero price.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

public class PhotoPrice {

    @SerializedName("PriceBig")
    double priceBig;

    @SerializedName("PriceSmall")
    double priceSmall;

    public double getPriceBig() {
        return priceBig;
    }

    public void setPriceBig(double priceBig) {
        this.priceBig = priceBig;
    }

    public double getPriceSmall() {
        return priceSmall;
    }

    public void setPriceSmall(double priceSmall) {
        this.priceSmall = priceSmall;
    }
}
