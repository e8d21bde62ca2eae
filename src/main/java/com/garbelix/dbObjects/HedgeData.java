/*
 * Stores and reads card rows of the Hedges table through the database helper inherited from
 * BaseData. The query methods return open cursors, while loadFromDb turns such a cursor into
 * HedgeHelper objects and closes it, which loadFavorites relies on. toggleFavorite clears or sets
 * CardFavorite and mirrors the outcome on the HedgeHelper it was given, and setting it is refused
 * when another row of the same CardType is already a favorite.
 */
package com.garbelix.dbObjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbelix.helpers.HedgeHelper;

import java.util.ArrayList;
import java.util.List;

public class HedgeData extends BaseData {

    public HedgeData(Context context) {
        super(context);
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query("Hedges", null, null, null, null, null, null);
    }

    /**
     * Rows with any CardFavorite above 0 match. The caller closes the cursor.
     */
    public Cursor getFavorites() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query("Hedges", null, "CardFavorite > 0", null, null, null, null);
    }

    /**
     * Collects only the Card column, in query order. An empty table yields an empty list.
     */
    public List<String> getAllCards() {
        List<String> cards = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.getReadableDatabase().query("Hedges", new String[]{"Card"}, null, null, null, null, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    cards.add(cursor.getString(0));
                }
            }
        } finally {
            // Close errors are printed rather than thrown, so they do not hide an exception raised
            // by the query.
            try {
                assert cursor != null;
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cards;
    }

    public int deleteAllData(String cardNum) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose Card equals cardNum and returns how many were deleted.
        return db.delete("Hedges", " Card = ?", new String[]{String.valueOf(cardNum)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    /**
     * CardFavorite is not set here. Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public long inserRow(String cardNum, double pointsCount, int cardtype, String cardstate, int cardregistered, String cardholder) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("Card", cardNum);
        initialValues.put("ValueGrade", pointsCount);
        initialValues.put("CardType", cardtype);
        initialValues.put("CardStatus", cardstate);
        initialValues.put("Registered", cardregistered);
        initialValues.put("CardHolder", cardholder);
        return this.getWritableDatabase().insert("Hedges", null, initialValues);
    }

    /**
     * Overwrites ValueGrade for every row with this Card. The number of changed rows is not
     * returned.
     */
    public void updateHedgePoints(Double points, String cardNum) {
        ContentValues cv = new ContentValues();
        cv.put("ValueGrade", points);
        this.getWritableDatabase().update("Hedges", cv, "Card = ?", new String[]{String.valueOf(cardNum)});
    }

    public static ArrayList<HedgeHelper> loadFavorites(Context mContext) {
        HedgeData hedgeObject = new HedgeData(mContext);
        Cursor cursor = hedgeObject.getFavorites();
        return loadFromDb(cursor);
    }

    /**
     * Builds one HedgeHelper per row, starting from the first row, and closes the cursor even when
     * it is empty. ValueGrade is not read, so each helper gets -1 in that position. Registered and
     * CardFavorite become true only for the value 1. The cursor must contain every column named
     * here.
     */
    public static ArrayList<HedgeHelper> loadFromDb(Cursor hedgeCursor) {
        ArrayList<HedgeHelper> result = new ArrayList<>();

        if (hedgeCursor.getCount() > 0) {
            hedgeCursor.moveToFirst();
            do {
                result.add(new HedgeHelper(hedgeCursor.getString(hedgeCursor.getColumnIndex("Card")),
                        -1,
                        hedgeCursor.getInt(hedgeCursor.getColumnIndex("CardType")),
                        hedgeCursor.getString(hedgeCursor.getColumnIndex("CardStatus")),
                        hedgeCursor.getInt(hedgeCursor.getColumnIndex("Registered")) == 1,
                        hedgeCursor.getString(hedgeCursor.getColumnIndex("CardHolder")),
                        hedgeCursor.getInt(hedgeCursor.getColumnIndex("CardFavorite")) == 1
                ));
            } while (hedgeCursor.moveToNext());
        }
        hedgeCursor.close();
        return result;
    }

    /**
     * Returns the card's new favorite state: false after clearing, or whether setting it took
     * effect. Each branch works on a new HedgeData built from ctx.
     */
    public static boolean toggleFavorite(Context ctx, HedgeHelper card) {
        boolean result;
        if (card.isFavorite()) {
            new HedgeData(ctx).offFavorite(card);
            result = false;
        } else {
            result = new HedgeData(ctx).onFavorite(card);
        }

        return result;
    }

    /**
     * Marks the helper as not favorite without checking how many rows changed.
     */
    private void offFavorite(HedgeHelper card) {
        ContentValues cv = new ContentValues();
        cv.put("CardFavorite", 0);
        getWritableDatabase().update("Hedges", cv, "Card = ? ", new String[]{card.getCardId()});
        card.setFavorite(false);
    }

    /**
     * The subquery lets the update happen only when no row of the same CardType is already
     * favorite. For example, if another card of type 3 has CardFavorite 1, zero rows update, and
     * the helper is set to false and false is returned.
     */
    private boolean onFavorite(HedgeHelper card) {
        ContentValues cv = new ContentValues();
        cv.put("CardFavorite", 1);
        int updatedRows = getWritableDatabase().update("Hedges", cv,
                "Card = ? and (select count(*) from hedges where CardType = ? and CardFavorite = 1) = 0",
                new String[]{card.getCardId(), String.valueOf(card.getCardType())});
        card.setFavorite(updatedRows > 0);
        return card.isFavorite();
    }
}
