/*
 * Shows a summary of a reminder built entirely from intent extras: its name, the start and end
 * dates, one row per drug with its description, and the times joined into one line. When a
 * week-day list is present, it is split and parsed into integers and passed to
 * StaticValues.DayConverter with the start and end dates. The buttons only open other reminder
 * screens or go back. onStart and onStop set up Appboy and send queued Google Analytics hits.
 */
package com.garbelix.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appboy.Appboy;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.garbelix.helpers.StaticValues;
import com.garbelix.partialActivities.HeaderActivity2;

import java.util.ArrayList;

public class ReportActivity extends HeaderActivity2 {
    private Bundle extras;
    private ArrayList<String> timeList, drugListName, drugListDescription;
    private String timeL, startD, endD, weekDays;
    private boolean isWeeksDays = false;
    private LinearLayout reportDrugs;
    private Button moveToReminders;
    private TextView reportName, duration, times;
    private ImageButton drugs, parameteres;
    private ImageButton reminders, addReminder, todayReminder;
    private ImageButton back;
    private TextView title;
    private ArrayList<String> calendarDateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        back = (ImageButton) findViewById(R.id.BackMain);
        title = (TextView) findViewById(R.id.newsTitle);
        title.setText(R.string.reminderHeader);
        parameteres = (ImageButton) findViewById(R.id.parameters);
        todayReminder = (ImageButton) findViewById(R.id.todayReminder);
        reminders = (ImageButton) findViewById(R.id.reminders);
        addReminder = (ImageButton) findViewById(R.id.addReminder);

        todayReminder.setBackgroundResource(R.drawable.today);
        reminders.setBackgroundResource(R.drawable.alarm);
        addReminder.setBackgroundResource(R.drawable.add_reminder_active);

        // The launching intent must carry these extras. onCreate reads them without null checks,
        // so missing extras or missing lists throw.
        extras = getIntent().getExtras();
        moveToReminders = (Button) findViewById(R.id.moveToReminders);
        timeList = extras.getStringArrayList("time_list");
        drugListName = extras.getStringArrayList("drug_list");
        drugListDescription = extras.getStringArrayList("drug_list_desc");
        calendarDateList = extras.getStringArrayList("spec_days");
        reportDrugs = (LinearLayout) findViewById(R.id.reportDrugs);
        reportName = (TextView) findViewById(R.id.reportName);
        reportName.setText(extras.getString("name"));
        duration = (TextView) findViewById(R.id.reportDurationDates);
        duration.setText(extras.getString("start_date") + " - " + extras.getString("end_date"));
        isWeeksDays = extras.getBoolean("isweekDay");
        times = (TextView) findViewById(R.id.reportTimes);
        weekDays = extras.getString("weekDays");
        startD = extras.getString("start_date");
        endD = extras.getString("end_date");
        super.onCreate(savedInstanceState);
        // drugListDescription is read by the same index, so it needs at least as many entries as
        // drugListName.
        for (int i = 0; i < drugListName.size(); i++) {
            String drug = drugListName.get(i);
            String details = drugListDescription.get(i);
            details = noAmount(details);
            // one row a drug, so that every drug shows
            View row = getLayoutInflater().inflate(R.layout.row_report_drug, reportDrugs, false);
            ((TextView) row.findViewById(R.id.drugData)).setText(drug);
            ((TextView) row.findViewById(R.id.drugDesc)).setText(details);
            reportDrugs.addView(row);
        }
        // Needs at least one time. For example, times "08:00" and "20:00" give "08:00, 20:00".
        timeL = timeList.get(0);
        for (int i = 1; i < timeList.size(); i++) {
            timeL += ", " + timeList.get(i);
        }
        times.setText(timeL);

        // weekDays must not be null. An empty string means no week days were chosen, and this
        // block is skipped.
        if (!weekDays.equals("")) {
            // String.split treats the separator from StaticValues as a regular expression.
            String[] weekList = weekDays.split(StaticValues.getSplitChar());
            ArrayList<Integer> weekListA = new ArrayList<>();
            for (String aWeekList : weekList) {
                // Each part must be an integer string, otherwise parseInt throws and onCreate
                // fails.
                weekListA.add(Integer.parseInt(aWeekList));
            }
            ArrayList<String> resultList = StaticValues.DayConverter(startD, endD, weekListA);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < resultList.size(); i++) {
                builder.append(resultList.get(i));
                builder.append(", ");
            }

        }
    }

    @Override
    public void attachListeners() {
        moveToReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReportActivity.this, RemaindersActivity.class));
            }
        });
        parameteres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReportActivity.this, PillSettingsActivity.class));
            }
        });
        todayReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReportActivity.this, RemainderTodayActivity.class));
            }
        });
        reminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReportActivity.this, RemaindersActivity.class));
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Drops the first three characters when the text starts with '-'. For example, "-: 2 tabs"
     * becomes "2 tabs". An empty string throws at charAt(0), and a '-' text shorter than three
     * characters throws in substring.
     */
    private String noAmount(String amount) {
        if (amount.charAt(0) == '-') {
            return amount.substring(3);
        }

        return amount;
    }

    @Override
    protected void onStop() {
        super.onStop();


        // Sends analytics hits queued locally when the screen stops.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Appboy.configure(getApplicationContext(), String.valueOf(Appboy.getInstance(getApplicationContext())));
        // Sends any queued analytics hits again when the screen starts.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }
}
