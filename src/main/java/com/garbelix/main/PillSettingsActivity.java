/*
 * Shows and saves the reminder settings: a time of day held as minutes since midnight, two numeric
 * fields, and the name of the bundled alarm sound. LoadSettings reads the "Settings" preferences
 * into the views and takes a snapshot of the loaded values. The back button then calls
 * checkUserInput to compare the current values with that snapshot, and asks through DialogHelper
 * whether to save only if something changed. Both save paths end in isSave. It validates the two
 * text fields, writes "HoursMinutes", "MinString" and "RepeatString", then either goes back or
 * opens RemaindersActivity and finishes. The help link swaps the settings scroll view for an HTML
 * manual and rebinds the save button as a close button until it is pressed.
 */
package com.garbelix.main;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garbelix.helpers.DialogHelper;
import com.garbelix.interfaces.OnDialogCloseListener;
import com.garbelix.interfaces.UserInput;
import com.garbelix.partialActivities.HeaderActivity2;

public class PillSettingsActivity extends HeaderActivity2 implements OnDialogCloseListener, UserInput{

	private SharedPreferences settings;

	private ImageButton back;

	private Button save;

	private TextView soundFileName;

	private Uri soundUri;

	private Ringtone ringtone;

	/**
	 * Starts empty, so the title view shows nothing if no ringtone can be resolved.
	 */
	private String ringtoneTitle = "";
	
	private Button soundFiles;
	
	private TextView hoursOnly;
	private EditText minOnly;
	private EditText repeatCount;
	private ImageButton drugs;

	private ImageButton todays;

	private ScrollView userManual, scroll;

	private TextView showUserManual;

	private boolean isUriConverted = false;

	/**
	 * The chosen time as minutes since midnight, as stored under "HoursMinutes". For example,
	 * 07:30 is held as 450.
	 */
	private Integer hoursOnlyInteger;
	/**
	 * This field and the three after it are the values captured at the end of LoadSettings.
	 * checkUserInput compares the current values against them.
	 */
	private Integer hourOld;
	private String minOld;
	private String ringtoneUriOld;
	private String repCountOld;
	/**
	 * Starts as true, so a change counts as made until checkUserInput has run.
	 */
	private boolean hasUserChangedData = true;

	private static final int AUDIO_CODE = 3;

	/**
	 * Splits minutes into hours and remaining minutes to seed the time picker. For example, 605
	 * becomes (10, 5).
	 */
	private Pair<Integer, Integer> convertTimeSplit(int minutes) {
		int hours = minutes / 60; // since both are ints, you get an int
		int mins = minutes - (hours * 60);

		return Pair.create(Integer.valueOf(hours), Integer.valueOf(mins));

	}

	/**
	 * Formats minutes as a zero-padded HH:MM string. For example, 605 gives "10:05" and 65 gives
	 * "01:05".
	 */
	private String convertTime(int minutes) {
		int hours = minutes / 60; // since both are ints, you get an int
		String finalString = hours < 10 ? "0" + hours : "" + hours;
		finalString += ":";

		minutes = minutes - (hours * 60);

		finalString = minutes < 10 ? finalString + "0" + minutes : finalString
				+ minutes;

		return finalString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Every view field used by attachListeners is assigned before super.onCreate is called.
		setContentView(R.layout.activity_pill_settings);

		back = (ImageButton) findViewById(R.id.BackMain);
		((TextView) findViewById(R.id.newsTitle))
				.setText(R.string.reminderHeader);

		settings = getSharedPreferences(
				"Settings", 0);

		save = (Button) findViewById(R.id.save_params_bottom);
		soundFiles = (Button) findViewById(R.id.btnChooseSound);

		hoursOnly = (TextView) findViewById(R.id.hoursOnly);
		minOnly = (EditText) findViewById(R.id.minutesOnly);

		soundFileName = (TextView) findViewById(R.id.soundFileName);

		todays = (ImageButton) findViewById(R.id.today);

		ImageButton parameteres = (ImageButton) findViewById(R.id.parameters);

		repeatCount = (EditText) findViewById(R.id.repeatCount);

		todays.setBackgroundResource(R.drawable.reminder);
		parameteres.setBackgroundResource(R.drawable.parameters_active);

		showUserManual = (TextView) findViewById(R.id.showUserManual);
		userManual = (ScrollView) findViewById(R.id.userManual);
		scroll = (ScrollView) findViewById(R.id.settingScrollLayout);

		// The sound chooser button starts disabled, so the bundled sound is the only one offered.
		soundFiles.setEnabled(false);
		
		super.onCreate(savedInstanceState);

		// Loading must come after the view lookups, because it writes into those views and records
		// the snapshot.
		LoadSettings();

	}

