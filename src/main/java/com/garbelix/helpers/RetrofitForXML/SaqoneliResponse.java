/*
 * Binds a saqoneli root to a list of Saqoneli items read inline; the field is named Products and
 * is used through getProducts.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "saqoneli")
public class SaqoneliResponse {

    @ElementList(inline = true)
    List<Saqoneli> Products;

    public List<Saqoneli> getProducts() {
        return Products;
    }

    public void setProducts(List<Saqoneli> products) {
        Products = products;
    }
}
