/*
 * Lets the user create or edit a medicine reminder: a name, a start and end date, one or more
 * times of day, a list of drugs, and either ticked weekdays or specific calendar dates. In edit
 * mode onCreate reads the stored reminder and its drug links into the in-memory lists and keeps
 * the old values, which checkUserInput later compares to decide whether leaving should prompt.
 * Dialogs from DialogHelper get this activity as their listener and report back through the
 * overridden callbacks such as timeSelected, dateSelected, isSave and isBackNotSave. isSave
 * validates the form and writes the reminder and its drug links. It then calls startAlarmService,
 * which expands every date and time into single occurrences and schedules their alarms, and
 * finally opens ReportActivity with the saved values.
 */
package com.garbelix.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelix.dbObjects.DrugData;
import com.garbelix.dbObjects.DrugsInRemainderData;
import com.garbelix.dbObjects.RemainderData;
import com.garbelix.dbObjects.SingleRemainderData;
import com.garbelix.enums.RemainderStatus;
import com.garbelix.helpers.DialogHelper;
import com.garbelix.helpers.MyDateClass;
import com.garbelix.helpers.StaticValues;
import com.garbelix.interfaces.OnDialogCloseListener;
import com.garbelix.interfaces.UserInput;
import com.garbelix.partialActivities.HeaderActivity2;
import com.garbelix.services.AlarmManagerBroadcastReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Form screen whose model is the in-memory lists below. Each set...List method clears its scroll
 * area and redraws it from one list after every change, so the views always mirror the lists.
 */
