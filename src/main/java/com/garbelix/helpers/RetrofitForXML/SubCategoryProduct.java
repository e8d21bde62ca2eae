/*
 * Maps one m element of a sub category's product list to a product code and name, both read as
 * text by Simple XML.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One m entry of a sub category's product list.
 */
@Root(name = "m")
public class SubCategoryProduct implements Serializable {

    /**
     * Like name, this element is optional: if it is absent, the field stays null rather than
     * failing the parse.
     */
    @Element(name = "prod_code", required = false)
    String prod_code;

    @Element(name = "name", required = false)
    String name;

    public String getProd_code() {
        return prod_code;
    }

    public void setProd_code(String prod_code) {
        this.prod_code = prod_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
