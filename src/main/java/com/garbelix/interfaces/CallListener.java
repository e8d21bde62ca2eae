/*
 * Callback that receives a single String value when a call completes.
 */
package com.garbelix.interfaces;

public interface CallListener {
    void onCallCompleted(String value);
}
