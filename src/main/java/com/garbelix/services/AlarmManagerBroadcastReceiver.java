package com.garbelix.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.garbelix.helpers.MyDateClass;
import com.garbelix.main.DisplayNotificationActivity;

import java.util.Calendar;

/**
 * Schedules the reminder alarms and, when one fires, opens DisplayNotificationActivity, which
 * posts the notification. Every occurrence has two alarms under the same cancel id: a one-time
 * alarm at the occurrence time and a repeating one that starts one interval later. The two use
 * different actions, so they are separate PendingIntents and CancelAlarm has to cancel both.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

	public static final String ACTION_ONE_TIME = "com.garbelix.services.AlarmManagerBroadcastReceiver.ONE_TIME";
	public static final String ACTION_REPEAT = "com.garbelix.services.AlarmManagerBroadcastReceiver.REPEAT";

	private static final String PREFS = "Settings";
	/**
	 * DisplayNotificationActivity compares RepCount with RepeatString for the alarm that just
	 * fired. Alarms of different occurrences can interleave, so the count of each cancel id is
	 * kept under its own key and copied to RepCount before the activity starts.
	 */
	private static final String REP_COUNT = "RepCount";
	private static final String REP_COUNT_OF = "RepCount_";

	public AlarmManagerBroadcastReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null)
			return;

		int cancelId = extras.getInt("CancelId");
		boolean isRepeat = ACTION_REPEAT.equals(intent.getAction());

		SharedPreferences settings = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int repCount = 0;
		if (isRepeat) {
			repCount = settings.getInt(REP_COUNT_OF + cancelId, 0) + 1;
			// The repeat count was lowered after this alarm was set: the activity only stops
			// repeats on an exact match, so stop them here.
			if (repCount > settings.getInt("RepeatString", 2)) {
				CancelAlarm(context, cancelId);
				return;
			}
		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(REP_COUNT_OF + cancelId, repCount);
		editor.putInt(REP_COUNT, repCount);
		editor.commit();

		Intent i = new Intent(context, DisplayNotificationActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle ex = new Bundle();
		ex.putString("RemName", extras.getString("RemName"));
		ex.putString("TimeVal", extras.getString("TimeVal"));
		ex.putString("DateVal", extras.getString("DateVal"));
		ex.putInt("CheckCanceledId", extras.getInt("CheckCanceledId"));
		ex.putInt("CancelId", cancelId);
		ex.putBoolean("IsCurrentTime", !isRepeat);
		i.putExtras(ex);
		context.startActivity(i);
	}

	/**
	 * One alarm at the occurrence's date and time.
	 */
	public void setOnetimeTimer(Context context, MyDateClass date, int cancelId) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, cancelId,
				buildIntent(context, ACTION_ONE_TIME, date, cancelId), pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT));
		am.set(AlarmManager.RTC_WAKEUP, toMillis(date), pi);
	}

	/**
	 * Repeats every intervalMinutes, starting one interval after the occurrence time (the
	 * occurrence time itself is the one-time alarm's).
	 */
	public void SetRepeatingAlarm(Context context, MyDateClass date, int intervalMinutes, int cancelId) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long interval = intervalMinutes * 60000L;
		PendingIntent pi = PendingIntent.getBroadcast(context, cancelId,
				buildIntent(context, ACTION_REPEAT, date, cancelId), pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT));
		am.setRepeating(AlarmManager.RTC_WAKEUP, toMillis(date) + interval, interval, pi);
	}

	/**
	 * Cancels both alarms of the occurrence with this id and forgets its repeat count.
	 */
	public void CancelAlarm(Context context, int cancelId) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		String[] actions = { ACTION_ONE_TIME, ACTION_REPEAT };
		for (String action : actions) {
			Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
			intent.setAction(action);
			PendingIntent pi = PendingIntent.getBroadcast(context, cancelId, intent,
					pendingFlags(PendingIntent.FLAG_NO_CREATE));
			if (pi != null) {
				am.cancel(pi);
				pi.cancel();
			}
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.remove(REP_COUNT_OF + cancelId);
		editor.commit();
	}

	private Intent buildIntent(Context context, String action, MyDateClass date, int cancelId) {
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		intent.setAction(action);
		intent.putExtra("RemName", date.getRemainderName());
		intent.putExtra("TimeVal", date.getTimeString());
		intent.putExtra("DateVal", date.getDateString());
		intent.putExtra("CheckCanceledId", date.getRemId());
		intent.putExtra("CancelId", cancelId);
		return intent;
	}

	private int pendingFlags(int flags) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			flags |= PendingIntent.FLAG_IMMUTABLE;
		return flags;
	}

	/**
	 * Date "d/M/yyyy" (1-based month) and time "H:mm" as wall-clock millis, seconds zero.
	 */
	private long toMillis(MyDateClass date) {
		String[] dateParts = date.getDateString().split("/");
		String[] timeParts = date.getTimeString().split(":");
		Calendar cal = Calendar.getInstance();
		cal.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[0]),
				Integer.parseInt(timeParts[0]), Integer.parseInt(timeParts[1]), 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
}
