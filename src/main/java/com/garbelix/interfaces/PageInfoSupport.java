/*
 * Implemented by screens that can hide their page info when asked.
 */
package com.garbelix.interfaces;

public interface PageInfoSupport {
    void hidePageInfo();
}
