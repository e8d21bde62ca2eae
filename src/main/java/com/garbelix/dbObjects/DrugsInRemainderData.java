/*
 * Keeps the DrugsInRemainder table, where each row links one remainder id to one drug id. Links
 * can be added, listed from either side, or deleted by either id. A delete removes every link for
 * that id, so removing a drug or a remainder clears all of its pairings at once.
 */
package com.garbelix.dbObjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DrugsInRemainderData extends BaseData {

    public DrugsInRemainderData(Context context) {
        super(context);
    }

    /**
     * Insert new row into the database
     */
    public long inserRow(long remainderId, long drugId) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(remainderIdCol, remainderId);
        initialValues.put(drugIdCol, drugId);

        // No check for an existing pair is made, so the same two ids inserted twice give two rows.
        // The result is the new _id, or -1 on failure.
        return getWritableDatabase().insert(drugsInRemTable, null, initialValues);
    }

    /**
     * Called when the database is first created.
     * Used to create tables that will be used in the application
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate only defers to BaseData, which creates every table, not just this one.
        super.onCreate(db);
    }

    public Cursor getDrugData(String drugId) {
        // Returns all links for one drug, and the caller has to close the cursor.
        return getReadableDatabase().query(drugsInRemTable, null, drugIdCol + "==?", new String[]{drugId}, null, null, null);
    }

    public Cursor getRemaindersDrugData(String remId) {
        return getReadableDatabase().query(drugsInRemTable, null, remainderIdCol + "==?", new String[]{remId}, null, null, null);
    }

    public int deleteDrug(String drugId) {
       return getWritableDatabase().delete(drugsInRemTable, drugIdCol + "==?", new String[]{drugId});
    }

    public int deleteRemainder(String remainderId) {
        // Returns the number of rows removed, which is 0 when the remainder had no drugs.
        return getWritableDatabase().delete(drugsInRemTable, remainderIdCol + "==?", new String[]{remainderId});
    }

}
