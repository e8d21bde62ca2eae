/*
 * Tests the rules the reminder screens follow: which dates, forms, drugs and settings they refuse
 * with which message, and how a saved reminder turns into scheduled work. Week-day mode is
 * expanded into one dose per matching day and time, with an on-time alarm and a repeating alarm
 * offset by the repeat minutes. Repeats stop after the set count, only a reminder's last dose ends
 * it, and editing replaces its doses and alarms. Each test drives the screens through the Rem
 * helpers and checks the dialog message, the database rows, the shadow alarms or the
 * notifications.
 */
package com.garbelix.reminders;

import static com.garbelix.reminders.Rem.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garbelix.StubServerTest;
import com.garbelix.dbObjects.DrugData;
import com.garbelix.helpers.DrugDetailItemsHelper;
import com.garbelix.main.DrugsActivity;
import com.garbelix.main.NewDrugActivity;
import com.garbelix.main.NewRemainderActivity;
import com.garbelix.main.PillSettingsActivity;
import com.garbelix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the reminder screens rest on, and the harmless mistakes the screens refuse. */
@RunWith(RobolectricTestRunner.class)
public class RemindersRulesTest extends StubServerTest {

    @Test
    public void datesOutOfOrderOrPastAreRefused() {
        NewRemainderActivity form = newForm();
        String start = form.getString(R.string.startTime), end = form.getString(R.string.endTime);
        // Yesterday is refused for both the start and the end date, and both fields keep their
        // placeholder texts.
        pickDate(form, R.id.starDateCalendar, day(-1));
        assertEquals(form.getString(R.string.pastDate), message());
        pickDate(form, R.id.endDateCalendar, day(-1));
        assertEquals(form.getString(R.string.pastDate), message());
        assertEquals(start, text(form, R.id.starDateCalendar));
        assertEquals(end, text(form, R.id.endDateCalendar));

        pickDate(form, R.id.starDateCalendar, day(5));
        // An end date before the start date is refused with the same pastDate message.
        pickDate(form, R.id.endDateCalendar, day(2));
        assertEquals(form.getString(R.string.pastDate), message());
        pickDate(form, R.id.endDateCalendar, day(10));
        // A start date after the end date is refused with pleaseAddCorrectTime, so the fields
        // still show days 5 and 10.
        pickDate(form, R.id.starDateCalendar, day(12));
        assertEquals(form.getString(R.string.pleaseAddCorrectTime), message());
        assertEquals(dmy(day(5)) + "|" + dmy(day(10)), text(form, R.id.starDateCalendar) + "|" + text(form, R.id.endDateCalendar));

        click(form, R.id.exactDay);
        // Day 11 lies outside the start-to-end range and is refused, while days 5 and 10, the
        // bounds themselves, are accepted.
        pickDate(form, R.id.addFromCalendar, day(11));
        assertEquals(form.getString(R.string.spesificMustBeStartEnd), message());
        pickDate(form, R.id.addFromCalendar, day(5));
        pickDate(form, R.id.addFromCalendar, day(10));
        assertEquals(List.of(dmy(day(5)), dmy(day(10))), entries(form, R.id.MonthDaysScrollLayout));
    }

