/*
 * Holds the single "CardPoints" number from JSON. The no-argument constructor lets Gson create it,
 * and points stays 0.0 when the key is missing.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

public class CardValue {
    @SerializedName("CardPoints")
    private double points;

    public CardValue(double points) {
        this.points = points;
    }

    public CardValue() {
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }
}
