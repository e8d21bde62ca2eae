/*
 * Maps "BuildVersion" as an int and "VersionName" as a String from JSON. Only BuildVersion is
 * numeric, so ordering comparisons must use it rather than the name. The class has no no-argument
 * constructor, and the two-argument constructor sets both fields.
 */
package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

public class VersionChecker {
    @SerializedName("BuildVersion")
    int buildVersion;
    @SerializedName("VersionName")
    String versionName;

    public VersionChecker(int buildVersion, String versionName){
        this.buildVersion = buildVersion;
        this.versionName = versionName;
    }

    public int getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(int buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
