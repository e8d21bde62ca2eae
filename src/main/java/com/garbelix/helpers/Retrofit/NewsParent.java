package com.garbelix.helpers.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the "News" array. The list is null if the key is absent.
 */
public class NewsParent {
    @SerializedName("News")
    List<News> news;

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }
}
