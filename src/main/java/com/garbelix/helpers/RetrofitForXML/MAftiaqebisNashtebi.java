/*
 * Holds a single AftiaqebisNashtebi under a nastebi root, the same root name
 * AftiaqebisNashtebiResponse uses for its list; the public field has no mapping annotation.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "nastebi")
public class MAftiaqebisNashtebi {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public AftiaqebisNashtebi aftiaqebisNashtebiArray;

    public AftiaqebisNashtebi getAftiaqebisNashtebiArray() {
        return aftiaqebisNashtebiArray;
    }

    public void setAftiaqebisNashtebiArray(AftiaqebisNashtebi aftiaqebisNashtebiArray) {
        this.aftiaqebisNashtebiArray = aftiaqebisNashtebiArray;
    }
}
