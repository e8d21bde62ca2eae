/*
 * Binds a saqoneli root to a list of SaqoneliDetailInfo read inline, so each m child directly
 * under the root becomes one list entry.
 */
package com.garbelix.helpers.RetrofitForXML;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "saqoneli")
public class SaqoneliDetailResponse {

    @ElementList(inline = true)
    List<SaqoneliDetailInfo> saqoneliDetailInfoList;

    public List<SaqoneliDetailInfo> getSaqoneliDetailInfoList() {
        return saqoneliDetailInfoList;
    }

    public void setSaqoneliDetailInfoList(List<SaqoneliDetailInfo> saqoneliDetailInfoList) {
        this.saqoneliDetailInfoList = saqoneliDetailInfoList;
    }
}
