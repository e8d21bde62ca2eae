/*
 * Binds a category root element to a list of CategoryProduct items read inline; the field
 * CagetoryProducts is reached through getCagetoryProducts and setCagetoryProducts.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "category")
public class CategoryProductResponse {
    @ElementList(inline = true)
    List<CategoryProduct> CagetoryProducts;

    public List<CategoryProduct> getCagetoryProducts() {
        return CagetoryProducts;
    }

    public void setCagetoryProducts(List<CategoryProduct> cagetoryProducts) {
        CagetoryProducts = cagetoryProducts;
    }
}
