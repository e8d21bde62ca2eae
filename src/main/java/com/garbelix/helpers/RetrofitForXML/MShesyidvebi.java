/*
 * Holds one Shesyidvebi for a shesyidvebi root, the same root that ShesyidvebiResponse binds to a
 * list; the field is unannotated.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "shesyidvebi")
public class MShesyidvebi {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public Shesyidvebi shesyidvebi;

    public Shesyidvebi getShesyidvebi() {
        return shesyidvebi;
    }

    public void setShesyidvebi(Shesyidvebi shesyidvebi) {
        this.shesyidvebi = shesyidvebi;
    }
}
