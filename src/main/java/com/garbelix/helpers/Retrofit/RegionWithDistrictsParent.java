/*
 * Wraps the "RegionsWithDistricts" JSON array as a list of RegionWithDistricts. There is no
 * constructor and the field has package access, so Gson fills it, and it is null if the key is
 * missing.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegionWithDistrictsParent {
    @SerializedName("RegionsWithDistricts")
    List<RegionWithDistricts> regionsWithDistricts;

    public List<RegionWithDistricts> getRegionsWithDistricts() {
        return regionsWithDistricts;
    }

    public void setRegionsWithDistricts(List<RegionWithDistricts> regionsWithDistricts) {
        this.regionsWithDistricts = regionsWithDistricts;
    }
}
