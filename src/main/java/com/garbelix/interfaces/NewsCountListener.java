package com.garbelix.interfaces;

/**
 * Receives the number of unread news as text.
 */
public interface NewsCountListener {
    public void setNewsResult(String count);
}
