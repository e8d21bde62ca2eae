/*
 * Holds one Siaxleebi record for a siaxleebi root, through a public unannotated field and its
 * getter and setter.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "siaxleebi")
public class MSiaxleebi {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public Siaxleebi siaxleebi;

    public Siaxleebi getSiaxleebi() {
        return siaxleebi;
    }

    public void setSiaxleebi(Siaxleebi siaxleebi) {
        this.siaxleebi = siaxleebi;
    }

}
