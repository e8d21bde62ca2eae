/*
 * Each public method builds an ELPHReqObj from a named request config and queues it on the request
 * manager singleton for asynchronous sending. The listener given at construction is passed into
 * every request object. Methods with a map turn it into a JSON body through sendRequest.
 * getProductList and getProductDetails instead replace the config's URL with one built from an id.
 */
package com.garbelix.elph.core.http;

import com.garbelix.elph.core.utils.ELPHConstants;
import com.garbelix.elph.core.utils.ELPHUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and sends the application's HTTP requests through the request manager,
 * reporting results to the given listener.
 */
public class ELPHHTTPWorker {

    /**
     * Set once in the constructor and shared by every request this worker creates.
     */
    private ELPHHttpRequestListener listener;

    public ELPHHTTPWorker(ELPHHttpRequestListener mListener) {
        this.listener = mListener;
    }


    public void authorize() {
        Map<String, Object> postJsonBody = new HashMap<>(3);
        postJsonBody.put("UserName", "<USERNAME>");
        postJsonBody.put("Password", "<PASSWORD>");
        postJsonBody.put("RememberMe", true);
        sendRequest("authorization", postJsonBody);
    }

    public void getCategories() {
        sendRequest("GetKioskCategoryView", null);
    }

    public void getProductList(String catId) {
        ELPHReqObj reqObj = ELPHReqObj.initWithConfig("GetKioskBrandProducts", listener);
        // Overwrites the URL the request object derived from its config, so the catId-specific
        // service URL is the one used.
        reqObj.setReqUrl(ELPHUtils.getProductsService(catId));
        // Send the async request
        ELPHRequestManager.instance().sendAsyncRequest(reqObj);
    }

    public void getProductDetails(int prodId) {
        ELPHReqObj reqObj = ELPHReqObj.initWithConfig("GetProductDetails", listener);
        reqObj.setReqUrl(ELPHUtils.getProductDetailService(prodId));
        // Send the async request
        ELPHRequestManager.instance().sendAsyncRequest(reqObj);
    }

    /**
     * A null map leaves the body unset, so no entity is attached even for a POST config.
     */
    public void sendRequest(String reqName, Map<String, Object> postJsonBody) {
        ELPHReqObj reqObj = ELPHReqObj.initWithConfig(reqName, listener);
        if (postJsonBody != null) {
            String postJsonString = ELPHUtils.getJSONStr(postJsonBody);
            reqObj.setBody(postJsonString);
        }
        // Send the async request
        ELPHRequestManager.instance().sendAsyncRequest(reqObj);
    }

    public void createCoupon(List<Integer> ids) {
        Map<String, Object> postJsonBody = new HashMap<>(3);
        postJsonBody.put("TerminalID", "117");
        // Both coupon calls read the same ELPHConstants.cardId, but each formats it with a
        // different ELPHUtils helper.
        postJsonBody.put("CardID", ELPHUtils.getCardWithPrefForCoupon(ELPHConstants.cardId));
        // The id list goes into the map unchanged and is serialized with the other fields by
        // getJSONStr.
        postJsonBody.put("DiscountIDs", ids);
        sendRequest("CreateCoupon", postJsonBody);
    }

    public void checkCard() {
        Map<String, Object> postJsonBody = new HashMap<>(2);
        postJsonBody.put("TerminalID", "117");
        postJsonBody.put("CardID", ELPHUtils.getCardWithPref(ELPHConstants.cardId));
        sendRequest("CheckCoupon", postJsonBody);
    }

    public void getSettings() {
        sendRequest("GetCartSettings", null);
    }
}
