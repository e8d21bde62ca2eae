/*
 * Callbacks a dialog fires when it closes: a picked date or time as a string, with flags saying
 * which end of a range it sets, or whether the user saved or left without saving.
 */
package com.garbelix.interfaces;

public interface OnDialogCloseListener {
    void dateSelected(boolean selected, String myDate, boolean isFrom, boolean isTo, boolean isEdit);
    void timeSelected(boolean selected, String myTime, boolean isFrom, boolean isTo);
    void isSave(boolean isPrivacy);
    void isBackNotSave();
}
