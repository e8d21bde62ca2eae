/*
 * Stand-in for com.facebook.Response (Facebook SDK 3.x), which can't be had here: the SDK is
 * retired. Written from the app's calls only; the app uses it as a type and reads nothing from it.
 */
package com.facebook;

/**
 * The outcome of one Graph request: its HTTP status, or -1 when no answer came.
 */
public class Response {

    private final int statusCode;

    Response(int statusCode) {
        this.statusCode = statusCode;
    }
}
