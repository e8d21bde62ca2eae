/*
 * Lists reminders, filtered by status through two tab buttons (Active or Done), and offers edit
 * and delete for each row. LoadAdapter appends the reminders of one status to remaidners and
 * attaches a RemainderListAdapter. The tab listeners clear the adapter before reloading. Editing
 * opens NewRemainderActivity with the reminder id from the button's tag. Deleting asks for
 * confirmation and then removes the reminder in order: its single rows are marked Done and their
 * alarms cancelled, the single rows are deleted, its drug links are removed, and drugs left with
 * no reminder are set Passive. The row is then dropped from the displayed list.
 */
package com.garbelix.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garbelix.customListObjects.RemainderListAdapter;
import com.garbelix.dbObjects.DrugData;
import com.garbelix.dbObjects.DrugsInRemainderData;
import com.garbelix.dbObjects.RemainderData;
import com.garbelix.dbObjects.SingleRemainderData;
import com.garbelix.enums.DrugsStatus;
import com.garbelix.enums.RemainderStatus;
import com.garbelix.helpers.RemainderHelper;
import com.garbelix.partialActivities.HeaderActivity2;
import com.garbelix.services.AlarmManagerBroadcastReceiver;

import java.util.ArrayList;

public class RemaindersActivity extends HeaderActivity2 {
    private ImageButton back;
    private TextView title;
    private ImageButton todays, todayReminder, reminders, drugs, addReminder, parameteres;
    private Button activeRemainders, pasiveRemainders;
    private ListView remainderList;
    /**
     * Null until a LoadAdapter call finds at least one row. The tab listeners and the delete
     * dialog use it afterwards.
     */
    private RemainderListAdapter adapter;
    /**
     * The list behind the adapter. LoadAdapter only adds to it and the delete dialog removes
     * single entries.
     */
    private ArrayList<RemainderHelper> remaidners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remainders);
        back = (ImageButton) findViewById(R.id.BackMain);
        title = (TextView) findViewById(R.id.newsTitle);
        title.setText(R.string.reminderHeader);
        activeRemainders = (Button) findViewById(R.id.activeRemainders);
        pasiveRemainders = (Button) findViewById(R.id.passiveRemainders);
        remainderList = (ListView) findViewById(R.id.remaindersList);
        remaidners = new ArrayList<>();
        todays = (ImageButton) findViewById(R.id.today);
        parameteres = (ImageButton) findViewById(R.id.parameters);
        todays.setBackgroundResource(R.drawable.reminder_active);
        parameteres.setBackgroundResource(R.drawable.parameters);
        todayReminder = (ImageButton) findViewById(R.id.todayReminder);
        reminders = (ImageButton) findViewById(R.id.reminders);
        addReminder = (ImageButton) findViewById(R.id.addReminder);
        todayReminder.setBackgroundResource(R.drawable.today);
        reminders.setBackgroundResource(R.drawable.alarm_active);
        addReminder.setBackgroundResource(R.drawable.add_reminder);
        super.onCreate(savedInstanceState);
        // Active reminders are shown first, matching the active tab.
        LoadAdapter(RemainderStatus.Active.getValue());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.remainder, menu);
        return true;
    }

    /**
     * status is a RemainderStatus value. Each row becomes a RemainderHelper holding the reminder's
     * Name and _id.
     */
    private void LoadAdapter(int status) {
        RemainderData remainders = new RemainderData(this);
        Cursor cur = remainders.getRemaidnerStatusData(status);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            do {
                remaidners.add(new RemainderHelper(cur.getString(cur.getColumnIndex("Name")), cur.getString(cur.getColumnIndex("_id"))));
            } while (cur.moveToNext());
            // A new adapter is attached only when rows exist. With zero rows the previous, already
            // cleared adapter stays on the list view.
            adapter = new RemainderListAdapter(this, R.layout.row_remainders, remaidners);
            remainderList.setAdapter(adapter);
        }
        cur.close();
        remainders.close();
    }

    @Override
    public void attachListeners() {
        addReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RemaindersActivity.this, NewRemainderActivity.class);
                Bundle extras = new Bundle();
                extras.putBoolean("isEdit", false);
                i.putExtras(extras);
                startActivity(i);
            }
        });

        activeRemainders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps the newly loaded status from being appended to the rows of
                // the other tab.
                if (adapter != null) {
                    adapter.clear();
                }
                activeRemainders.setBackgroundResource(R.drawable.left_line_active);
                pasiveRemainders.setBackgroundResource(R.drawable.right_line);
                LoadAdapter(RemainderStatus.Active.getValue());
            }
        });

        pasiveRemainders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.clear();
                }
                pasiveRemainders.setBackgroundResource(R.drawable.right_line_active);
                activeRemainders.setBackgroundResource(R.drawable.left_line);
                LoadAdapter(RemainderStatus.Done.getValue());
            }
        });

        // The two today buttons both open the same screen.
        todays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemaindersActivity.this, RemainderTodayActivity.class));
            }
        });

        parameteres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemaindersActivity.this, PillSettingsActivity.class));
            }
        });

        todayReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemaindersActivity.this, RemainderTodayActivity.class));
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
     * Receives the row's delete button, whose tag holds the reminder id.
     */
    public void DeleteRemainder(final View v) {
        DeleteRemainderDialog(v);

    }

    /**
     * The button tag holds the reminder id. It is passed as "reminderId" together with isEdit
     * true, so NewRemainderActivity loads that reminder for editing.
     */
    public void EditRemainder(View v) {
        Button button = (Button) v;
        String id = button.getTag().toString();
        Intent i = new Intent(this, NewRemainderActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("isEdit", true);
        extras.putString("reminderId", id);
        i.putExtras(extras);
        startActivity(i);
    }

    /**
     * The dialog is not cancelable, so it closes only through its Yes or No button.
     */
    public void DeleteRemainderDialog(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getText(R.string.reallyDelete).toString());
        builder.setCancelable(false);
        builder.setPositiveButton(getText(R.string.Yes).toString(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int idc) {
                try {
                    Button button = (Button) v;
                    String id = button.getTag().toString();
                    RemainderData remainders = new RemainderData(RemaindersActivity.this);
                    // A result above zero means the reminder row was deleted, and only then are
                    // its drug links and the displayed list updated.
                    long result = remainders.deleteSingleData(id);
                    remainders.close();
                    AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
                    SingleRemainderData singleRem = new SingleRemainderData(RemaindersActivity.this);
                    Context context = getApplicationContext();

                    // Finds every single reminder of this reminder. A non-numeric id makes
                    // parseInt throw, which the catch below logs.
                    Cursor canIdEbi = singleRem.getUsinRemainderId(Integer.parseInt(id));
                    if (canIdEbi.getCount() > 0) {
                        canIdEbi.moveToFirst();
                        if (alarm != null)
                            do {
                                // Each single row is marked Done and its alarm cancelled by
                                // CancelId before the rows are deleted, so no scheduled alarm
                                // outlives its row.
                                singleRem.updateSingleStatus(canIdEbi.getInt(canIdEbi.getColumnIndex("CancelId")), RemainderStatus.Done.getValue());
                                alarm.CancelAlarm(context, canIdEbi.getInt(canIdEbi.getColumnIndex("CancelId")));
                            } while (canIdEbi.moveToNext());
                    }

                    // The single rows are deleted whatever result the main delete returned.
                    singleRem.deleteSingleData(Integer.parseInt(id));
                    if (result > 0) {
                        DrugsInRemainderData drInRem = new DrugsInRemainderData(RemaindersActivity.this);
                        Cursor remData = drInRem.getRemaindersDrugData(id);
                        String drugID;
                        // Drug ids are collected before deleteRemainder removes the links, because
                        // afterwards they could no longer be read for this reminder.
                        ArrayList<String> drugsId = new ArrayList<>();
                        if (remData.getCount() > 0) {
                            remData.moveToFirst();
                            do {
                                drugsId.add(remData.getString(remData.getColumnIndex("DrugId")));
                            } while (remData.moveToNext());
                        }
                        remData.close();
                        drInRem.deleteRemainder(id);
                        for (int i = 0; i < drugsId.size(); i++) {
                            drugID = drugsId.get(i);
                            Cursor existdrugsData = drInRem.getDrugData(drugID);
                            // No remaining link means no other reminder uses this drug, so it is
                            // marked Passive. A drug still used elsewhere keeps its status.
                            if (existdrugsData.getCount() == 0) {
                                DrugData drugDb = new DrugData(RemaindersActivity.this);
                                drugDb.setActiveDrug(drugID, DrugsStatus.Passive.getValue());
                                drugDb.close();
                            }
                        }
                        drInRem.close();
                        // The loop breaks right after remove, so the for-each iterator is never
                        // advanced over a modified list.
                        for (RemainderHelper helper : remaidners) {
                            if (helper.get_id().matches(id)) {
                                remaidners.remove(helper);
                                break;
                            }

                        }

                        adapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    // Any failure stops the remaining steps and is only logged, so a partly
                    // finished delete is not rolled back.
                    e.printStackTrace();
                }

                // The dialog closes whether the delete succeeded or failed.
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getText(R.string.NoMan).toString(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
