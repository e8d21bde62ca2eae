/*
 * Wraps one SaqoneliDetailInfo under a saqoneli root and implements Serializable; the public field
 * has no mapping annotation and is also exposed through accessors.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(name = "saqoneli")
public class SaqoneliDetail implements Serializable {

    public SaqoneliDetailInfo saqoneliDetailInfo;

    public SaqoneliDetailInfo getSaqoneliDetailInfo() {
        return saqoneliDetailInfo;
    }

    public void setSaqoneliDetailInfo(SaqoneliDetailInfo saqoneliDetailInfo) {
        this.saqoneliDetailInfo = saqoneliDetailInfo;
    }
}
