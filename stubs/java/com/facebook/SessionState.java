/*
 * Stand-in for com.facebook.SessionState (Facebook SDK 3.x), which can't be had here: the SDK and
 * its login service are retired. Written from the app's calls only.
 */
package com.facebook;

/**
 * Where a Session stands: not yet opened, open (it has a token), or closed.
 */
public enum SessionState {
    CREATED,
    OPENED,
    CLOSED
}
