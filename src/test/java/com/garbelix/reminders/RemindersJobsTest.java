/*
 * End-to-end tests of the reminders tile: each one builds state through the screens or the Rem
 * helpers, then checks the SQLite tables, the scheduled alarms, posted notifications and the
 * views. Most tests reach the today screen from MainActivity through openToday, then open the
 * form, drug list, reminder list or settings from there. Reminders are either saved with
 * Rem.reminder in exact-day mode or entered field by field. Alarms are looked up by each dose's
 * CancelId and fired to drive the status changes that follow a dose.
 */
package com.garbelix.reminders;

import static com.garbelix.reminders.Rem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbelix.StubServerTest;
import com.garbelix.dbObjects.DrugData;
import com.garbelix.main.DrugsActivity;
import com.garbelix.main.MainActivity;
import com.garbelix.main.NewDrugActivity;
import com.garbelix.main.NewRemainderActivity;
import com.garbelix.main.PillSettingsActivity;
import com.garbelix.main.R;
import com.garbelix.main.RemainderTodayActivity;
import com.garbelix.main.RemaindersActivity;
import com.garbelix.main.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The six tasks of the reminders tile, each from MainActivity through the app's screens and database. */
@RunWith(RobolectricTestRunner.class)
public class RemindersJobsTest extends StubServerTest {

    static RemainderTodayActivity openToday() {
        // settle() comes from the base test class and runs before the tile is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.remainderBtn);
        return follow(main);
    }

    @Test
    public void todaysDoseIsTickedTakenAndBack() {
        // The last minute of today, so the dose shows on today's list and still has an on-time
        // alarm, which the test checks.
        reminder("ვიტამინი D3", "23:59", day(0));
        RemainderTodayActivity today = openToday();
        ListView list = today.findViewById(R.id.remainderTodays);
        assertEquals(1, list.getCount());
        // The row is the parent of its status button, which is how the test reaches the row's name
        // and time views.
        View row = (View) tick(today, 0).getParent();
        assertEquals("ვიტამინი D3", ((TextView) row.findViewById(R.id.remaiderTodayText)).getText().toString());
        assertEquals("23:59", ((TextView) row.findViewById(R.id.timeToday)).getText().toString());
        // There is exactly one dose row, so value() reads its CancelId, which is also the request
        // code of its alarms.
        int cancelId = Integer.parseInt(value("select CancelId from SingleRemainder"));
        assertNotNull(alarm(cancelId, false));

        // The first tap sets the dose's StatusId to "1" and cancels both its alarms; the second
        // tap sets it to "2".
        tick(today, 0).performClick();
        assertEquals("1", value("select StatusId from SingleRemainder"));
        assertNull(alarm(cancelId, false));
        assertNull(alarm(cancelId, true));

        tick(today, 0).performClick();
        assertEquals("2", value("select StatusId from SingleRemainder"));
    }

    @Test
    public void passiveDrugIsEditedDeletedAndPicked() {
        DrugData db = new DrugData(app());
        // Drugs are inserted straight into the table, so the list has two entries before the
        // screen opens.
        db.inserRow("ასპირინი", "", 2, "500 მგ", "ჭამის შემდეგ", new byte[0]);
        db.inserRow("ნოშპა", "", -1, "40 მგ", "", new byte[0]);
        db.close();
        RemainderTodayActivity today = openToday();
        click(today, R.id.addReminder);
        NewRemainderActivity form = follow(today);
        click(form, R.id.addMedicsBtn);
        DrugsActivity drugs = child(form);
        NewDrugActivity newDrug = child(drugs);
        // Leaving the new-drug screen and answering no to its dialog adds nothing: the list still
        // shows two groups.
        click(newDrug, R.id.BackMain);
        answer(false);
        giveResult(newDrug);
        ExpandableListView list = drugs.findViewById(R.id.drugList);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        // Group 0 is the first drug, and its edit screen opens filled from the row: name and
        // amount "2".
        childRow(list, 0).findViewById(R.id.drugChildEdit).performClick();
        NewDrugActivity edit = child(drugs);
        assertEquals("ასპირინი", text(edit, R.id.drugName));
        assertEquals("2", text(edit, R.id.drugAmount));
        type(edit, R.id.drugDoza, "1000 მგ");
        click(edit, R.id.save_drug_bottom);
        answer(true);
        giveResult(edit);
        assertEquals("1000 მგ", value("select DrugsDoza from Drugs where DrugName='ასპირინი'"));

        // Deleting group 1 after confirming leaves one row in the table and one group in the list.
        childRow(list, 1).findViewById(R.id.drugChildDelete).performClick();
        answer(true);
        assertEquals("1", value("select count(*) from Drugs"));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        list.expandGroup(0);
        // With group 0 expanded, flat position 1 is its child row; clicking it picks the drug,
        // which finishes the list and, once its result is given back, adds the drug to the form.
        list.performItemClick(null, 1, 0);
        assertTrue(drugs.isFinishing());
        giveResult(drugs);
        assertEquals(Arrays.asList("ასპირინი"), entries(form, R.id.drugScrollLayout));
    }

