/*
 * Maps one m element of the category document to a category and sub_category pair, both read as
 * text by Simple XML.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One m entry of the category document: a (category, sub_category) pair.
 */
@Root(name = "m")
public class CategoryProduct implements Serializable {

    /**
     * With required = false, Simple XML still reads an m element that has no category element, and
     * leaves this field null rather than failing the parse.
     */
    @Element(name = "category", required = false)
    String category;

    @Element(name = "sub_category", required = false)
    String sub_category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }
}
