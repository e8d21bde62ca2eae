package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the "RegionsWithDistricts" array: a region and the names of its districts.
 */
public class RegionWithDistricts {

    @SerializedName("Region")
    String region;

    @SerializedName("Districts")
    List<String> districts;
}
