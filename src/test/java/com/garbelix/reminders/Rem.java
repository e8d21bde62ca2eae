/*
 * Helpers that let the reminder tests act as a user would, on top of Robolectric: they build
 * activities, click views, answer the latest dialog, set pickers, read SQLite rows and the shadow
 * AlarmManager, and fire alarms. Every click helper idles the main looper afterwards, so dialogs
 * and listeners have run before the next check. A screen opened for a result is recorded by
 * child() in STARTED_BY, and giveResult() later uses that record to route its result back, so the
 * two calls must come in that order. Database helpers open a new BaseData for each query.
 */
package com.garbelix.reminders;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.garbelix.dbObjects.BaseData;
import com.garbelix.main.DisplayNotificationActivity;
import com.garbelix.main.DrugsActivity;
import com.garbelix.main.NewDrugActivity;
import com.garbelix.main.NewRemainderActivity;
import com.garbelix.main.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** What the reminder tests do as a user: follow screens, answer dialogs, pick dates and times, fire alarms. */
final class Rem {

    /** Runs what the main looper holds (this area talks to no server, so no waiting is needed). */
    static void idle() {
        // Runs the tasks waiting on the main looper, so work that clicks and dialog buttons post
        // has finished before a test asserts anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        // This takes the next started intent off the shadow's queue, so a second follow() with no
        // new start fails the assertNotNull check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
            // The activity is built with the same intent, so extras such as "isEdit" reach its
            // onCreate.
            T activity = Robolectric.buildActivity(c, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static NewRemainderActivity newForm() {
        // "isEdit" false opens the form for a new reminder; the edit tests pass true with a
        // "reminderId".
        Intent i = new Intent(app(), NewRemainderActivity.class).putExtra("isEdit", false);
        return Robolectric.buildActivity(NewRemainderActivity.class, i).setup().get();
    }

    static AlertDialog dialog() {
        // This is the most recently shown dialog, which may come from an earlier step if the
        // current step showed none.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Message of the latest dialog (null when none was shown). */
    static String message() {
        AlertDialog d = dialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    static void answer(boolean yes) {
        // Throws a NullPointerException if no dialog has been shown yet.
        dialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static void pickTime(Activity form, int hour, int minute) {
        click(form, R.id.addTimeBtn);
        // The picker is read from the dialog's own view, so addTimeBtn must have opened it first.
        // For example, pickTime(form, 20, 30) adds "20:30" to the form's time list.
        TimePicker picker = dialog().findViewById(R.id.timePicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        answer(true);
    }

    /** Taps a date field (or the add-date button) and picks the date in the picker. */
    static void pickDate(Activity form, int id, Calendar c) {
        click(form, id);
        DatePicker picker = dialog().findViewById(R.id.dateClientDate);
        // DatePicker months are zero-based like Calendar's, so the calendar's fields pass through
        // unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        answer(true);
    }

    static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        // Keeps the current time of day, and the day rolls over month and year ends, so the last
        // day of a month plus 1 becomes the 1st of the next month.
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c;
    }

    static String dmy(Calendar c) {
        // Builds day/month/year without zero padding, with month + 1 because Calendar months start
        // at 0: day 5 in Calendar month 2 gives "5/3/" followed by the year.
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /**
     * Maps each child activity, by identity, to {parent, the intent that started it}, which
     * receiveResult needs in order to find the request code.
     */
    private static final Map<Activity, Object[]> STARTED_BY = new IdentityHashMap<>();

    /** Runs the screen the parent started for a result. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T child(Activity parent) {
        IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull(started);
        try {
            Class<T> c = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(c, started.intent).setup().get();
            // Recording the child before idling means giveResult can route back even if the child
            // finishes during setup.
            STARTED_BY.put(activity, new Object[] {parent, started.intent});
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void giveResult(Activity child) {
        // The entry is removed, so each child can give its result only once; a child that child()
        // did not build gets a null here and fails.
        Object[] by = STARTED_BY.remove(child);
        // Delivers the child's result code and data to the parent's onActivityResult, matched by
        // the original intent.
        shadowOf((Activity) by[0]).receiveResult((Intent) by[1], shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** Adds a new drug from the reminder form, typed by hand, and gets it back into the form. */
    static void addDrug(NewRemainderActivity form, String name, String amount, String dose) {
        click(form, R.id.addMedicsBtn);
        // The chain is form → drug list → new-drug screen, each opened for a result; results go
        // back innermost first, so the list has refreshed before it returns to the form.
        DrugsActivity drugs = child(form);
        NewDrugActivity drug = child(drugs);
        type(drug, R.id.drugName, name);
        type(drug, R.id.drugAmount, amount);
        type(drug, R.id.drugDoza, dose);
        click(drug, R.id.save_drug_bottom);
        answer(true);
        giveResult(drug);
        giveResult(drugs);
    }

    /** Saves a reminder with one hand-typed drug and a dose at each time ("9:00 21:30") of each date (exact-day mode). */
    static void reminder(String name, String times, Calendar... dates) {
        NewRemainderActivity form = newForm();
        type(form, R.id.vitamineName, name);
        // Each time is split at the colon: "21:30" gives 21 and 30.
        for (String t : times.split(" ")) {
            pickTime(form, Integer.parseInt(t.split(":")[0]), Integer.parseInt(t.split(":")[1]));
        }
        addDrug(form, "პარაცეტამოლი", "1", "500 მგ");
        // The last date becomes the end date, before exact-day mode is chosen, so the picked dates
        // fall inside the range the form checks; callers therefore pass the latest date last, and
        // passing no dates throws.
        pickDate(form, R.id.endDateCalendar, dates[dates.length - 1]);
        click(form, R.id.exactDay);
        for (Calendar c : dates) pickDate(form, R.id.addFromCalendar, c);
        save(form);
    }

    /** The texts of a list the reminder form builds (times, drugs, dates). */
    static List<String> entries(Activity form, int id) {
        android.view.ViewGroup list = form.findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row of these lists is a ViewGroup whose first child is the TextView that holds
            // the entry.
            texts.add(((android.widget.TextView) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return texts;
    }

    static void save(Activity form) {
        click(form, R.id.save_rem_bottom);
        // The confirmation dialog comes first; any refusal then appears as a new dialog, which
        // message() reads.
        answer(true);
    }

    // ------------------------------------------------------------------ database, settings, alarms

    static List<String[]> rows(String sql) {
        BaseData db = new BaseData(app());
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        List<String[]> rows = new ArrayList<>();
        while (c.moveToNext()) {
            String[] row = new String[c.getColumnCount()];
            // Every column is read as a string, so the tests compare counts and ids as text, such
            // as "2".
            for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
            rows.add(row);
        }
        c.close();
        db.close();
        return rows;
    }

    static String value(String sql) {
        List<String[]> r = rows(sql);
        // First column of the first row, or null when the query returns nothing.
        return r.isEmpty() ? null : r.get(0)[0];
    }

    static SharedPreferences settings() {
        // The tests read the keys the settings screen stores here, such as MinString, RepeatString
        // and HoursMinutes.
        return app().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    static List<ScheduledAlarm> alarms() {
        // Only alarms still scheduled are listed; cancelled ones drop out of the shadow's list.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The alarm of an occurrence: its on-time one, or its repeating one. */
    static ScheduledAlarm alarm(int cancelId, boolean repeating) {
        for (ScheduledAlarm a : alarms()) {
            // The PendingIntent's request code is the dose's CancelId, and a positive interval
            // separates the repeating alarm from the on-time one; the first match wins.
            if (shadowOf(a.operation).getRequestCode() == cancelId && (a.interval > 0) == repeating) return a;
        }
        return null;
    }

    /** Sends the alarm's PendingIntent, as the alarm clock does, and runs the screen the receiver starts. */
    static void fire(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        idle();
        // The receiver starts the notification screen from the application context, so its intent
        // is queued there and not on any activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        Robolectric.buildActivity(DisplayNotificationActivity.class, started).setup();
        idle();
    }

    static View tick(Activity today, int row) {
        android.widget.ListView list = today.findViewById(R.id.remainderTodays);
        // populateItems lays out the ListView's rows, so getChildAt returns a row instead of null.
        shadowOf(list).populateItems();
        return list.getChildAt(row).findViewById(R.id.remainderStatusBtn);
    }

    /**
     * Static helpers only.
     */
    private Rem() {
    }
}
