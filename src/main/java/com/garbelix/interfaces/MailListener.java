/*
 * Reports whether sending mail succeeded, together with a Throwable describing the failure.
 */
package com.garbelix.interfaces;

public interface MailListener {
    void mailResult(boolean sent, Throwable throwable);
}