    /** The detail row of a drug in the drug list, opened as a user opens it. */
    static View childRow(ExpandableListView list, int group) {
        // Collapsing every group first fixes the flat layout, so the child sits at group + 1: with
        // group 1 open, the positions are group 0, group 1, its child, which is index 2.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.collapseGroup(g);
        list.expandGroup(group);
        shadowOf(list).populateItems();
        return list.getChildAt(group + 1);
    }

    @Test
    public void reminderIsSavedScheduledAndReported() {
        RemainderTodayActivity today = openToday();
        click(today, R.id.addReminder);
        NewRemainderActivity form = follow(today);
        type(form, R.id.vitamineName, "წნევის წამლები");
        pickTime(form, 8, 0);
        pickTime(form, 20, 30);
        addDrug(form, "ასპირინი", "2", "500 მგ");
        // The second drug has an empty amount, which the report checks later.
        addDrug(form, "ნოშპა", "", "40 მგ");
        Calendar start = day(1), end = day(7);
        pickDate(form, R.id.starDateCalendar, start);
        pickDate(form, R.id.endDateCalendar, end);
        // Week-day mode with Monday and Thursday, over the range from tomorrow to day 7.
        click(form, R.id.weekDay);
        click(form, R.id.mon);
        click(form, R.id.thu);
        save(form);

        // Times are stored as "8:00;20:30;" with unpadded hours and a trailing semicolon; week
        // days "2;5;" are Calendar.MONDAY and Calendar.THURSDAY.
        assertEquals("წნევის წამლები|8:00;20:30;|" + dmy(start) + "|" + dmy(end) + "|1|2;5;|2",
                String.join("|", rows("select Name, Time, StartDate, EndDate, IsWeekDays, WeekDays, StatusId from Remainder").get(0)));
        assertEquals("2", value("select count(*) from DrugsInRemainder"));
        assertEquals("2", value("select count(*) from Drugs where IsActive=1"));
        // Days 1 to 7 are seven consecutive days, so they hold one Monday and one Thursday; 2 days
        // × 2 times gives 4 doses, each with its own CancelId.
        assertEquals("4", value("select count(distinct CancelId) from SingleRemainder"));
        // With the default settings each dose gets an on-time alarm and a repeating one: 4 × 2 =
        // 8.
        assertEquals(8, alarms().size());

        // Saving the form starts the report screen.
        ReportActivity report = follow(form);
        assertEquals("წნევის წამლები", text(report, R.id.reportName));
        assertEquals(dmy(start) + " - " + dmy(end), text(report, R.id.reportDurationDates));
        assertEquals("8:00, 20:30", text(report, R.id.reportTimes));
        android.view.ViewGroup drugs = report.findViewById(R.id.reportDrugs);
        assertEquals(2, drugs.getChildCount());
        assertEquals("ასპირინი", ((TextView) drugs.getChildAt(0).findViewById(R.id.drugData)).getText().toString());
        // The description joins amount and dose with ", "; for the drug with no amount only the
        // dose remains, and the test trims that text before comparing.
        assertEquals("2, 500 მგ", ((TextView) drugs.getChildAt(0).findViewById(R.id.drugDesc)).getText().toString());
        assertEquals("ნოშპა", ((TextView) drugs.getChildAt(1).findViewById(R.id.drugData)).getText().toString());
        assertEquals("40 მგ", ((TextView) drugs.getChildAt(1).findViewById(R.id.drugDesc)).getText().toString().trim());
    }

