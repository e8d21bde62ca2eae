package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "SubCategories" array. The list is null if the key is absent.
 */
public class SubCategoryParent {
    @SerializedName("SubCategories")
    private List<SubCategory> subCategories;

    public SubCategoryParent(List<SubCategory> subCategories){
        this.subCategories = subCategories;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }
}
