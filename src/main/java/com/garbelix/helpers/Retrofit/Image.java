/*
 * Carries the "ImageCode" string from JSON. The no-argument constructor lets Gson create it first,
 * and the code is null when the key is missing.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("ImageCode")
    private String imageCode;

    public Image(String imageCode) {
        this.imageCode = imageCode;
    }

    public Image() {
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
