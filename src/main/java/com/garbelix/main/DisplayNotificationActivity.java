/*
 * Handles a reminder that is launched with extras naming it. If the reminder's row still exists,
 * it posts a status-bar notification. When the stored RepCount equals RepeatString, it also
 * cancels the alarm and marks the reminder Done, removes its drug links, and sets drugs left
 * without any reminder to Passive. It has no layout and calls finish() at the end of onCreate.
 * Tapping the notification opens RemainderTodayActivity.
 */
package com.garbelix.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.appboy.Appboy;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.garbelix.dbObjects.DrugData;
import com.garbelix.dbObjects.DrugsInRemainderData;
import com.garbelix.dbObjects.RemainderData;
import com.garbelix.dbObjects.SingleRemainderData;
import com.garbelix.enums.DrugsStatus;
import com.garbelix.enums.RemainderStatus;
import com.garbelix.services.AlarmManagerBroadcastReceiver;

import java.util.ArrayList;

public class DisplayNotificationActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    SharedPreferences settingsPref = getSharedPreferences(
            "Settings",
            Activity.MODE_PRIVATE);

    // Every value below comes from the launching intent's extras. Missing int or boolean keys read
    // as 0 or false, so an absent CancelId skips the alarm-cancel branch.
    String remainderName = getIntent().getExtras().getString("RemName");

    String time = getIntent().getExtras().getString("TimeVal");
    String date = getIntent().getExtras().getString("DateVal");
    SharedPreferences.Editor editor;
    boolean isCurrentTime = getIntent().getExtras().getBoolean("IsCurrentTime");
    int cancelId = getIntent().getExtras().getInt("CancelId");

    int remainderId = getIntent().getExtras().getInt("CheckCanceledId");
    SingleRemainderData singleData = new SingleRemainderData(this);
        Cursor cur = singleData.getUsinRemainderId(remainderId);
    // Nothing is shown when the single-reminder table has no row for CheckCanceledId; the activity
    // still finishes.
    if (cur.getCount() > 0){

        Intent i = new Intent(DisplayNotificationActivity.this, RemainderTodayActivity.class);

        Bundle extras = new Bundle();
        // StopTime holds the alarm time only for a current-time trigger; otherwise it is empty
        // text.
        extras.putString("StopTime", isCurrentTime ? time : "");
        extras.putInt("CancelId", cancelId);
        i.putExtras(extras);

        PendingIntent detailsIntent = PendingIntent.getActivity(this, 0, i, 0);

        // Retrieve the notification manager service.
        NotificationManager nm =
                (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        Notification notif = new Notification(R.drawable.ic_launcher, "GPC Remainder!",
                System.currentTimeMillis());

        notif.setLatestEventInfo(this,time, remainderName, detailsIntent);

        // The pattern is a delay followed by alternating on/off times in ms: wait 100, buzz 250,
        // pause 100, buzz 500.
        notif.vibrate = new long[] { 100, 250, 100, 500};

        notif.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sound);

        notif.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 1 means a newer reminder notification replaces one that is still showing.
        nm.notify(1, notif);

        if( cancelId != 0 ){
            // Both keys default to 2, so on a fresh preference file they compare equal and the
            // cancel branch runs. RepCount is reset to 0 once they match.
            int repCount = settingsPref.getInt("RepCount", 2);
            int compareTo = settingsPref.getInt("RepeatString", 2);
            if (repCount == compareTo){

                Context context = getApplicationContext();
                AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                alarm.CancelAlarm(context, cancelId);

                editor = settingsPref.edit();
                editor.putInt("RepCount", 0 );
                editor.apply();

                String lastWhole = settingsPref.getString("LastVal", "");
                // Entry key built from date, time and id; for example, date D, time T and id 7
                // give "D T 7".
                String curDate = date + " " + time + " " + remainderId;

                // a whole entry, commas included: "15/3/2025 9:00 1" contains the 5th's "5/3/2025 9:00 1"
                if (lastWhole.contains("," + curDate + ",")){

                    RemainderData remainders = new RemainderData(this);
                    remainders.updateSingleStatus(String.valueOf(remainderId), RemainderStatus.Done.getValue());

                    DrugsInRemainderData drInRem = new DrugsInRemainderData(this);
                    Cursor remData = drInRem.getRemaindersDrugData( String.valueOf(remainderId) );
                    // Drug ids are copied out before deleteRemainder removes the links they come
                    // from.
                    ArrayList<String> drugsId = new ArrayList<String>();

                    if (remData.getCount() > 0) {
                        remData.moveToFirst();
                        do {
                            drugsId.add( remData.getString( remData.getColumnIndex( "DrugId" ) ) );
                        } while (remData.moveToNext());
                    }
                    remData.close();

                    drInRem.deleteRemainder( String.valueOf(remainderId) );

                    String drugID;

                    for (int i1 = 0; i1 < drugsId.size(); i1++) {
                        drugID = drugsId.get(i1);
                        // This check runs after the links were deleted, so a count of 0 means no
                        // other reminder still uses this drug, and the drug is set Passive.
                        if (drInRem.getDrugData(drugID).getCount() == 0) {
                            DrugData drugDb = new DrugData(this);
                            drugDb.setActiveDrug( drugID, DrugsStatus.Passive.getValue() );
                            drugDb.close();
                        }
                    }

                    drInRem.close();

                    // Removes the matched entry together with both surrounding commas.
                    lastWhole = lastWhole.replace("," + curDate + ",", "");

                    SharedPreferences.Editor lastValEditor = settingsPref.edit();
                    lastValEditor.putString("LastVal", lastWhole);
                    lastValEditor.apply();
                }
            }
        }
        }
        finish();
    }

        @Override
        protected void onStart() {
            super.onStart();
            // Start and stop both flush queued Google Analytics hits. The session is opened here
            // and closed in onStop, so it spans the period the activity is visible.
            GoogleAnalytics.getInstance(this).dispatchLocalHits();
            Appboy.getInstance(this).openSession(this);
        }

        @Override
        protected void onStop() {
            super.onStop();
            GoogleAnalytics.getInstance(this).dispatchLocalHits();
            Appboy.getInstance(this).closeSession(this);
        }
}
