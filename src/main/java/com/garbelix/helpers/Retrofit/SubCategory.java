/*
 * Holds one sub category read by Gson: the JSON key Id fills id and Name fills name, and a missing
 * Id leaves 0 while a missing Name leaves null.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "SubCategories" array.
 */
public class SubCategory {
    @SerializedName("Id")
    int id;

    @SerializedName("Name")
    String name;

    public SubCategory() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