    @Test
    public void listedReminderIsEditedOrDeleted() {
        // Exact-day reminder on days 1 and 2, with day 2 also as its end date.
        reminder("მაგნიუმი", "9:00", day(1), day(2));
        RemainderTodayActivity today = openToday();
        click(today, R.id.reminders);
        RemaindersActivity reminders = follow(today);
        ListView list = reminders.findViewById(R.id.remaindersList);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("მაგნიუმი", ((TextView) row.findViewById(R.id.remainderRowName)).getText().toString());

        row.findViewById(R.id.remainderRowEdit).performClick();
        NewRemainderActivity edit = follow(reminders);
        assertEquals("მაგნიუმი", text(edit, R.id.vitamineName));
        assertEquals(Arrays.asList("9:00"), entries(edit, R.id.timeScrollViewLayout));
        // The edit form reloads the stored times and dates into its lists.
        assertEquals(Arrays.asList(dmy(day(1)), dmy(day(2))), entries(edit, R.id.MonthDaysScrollLayout));

        row.findViewById(R.id.remainderRowDelete).performClick();
        // Deleting asks reallyDelete first.
        assertEquals(reminders.getString(R.string.reallyDelete), message());
        answer(true);
        assertEquals(0, list.getCount());
        // Confirming removes the reminder, its doses and its drug links, sets the drug's IsActive
        // to 0 and cancels every alarm.
        for (String table : new String[] {"Remainder", "SingleRemainder", "DrugsInRemainder"}) {
            assertEquals(table, "0", value("select count(*) from " + table));
        }
        assertEquals("0", value("select IsActive from Drugs"));
        assertEquals(0, alarms().size());
    }

    @Test
    public void settingsAreSavedAndTheManualShown() {
        RemainderTodayActivity today = openToday();
        click(today, R.id.parameters);
        PillSettingsActivity settings = follow(today);
        // Default repeat settings: 10 minutes and 2 repeats.
        assertEquals("10", text(settings, R.id.minutesOnly));
        assertEquals("2", text(settings, R.id.repeatCount));

        click(settings, R.id.showUserManual);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.userManual).getVisibility());
        assertTrue(text(settings, R.id.doc_reminder).length() > 0);
        // While the manual is open, the save button only closes it; no dialog is answered here.
        click(settings, R.id.save_params_bottom);
        assertEquals(View.GONE, settings.findViewById(R.id.userManual).getVisibility());

        type(settings, R.id.minutesOnly, "15");
        type(settings, R.id.repeatCount, "3");
        click(settings, R.id.save_params_bottom);
        answer(true);
        // Both values are stored as ints, and saving then opens the reminders list.
        assertEquals(15, settings().getInt("MinString", 0));
        assertEquals(3, settings().getInt("RepeatString", 0));
        assertEquals(RemaindersActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alarmPostsTheNotificationAndTheLastDoseEndsTheReminder() throws Exception {
        // One repeat, 5 minutes apart, for a single dose tomorrow at 9:00.
        settings().edit().putInt("RepeatString", 1).putInt("MinString", 5).commit();
        reminder("ომეგა 3", "9:00", day(1));
        int cancelId = Integer.parseInt(value("select CancelId from SingleRemainder"));

        // The on-time alarm posts one notification with the reminder name as its text and a tap
        // that opens today's screen; the reminder's status stays "2".
        fire(alarm(cancelId, false));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("ომეგა 3", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(RemainderTodayActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("2", value("select StatusId from Remainder"));

        // Firing the repeating alarm uses up the only repeat of the only dose: no alarms remain,
        // the status becomes "1", and the drug goes inactive.
        fire(alarm(cancelId, true));
        assertEquals(0, alarms().size());
        assertEquals("1", value("select StatusId from Remainder"));
        assertEquals("0", value("select IsActive from Drugs"));
        RemaindersActivity reminders = Robolectric.buildActivity(RemaindersActivity.class).setup().get();
        // The ended reminder appears in the passive tab of the list.
        click(reminders, R.id.passiveRemainders);
        assertEquals(1, ((ListView) reminders.findViewById(R.id.remaindersList)).getCount());
    }
}
