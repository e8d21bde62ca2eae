/*
 * Pairs each of three news constants with a string code, "0" to "2".
 */
package com.garbelix.enums;

public enum  NewsEnums {

    Whole("0"), NewsDetail("1"), ObjectNews("2");
    private String value;

    private NewsEnums(String id){
        value = id;
    }

    public String getValue() {
        return value;
    }
}
