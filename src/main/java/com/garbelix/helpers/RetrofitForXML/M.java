/*
 * Holds one Region for a Regions root; the field m carries no mapping annotation, so it is set
 * through setM.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "Regions")
public class M {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public Region m;

    public Region getM() {
        return m;
    }

    public void setM(Region m) {
        this.m = m;
    }
}
