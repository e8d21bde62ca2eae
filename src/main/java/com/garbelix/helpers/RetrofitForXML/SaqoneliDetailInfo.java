/*
 * Serializable bean for one m element holding ten optional text children that describe an item,
 * among them name, price and base64_str. Each value is kept exactly as read, so values such as
 * price and is_rec stay Strings. Any absent child leaves its field null.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "m")
public class SaqoneliDetailInfo implements Serializable {

    @Element(name = "name", required = false)
    String name;

    @Element(name = "numerus", required = false)
    String numerus;

    @Element(name = "generic_name", required = false)
    String generic_name;

    @Element(name = "company", required = false)
    String company;

    @Element(name = "country", required = false)
    String country;

    @Element(name = "category", required = false)
    String category;

    @Element(name = "sub_category", required = false)
    String sub_category;

    /**
     * is_rec is text, not a boolean; nothing here interprets its value, so callers decide how to
     * read it and must allow for null.
     */
    @Element(name = "is_rec", required = false)
    String is_rec;

    /**
     * price is stored as raw text; any arithmetic needs parsing by the caller, which must cope
     * with null or non-numeric content.
     */
    @Element(name = "price", required = false)
    String price;

    /**
     * base64_str holds the text unchanged; no decoding happens here, so a caller that decodes it
     * must handle null and malformed input.
     */
    @Element(name = "base64_str", required = false)
    String base64_str;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumerus() {
        return numerus;
    }

    public void setNumerus(String numerus) {
        this.numerus = numerus;
    }

    public String getGeneric_name() {
        return generic_name;
    }

    public void setGeneric_name(String generic_name) {
        this.generic_name = generic_name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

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

    public String getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(String is_rec) {
        this.is_rec = is_rec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBase64_str() {
        return base64_str;
    }

    public void setBase64_str(String base64_str) {
        this.base64_str = base64_str;
    }
}