public class NewRemainderActivity extends HeaderActivity2 implements
		OnDialogCloseListener, UserInput {
	private ImageButton back;
	private TextView title;
	private Button addTimeBtn, addMedicinesBtn, saveremainder, addFromCal,
			weekDay, exactDay, sat, sun, mon, wed, tue, thu, fri;
	private TextView startDate, endDate;
	private EditText vitamineName;
	private LinearLayout timeScrollView, drugScroll, monthDayLayout,
			monthDaysScrollLayout, weekDaysScroll;
	/**
	 * timeList holds "hours:minutes" strings and calendarDateList holds "day/month/year" strings,
	 * the shapes getInsertedRemainde splits apart. The drug lists are parallel: entry i of
	 * drugListName, drugListId and drugListDescription describe the same drug, and
	 * onActivityResult and drugListener change all three at one index.
	 */
	private ArrayList<String> timeList, drugListName, drugListDescription,
			calendarDateList;
	private ArrayList<Integer> drugListId;
	/**
	 * Request code for the DrugsActivity pick; onActivityResult ignores results that do not carry
	 * it.
	 */
	private static final int REMAINDER_MEDICINE = 2;
	private Drawable isChecked;
	private ImageButton todayReminder, reminders, addReminder, todays,
			parameteres;

	private Bundle ext;
	private boolean isEdit;
	/**
	 * Row id of the reminder being edited, or, after a new save, the id insertRow returned.
	 * startAlarmService and getInsertedRemainde read the reminder back through this field.
	 */
	private String reminderId;
	/**
	 * True when the reminder repeats on the ticked weekdays, false when it uses calendarDateList;
	 * isSave stores it and picks which date check applies from it.
	 */
	private boolean isWeekDays = false;

	/**
	 * Values loaded in edit mode and never changed afterwards, so checkUserInput can compare the
	 * form against them. weekDaysStringOld is only set when the stored reminder is in weekday
	 * mode, which is the only case where checkUserInput reads it.
	 */
	private String nameOld, startDateOld, endDateOld, timeStringOld,
			specDaysStringOld, weekDaysStringOld;
	/**
	 * hasUserChangedData starts true, so any path that does not go through checkUserInput treats
	 * the form as changed.
	 */
	private boolean isWeekdaysOld, hasUserChangedData = true;
	/**
	 * Drug ids concatenated with no separator, in link order, matching how checkUserInput builds
	 * its new string.
	 */
	private String drugListIdsOld = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_remainder);
		back = (ImageButton) findViewById(R.id.BackMain);
		title = (TextView) findViewById(R.id.newsTitle);
		title.setText(R.string.reminderHeader);
		addTimeBtn = (Button) findViewById(R.id.addTimeBtn);
		addMedicinesBtn = (Button) findViewById(R.id.addMedicsBtn);
		startDate = (TextView) findViewById(R.id.starDateCalendar);
		endDate = (TextView) findViewById(R.id.endDateCalendar);
		vitamineName = (EditText) findViewById(R.id.vitamineName);
		timeScrollView = (LinearLayout) findViewById(R.id.timeScrollViewLayout);
		saveremainder = (Button) findViewById(R.id.save_rem_bottom);
		drugScroll = (LinearLayout) findViewById(R.id.drugScrollLayout);
		weekDaysScroll = (LinearLayout) findViewById(R.id.weekDaysSroll);

		addFromCal = (Button) findViewById(R.id.addFromCalendar);
		monthDayLayout = (LinearLayout) findViewById(R.id.monthDayLayout);
		monthDaysScrollLayout = (LinearLayout) findViewById(R.id.MonthDaysScrollLayout);
		mon = (Button) findViewById(R.id.mon);
		tue = (Button) findViewById(R.id.tue);
		wed = (Button) findViewById(R.id.wed);
		thu = (Button) findViewById(R.id.thu);
		fri = (Button) findViewById(R.id.fri);
		sat = (Button) findViewById(R.id.sat);
		sun = (Button) findViewById(R.id.sun);

		// check image
		isChecked = getResources().getDrawable(R.drawable.checkbox_checked);

		timeList = new ArrayList<String>();
		drugListName = new ArrayList<String>();
		drugListId = new ArrayList<Integer>();
		drugListDescription = new ArrayList<String>();
		calendarDateList = new ArrayList<String>();
		todayReminder = (ImageButton) findViewById(R.id.todayReminder);
		reminders = (ImageButton) findViewById(R.id.reminders);
		addReminder = (ImageButton) findViewById(R.id.addReminder);
		todayReminder
				.setBackgroundResource(R.drawable.today);
		reminders.setBackgroundResource(R.drawable.alarm);
		addReminder.setBackgroundResource(R.drawable.add_reminder_active);
		todays = (ImageButton) findViewById(R.id.today);
		parameteres = (ImageButton) findViewById(R.id.parameters);
		todays.setBackgroundResource(R.drawable.reminder_active);
		parameteres.setBackgroundResource(R.drawable.parameters);
		weekDay = (Button) findViewById(R.id.weekDay);
		exactDay = (Button) findViewById(R.id.exactDay);
		ext = getIntent().getExtras();
		// Callers pass "isEdit", and for an edit also "reminderId"; a new reminder leaves every
		// list empty and the date fields showing their placeholder text.
		isEdit = ext.getBoolean("isEdit");
		if (isEdit) {
			reminderId = ext.getString("reminderId");
			// fill data into controls
			RemainderData reminder = new RemainderData(this);
			Cursor c = reminder.getSingleData(reminderId);
			if (c.getCount() > 0) {
				c.moveToFirst();
				// Each old value is both shown in its control and kept for the later comparison in
				// checkUserInput.
				nameOld = c.getString(c.getColumnIndex("Name"));
				vitamineName.setText(nameOld);
				startDateOld = c.getString(c
						.getColumnIndex("StartDate"));
				startDate.setText(startDateOld);
				endDateOld = c.getString(c.getColumnIndex("EndDate"));
				endDate.setText(endDateOld);
				timeStringOld = c.getString(c.getColumnIndex("Time"));
				// The stored time string ends with the split char; String.split drops trailing
				// empty strings, so no empty entry reaches timeList.
				String[] times = timeStringOld.split(StaticValues
						.getSplitChar());
				for (int i = 0; i < times.length; i++) {
					timeList.add(times[i]);
				}
				setTimeList();
				specDaysStringOld = c.getString(c
						.getColumnIndex("SpecialDates"));
				// The IsWeekDays column stores 1 for weekday mode and anything else for
				// specific-date mode.
				isWeekDays = c.getInt(c
						.getColumnIndex("IsWeekDays")) == 1 ? true
						: false;
				isWeekdaysOld = isWeekDays;
				if (isWeekDays) {
					monthDayLayout.setVisibility(View.GONE);
					weekDaysScroll.setVisibility(View.VISIBLE);
					weekDay.setBackgroundResource(R.drawable.rounded_left_active);
					weekDaysStringOld = c.getString(c
							.getColumnIndex("WeekDays"));
					// Each stored weekday number ticks its button through checkDay; empty tokens
					// are ignored inside checkDay.
					String[] weeks = weekDaysStringOld.split(StaticValues
							.getSplitChar());
					for (int i = 0; i < weeks.length; i++) {
						checkDay(weeks[i]);
					}

				} else {
					weekDaysScroll.setVisibility(View.GONE);
					monthDayLayout.setVisibility(View.VISIBLE);
					exactDay.setBackgroundResource(R.drawable.rounded_right_active);
					String specials = c.getString(c
							.getColumnIndex("SpecialDates"));
					// Specific dates rebuild calendarDateList in stored order and are drawn as
					// deletable rows.
					String[] specialsArray = specials.split(StaticValues
							.getSplitChar());
					for (int i = 0; i < specialsArray.length; i++) {
						calendarDateList.add(specialsArray[i]);
					}
					setCalendarDateList();

					c.getString(c.getColumnIndex("WeekDays"));
				}

			}
			reminder.close();

			DrugsInRemainderData drugsin = new DrugsInRemainderData(this);
			DrugData drugs = new DrugData(this);
			// Each link row names one DrugId. Its drug row supplies the display name and an
			// "amount, dose" description, the same shape that onActivityResult builds.
			Cursor drugLinks = drugsin.getRemaindersDrugData(reminderId);
			if (drugLinks.getCount() > 0) {
				drugLinks.moveToFirst();
				for (int i = 0; i < drugLinks.getCount(); i++) {
					String drugId = drugLinks.getString(drugLinks
							.getColumnIndex("DrugId"));
					drugListId.add(Integer.parseInt(drugId));
					drugListIdsOld += drugId; // for checking if user changed
												// data
					Cursor dCursor = drugs.getSingleData(drugId);
					if (dCursor.getCount() > 0) {
						dCursor.moveToFirst();
						drugListName.add(dCursor.getString(
								dCursor.getColumnIndex("DrugName")));
						drugListDescription.add(dCursor.getString(
								dCursor.getColumnIndex("DrugAmount"))
								+ ", "
								+ dCursor.getString(
										dCursor.getColumnIndex("DrugsDoza")));
					}
					// The cursor advances once per pass, and getCount bounds the loop, so each
					// link row is read exactly once.
					drugLinks.moveToNext();
				}
				setDrugsList();
			}
			drugs.close();
			drugsin.close();
		}

		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_remainder, menu);
		return true;
	}

	@Override
	public void attachListeners() {
		saveremainder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper d = new DialogHelper(NewRemainderActivity.this);
				d.setListener(NewRemainderActivity.this);
				d.saveOrNot(NewRemainderActivity.this
						.getText(R.string.SaveOrNot).toString(), false, false);
			}

		});

		addTimeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LinearLayout timeLayout = (LinearLayout) findViewById(R.id.timepickerDialog);
				DialogHelper dialog = new DialogHelper(
						NewRemainderActivity.this);
				dialog.setListener(NewRemainderActivity.this);
				dialog.showTimePickerDialog(timeLayout, false, false);
			}
		});
		addMedicinesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NewRemainderActivity.this,
						DrugsActivity.class);
				Bundle b = new Bundle();
				// IsRemainder tells DrugsActivity it was opened to pick a drug for this reminder;
				// the result is handled in onActivityResult.
				b.putBoolean("IsRemainder", true);
				i.putExtras(b);
				startActivityForResult(i, REMAINDER_MEDICINE);
			}
		});

		// Tapping the weekday button while its panel is visible only hides the panel and leaves
		// isWeekDays as it was. Otherwise it switches to weekday mode and clears every specific
		// date, so those dates do not survive the switch.
		weekDay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (weekDaysScroll.getVisibility() == View.VISIBLE) {
					weekDaysScroll.setVisibility(View.GONE);
				} else {
					weekDaysScroll.setVisibility(View.VISIBLE);
					monthDayLayout.setVisibility(View.GONE);
					weekDay.setBackgroundResource(R.drawable.rounded_left_active);
					exactDay.setBackgroundResource(R.drawable.rounded_right);
					isWeekDays = true;
					// emptyDatesList
					calendarDateList.clear();
					setCalendarDateList();
				}

			}
		});
		// Mirror of the weekday toggle: switching to date mode unticks every weekday, after which
		// getWeekDaysString returns an empty string.
		exactDay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (monthDayLayout.getVisibility() == View.VISIBLE) {
					monthDayLayout.setVisibility(View.GONE);
				} else {
					weekDaysScroll.setVisibility(View.GONE);
					monthDayLayout.setVisibility(View.VISIBLE);
					exactDay.setBackgroundResource(R.drawable.rounded_right_active);
					weekDay.setBackgroundResource(R.drawable.rounded_left);
					isWeekDays = false;
					uncheckAll();
				}
			}
		});
		addFromCal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LinearLayout timeLayout = (LinearLayout) findViewById(R.id.datepickerDialog);
				DialogHelper dialog = new DialogHelper(
						NewRemainderActivity.this);
				dialog.setListener(NewRemainderActivity.this);
				dialog.showDatePickerDialog(timeLayout, false, false, true);
			}
		});
		// The three date pickers differ only in their boolean flags. dateSelected tells start, end
		// and specific date apart by the same flags.
		startDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LinearLayout timeLayout = (LinearLayout) findViewById(R.id.datepickerDialog);
				DialogHelper dialog = new DialogHelper(
						NewRemainderActivity.this);
				dialog.setListener(NewRemainderActivity.this);
				dialog.showDatePickerDialog(timeLayout, true, false, false);
			}
		});
		endDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LinearLayout timeLayout = (LinearLayout) findViewById(R.id.datepickerDialog);
				DialogHelper dialog = new DialogHelper(
						NewRemainderActivity.this);
				dialog.setListener(NewRemainderActivity.this);
				dialog.showDatePickerDialog(timeLayout, false, true, false);
			}
		});

		todayReminder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View target) {
				startActivity(new Intent(NewRemainderActivity.this,
						RemainderTodayActivity.class));
			}
		});
		reminders.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewRemainderActivity.this,
						RemaindersActivity.class));
			}
		});
		parameteres.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewRemainderActivity.this,
						PillSettingsActivity.class));
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogHelper d = new DialogHelper(NewRemainderActivity.this);
				d.setListener(NewRemainderActivity.this);
				// In edit mode the prompt appears only if checkUserInput finds a change, otherwise
				// the screen just closes. A new reminder always prompts.
				if (isEdit) {
					// check user input
					checkUserInput();
					if (hasUserChangedData)
						d.backAndSave(NewRemainderActivity.this
								.getText(R.string.SaveOrNot).toString(), false,
								false);
					else
						onBackPressed();

				} else {
					d.backAndSave(NewRemainderActivity.this
							.getText(R.string.SaveOrNot).toString(), false,
							false);
				}
			}

		});
		vitamineName.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the last character is examined. When the character just typed at the end is
				// one of the listed letters and passes the code check, the whole text goes through
				// StaticValues.toUTF8 and the cursor is placed at the old length.
				int length = s.toString().length();
				if (length > 0) {
					char clickedChar = s.charAt(length - 1);
					int clickedCharCode = clickedChar;
					// latin letters are converted via StaticValues.toUTF8
					if ("abgdevzTiklmnopJrstufqRySCcZwWxjh"
							.contains(String.valueOf(clickedChar))
							&& clickedCharCode < 4304) {
						String searchString = vitamineName.getText().toString();
						searchString = StaticValues.toUTF8(searchString);
						vitamineName.setText(searchString);

						vitamineName.setSelection(length);
					}
					// Any non-empty text clears the validation highlight that isSave may have set.
					cancelValidation(vitamineName);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	// Set up alarm Service
	private void startAlarmService() {
		// Must run after the reminder row is saved, since getInsertedRemainde reads it back by
		// reminderId. For each occurrence, a one-time alarm is set, and a repeating alarm is also
		// set when both settings are positive. Both use the same cancelId, and a
		// SingleRemainderData row records that id, which isSave reads back as CancelId on a later
		// edit. Occurrences whose minute has passed get no alarm but still get a row. Any
		// exception is printed and the remaining steps are skipped.
		try {
			Context context = this.getApplicationContext();

			// calculate dates from the inserted reminder and save them to SQLite
			ArrayList<MyDateClass> allremainders = getInsertedRemainde(context);

			SharedPreferences settings = context.getSharedPreferences(
					"Settings", Context.MODE_PRIVATE);
			// Defaults of 10 minutes and 2 repeats apply when the "Settings" preferences hold no
			// value; repeatCount is also stored with each occurrence row.
			final int repeatIntervalMin = settings.getInt(
					"MinString", 10);
			final int repeatCount = settings.getInt("RepeatString",
					2);
			String lsId = "";
			SingleRemainderData singleData = new SingleRemainderData(this);
			// The clock gives the first id, the next occurrences count on from it, so no two
			// occurrences share an id (and an alarm).
			int firstCancelId = (int) System.currentTimeMillis();
			for (int i = 0; i < allremainders.size(); i++) {
				AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
				MyDateClass singleDateClass = allremainders.get(i);
				int cancelId = firstCancelId + i;
				// set alarm
				if (alarm != null
						&& StaticValues.isNotPastMinute(allremainders.get(i)
								.getTimeString(), allremainders.get(i)
								.getDateString()))
					alarm.setOnetimeTimer(context, singleDateClass, cancelId);

				// repeat
				if (repeatCount > 0 && repeatIntervalMin > 0) {
					AlarmManagerBroadcastReceiver repeatAlarm = new AlarmManagerBroadcastReceiver();
					if (repeatAlarm != null
							&& StaticValues.isNotPastMinute(allremainders
									.get(i).getTimeString(), allremainders
									.get(i).getDateString()))
						repeatAlarm.SetRepeatingAlarm(context, singleDateClass,
								repeatIntervalMin, cancelId);

				}

				// insert in single alarm data

				singleData.insertSingleData(cancelId,
						singleDateClass.getRemId(), 0, repeatCount,
						RemainderStatus.Active.getValue(),
						singleDateClass.getDateString(),
						singleDateClass.getTimeString(),
						singleDateClass.getRemainderName());
				// All occurrences come from the one reminder row, so lsId ends as that reminder's
				// id; it stays empty when there are no occurrences.
				lsId = singleDateClass.getRemId() + "";
			}
			singleData.close();

			// store the latest date/time and reminder id
			String lastFromChoosedDates = latestDateTime(allremainders);
			String lastWhole = settings.getString("LastVal", "");
			String last = lastFromChoosedDates + " " + lsId;
			// LastVal keeps each saved reminder's latest occurrence, "d/M/yyyy H:mm id" between
			// commas; this reminder's earlier entry (the id ends it) is replaced.
			String lastVal = lastWhole.replaceAll(",[^,]* " + lsId + ",", "") + "," + last + ",";

			SharedPreferences.Editor editor = settings.edit();
			editor.putString("LastVal", lastVal);
			editor.commit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Expands the saved reminder row into one MyDateClass per date and time pair. In weekday mode,
	 * StaticValues.DayConverter turns the start date, end date and ticked weekday numbers into
	 * day/month/year strings; otherwise the stored specific dates are used. Example: two dates
	 * with the times "8:00" and "20:30" give four entries. Errors are printed, and the entries
	 * built so far are returned.
	 */
	private ArrayList<MyDateClass> getInsertedRemainde(Context con) {
		ArrayList<MyDateClass> allDaysTime = new ArrayList<MyDateClass>();
		RemainderData remData = new RemainderData(con);
		try {
			Cursor wholeData = remData.getSingleData(reminderId);
			// The query is by one id, but the do-while still handles every row the cursor returns.
			if (wholeData.getCount() > 0) {
				wholeData.moveToFirst();
				do {
					String startDate = wholeData
							.getString(wholeData
									.getColumnIndex("StartDate"));
					String endDate = wholeData
							.getString(wholeData
									.getColumnIndex("EndDate"));

					boolean isWeekDays = wholeData
							.getInt(wholeData
									.getColumnIndex("IsWeekDays")) == 1 ? true
							: false;
					int remId = wholeData.getInt(wholeData
							.getColumnIndex("_id"));

					String name = wholeData.getString(wholeData
							.getColumnIndex("Name"));
					String timeList = wholeData.getString(wholeData
							.getColumnIndex("Time"));
					String weekDays = wholeData.getString(wholeData
							.getColumnIndex("WeekDays"));
					String specialDates = wholeData.getString(wholeData
							.getColumnIndex("SpecialDates"));
					String[] timeListString = timeList.split(StaticValues
							.getSplitChar());
					if (isWeekDays) {
						String[] weekDaysString = weekDays.split(StaticValues
								.getSplitChar());
						ArrayList<Integer> weekDaysList = new ArrayList<Integer>();
						for (int i = 0; i < weekDaysString.length; i++) {
							// The stored weekday string ends with the split char, so empty tokens
							// are skipped before parsing.
							if (!weekDaysString[i].matches(""))
								weekDaysList
										.add(Integer.valueOf(weekDaysString[i]));
						}

						// DayConverter receives the raw start and end strings and returns dates in
						// the same slash-separated order that is split below.
						ArrayList<String> resultList = StaticValues
								.DayConverter(startDate, endDate, weekDaysList);
						for (int i = 0; i < resultList.size(); i++) {
							String[] singleDate = resultList.get(i)
									.split("/");
							for (int j = 0; j < timeListString.length; j++) {
								String[] singleTime = timeListString[j]
										.split(":");
								int hours = Integer.valueOf(singleTime[0]);
								int min = Integer.valueOf(singleTime[1]);
								int days = Integer.valueOf(singleDate[0]);
								int month = Integer.valueOf(singleDate[1]);
								int year = Integer.valueOf(singleDate[2]);

								// MyDateClass takes minutes before hours, then day, month, year
								// and the reminder id.
								allDaysTime.add(new MyDateClass(name, min,
										hours, days, month, year, remId));
							}
						}
					} else {
						// isSave refuses date mode with no specific dates, so rows it saved in
						// this mode carry at least one date.
						String[] specialDaysString = specialDates
								.split(StaticValues.getSplitChar());
						for (int i = 0; i < specialDaysString.length; i++) {
							String[] singleSpecialDays = specialDaysString[i]
									.split("/");
							for (int j = 0; j < timeListString.length; j++) {
								String[] singleTime = timeListString[j]
										.split(":");
								int hours = Integer.valueOf(singleTime[0]);
								int min = Integer.valueOf(singleTime[1]);
								int days = Integer.valueOf(singleSpecialDays[0]);
								int month = Integer.valueOf(singleSpecialDays[1]);
								int year = Integer.valueOf(singleSpecialDays[2]);

								allDaysTime.add(new MyDateClass(name, min,
										hours, days, month, year, remId));
							}
						}

					}
				} while (wholeData.moveToNext());

			}
			wholeData.close();
			allDaysTime.trimToSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closed after the try/catch, so the database helper is closed even when parsing failed.
		remData.close();

		return allDaysTime;

	}

	@SuppressLint("SimpleDateFormat")
	private String latestDateTime(ArrayList<MyDateClass> dates) {
		SimpleDateFormat sdfff = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String biggestString = "";
		try {
			Date biggest = sdfff.parse(dates.get(0).getDateTimeString());
			biggestString = dates.get(0).getDateTimeString();
			for (int i = 1; i < dates.size(); i++) {
				String tempString = dates.get(i).getDateTimeString();
				Date temp = sdfff.parse(tempString);
				if (biggest.before(temp)) {
					biggest = temp;
					biggestString = tempString;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return biggestString;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick (not RESULT_OK) changes nothing. A successful pick appends name, id and
		// "amount, dose" description at the same index of the three drug lists.
		if (resultCode == RESULT_OK && requestCode == REMAINDER_MEDICINE) {
			Bundle b = data.getExtras();
			String drugName = b.getString("DrugName");
			int drugId = b.getInt("DrugId");

			String drugDesc = b.getString("DrugAmout") + ", "
					+ b.getString("DrugDose");
			drugListName.add(drugName);
			drugListId.add(drugId);
			drugListDescription.add(drugDesc);
			setDrugsList();
			cancelValidation(addMedicinesBtn);
		}
	}

	private OnClickListener delteTimeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			// The tag holds the row's index as text. intValue makes this call
			// ArrayList.remove(int), which removes by position instead of removing by value.
			timeList.remove(Integer.valueOf(btn.getTag().toString()).intValue());
			setTimeList();
		}
	};

	private OnClickListener drugListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			// The same index is removed from all three drug lists so they stay parallel; the
			// redraw then renumbers the remaining tags from 0.
			int removeID = Integer.valueOf(btn.getTag().toString());
			drugListName.remove(removeID);
			drugListId.remove(removeID);
			drugListDescription.remove(removeID);
			setDrugsList();
		}
	};

	private OnClickListener calendatDateListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			int removeID = Integer.valueOf(btn.getTag().toString());
			// Removes the tapped specific date; its row tag is its index in calendarDateList.
			calendarDateList.remove(removeID);
			setCalendarDateList();
		}
	};

	// Creates a row with a text and a delete button for the scroll lists
	private LinearLayout createScrollLayout(int indexList, String data,
			boolean isTime, boolean isCalendarDate) {
		// Builds one row for any of the three lists; only the flags decide which list the delete
		// button removes from.
		LinearLayout parentLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 0, 15, 10);
		parentLayout.setOrientation(LinearLayout.HORIZONTAL);
		parentLayout.setLayoutParams(params);
		parentLayout.setBackgroundResource(R.drawable.drugs_input);

		TextView timeView = new TextView(this);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Weight 1 lets the text fill the row, so the delete button sits at the right edge.
		textViewParams.weight = 1.0f;
		timeView.setLayoutParams(textViewParams);
		timeView.setText(data);
		timeView.setPadding(25, 15, 15, 15);
		timeView.setTextColor(Color.parseColor("#333333"));
		// delete button
		Button btn = new Button(this);
		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btn.setLayoutParams(btnParam);
		// isTime wins over isCalendarDate, and with both false the row belongs to the drug list.
		if (isTime)
			btn.setOnClickListener(delteTimeListener);
		else if (isCalendarDate)
			btn.setOnClickListener(calendatDateListener);
		else
			btn.setOnClickListener(drugListener);
		// The index tag is valid only until the next redraw; every set...List call rebuilds all
		// rows, so tags always match current positions.
		btn.setTag(String.valueOf(indexList));
		btn.setBackgroundResource(R.drawable.ix_blue);
		// wrap delete button
		LinearLayout deleteLayout = new LinearLayout(this);
		LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		deleteParams.setMargins(0, 0, 25, 0);
		deleteLayout.setLayoutParams(deleteParams);
		deleteLayout.addView(btn);

		parentLayout.addView(timeView);
		parentLayout.addView(deleteLayout);

		return parentLayout;
	}

	private void setTimeList() {
		// Clearing first keeps exactly one row per entry and keeps the tags in step after
		// removals.
		timeScrollView.removeAllViews();
		for (int i = 0; i < timeList.size(); i++) {
			timeScrollView.addView(createScrollLayout(i, timeList.get(i), true,
					false));
		}
	}

	private void setDrugsList() {
		drugScroll.removeAllViews();
		// Only the drug name is shown here; the descriptions are passed on to ReportActivity when
		// saving.
		for (int i = 0; i < drugListName.size(); i++) {
			drugScroll.addView(createScrollLayout(i, drugListName.get(i),
					false, false));
		}
	}

	private void setCalendarDateList() {
		monthDaysScrollLayout.removeAllViews();
		for (int i = 0; i < calendarDateList.size(); i++) {
			monthDaysScrollLayout.addView(createScrollLayout(i,
					calendarDateList.get(i), false, true));
		}
	}

	@Override
	public void timeSelected(boolean isSelected, String time,
			boolean isStartDate, boolean isEndDate) {
		if (isSelected) {
			timeList.add(time);
			setTimeList();
			cancelValidation(addTimeBtn);
		}

	}

	@Override
	public void dateSelected(boolean isSelected, String date,
			boolean isStartDate, boolean isEndDate, boolean isspecificDate) {
		if (isSelected) {
			if (isStartDate) {
				// The end field still shows its placeholder text (R.string.endTime), so only a
				// past start is refused.
				if (endDate.getText().toString()
						.matches(getResources().getText(R.string.endTime).toString())) {
					if (StaticValues.IsDateNotPast(date)) {
						startDate.setText(date);
					} else

						simpleAlert(getText(R.string.pastDate).toString());

				} else {
					// With an end set, the start is refused if it is past or if isEndMoreThanStart
					// holds with the end text first and the picked date second, the reverse of the
					// order the end branch uses.
					if (!StaticValues.IsDateNotPast(date)
							|| StaticValues.isEndMoreThanStart(endDate
									.getText().toString(), date))
						simpleAlert(getText(R.string.pleaseAddCorrectTime).toString());
					else

						startDate.setText(date);
				}
			} else if (isEndDate) {
				boolean b;
				// With a start set, the end must not be past and must pass isEndMoreThanStart from
				// the start. Without a start it only must not be past. Both failures show the
				// pastDate message.
				if (!startDate.getText().toString()
						.matches(getResources().getText(R.string.startTime).toString())) {
					b = StaticValues.IsDateNotPast(date)
							&& StaticValues.isEndMoreThanStart(startDate
									.getText().toString(), date);
				} else
					b = StaticValues.IsDateNotPast(date);
				if (b)
					endDate.setText(date);
				else
					simpleAlert(getText(R.string.pastDate).toString());
			} else if (isspecificDate) {
				// checkEmptyDates fills a missing range first (today and 30 days later), so a
				// specific date can be added without picking a range.
				String startDateString = startDate.getText().toString();
				String endDateString = endDate.getText().toString();
				checkEmptyDates(startDateString, endDateString);
				// Reread, because checkEmptyDates writes to the views and not to these locals.
				startDateString = startDate.getText().toString();
				endDateString = endDate.getText().toString();
				if (startDateString.matches("") || endDateString.matches(""))
					simpleAlert(getText(R.string.chooseStartEnd).toString());
				else if (StaticValues.isEndMoreThanStart(startDateString, date)
						&& StaticValues.isEndMoreThanStart(date, endDateString)) {
					calendarDateList.add(date);
					setCalendarDateList();
				} else {
					simpleAlert(getText(R.string.spesificMustBeStartEnd).toString());
				}
			}

		}

	}

	@Override
	public void isSave(boolean isBack) {
		String vitName = vitamineName.getText().toString();
		String startDateString = startDate.getText().toString();
		String endDateString = endDate.getText().toString();
		StringBuilder timeData = new StringBuilder();
		StringBuilder specDaysBui = new StringBuilder();
		// Each time and each date is followed by the split char, so "8:00" and "20:30" become
		// "8:00"+s+"20:30"+s. An empty list gives "", which the validation below treats as
		// missing.
		for (int i = 0; i < timeList.size(); i++) {
			timeData.append(timeList.get(i)).append(StaticValues.getSplitChar());
		}
		String timeString = timeData.toString();
		for (int i = 0; i < calendarDateList.size(); i++) {
			specDaysBui.append(calendarDateList.get(i)).append(
					StaticValues.getSplitChar());
		}
		String specDays = specDaysBui.toString();

		// weekDaysString
		String weekDaysStr = getWeekDaysString();

		// default dates if empty
		checkEmptyDates(startDateString, endDateString);
		// Reread after checkEmptyDates, which may have written default dates into the views.
		startDateString = startDate.getText().toString();
		endDateString = endDate.getText().toString();

		boolean isValidationError = false;
		// All three basic checks run before any alert, so every missing field is highlighted at
		// once. The highlights clear through cancelValidation as the fields are filled.
		if (vitName.matches("")) {
			isValidationError = true;
			vitamineName.setBackgroundResource(R.drawable.validation_error);
		}

		if (timeString.matches("")) {
			isValidationError = true;
			addTimeBtn.setBackgroundResource(R.drawable.validation_error);
		}

		if (drugListId.size() == 0) {
			isValidationError = true;
			addMedicinesBtn.setBackgroundResource(R.drawable.validation_error);
		}
		// dialog
		if (isValidationError) {
			DialogHelper dialog = new DialogHelper(NewRemainderActivity.this);
			dialog.showSimpleAlert(getText(R.string.attention).toString(),
					getText(R.string.PleaseFillAll).toString());
		} else if (calendarDateList.size() == 0 && !isWeekDays) {
			DialogHelper dialog = new DialogHelper(NewRemainderActivity.this);
			dialog.showSimpleAlert(getText(R.string.attention).toString(),
					getText(R.string.PleaseFillDate).toString());
		} else if (weekDaysStr.matches("") && isWeekDays) {
			DialogHelper dialog = new DialogHelper(NewRemainderActivity.this);
			dialog.showSimpleAlert(getText(R.string.attention).toString(),
					getText(R.string.PleaseFillDate).toString());
		}
		// check spesific dates between start and end date
		else if (checkSpecificDateRange(startDateString, endDateString)) {
			DialogHelper dialog = new DialogHelper(NewRemainderActivity.this);
			dialog.showSimpleAlert(getText(R.string.attention).toString(),
					getText(R.string.spesificMustBeStartEnd).toString());
		} else {
			// this is only for edit: the old occurrences' alarms are cancelled and their rows
			// deleted, once the form has passed the checks
			if (isEdit) {
				SingleRemainderData singleRem = new SingleRemainderData(this);
				// Each stored occurrence's CancelId cancels its alarm, then all occurrence rows of
				// the reminder are deleted; startAlarmService inserts the new ones.
				Cursor old = singleRem.getUsinRemainderId(Integer.parseInt(reminderId));
				AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
				while (old.moveToNext())
					alarm.CancelAlarm(getApplicationContext(), old.getInt(old.getColumnIndex("CancelId")));
				old.close();
				singleRem.deleteSingleData(Integer.parseInt(reminderId));
			}
			int status = RemainderStatus.Active.getValue();
			RemainderData saveData = new RemainderData(NewRemainderActivity.this);
			// An edit rewrites the row under its existing id. A new reminder passes null and keeps
			// the returned id as text.
			if (isEdit)
				saveData.insertRow(reminderId, vitName, timeString,
						startDateString, endDateString, isWeekDays,
						weekDaysStr, specDays, status);
			else {
				reminderId = saveData.insertRow(null, vitName, timeString,
						startDateString, endDateString, isWeekDays,
						weekDaysStr, specDays, status)
						+ "";
			}
			saveData.close();

			DrugData drData = new DrugData(this);
			DrugsInRemainderData drInRem = new DrugsInRemainderData(this);
			// delete previous
			if (isEdit)
				drInRem.deleteRemainder(reminderId);
			// Only links whose insert returns a positive id mark their drug active with flag 1.
			for (int i = 0; i < drugListId.size(); i++) {
				if (drInRem.inserRow(Long.valueOf(reminderId),
						drugListId.get(i)) > 0)
					// set drug active status to true
					drData.setActiveDrug(String.valueOf(drugListId.get(i)), 1);
			}
			drData.close();
			drInRem.close();

			// start alarms
			startAlarmService();
			// The report receives the same lists and values that were saved; finish removes the
			// form from the back stack.
			Intent inte = new Intent(this, ReportActivity.class);
			Bundle extras = new Bundle();
			extras.putStringArrayList("time_list", timeList);
			extras.putStringArrayList("drug_list", drugListName);
			extras.putStringArrayList("drug_list_desc", drugListDescription);
			extras.putString("name", vitName);
			extras.putString("start_date", startDateString);
			extras.putString("end_date", endDateString);
			// calendar
			extras.putBoolean("isweekDay", isWeekDays);
			extras.putStringArrayList("spec_days", calendarDateList);
			extras.putString("weekDays", weekDaysStr);
			inte.putExtras(extras);
			startActivity(inte);
			finish();

		}
	}

	private void simpleAlert(String message) {
		// Shows a message under the common "attention" title.
		DialogHelper dialog = new DialogHelper(NewRemainderActivity.this);
		dialog.showSimpleAlert(getText(R.string.attention).toString(), message);
	}

	/**
	 * Fills a start or end date still showing its placeholder text: with both missing, the start
	 * becomes today and the end today plus 30 days. With only the end missing, the end becomes the
	 * start plus 30 days. With only the start missing, the start becomes today. Dates are written
	 * as d/M/yyyy without zero padding.
	 */
	@SuppressLint("SimpleDateFormat")
	private void checkEmptyDates(String start, String end) {
		// Check if no start date and no end date
		if (start.matches(getResources().getString(R.string.startTime))
				&& end.matches(getResources().getString(R.string.endTime))) {
			Calendar c = Calendar.getInstance();
			startDate
					.setText(c.get(Calendar.DAY_OF_MONTH) + "/"
							+ (c.get(Calendar.MONTH) + 1) + "/"
							+ c.get(Calendar.YEAR));
			// Calendar.add rolls over the month and year, so day 15 of a 31-day month becomes day
			// 14 of the next month. MONTH is 0-based, hence the +1.
			c.add(Calendar.DATE, 30);
			endDate.setText(c.get(Calendar.DAY_OF_MONTH) + "/"
					+ (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));

		} else if (end.matches(getResources().getString(R.string.endTime))) {
			// start date is set
			String text = startDate.getText().toString();
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			Calendar cal = Calendar.getInstance();
			try {
				// SimpleDateFormat is lenient by default and accepts single-digit day and month
				// fields. On a ParseException the calendar stays at now, so the end becomes today
				// plus 30 days.
				cal.setTime(df.parse(text));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cal.add(Calendar.DATE, 30);
			endDate.setText(cal.get(Calendar.DAY_OF_MONTH) + "/"
					+ (cal.get(Calendar.MONTH) + 1) + "/"
					+ cal.get(Calendar.YEAR));
		} else if (start.matches(getResources().getString(R.string.startTime))) {
			// end date is set
			Calendar c = Calendar.getInstance();
			startDate
					.setText(c.get(Calendar.DAY_OF_MONTH) + "/"
							+ (c.get(Calendar.MONTH) + 1) + "/"
							+ c.get(Calendar.YEAR));
		}

	}

	/**
	 * Toggles one weekday button. getWeekDaysString reads the selected state, not the drawable.
	 */
	public void Check(View v) { // ckbox checked for Week
		Button btn = (Button) v;
		if (!btn.isSelected()) {
			btn.setBackgroundResource(R.drawable.checkbox_checked);
			btn.setTextColor(Color.parseColor("#ffffff"));
			btn.setSelected(true);
		} else {
			btn.setBackgroundResource(R.drawable.checkbox_unchecked);
			btn.setTextColor(Color.parseColor("#3e9de1"));
			btn.setSelected(false);
		}
	}

	/**
	 * The numbers follow Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, the same
	 * numbers getWeekDaysString writes. An empty string or any other number leaves the buttons as
	 * they are.
	 */
	private void checkDay(String day) {
		if (!day.matches(""))
			switch (Integer.parseInt(day)) {
			case 1:
				sun.setBackgroundResource(R.drawable.checkbox_checked);
				sun.setTextColor(Color.parseColor("#ffffff"));
				sun.setSelected(true);
				break;
			case 2:
				mon.setBackgroundResource(R.drawable.checkbox_checked);
				mon.setTextColor(Color.parseColor("#ffffff"));
				mon.setSelected(true);
				break;
			case 3:
				tue.setBackgroundResource(R.drawable.checkbox_checked);
				tue.setTextColor(Color.parseColor("#ffffff"));
				tue.setSelected(true);
				break;
			case 4:
				wed.setBackgroundResource(R.drawable.checkbox_checked);
				wed.setTextColor(Color.parseColor("#ffffff"));
				wed.setSelected(true);
				break;
			case 5:
				thu.setBackgroundResource(R.drawable.checkbox_checked);
				thu.setTextColor(Color.parseColor("#ffffff"));
				thu.setSelected(true);
				break;
			case 6:
				fri.setBackgroundResource(R.drawable.checkbox_checked);
				fri.setTextColor(Color.parseColor("#ffffff"));
				fri.setSelected(true);
				break;
			case 7:
				sat.setBackgroundResource(R.drawable.checkbox_checked);
				sat.setTextColor(Color.parseColor("#ffffff"));
				sat.setSelected(true);
				break;
			default:
				break;
			}
	}

	/**
	 * Resets look and selected state of all seven days, so getWeekDaysString afterwards returns an
	 * empty string.
	 */
	private void uncheckAll() {
		sun.setBackgroundResource(R.drawable.checkbox_unchecked);
		mon.setBackgroundResource(R.drawable.checkbox_unchecked);
		tue.setBackgroundResource(R.drawable.checkbox_unchecked);
		wed.setBackgroundResource(R.drawable.checkbox_unchecked);
		thu.setBackgroundResource(R.drawable.checkbox_unchecked);
		fri.setBackgroundResource(R.drawable.checkbox_unchecked);
		sat.setBackgroundResource(R.drawable.checkbox_unchecked);
		// colors
		sun.setTextColor(Color.parseColor("#3e9de1"));
		mon.setTextColor(Color.parseColor("#3e9de1"));
		tue.setTextColor(Color.parseColor("#3e9de1"));
		wed.setTextColor(Color.parseColor("#3e9de1"));
		thu.setTextColor(Color.parseColor("#3e9de1"));
		fri.setTextColor(Color.parseColor("#3e9de1"));
		sat.setTextColor(Color.parseColor("#3e9de1"));
		// set selected
		sun.setSelected(false);
		mon.setSelected(false);
		tue.setSelected(false);
		wed.setSelected(false);
		thu.setSelected(false);
		fri.setSelected(false);
		sat.setSelected(false);

	}

	@Override
	public void isBackNotSave() {
		this.onBackPressed();
	}

	@Override
	public void checkUserInput() {
		String nameNew = vitamineName.getText().toString();
		String startNew = startDate.getText().toString();
		String endNew = endDate.getText().toString();
		StringBuilder timeNewBuilder = new StringBuilder();
		for (int i = 0; i < timeList.size(); i++) {
			timeNewBuilder.append(timeList.get(i)).append(
					StaticValues.getSplitChar());
		}
		String timeNew = timeNewBuilder.toString();
		String weekDaysStr = getWeekDaysString();
		StringBuilder specialsNewBuilder = new StringBuilder();
		for (int i = 0; i < calendarDateList.size(); i++) {
			specialsNewBuilder.append(calendarDateList.get(i)).append(
					StaticValues.getSplitChar());
		}
		String specialsNew = specialsNewBuilder.toString();
		boolean daysNotChange = false;
		// A mode switch always counts as a change; otherwise only the active mode's days are
		// compared.
		if (isWeekDays == isWeekdaysOld) {
			if (isWeekDays) {
				if ((weekDaysStr).matches(weekDaysStringOld)) {
					daysNotChange = true;

				}
			} else {
				if (specialsNew.matches(specDaysStringOld)) {
					daysNotChange = true;

				}
			}
		} else
			daysNotChange = false;
		// Ids are concatenated in list order with no separator, as in onCreate, so reordering the
		// same drugs gives a different string.
		String drugListIdsNew = "";
		for (int i = 0; i < drugListId.size(); i++) {
			drugListIdsNew += String.valueOf(drugListId.get(i));
		}

		if (nameNew.equals(nameOld) && drugListIdsNew.matches(drugListIdsOld)
				&& startNew.matches(startDateOld)
				&& endNew.matches(endDateOld)
				&& timeNew.matches(timeStringOld) && daysNotChange)

			hasUserChangedData = false;
		else
			hasUserChangedData = true;

	}

	// used when saving to the database
	private String getWeekDaysString() {
		// Writes the ticked days Monday first and Sunday last, in Calendar numbering, each
		// followed by the split char: Monday and Sunday give "2"+s+"1"+s. checkDay reads the same
		// numbers back.
		StringBuilder weekDaysBuilder = new StringBuilder();
		if (mon.isSelected())
			weekDaysBuilder.append(2).append(StaticValues.getSplitChar());
		if (tue.isSelected())
			weekDaysBuilder.append(3).append(StaticValues.getSplitChar());
		if (wed.isSelected())
			weekDaysBuilder.append(4).append(StaticValues.getSplitChar());
		if (thu.isSelected())
			weekDaysBuilder.append(5).append(StaticValues.getSplitChar());
		if (fri.isSelected())
			weekDaysBuilder.append(6).append(StaticValues.getSplitChar());
		if (sat.isSelected())
			weekDaysBuilder.append(7).append(StaticValues.getSplitChar());
		if (sun.isSelected())
			weekDaysBuilder.append(1).append(StaticValues.getSplitChar());
		return weekDaysBuilder.toString();
	}

	@Override
	public void cancelValidation(EditText edit) {
		edit.setBackgroundResource(R.drawable.drugs_button);

	}

	@Override
	public void cancelValidation(Button btn) {
		btn.setBackgroundResource(R.drawable.drugs_button);

	}

	@Override
	public void setValidationError(EditText edit) {
		edit.setBackgroundResource(R.drawable.validation_error);

	}

	/**
	 * Returns true at the first specific date outside start..end by isEndMoreThanStart, and false
	 * for an empty list. It repeats dateSelected's test because the range may have been changed
	 * after the dates were added.
	 */
	private boolean checkSpecificDateRange(String start, String end) {
		boolean outOfRange = false;
		for (int i = 0; i < calendarDateList.size(); i++) {
			if (!StaticValues.isEndMoreThanStart(start,
					calendarDateList.get(i))
					|| !StaticValues.isEndMoreThanStart(
							calendarDateList.get(i), end)) {
				outOfRange = true;
				break;
			}
		}
		return outOfRange;
	}
}
