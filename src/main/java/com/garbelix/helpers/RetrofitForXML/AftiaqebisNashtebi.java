/*
 * Maps one XML element named m, with an optional aft_k child, onto a Serializable bean; a missing
 * aft_k leaves the field null.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class AftiaqebisNashtebi implements Serializable {

    @Element(name = "aft_k", required = false)
    String aft_k;

    public String getAft_k() {
        return aft_k;
    }

    public void setAft_k(String aft_k) {
        this.aft_k = aft_k;
    }
}
