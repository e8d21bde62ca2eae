/*
 * Holds one Saqoneli, in field m, for a saqoneli root; the field has no mapping annotation.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "saqoneli")
public class MSaqoneli {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public Saqoneli m;

    public Saqoneli getM() {
        return m;
    }

    public void setM(Saqoneli m) {
        this.m = m;
    }
}
