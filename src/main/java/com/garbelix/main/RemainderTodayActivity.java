/*
 * Shows the reminders due today and lets the user tick each one as taken or not taken. onCreate
 * binds the views and builds today's date string. It then loads the list through
 * setTodaysRemainder, which reads active reminder ids from RemainderData and filters the
 * SingleRemainderData rows by those ids and by today's date. DrugAte is called with a row's tick
 * button. It flips that single reminder between Active and Done, cancels its alarm when it becomes
 * Done, and rebuilds the list by clearing todaysRemList and calling setTodaysRemainder again. The
 * other buttons only start other activities.
 */
package com.garbelix.main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbelix.customListObjects.RemainderTodayListAdapter;
import com.garbelix.dbObjects.RemainderData;
import com.garbelix.dbObjects.SingleRemainderData;
import com.garbelix.enums.RemainderStatus;
import com.garbelix.helpers.RemainderTodayHelper;
import com.garbelix.partialActivities.HeaderActivity2;
import com.garbelix.services.AlarmManagerBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;

public class RemainderTodayActivity extends HeaderActivity2 {

    private ImageButton back, reminders, addReminder;
    private ListView remainderTodays;
    private ImageButton drugs, parameters;
    /**
     * Rows for today's list. setTodaysRemainder only appends to it, so it must be cleared before
     * each reload or rows would appear twice.
     */
    private ArrayList<RemainderTodayHelper> todaysRemList;
    /**
     * Set once in onCreate as day/month/year with no zero padding, then compared with each row's
     * RemainderDate. It is not updated if the activity stays open past midnight.
     */
    private String currentDate = "";
    private LinearLayout noRemainder;
    private TextView reminderToday;
    /**
     * Starts as the "CancelId" intent extra (0 when absent), and DrugAte overwrites it with the
     * tag of the tapped button.
     */
    private int cancelId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remainder_today);
        back = (ImageButton) findViewById(R.id.BackMain);
        TextView newsTitle = (TextView) findViewById(R.id.newsTitle);
        newsTitle.setText(R.string.reminderHeader);
        ImageButton todays = (ImageButton) findViewById(R.id.today);
        parameters = (ImageButton) findViewById(R.id.parameters);
        todays.setBackgroundResource(R.drawable.reminder_active);
        parameters.setBackgroundResource(R.drawable.parameters);

        ImageButton todayReminder = (ImageButton) findViewById(R.id.todayReminder);
        reminders = (ImageButton) findViewById(R.id.reminders);
        addReminder = (ImageButton) findViewById(R.id.addReminder);

        todayReminder.setBackgroundResource(R.drawable.today_active);
        reminders.setBackgroundResource(R.drawable.alarm);
        addReminder.setBackgroundResource(R.drawable.add_reminder);

        noRemainder = (LinearLayout) findViewById(R.id.noRemainder);
        reminderToday = (TextView) findViewById(R.id.reminderTodayText);
        remainderTodays = (ListView) findViewById(R.id.remainderTodays);
        todaysRemList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Single-digit days and months stay one digit,
        // so stored dates must use the same unpadded form to match.
        currentDate += calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
        // Runs after every field that attachListeners reads has been assigned.
        super.onCreate(savedInstanceState);
        setTodaysRemainder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cancelId = extras.getInt("CancelId");

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.remainder, menu);
        return true;
    }

    /**
     * Fills todaysRemList and attaches a new adapter. Callers that reload must clear todaysRemList
     * first.
     */
    private void setTodaysRemainder() {
        RemainderData remdata = new RemainderData(this);
        Cursor actives = remdata.getRemaidnerStatusData(RemainderStatus.Active.getValue());
        ArrayList<String> activeIds = new ArrayList<>();
        // An empty cursor is skipped; otherwise moveToFirst is needed before the do-while reads
        // the first row.
        if (actives.getCount() > 0) {
            actives.moveToFirst();
            do {
                activeIds.add(actives.getString(actives.getColumnIndex("_id")));
            } while (actives.moveToNext());
        }
        actives.close();
        remdata.close();
        // With no active reminders, the single-reminder table is not read at all.
        if (activeIds.size() == 0) {
            remainderTodays.setVisibility(View.GONE);
            reminderToday.setText(getText(R.string.noRemToday));
        } else {
            try {
                String timeString, dateString, remId;
                SingleRemainderData singleRem = new SingleRemainderData(this);
                Cursor singleeCursor = singleRem.getAllData();
                if (singleeCursor.getCount() > 0) {
                    remainderTodays.setVisibility(View.VISIBLE);
                    // This header is set whenever any single row exists, before filtering by id
                    // and date, so it can show over an empty list.
                    reminderToday.setText(getText(R.string.youRemainders));
                    singleeCursor.moveToFirst();
                    do {
                        timeString = singleeCursor.getString(singleeCursor.getColumnIndex("RemainderTime"));
                        dateString = singleeCursor.getString(singleeCursor.getColumnIndex("RemainderDate"));
                        remId = singleeCursor.getString(singleeCursor.getColumnIndex("RemainderId"));
                        // Only single rows that belong to an active reminder and fall on today's
                        // date are kept.
                        if (activeIds.contains(remId)) {
                            // matches treats currentDate as a regular expression. It holds only
                            // digits and slashes, so this works as an exact whole-string
                            // comparison.
                            if (dateString.matches(currentDate)) {
                                todaysRemList.add(new RemainderTodayHelper(singleeCursor.getInt(singleeCursor.getColumnIndex("StatusId")),
                                        remId, singleeCursor.getString(singleeCursor.getColumnIndex("Name")), timeString,
                                        singleeCursor.getInt(singleeCursor.getColumnIndex("CancelId"))));
                            }
                        }
                    } while (singleeCursor.moveToNext());
                } else {
                    noRemainder.setVisibility(View.VISIBLE);
                    remainderTodays.setVisibility(View.GONE);
                    reminderToday.setText(getText(R.string.noRemToday));
                }
                singleeCursor.close();
                singleRem.close();
                // An adapter is attached in both branches; when nothing matched it shows an empty
                // list.
                RemainderTodayListAdapter adapter = new RemainderTodayListAdapter(this,
                        R.layout.row_remainder_today, todaysRemList);
                remainderTodays.setAdapter(adapter);
            } catch (Exception ex) {
                // Any failure while reading is only logged, and the list keeps whatever rows were
                // added before it.
                ex.printStackTrace();
            }
        }


    }

    @Override
    public void attachListeners() {
        parameters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemainderTodayActivity.this, PillSettingsActivity.class));
            }
        });
        reminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemainderTodayActivity.this, RemaindersActivity.class));
            }
        });
        addReminder.setOnClickListener(newReminder);

        // The empty-state panel and the add button share one listener, so both open the
        // new-reminder screen.
        noRemainder.setOnClickListener(newReminder);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Opens NewRemainderActivity with isEdit false, so that screen starts a new reminder instead
     * of editing one.
     */
    private View.OnClickListener newReminder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(RemainderTodayActivity.this, NewRemainderActivity.class);
            Bundle extras = new Bundle();
            extras.putBoolean("isEdit", false);
            i.putExtras(extras);
            startActivity(i);

        }
    };


    /**
     * Receives the tapped tick button, whose tag holds the single reminder's cancel id as an
     * Integer.
     */
    @SuppressWarnings("deprecation")
    public void DrugAte(View v) {
        try {
            ImageButton btn = (ImageButton) v;
            Drawable myIcon = getResources().getDrawable(R.drawable.ptichka_green);

            SingleRemainderData singelRemData = new SingleRemainderData(this);
            AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
            cancelId = (int) btn.getTag();
            assert myIcon != null;
            // Comparing ConstantState tells whether the button currently shows the green tick.
            // Green means Done and is switched back to Active; anything else is switched to Done.
            if (myIcon.getConstantState() == btn.getBackground().getConstantState()) {
                btn.setBackgroundResource(R.drawable.ptichka_gray);
                singelRemData.updateSingleStatus(cancelId,
                        RemainderStatus.Active.getValue());
            } else {
                btn.setBackgroundResource(R.drawable.ptichka_green);
                singelRemData.updateSingleStatus((int) btn.getTag(),
                        RemainderStatus.Done.getValue());
                Context context = getApplicationContext();
                // The alarm is cancelled using the same id that was just marked Done.
                alarm.CancelAlarm(context, cancelId);
            }
            singelRemData.close();
            // Clearing the list and attaching an empty adapter before setTodaysRemainder keeps the
            // reload from duplicating rows.
            todaysRemList.clear();
            RemainderTodayListAdapter adapter = new RemainderTodayListAdapter(this,
                    R.layout.row_remainder_today, todaysRemList);
            remainderTodays.setAdapter(adapter);
            setTodaysRemainder();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
