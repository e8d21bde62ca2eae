package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "Categories" array. The list is null if the key is absent.
 */
public class CategoryParent {
    @SerializedName("Categories")
    private List<Category> categories;

    public CategoryParent(List<Category> categories){
        this.categories = categories;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
