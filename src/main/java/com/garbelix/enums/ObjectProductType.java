/*
 * Pairs each of four product object constants with a string code, "0" through "3".
 */
package com.garbelix.enums;

public enum ObjectProductType {
    Whole("0"),
    Parent("1"),
    Product("2"),
    Search("3");
    private String value;

    private ObjectProductType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
