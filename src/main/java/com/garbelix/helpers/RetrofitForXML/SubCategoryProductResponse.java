/*
 * Simple XML model for a root element saqoneli; because the list is inline, its child elements sit
 * directly under the root with no wrapper element, and each one becomes a SubCategoryProduct.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "saqoneli")
public class SubCategoryProductResponse {

    @ElementList(inline = true)
    List<SubCategoryProduct> subCategoryProducts;

    public List<SubCategoryProduct> getSubCategoryProducts() {
        return subCategoryProducts;
    }

    public void setSubCategoryProducts(List<SubCategoryProduct> subCategoryProducts) {
        this.subCategoryProducts = subCategoryProducts;
    }
}
