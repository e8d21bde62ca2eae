/*
 * Manages rows of the Remainder table, each addressed by an _id string that is concatenated into
 * the WHERE clause. Rows can be filtered by StatusId, read, deleted or given a new status.
 * insertRow both creates new rows and rewrites existing ones. Methods that return cursors leave
 * closing them to the caller.
 */
package com.garbelix.dbObjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RemainderData extends BaseData {

    public RemainderData(Context context) {
        super(context);
    }

    public Cursor getRemaidnerStatusData(int statusId) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query("Remainder", null, "StatusId==" + statusId, null, null, null, null);
    }
    /**
     * Returns the number of deleted rows, which is 0 when no row has that id.
     */
    public int deleteSingleData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Remainder", "_id==" + id, null);
    }

    public Cursor getSingleData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.query(true, "Remainder", null, "_id==" + id, null, null, null, null, null);
    }

    public int updateSingleStatus(String id, int statusId) {
        ContentValues values = new ContentValues();
        values.put("StatusId", statusId);
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows received the new StatusId.
        return db.update("Remainder", values, "_id==" + id, null);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    /**
     * The id itself is never written into the values, so an update keeps the row's _id. The result
     * means different things per branch: the new row id, or -1, for an insert, and the count of
     * updated rows for an update.
     */
    public long insertRow(String id, String name, String time, String startDate, String endDate, boolean isWeekDays, String weekDays, String specialDates, int statusId) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("Name", name);
        initialValues.put("Time", time);
        initialValues.put("StartDate", startDate);
        initialValues.put("EndDate", endDate);
        initialValues.put("IsWeekDays", isWeekDays ? 1 : 0);
        initialValues.put("WeekDays", weekDays);
        initialValues.put("SpecialDates", specialDates);
        initialValues.put("StatusId", statusId);

        // A null id inserts a new row, otherwise the existing row is updated.
        if (id == null)
            return this.getWritableDatabase().insert("Remainder", null, initialValues);
        else
            return this.getWritableDatabase().update("Remainder", initialValues, "_id==" + id, null);
    }
}
