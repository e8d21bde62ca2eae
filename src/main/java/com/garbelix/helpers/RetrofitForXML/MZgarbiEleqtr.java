/*
 * Holds one ZgarbiEleqtr for a bar root, through a public field without a mapping annotation plus
 * a getter and setter.
 */
package com.garbelix.helpers.RetrofitForXML;

import org.simpleframework.xml.Root;

@Root(name = "bar")
public class MZgarbiEleqtr {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public ZgarbiEleqtr zgarbiEleqtrData;

    public ZgarbiEleqtr getZgarbiEleqtrData() {
        return zgarbiEleqtrData;
    }

    public void setZgarbiEleqtrData(ZgarbiEleqtr zgarbiEleqtrData) {
        this.zgarbiEleqtrData = zgarbiEleqtrData;
    }
}
