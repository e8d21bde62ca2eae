/*
 * Validation hooks for a form: run the check, mark an EditText as invalid, and clear that mark
 * from an EditText or a Button.
 */
package com.garbelix.interfaces;

import android.widget.Button;
import android.widget.EditText;

public interface UserInput {
    void checkUserInput();
    void setValidationError(EditText editText);
    void cancelValidation(EditText editText);
    void cancelValidation(Button button);
}