	private void LoadSettings() {

		// Both branches use the bundled sound. A stored UriPath only changes whether
		// isUriConverted is set.
		if (settings.getString("UriPath", "").matches("")) {

			soundUri = Uri.parse("android.resource://"
					+ getPackageName()
					+ "/raw/hangouts_call.mp3");
			ringtoneUriOld = Uri.parse(
					"android.resource://"
							+ getPackageName()
							+ "/raw/hangouts_call.mp3")
					.toString();

		} else {
			soundUri = Uri.parse("android.resource://"
					+ getPackageName()
					+ "/raw/hangouts_call.mp3");

			ringtoneUriOld = Uri.parse(
					"android.resource://"
							+ getPackageName()
							+ "/raw/hangouts_call.mp3")
					.toString();
			isUriConverted = true;
		}

		// If the URI cannot be resolved to a ringtone, the title falls back to the empty string.
		ringtone = RingtoneManager.getRingtone(this,
				soundUri);

		if (ringtone != null) {
			ringtoneTitle = ringtone.getTitle(this);
		} else {

			ringtoneTitle = "";
		}

		soundFileName.setText(ringtoneTitle);

		// Missing keys fall back to 0 minutes (shown as "00:00"), 10 for the minutes field and 2
		// for the repeat count.
		hoursOnlyInteger = settings.getInt("HoursMinutes", 0);

		hoursOnly.setText(convertTime(hoursOnlyInteger));

		minOnly.setText(String.valueOf(settings.getInt("MinString", 10)));

		repeatCount.setText(String.valueOf(settings.getInt("RepeatString", 2)));

		// The snapshot is read back from the views after they are filled, so the old strings match
		// exactly what the user sees.
		hourOld = hoursOnlyInteger;
		minOld = minOnly.getText().toString();
		repCountOld = repeatCount.getText().toString();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pill_settings, menu);
		return true;
	}

	OnClickListener saveSettings = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Saving goes through a confirmation dialog. This activity is the dialog's listener,
			// so the user's choice comes back through isSave or isBackNotSave.
			DialogHelper d = new DialogHelper(PillSettingsActivity.this);
			d.setListener(PillSettingsActivity.this);
			d.saveOrNot(
					PillSettingsActivity.this.getText(R.string.SaveOrNot)
							.toString(), false, false);
		}
	};

	@Override
	public void attachListeners() {
		// Any key in the repeat field clears its error background. Returning false lets the key
		// still reach the EditText.
		repeatCount.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				cancelValidation(repeatCount);
				return false;
			}

		});

		hoursOnly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Pair<Integer, Integer> convertTimeSplit = PillSettingsActivity.this
						.convertTimeSplit(hoursOnlyInteger);

				int hourOfDay = convertTimeSplit.first.intValue();
				int minute = convertTimeSplit.second.intValue();

				// The picker opens at the stored time in 24-hour mode. Picking 14:30 sets
				// hoursOnlyInteger to 870 and shows "14:30".
				TimePickerDialog d = new TimePickerDialog(
						PillSettingsActivity.this,

						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {

								hoursOnlyInteger = hourOfDay * 60 + minute;         

								hoursOnly.setText(convertTime(hoursOnlyInteger));

							}
						}, hourOfDay,minute, true
        
						);
				d.show();
			}
		});

		minOnly.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				String receivedString = minOnly.getText().toString();
				int length = receivedString.length();
				
				// On any key except delete, non-empty input is checked. Text longer than two
				// characters, or a value above 60 or below 0, is replaced with "10". For example,
				// typing "75" resets the field to "10", while "45" is kept.
				if (keyCode != KeyEvent.KEYCODE_DEL && length > 0 ) {

					int value = Integer.valueOf(receivedString);
					if(length > 2 || value > 60 || value < 0)
						minOnly.setText("10");
					else {
						minOnly.setText(receivedString);

						// Setting the text again moves the cursor, so it is put back at the end of
						// the input.
						minOnly.setSelection(length);
					}
					
				

				}
				cancelValidation(minOnly);
				return false;
			}

		});
		
		save.setOnClickListener(saveSettings);

		todays.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PillSettingsActivity.this,
						RemainderTodayActivity.class));
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The snapshot comparison decides whether leaving needs a save prompt. With no
				// changes, the screen closes directly.
				checkUserInput();
				
				if(hasUserChangedData)
				{
					DialogHelper d = new DialogHelper(PillSettingsActivity.this);
					d.setListener(PillSettingsActivity.this);
					d.backAndSave(PillSettingsActivity.this.getText(R.string.SaveOrNot)
						.toString(), false, false);
				}
				else
				{
					PillSettingsActivity.this.onBackPressed();
				}
			}
		});
		

		// Opening the manual hides the settings and turns the save button into a close button. The
		// close handler restores the views, the background and the original saveSettings listener.
		showUserManual.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				createHelpDocument();
				
				userManual.setVisibility(View.VISIBLE);
				scroll.setVisibility(View.GONE);
				save.setBackgroundResource(R.drawable.rem_close);
				
				save.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						
						
						userManual.setVisibility(View.GONE);
						scroll.setVisibility(View.VISIBLE);
						save.setBackgroundResource(R.drawable.rem_save);
						
						save.setOnClickListener(saveSettings);
						
					}
				});
				
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful result for the audio request, the sound is set back to the bundled file
		// and its title is shown. Unlike LoadSettings, this path has no null check on the
		// ringtone.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == AUDIO_CODE) {
			isUriConverted = false;
			soundUri = Uri.parse("android.resource://"
					+ getPackageName()
					+ "/raw/hangouts_call.mp3");

			ringtone = RingtoneManager.getRingtone(this,
					soundUri);

			ringtoneTitle = ringtone.getTitle(this);
			soundFileName.setText(ringtoneTitle);

		}

	}

	/**
	 * Queries the audio DATA column for the given content URI, moves to the first row and returns
	 * that row's value.
	 */
	public String getRealPathFromURI(Uri contentUri) {

		String[] proj = { MediaStore.Audio.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, // Which columns to
														// return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	@Override
	public void dateSelected(boolean isSelected, String date,
			boolean isStartDate, boolean isEndDate, boolean isspecificDate) {

	}

	@Override
	public void timeSelected(boolean isSelected, String time,
			boolean isStartDate, boolean isEndDate) {

	}

	/**
	 * Runs after the user confirms saving. Empty fields get the error background and an alert, and
	 * nothing is written. Otherwise the three integers are stored with apply, and isBack chooses
	 * between going back and opening RemaindersActivity. In both cases the activity then finishes.
	 */
	@Override
	public void isSave(boolean isBack) {

		String minString = minOnly.getText().toString();
		String repString = repeatCount.getText().toString();

		boolean isValidationError = false;

		if (minString.matches("")) {
			isValidationError = true;
			this.setValidationError(minOnly);
		}

		if (repString.matches("")) {
			isValidationError = true;
			this.setValidationError(repeatCount);
		}

		if (isValidationError) {
			DialogHelper dialogs = new DialogHelper(this);
			dialogs.showSimpleAlert(getText(R.string.attention).toString(),
					getText(R.string.PleaseFillAll).toString());

		} else {
			SharedPreferences.Editor edit = settings.edit();

			edit.putInt("HoursMinutes", hoursOnlyInteger);
			
			// Integer.valueOf only runs on fields already known to be non-empty.
			edit.putInt("MinString", Integer.valueOf(minString));
			edit.putInt("RepeatString", Integer.valueOf(repString));

			edit.apply();

			if (isBack) {
				PillSettingsActivity.this.onBackPressed();
			} else {
				startActivity(new Intent(PillSettingsActivity.this,RemaindersActivity.class));
			}

			finish();

		}

	}

	@Override
	public void isBackNotSave() {
		PillSettingsActivity.this.onBackPressed();

	}

	/**
	 * Sets hasUserChangedData when the time, either text field or the sound URI differs from the
	 * snapshot. The string fields are compared with matches, which behaves as equality for plain
	 * digit strings.
	 */
	@Override
	public void checkUserInput()
	{
		Integer hourNew = hoursOnlyInteger;
		String minNew = minOnly.getText().toString();
		String repCountNew = repeatCount.getText().toString();
		
		if(!hourNew.equals(hourOld) 
		|| !minNew.matches(minOld) 
		|| !repCountNew.matches(repCountOld) 
		|| !ringtoneUriOld.matches(soundUri.toString()))
		{
			hasUserChangedData = true;
		}
		else
		{
			hasUserChangedData = false;
		}
	}

	@Override
	public void cancelValidation(EditText edit) {
		edit.setBackgroundResource(R.drawable.drugs_button);

	}

	@Override
	public void cancelValidation(Button btn) {

	}

	@Override
	public void setValidationError(EditText edit) {
		edit.setBackgroundResource(R.drawable.validation_error);

	}
	
	/**
	 * Resolves the image file names in the manual's HTML to bundled drawables. Any other name
	 * returns null.
	 */
	private class ImageGetter implements Html.ImageGetter {

        	@Override
		public Drawable getDrawable(String source) {
			
			int id = 0;

			if (source.equals("drug_reminder.png")) {
				id = R.drawable.drug_reminder;
			} 
			else if (source.equals("reminder.png"))
			{
				id = R.drawable.reminder;
			}
			else if (source.equals("parameters.png"))
			{
				id = R.drawable.parameters;
			}
			else if (source.equals("drugs.png"))
			{
				id = R.drawable.drugs;
			}
			else if (source.equals("ptichka_gray.png"))
			{
				id = R.drawable.ptichka_gray;
			}
			else if (source.equals("ptichka_green.png"))
			{
				id = R.drawable.ptichka_green;
			}
			else if (source.equals("alarm_active.png"))
			{
				id = R.drawable.alarm_active;
			}
			else if (source.equals("edit.png"))
			{
				id = R.drawable.edit;
			}
			else if (source.equals("delete.png"))
			{
				id = R.drawable.delete;
			}
			else if (source.equals("add_reminder_active.png"))
			{
				id = R.drawable.add_reminder_active;
			}
			else if (source.equals("add_drugs_active.png"))
			{
				id = R.drawable.add_drugs_active;
			}
			else if (source.equals("active_drugs_active.png"))
			{
				id = R.drawable.active_drugs_active;
			}
			else
			{
				return null;
			}
			
			

			Drawable drawable = getResources().getDrawable(id);

			// The bounds are set to the drawable's own size, because a drawable with empty bounds
			// draws nothing inside the text.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());

			return drawable;
		}
	}
	
	/**
	 * Fills each manual section from an HTML string resource. All sections but text_1_1 pass a
	 * fresh ImageGetter, so their image tags turn into drawables. It runs every time the manual is
	 * opened.
	 */
	private void createHelpDocument()
	{
		TextView text_1_1 = (TextView)findViewById(R.id.text_1_1);
		TextView text_1_2 = (TextView)findViewById(R.id.text_1_2);
		TextView doc_reminder = (TextView)findViewById(R.id.doc_reminder);
		TextView doc_drugs = (TextView)findViewById(R.id.doc_drugs);
		TextView doc_settings = (TextView)findViewById(R.id.doc_settings);
		TextView text_2_1 = (TextView)findViewById(R.id.text_2_1);
		TextView text_2_2 = (TextView)findViewById(R.id.text_2_2);
		TextView text_2_3 = (TextView)findViewById(R.id.text_2_3);
		TextView text_2_4 = (TextView)findViewById(R.id.text_2_4);
		TextView text_3_1 = (TextView)findViewById(R.id.text_3_1);
		TextView text_3_2 = (TextView)findViewById(R.id.text_3_2);
		TextView text_3_3 = (TextView)findViewById(R.id.text_3_3);
		TextView text_4_1 = (TextView)findViewById(R.id.text_4_1);
		TextView text_4_2 = (TextView)findViewById(R.id.text_4_2);
		TextView text_5_1 = (TextView)findViewById(R.id.text_5_1);
		TextView text_5_2 = (TextView)findViewById(R.id.text_5_2);
		TextView text_6_1 = (TextView)findViewById(R.id.text_6_1);
		TextView cantDelActiveAndPass = (TextView)findViewById(R.id.cantDelActiveAndPass);
		TextView text_7_1 = (TextView)findViewById(R.id.text_7_1);
		TextView text_7_2 = (TextView)findViewById(R.id.text_7_2);
		TextView text_8_1 = (TextView)findViewById(R.id.text_8_1);

		text_1_1.setText(Html.fromHtml (getString(R.string.text_1_1)));
		text_1_2.setText(Html.fromHtml(getString(R.string.text_1_2),
                    	new ImageGetter(), null));
		
		doc_reminder.setText(Html.fromHtml(getString(R.string.doc_reminder),
                    new ImageGetter(), null));
		
		doc_drugs.setText(Html.fromHtml(getString(R.string.doc_drugs),
                new ImageGetter(), null));
		
		doc_settings.setText(Html.fromHtml(getString(R.string.doc_settings),
                new ImageGetter(), null));
		
		text_2_1.setText(Html.fromHtml(getString(R.string.text_2_1),
                new ImageGetter(), null));
		text_2_2.setText(Html.fromHtml(getString(R.string.text_2_2),
                new ImageGetter(), null));
		text_2_3.setText(Html.fromHtml(getString(R.string.text_2_3),
                new ImageGetter(), null));
		text_2_4.setText(Html.fromHtml(getString(R.string.text_2_4),
                new ImageGetter(), null));
		
		text_3_1.setText(Html.fromHtml(getString(R.string.text_3_1),
                new ImageGetter(), null));
		
		text_3_2.setText(Html.fromHtml(getString(R.string.text_3_2),
                new ImageGetter(), null));
		text_3_3.setText(Html.fromHtml(getString(R.string.text_3_3),
                new ImageGetter(), null));
		
		text_4_1.setText(Html.fromHtml(getString(R.string.text_4_1),
                new ImageGetter(), null));
		text_4_2.setText(Html.fromHtml(getString(R.string.text_4_2),
                new ImageGetter(), null));
		
		text_5_1.setText(Html.fromHtml(getString(R.string.text_5_1),
                new ImageGetter(), null));
		text_5_2.setText(Html.fromHtml(getString(R.string.text_5_2),
                new ImageGetter(), null));
		
		text_6_1.setText(Html.fromHtml(getString(R.string.text_6_1),
                new ImageGetter(), null));
		cantDelActiveAndPass.setText(Html.fromHtml(getString(R.string.cantDelActiveAndPass),
                new ImageGetter(), null));
		
		text_7_1.setText(Html.fromHtml(getString(R.string.text_7_1),
                new ImageGetter(), null));
		text_7_2.setText(Html.fromHtml(getString(R.string.text_7_2),
                new ImageGetter(), null));
		
		
		text_8_1.setText(Html.fromHtml(getString(R.string.text_8_1),
                new ImageGetter(), null));
	
	}

}
