/*
 * Keeps a local cart of ELPH products in the ELPHCartProduct table. The constructor runs the
 * table's create statement itself, so the table exists whatever onCreate or onUpgrade did before.
 * Products go in from ELPHProduct objects and come back as ELPHProdHelper objects through
 * loadFromDb. The count and existence checks each open a cursor, read its row count and close it.
 */
package com.garbelix.dbObjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbelix.elph.core.models.ELPHProduct;
import com.garbelix.helpers.ELPHProdHelper;

import java.util.ArrayList;

public class ELPHCartData extends BaseData {

    public ELPHCartData(Context context) {
        super(context);

        try {
            // Opening the database here can also trigger onCreate or onUpgrade, and any exception
            // from that or from the statement is ignored.
            getReadableDatabase().execSQL(ELPH_CART_TABLE_CREATE);
        } catch (Exception e) {
        }
    }

    /**
     * Insert new row into the database
     */
    public long inserRow(ELPHProduct product) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(ELPHName, product.Name);
        initialValues.put(ELPHId, product.Id);
        initialValues.put(ELPHOfferTypeId, product.OfferTypeId);
        initialValues.put(ELPHImagePath, product.ImagePath);
        initialValues.put(ELPHPriceA, product.PriceA);
        initialValues.put(ELPHPriceD, product.PriceD);
        initialValues.put(ELPHSCount, product.SCount);
        initialValues.put(ELPHDiscount, product.Discount);
        initialValues.put(ELPHShowPrice, product.ShowPrice);
        initialValues.put(ELPHInStock, product.InStock);
        initialValues.put(ELPHIsBrandOffer, product.IsBrandOffer);
        // The category comes from getCatId() rather than a field of the product.
        initialValues.put(ELPHProductCategoryId, product.getCatId());

        // Returns the new AutoId, or -1 when the insert fails.
        return getWritableDatabase().insert(ELPHCartTable, null, initialValues);
    }

    /**
     * Called when the database is first created.
     * Used to create tables that will be used in the application
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    public Cursor getCartDataList(){
        return getReadableDatabase().query(ELPHCartTable, null, null, null, null, null, null);
    }

    public ArrayList<ELPHProdHelper> getListOfCartProducts(Context context) {
        // The cursor from getCartDataList is closed inside loadFromDb once the list is built.
        return loadFromDb(getCartDataList());
    }

    public int deleteSingleData(String id) {
        // This deletes by product Id, not AutoId, so every cart row for that product is removed
        // together.
        return getWritableDatabase().delete(ELPHCartTable, ELPHId + "==?", new String[]{id});
    }

    /**
     * The method closes the cursor it is given, so callers must not use it afterwards. An empty
     * cursor gives an empty list. The three flag columns count as true only when they hold 1, so a
     * stored 2 reads as false.
     */
    public static ArrayList<ELPHProdHelper> loadFromDb(Cursor c) {
        ArrayList<ELPHProdHelper> productsFromDb = new ArrayList<>();

        if (c.getCount() > 0) {
            c.moveToFirst();

            do {
                productsFromDb.add(new ELPHProdHelper( c.getInt(c.getColumnIndex(ELPHId)),
                        c.getString(c.getColumnIndex(ELPHName)),
                        c.getInt(c.getColumnIndex(ELPHOfferTypeId)),
                        c.getDouble(c.getColumnIndex(ELPHPriceA)),
                        c.getDouble(c.getColumnIndex(ELPHPriceD)),
                        c.getDouble(c.getColumnIndex(ELPHDiscount)),
                        c.getInt(c.getColumnIndex(ELPHSCount)),
                        c.getInt(c.getColumnIndex(ELPHProductCategoryId)),
                        c.getInt(c.getColumnIndex(ELPHInStock)) == 1,
                        c.getInt(c.getColumnIndex(ELPHShowPrice)) == 1,
                        c.getInt(c.getColumnIndex(ELPHIsBrandOffer)) == 1,
                        c.getString(c.getColumnIndex(ELPHImagePath))));
            } while (c.moveToNext());
        }
        c.close();

        return productsFromDb;
    }

    public boolean checkIfExists(int id) {
        // The int id is joined into the WHERE text, and the result is true for one or more
        // matching rows.
        Cursor c = getReadableDatabase().query(ELPHCartTable, null, "Id == " + id, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count > 0;
    }

    public int checkCount(int catId) {
        // Counts cart rows in one category. Two products of category 3, or one product added
        // twice, both give 2.
        Cursor c = getReadableDatabase().query(ELPHCartTable, null, "CategoryId == " + catId, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    public int getCartCount() {
        // Counts every row, so a product stored twice counts twice.
        Cursor c = getCartDataList();
        int count = c.getCount();
        c.close();
        return count;
    }

}
