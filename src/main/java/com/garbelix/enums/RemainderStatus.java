package com.garbelix.enums;

/**
 * The integer codes start at 1, so no status maps to 0.
 */
public enum RemainderStatus {

    Done(1), Active(2);
    private int value;

    private RemainderStatus(int i){
        value = i;
    }

    public int getValue() {
        return value;
    }
}
