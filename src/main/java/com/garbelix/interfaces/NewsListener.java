/*
 * Result callback delivering NewsHelper items, or the Exception raised while obtaining them.
 */
package com.garbelix.interfaces;

import com.garbelix.helpers.NewsHelper;

import java.util.ArrayList;

public interface NewsListener {

    public void getNews(ArrayList<NewsHelper> items);
    public void onError(Exception e);
}
