/*
 * Named integer limits for image checks; FbAlbumActivity compares MinBytes with a decoded bitmap's
 * byte count.
 */
package com.garbelix.enums;

public enum ImageSize {

    MinBytes(492224),
    MaxBytes(11000000),
    MinKb(512),
    MaxMb(10),
    MaxWidth(1500),
    MaxHeight(1500),
    MinWidth(400),
    MinHeight(300);

    private int value;

    private ImageSize(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }
}
