/*
 * Wraps a single product code string, which is set at construction and read through getCode.
 */
package com.garbelix.helpers;

public class ProductItemListHelper {
    private String code;

    public ProductItemListHelper(String code){
        this.code = code;
    }

    public String getCode(){
        return code;
    }
}
