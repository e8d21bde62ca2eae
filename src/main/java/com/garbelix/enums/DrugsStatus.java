/*
 * Maps the two drug states to integer codes: Active is 1, Passive 0.
 */
package com.garbelix.enums;

public enum DrugsStatus {
    Active(1),
    Passive(0);
    private int value;

    private DrugsStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