    @Test
    public void incompleteFormIsNotSaved() {
        NewRemainderActivity form = newForm();
        // An empty form gets PleaseFillAll; a name and a time without a drug still get it.
        save(form);
        assertEquals(form.getString(R.string.PleaseFillAll), message());
        type(form, R.id.vitamineName, "რკინა");
        pickTime(form, 9, 0);
        save(form);
        assertEquals(form.getString(R.string.PleaseFillAll), message());

        addDrug(form, "ფეროგრადუმი", "1", "1 ტაბლეტი");
        save(form);
        // Once name, time and drug are filled, a missing date gives PleaseFillDate, even after
        // week-day mode is chosen with no day ticked.
        assertEquals(form.getString(R.string.PleaseFillDate), message());
        click(form, R.id.weekDay);
        save(form);
        assertEquals(form.getString(R.string.PleaseFillDate), message());
        // No refused save writes a row, and the form stays open.
        assertEquals("0", value("select count(*) from Remainder"));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void weekdaysExpandIntoOneDosePerDayAndTime() {
        NewRemainderActivity form = newForm();
        type(form, R.id.vitamineName, "კალციუმი");
        pickTime(form, 9, 0);
        pickTime(form, 21, 15);
        addDrug(form, "კალციუმ D3", "1", "600 მგ");
        pickDate(form, R.id.starDateCalendar, day(1));
        // Days 1 to 14 are fourteen consecutive days, so each weekday occurs exactly twice: 2
        // Mondays + 2 Saturdays = 4 days, × 2 times = 8 doses.
        pickDate(form, R.id.endDateCalendar, day(14));
        click(form, R.id.weekDay);
        click(form, R.id.mon);
        click(form, R.id.sat);
        save(form);

        List<String[]> doses = rows("select RemainderDate, RemainderTime, CancelId from SingleRemainder");
        assertEquals(8, doses.size());
        Set<String> ids = new HashSet<>();
        for (String[] dose : doses) {
            int weekday = dayOf(dose[0]).get(Calendar.DAY_OF_WEEK);
            assertTrue(dose[0], weekday == Calendar.MONDAY || weekday == Calendar.SATURDAY);
            assertTrue(dose[1].equals("9:00") || dose[1].equals("21:15"));
            ids.add(dose[2]);
            ScheduledAlarm onTime = alarm(Integer.parseInt(dose[2]), false);
            Calendar at = dayOf(dose[0]);
            at.set(Calendar.HOUR_OF_DAY, dose[1].equals("9:00") ? 9 : 21);
            at.set(Calendar.MINUTE, dose[1].equals("9:00") ? 0 : 15);
            // The on-time alarm fires at the dose's local date and time. The repeating alarm
            // starts 10 minutes later, the default MinString: a 9:00 dose repeats from 9:10.
            assertEquals(at.getTimeInMillis(), onTime.triggerAtTime);
            assertEquals(at.getTimeInMillis() + 10 * 60000, alarm(Integer.parseInt(dose[2]), true).triggerAtTime);
        }
        assertEquals(8, ids.size());
        // One on-time and one repeating alarm for each of the 8 distinct CancelIds.
        assertEquals(16, alarms().size());
    }

    static Calendar dayOf(String dmy) {
        String[] p = dmy.split("/");
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is local midnight of that date and the
        // test sets the hour and minute itself.
        c.clear();
        // Parses the dmy() format back, taking 1 from the month for Calendar: "5/3/" followed by
        // the year becomes Calendar month 2, day 5.
        c.set(Integer.parseInt(p[2]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[0]));
        return c;
    }

    @Test
    public void repeatsStopAfterTheSetCount() throws Exception {
        reminder("ფოლიუმის მჟავა", "9:00", day(1), day(2));
        // The smallest CancelId is used to pick one dose.
        int cancelId = Integer.parseInt(value("select min(CancelId) from SingleRemainder"));
        fire(alarm(cancelId, false));
        assertPosted();
        // With the default count of 2, the repeating alarm stays after its first firing and is
        // gone after the second, together with the on-time one.
        fire(alarm(cancelId, true));
        assertPosted();
        assertNotNull(alarm(cancelId, true));
        fire(alarm(cancelId, true));
        assertPosted();
        assertNull(alarm(cancelId, true));
        assertNull(alarm(cancelId, false));
        // The 2 alarms left belong to the second date's dose, so the reminder's status stays "2".
        assertEquals(2, alarms().size());
        assertEquals("2", value("select StatusId from Remainder"));

        settings().edit().putInt("RepeatString", 0).commit();
        reminder("თუთია", "10:00", day(1));
        cancelId = Integer.parseInt(value("select CancelId from SingleRemainder where Name='თუთია'"));
        // With a repeat count of 0 no repeating alarm is scheduled, and firing the on-time alarm
        // removes it.
        assertNull(alarm(cancelId, true));
        fire(alarm(cancelId, false));
        assertPosted();
        assertNull(alarm(cancelId, false));
    }

    /** One notification was posted since the last look; it is cleared for the next. */
    static void assertPosted() {
        // Clearing afterwards lets the next call count only new notifications.
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        nm.cancelAll();
    }

    @Test
    public void onlyTheLastDoseEndsTheReminder() throws Exception {
        // A count of 0 keeps a single on-time alarm per dose; the 5th and 15th of next month are
        // both future dates.
        settings().edit().putInt("RepeatString", 0).commit();
        Calendar fifth = day(0), fifteenth = day(0);
        fifth.add(Calendar.MONTH, 1);
        fifth.set(Calendar.DAY_OF_MONTH, 5);
        fifteenth.setTime(fifth.getTime());
        fifteenth.set(Calendar.DAY_OF_MONTH, 15);
        reminder("ბ12 ვიტამინი", "9:00 12:30", fifth, fifteenth);
        List<String[]> doses = rows("select CancelId from SingleRemainder order by _id");
        assertEquals(4, doses.size());

        // not the last: the 5th's 12:30 (its text is part of the 15th's), the 15th's 9:00 (earlier than 12:30)
        for (int i = 1; i <= 2; i++) {
            // Each of these firings leaves the reminder at status "2" and the drug active.
            fire(alarm(Integer.parseInt(doses.get(i)[0]), false));
            assertEquals("2", value("select StatusId from Remainder"));
            assertEquals("1", value("select IsActive from Drugs"));
        }
        // The 15th's 12:30 dose ends the reminder: status "1", drug inactive, and its drug links
        // deleted.
        fire(alarm(Integer.parseInt(doses.get(3)[0]), false));
        assertEquals("1", value("select StatusId from Remainder"));
        assertEquals("0", value("select IsActive from Drugs"));
        assertEquals("0", value("select count(*) from DrugsInRemainder"));
    }

    @Test
    public void eachReminderIsEndedByItsOwnLastDose() throws Exception {
        settings().edit().putInt("RepeatString", 0).commit();
        reminder("რკინა", "9:00", day(1));
        String iron = value("select _id from Remainder where Name='რკინა'");
        reminder("ფოლიუმის მჟავა", "8:30", day(2));
        // Edits the first reminder by its _id, adding a 10:30 time on the same day.
        Intent i = new Intent(app(), NewRemainderActivity.class).putExtra("isEdit", true).putExtra("reminderId", iron);
        NewRemainderActivity edit = Robolectric.buildActivity(NewRemainderActivity.class, i).setup().get();
        pickTime(edit, 10, 30);
        save(edit);

        String ironStatus = "select StatusId from Remainder where _id=" + iron;
        // Its 9:00 dose is no longer its last after the edit; the 10:30 one is, and the other
        // reminder is ended by its own 8:30 dose.
        fire(alarm(Integer.parseInt(value("select CancelId from SingleRemainder where RemainderTime='9:00'")), false));
        assertEquals("2", value(ironStatus));
        fire(alarm(Integer.parseInt(value("select CancelId from SingleRemainder where RemainderTime='10:30'")), false));
        assertEquals("1", value(ironStatus));
        fire(alarm(Integer.parseInt(value("select CancelId from SingleRemainder where RemainderTime='8:30'")), false));
        assertEquals("1", value("select StatusId from Remainder where Name='ფოლიუმის მჟავა'"));
    }

    @Test
    public void editReplacesTheDosesAndTheirAlarms() {
        reminder("ომეპრაზოლი", "9:00", day(1));
        String oldId = value("select CancelId from SingleRemainder");
        Intent i = new Intent(app(), NewRemainderActivity.class).putExtra("isEdit", true)
                .putExtra("reminderId", value("select _id from Remainder"));
        NewRemainderActivity edit = Robolectric.buildActivity(NewRemainderActivity.class, i).setup().get();
        // A blanked name is refused on edit and leaves the old dose and its two alarms in place.
        type(edit, R.id.vitamineName, "");
        save(edit);
        assertEquals(edit.getString(R.string.PleaseFillAll), message());
        assertEquals(oldId, value("select CancelId from SingleRemainder"));
        assertEquals(2, alarms().size());

        type(edit, R.id.vitamineName, "ომეპრაზოლი");
        ViewGroup time = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.timeScrollViewLayout)).getChildAt(0);
        ((ViewGroup) time.getChildAt(1)).getChildAt(0).performClick();
        pickTime(edit, 10, 30);
        save(edit);
        List<String[]> doses = rows("select CancelId, RemainderTime from SingleRemainder");
        assertEquals(1, doses.size());
        assertEquals("10:30", doses.get(0)[1]);
        // After saving, the one remaining dose is at 10:30, and its alarms replace the old pair.
        assertEquals(2, alarms().size());
        assertNotNull(alarm(Integer.parseInt(doses.get(0)[0]), false));
    }

    @Test
    public void drugFormMistakesAndActiveDrugsAreRefused() {
        NewRemainderActivity form = newForm();
        click(form, R.id.addMedicsBtn);
        DrugsActivity drugs = child(form);
        NewDrugActivity drug = child(drugs);
        // Saving with no name asks for one (fillMedName).
        click(drug, R.id.save_drug_bottom);
        answer(true);
        assertEquals(drug.getString(R.string.fillMedName), message());
        type(drug, R.id.drugName, "ამოქსიცილინი");
        // An amount with a comma leads to saveErrorTry, and nothing is written to Drugs.
        type(drug, R.id.drugAmount, "1,5");
        click(drug, R.id.save_drug_bottom);
        answer(true);
        assertEquals(drug.getString(R.string.saveErrorTry), message());
        assertEquals("0", value("select count(*) from Drugs"));

        DrugData db = new DrugData(app());
        // The inserted row's id is marked active, so the active tab lists it.
        db.setActiveDrug(String.valueOf(db.inserRow("ლორატადინი", "", 1, "10 მგ", "", new byte[0])), 1);
        db.close();
        click(drugs, R.id.activeDrugs);
        ExpandableListView list = drugs.findViewById(R.id.drugList);
        list.expandGroup(0);
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.drugChildEdit).performClick();
        // An active drug can be neither edited (activeCantEdit) nor deleted (activeCantDel);
        // answering no keeps it, and no screen is started.
        assertEquals(drugs.getString(R.string.activeCantEdit), message());
        list.getChildAt(1).findViewById(R.id.drugChildDelete).performClick();
        assertEquals(drugs.getString(R.string.activeCantDel), message());
        answer(false);
        assertEquals("1", value("select count(*) from Drugs"));
        assertNull(shadowOf(drugs).getNextStartedActivityForResult());
    }

    @Test
    public void drugAddedFromTheActiveTabLeavesThePassiveListEditable() {
        // With "IsRemainder" false the drug list is opened on its own, not from a reminder form.
        DrugsActivity drugs = Robolectric.buildActivity(DrugsActivity.class,
                new Intent(app(), DrugsActivity.class).putExtra("IsRemainder", false)).setup().get();
        click(drugs, R.id.activeDrugs);
        click(drugs, R.id.addDrud);
        NewDrugActivity drug = child(drugs);
        type(drug, R.id.drugName, "ლორატადინი");
        click(drug, R.id.save_drug_bottom);
        answer(true);
        giveResult(drug);
        ExpandableListView list = drugs.findViewById(R.id.drugList);
        // After the add returns, the first drug's edit still opens the edit screen for a result,
        // unlike the active drug refused above.
        RemindersJobsTest.childRow(list, 0).findViewById(R.id.drugChildEdit).performClick();
        assertNotNull(shadowOf(drugs).getNextStartedActivityForResult());
    }

    @Test
    public void untouchedDrugWithSignsInItsNameClosesWithoutAsking() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG serves as the drug's stored picture.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent i = new Intent(app(), NewDrugActivity.class).putExtra("isEdit", true).putExtra("DRUG_OBJECT",
                new DrugDetailItemsHelper("ვიტამინი C+ [1000", "-1", "1 (დილით)", "", 1, png.toByteArray()));
        NewDrugActivity edit = Robolectric.buildActivity(NewDrugActivity.class, i).setup().get();
        // Leaving the edit screen without changing anything closes it without any dialog, despite
        // the "+" and "[" in the name.
        click(edit, R.id.BackMain);
        assertNull(message());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void pickedTimeIsSavedWithASoundStored() {
        settings().edit().putString("UriPath", "/sdcard/Ringtones/alarm.mp3").commit();
        PillSettingsActivity settings = Robolectric.buildActivity(PillSettingsActivity.class).setup().get();
        // The hoursOnly field opens a TimePickerDialog, which is set to 8:30 and confirmed.
        click(settings, R.id.hoursOnly);
        ((TimePickerDialog) dialog()).updateTime(8, 30);
        answer(true);
        click(settings, R.id.save_params_bottom);
        answer(true);
        // The time is stored as minutes since midnight: 8 × 60 + 30 = 510.
        assertEquals(8 * 60 + 30, settings().getInt("HoursMinutes", 0));
    }

    @Test
    public void emptySettingsAreRefused() {
        PillSettingsActivity settings = Robolectric.buildActivity(PillSettingsActivity.class).setup().get();
        type(settings, R.id.minutesOnly, "");
        click(settings, R.id.save_params_bottom);
        answer(true);
        // An empty minutes field is refused, nothing is stored, and no next screen opens.
        assertEquals(settings.getString(R.string.PleaseFillAll), message());
        assertTrue(!settings().contains("MinString"));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
