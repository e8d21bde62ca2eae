/*
 * Holds one SubCategory, imported from the Retrofit package rather than this one, for a saqoneli
 * root; that root name is shared with MSaqoneli, SaqoneliDetail, SaqoneliResponse and
 * SaqoneliDetailResponse.
 */
package com.garbelix.helpers.RetrofitForXML;

import com.garbelix.helpers.Retrofit.SubCategory;

import org.simpleframework.xml.Root;

@Root(name = "saqoneli")
public class MSubCategoryProduct {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public SubCategory subCategoryProducts;

    public SubCategory getSubCategoryProducts() {
        return subCategoryProducts;
    }

    public void setSubCategoryProducts(SubCategory subCategoryProducts) {
        this.subCategoryProducts = subCategoryProducts;
    }
}
