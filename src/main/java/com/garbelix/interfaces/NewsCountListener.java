package com.garbelix.interfaces;

/**
 * Receives the news result as a date string.
 */
public interface NewsCountListener {
    public void setNewsResult(String date);
}
