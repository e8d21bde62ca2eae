/*
 * Manages SingleRemainder rows, each tied to a parent reminder through RemainderId and carrying
 * its own CancelId. Status changes target a CancelId, while deletion and lookup work on all rows
 * that share a RemainderId. Removing a reminder therefore clears all of its rows at once. Cursors
 * returned here must be closed by the caller.
 */
package com.garbelix.dbObjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SingleRemainderData extends BaseData {
    public SingleRemainderData(Context context) {
        super(context);
    }

    /**
     * Returns the number of rows updated, widened to long. A result of 0 means no row had that
     * CancelId.
     */
    public long updateSingleStatus(int cancelId, int statusId) {
        ContentValues values = new ContentValues();
        values.put("StatusId", statusId);
        SQLiteDatabase db = this.getWritableDatabase();
        return db.update("SingleRemainder", values, "CancelId==" + cancelId, null);

    }

    /**
     * Stores count and maxCount as given, without checking one against the other. Returns the new
     * row id, or -1 on failure.
     */
    public long insertSingleData(int cancelId, int remindId, int count, int maxCount, int statusId, String RemainderDate, String RemainderTime, String remName) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("CancelId", cancelId);
        initialValues.put("RemainderId", remindId);
        initialValues.put("Count", count);
        initialValues.put("MaxCount", maxCount);
        initialValues.put("StatusId", statusId);
        initialValues.put("RemainderDate", RemainderDate);
        initialValues.put("RemainderTime", RemainderTime);
        initialValues.put("Name", remName);

        return this.getWritableDatabase().insert("SingleRemainder", null, initialValues);
    }

    public int deleteSingleData(int remainderId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on RemainderId, so every row of that reminder is removed.
        int affected = db.delete("SingleRemainder", "RemainderId==" + remainderId, null);
        return affected;
    }

    /**
     * Returns all rows whose RemainderId equals remainderId.
     */
    public Cursor getUsinRemainderId(int remainderId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("SingleRemainder", null, "RemainderId==" + remainderId, null, null, null, null);
        return cursor;
    }

    /**
     * Returns every row of the table, unfiltered and unordered.
     */
    public Cursor getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("SingleRemainder", null, null, null, null, null, null);
        return cursor;
    }
}
