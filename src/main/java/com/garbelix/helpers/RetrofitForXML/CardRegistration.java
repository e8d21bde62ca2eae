/*
 * Bean for one m element whose optional sed child is read as text; when sed is absent the field
 * stays null.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class CardRegistration implements Serializable {

    @Element(name = "sed", required = false)
    String sed;

    public String getSed() {
        return sed;
    }

    public void setSed(String sed) {
        this.sed = sed;
    }
}
