/*
 * Maps the two remainder states to integer codes: Done is 1, Active 2.
 */
package com.garbelix.enums;

public enum RemainderStatus {

    Done(1), Active(2);
    private int value;

    private RemainderStatus(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
