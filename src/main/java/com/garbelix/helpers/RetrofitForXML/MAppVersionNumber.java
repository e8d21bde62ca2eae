/*
 * Holds one AppVersionNumber for a versia root; the field is package-private and unannotated, so
 * outside the package it is reached only through the accessors.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "versia")
public class MAppVersionNumber {
    @SuppressWarnings({"WeakerAccess", "unused"})
    AppVersionNumber appVersionNumber;

    public AppVersionNumber getAppVersionNumber() {
        return appVersionNumber;
    }

    public void setAppVersionNumber(AppVersionNumber appVersionNumber) {
        this.appVersionNumber = appVersionNumber;
    }
}
