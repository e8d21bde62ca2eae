/*
 * Keeps news items in NEWS_TABLE, keyed by the id column, and converts rows into NewsHelperNew
 * objects through loadNewsFromDb, which also closes the cursor it is given. getAllNews,
 * getUnreadNews and newsExistsWithID all read through that converter, so none of them leaves its
 * cursor open. insertNewsWithNewIDs checks for an existing id before inserting, which keeps
 * duplicate ids out. Unread means is_read below 1.
 */
package com.garbelix.dbObjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbelix.helpers.NewsHelperNew;

import java.util.ArrayList;

public class NewsData extends BaseData {

    public NewsData(Context context) {
        super(context);
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query("NEWS_TABLE", null, null, null, null, null, null);
    }

    /**
     * The id is concatenated into the clause as a bare number.
     */
    public void deleteSingleData(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("NEWS_TABLE", "id==" + id, null);
    }

    /**
     * Empties the table and returns how many rows were removed.
     */
    public int deleteAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("NEWS_TABLE", null, null);
    }

    /**
     * Reads through a new NewsData built from context rather than through this instance.
     */
    public ArrayList<NewsHelperNew> getAllNews(Context context) {
        NewsData newsObject = new NewsData(context);
        Cursor cursor = newsObject.getAllData();
        return NewsData.loadNewsFromDb(cursor);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the row.
     */
    public long insertRow(int _id, String title, String content, String endDate, byte[] image, int is_read) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", _id);
        initialValues.put("title", title);
        initialValues.put("content", content);
        initialValues.put("end_date", endDate);
        initialValues.put("image", image);
        initialValues.put("is_read", is_read);
        return this.getWritableDatabase().insert("NEWS_TABLE", null, initialValues);
    }

    /**
     * The id is placed in quotes, so id 7 produces the clause id = '7'.
     */
    public void updateNewsIsRead(int _is_read, int _id) {
        ContentValues cv = new ContentValues();
        cv.put("is_read", _is_read);
        this.getWritableDatabase().update("NEWS_TABLE", cv, "id = '" + _id + '\'', null);
    }

    public Cursor getCursorUnreadNews() {
        return this.getReadableDatabase().query("NEWS_TABLE", null, "is_read < 1", null, null, null, null);
    }

    /**
     * Maps each row to a NewsHelperNew, with is_read equal to 1 meaning read, and closes the
     * cursor even when no row matched. The cursor must contain every column read here.
     */
    public static ArrayList<NewsHelperNew> loadNewsFromDb(Cursor newsCursor) {
        ArrayList<NewsHelperNew> result = new ArrayList<>();

        if (newsCursor.getCount() > 0) {
            newsCursor.moveToFirst();
            do {
                result.add(new NewsHelperNew(newsCursor.getInt(newsCursor.getColumnIndex("id")),
                        newsCursor.getString(newsCursor.getColumnIndex("title")),
                        newsCursor.getString(newsCursor.getColumnIndex("content")),
                        newsCursor.getString(newsCursor.getColumnIndex("end_date")),
                        newsCursor.getBlob(newsCursor.getColumnIndex("image")),
                        newsCursor.getInt(newsCursor.getColumnIndex("is_read")) == 1
                ));
            } while (newsCursor.moveToNext());
        }
        newsCursor.close();
        return result;
    }

    public ArrayList<NewsHelperNew> getUnreadNews(Context context) {
        NewsData newsObject = new NewsData(context);
        Cursor cursor = newsObject.getCursorUnreadNews();
        return NewsData.loadNewsFromDb(cursor);
    }

    public Cursor getCursorNewsWithID(int _id) {
        return this.getReadableDatabase().query("NEWS_TABLE", null, "id == " + _id, null, null, null, null);
    }

    /**
     * Existence is decided by loading the matching rows and checking that at least one came back.
     */
    public boolean newsExistsWithID(int _id, Context context) {
        Cursor cursor = getCursorNewsWithID(_id);
        ArrayList<NewsHelperNew> result = NewsData.loadNewsFromDb(cursor);
        return !result.isEmpty();
    }

    /**
     * Inserts only when no row has the helper's id, and reports whether it did. The read flag is
     * stored as 1 or 0.
     */
    public boolean insertNewsWithNewIDs(NewsHelperNew helper, Context context) {
        boolean isAdded = false;
        if (!newsExistsWithID(helper.getId(), context)) {
            this.insertRow(helper.getId(),
                    helper.getTitle(),
                    helper.getContent(),
                    helper.getEndDate(),
                    helper.getImage(),
                    helper.isRead() ? 1 : 0
            );
            isAdded = true;
        }
        return isAdded;
    }

    /**
     * Counts by loading the full unread list, image blobs included, and taking its size.
     */
    public static int getUnreadNewsCount(Context context) {
        NewsData newsObject = new NewsData(context);
        return newsObject.getUnreadNews(context).size();
    }
}
