package com.garbelix.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garbelix.helpers.StaticValues;

/**
 * Turns Latin keys typed into an EditText into Georgian letters: when the last character is one
 * of the mapped Latin keys, the whole text goes through StaticValues.toUTF8 and the cursor is put
 * back at the end. setText fires this watcher again, which stops once the last character is
 * Georgian.
 */
public class ForceGeoInput implements TextWatcher {

	private static final String LATIN_KEYS = "abgdevzTiklmnopJrstufqRySCcZwWxjh";

	private EditText editText;

	public ForceGeoInput(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		int length = s.toString().length();

		if (length > 0) {
			char clickedChar = s.charAt(length - 1);

			// 4304 (0x10D0) is the first Georgian letter, so converted text is left alone.
			if (LATIN_KEYS.contains(String.valueOf(clickedChar)) && clickedChar < 4304) {
				String text = StaticValues.toUTF8(editText.getText().toString());
				editText.setText(text);
				editText.setSelection(length);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {}
}
