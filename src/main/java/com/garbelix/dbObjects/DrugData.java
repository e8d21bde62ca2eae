/*
 * Reads and writes the Drugs table through the schema it inherits from BaseData. It inserts a drug
 * as inactive, then lets callers look one up, update or delete it by _id, list drugs by their
 * IsActive value and change that value. Each method opens the database itself. The Cursor it
 * returns is for the caller to close.
 */
package com.garbelix.dbObjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class DrugData extends BaseData {

    public DrugData(Context context) {
        super(context);
    }

    /**
     * Insert new row into the database
     */
    public long inserRow(String drName, String countryOfOrigin, double drAmount, String drDoze, String drDesc, byte[] drImg) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(drugName, drName);
        initialValues.put(drugAmount, drAmount);
        initialValues.put(drugDoza, drDoze);
        initialValues.put(drugDesc, drDesc);
        initialValues.put(image,drImg);
        // A new drug always starts with IsActive 0, and only setActiveDrug changes it later.
        initialValues.put(isActive , 0);
        initialValues.put(country , countryOfOrigin);
        // SQLiteDatabase.insert returns the new row's _id, or -1 when the insert fails, for
        // example when a NOT NULL column such as the image is null.
        return getWritableDatabase().insert(drugTable, null, initialValues);
    }

    public Cursor getActiveMedData(int isAct) {
        // isAct is an int, so it is joined straight into the WHERE text, and the query returns
        // every column of the matching rows.
        return getReadableDatabase().query(drugTable, null, isActive + "==" + isAct, null, null, null, null);
    }

    public int deleteSingleData(String id) {
        return getWritableDatabase().delete(drugTable, BaseData.id + "==?", new String[]{id});
    }

    public Cursor getSingleData(String id) {
        // This is a distinct query that leaves out the IsActive and Country columns, so callers
        // must not read those columns from this cursor.
        return getReadableDatabase().query(true, drugTable, new String[]{BaseData.id, drugName, drugAmount, drugDoza, drugDesc, image},
                BaseData.id + "==?", new String[]{id}, null, null, null, null);
    }

    public boolean updateSingleData(String id, String name, double count, String doza, String desc, byte[] imgByte) {
        ContentValues args = new ContentValues();
        args.put(drugName, name);
        args.put(drugAmount, count);
        args.put(drugDoza, doza);
        args.put(drugDesc, desc);
        args.put(image, imgByte);
        // The result is true only when at least one row has the given _id. The image is
        // overwritten as well, so passing null fails against the NOT NULL column.
        return getReadableDatabase().update(drugTable, args, BaseData.id + "==?", new String[]{id}) > 0;
    }

    public long setActiveDrug(String idVal, int isActiveVal) {
        ContentValues values = new ContentValues();
        values.put(isActive,isActiveVal);
        // Returns the number of rows changed as a long, which is 0 when no row has that _id.
        return getWritableDatabase().update(drugTable,values,id+"==?",new String[]{idVal});
    }
}
