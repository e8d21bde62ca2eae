/*
 * Result callback delivering ProductCategoryListHelper items, or the Exception that stopped
 * loading them.
 */
package com.garbelix.interfaces;

import com.garbelix.helpers.ProductCategoryListHelper;

import java.util.ArrayList;

public interface ProductListenerV2 {

    public void onResults(ArrayList<ProductCategoryListHelper> items);
    public void onError(Exception e);
}
