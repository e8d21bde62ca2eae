/*
 * Callbacks delivering two kinds of loaded results: a list of FacebookListHelper entries, and
 * album items as FbDrawableHelper objects.
 */
package com.garbelix.interfaces;

import com.garbelix.helpers.FacebookListHelper;
import com.garbelix.helpers.FbDrawableHelper;

import java.util.ArrayList;

public interface FacebookListener {

    public void getListData(ArrayList<FacebookListHelper> datas);

    public void getAlbum(ArrayList<FbDrawableHelper> drawableHelpers);
}
