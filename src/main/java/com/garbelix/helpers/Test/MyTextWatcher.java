package com.garbelix.helpers.Test;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables the button while the name, surname and personal number fields all hold text, and
 * disables it when any of them is empty. The caller attaches it to the personal number field; it
 * watches the name and surname fields itself, so a personal number filled in beforehand counts.
 */
public class MyTextWatcher implements TextWatcher {

    private Button button;
    private EditText nameField;
    private EditText surnameField;
    private EditText personalNumField;

    public MyTextWatcher(Button button, EditText nameField, EditText surnameField, EditText personalNumField) {
        this.button = button;
        this.nameField = nameField;
        this.surnameField = surnameField;
        this.personalNumField = personalNumField;
        nameField.addTextChangedListener(this);
        surnameField.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        button.setEnabled(!nameField.getText().toString().isEmpty()
                && !surnameField.getText().toString().isEmpty()
                && !personalNumField.getText().toString().isEmpty());
    }
}
