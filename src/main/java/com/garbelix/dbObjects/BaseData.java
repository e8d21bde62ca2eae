/*
 * Defines the app's SQLite schema and the helper that opens it. The public constants name the
 * tables and columns, and the subclasses DrugData, DrugsInRemainderData and ELPHCartData reuse
 * them in their queries. The database name and version come from StaticValues. onCreate runs seven
 * "create table if not exists" statements. onUpgrade drops six of those tables and runs onCreate
 * again, so an upgrade empties them while the cart table keeps its rows.
 */
package com.garbelix.dbObjects;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garbelix.helpers.StaticValues;

public class BaseData extends SQLiteOpenHelper {

    /**
     * The primary key of the drugs, remainder, single remainder, hedge and drugs-in-remainder
     * tables goes under this one shared name.
     */
    public static final String id = "_id";
    /**
     * The Remainder and SingleRemainder tables both use "Name", and ELPHName below is the same
     * string for the cart table.
     */
    public static final String nameCol = "Name";
    public static final String timeCol = "Time";
    public static final String startDateCol = "StartDate";
    public static final String endDateCol = "EndDate";
    public static final String isWeekDaysCol = "IsWeekDays";
    public static final String weekDayCol = "WeekDays";
    /**
     * Both the Remainder and the SingleRemainder tables use this status column.
     */
    public static final String remainderStatus = "StatusId";
    public static final String specialDatesCol = "SpecialDates";

    public static final String remainderTable = "Remainder";

    public static final String cardStatus = "CardStatus";

    public static final String cancelId = "CancelId";
    /**
     * SingleRemainder and DrugsInRemainder store a remainder's _id in this column. The schema
     * declares no foreign key, so nothing stops a value that matches no row.
     */
    public static final String remainderIdCol = "RemainderId";
    public static final String drugIdCol = "DrugId";
    public static final String remaidnerDate = "RemainderDate";
    public static final String remaidnerTime = "RemainderTime";
    public static final String count = "Count";
    public static final String maxCount = "MaxCount";

    public static final String drugTable = "Drugs";
    public static final String drugName = "DrugName";
    public static final String drugAmount = "DrugAmount";
    public static final String drugDoza = "DrugsDoza";
    public static final String drugDesc = "DrugsDesc";
    public static final String image = "DrugsImg";
    public static final String country = "Country";
    public static final String isActive = "IsActive";

    public static final String hedgeTable = "Hedges";
    public static final String cardColumn = "Card";
    public static final String valueColumn = "ValueGrade";
    public static final String cardTypeColumn = "CardType";
    public static final String cardHolder = "CardHolder";
    public static final String cardRegistered = "Registered";
    public static final String cardFavorite = "CardFavorite";

    public static final String drugsInRemTable = "DrugsInRemainder";

    public static final String singleRemTable = "SingleRemainder";

    public static final String NewsTable = "NEWS_TABLE";
    /**
     * The news id is a plain column named "id", not a primary key, so the news table accepts rows
     * with the same id.
     */
    public static final String NewsId = "id";
    public static final String NewsTitle = "title";
    public static final String NewsContent = "content";
    public static final String NewsEndDate = "end_date";
    public static final String NewsImage = "image";
    public static final String NewsIsRead = "is_read";

    public static final String ELPHCartTable = "ELPHCartProduct";
    public static final String ELPHIsBrandOffer = "IsBrandOffer";
    public static final String ELPHProductCategoryId = "CategoryId";
    public static final String ELPHDiscount = "Discount";
    public static final String ELPHInStock = "InStock";
    public static final String ELPHShowPrice = "ShowPrice";
    public static final String ELPHAutoIncId = "AutoId";
    public static final String ELPHId = "Id";
    public static final String ELPHName = "Name";
    public static final String ELPHOfferTypeId = "ELPHOfferTypeId";
    public static final String ELPHImagePath = "ImagePath";
    public static final String ELPHPriceA = "PriceA";
    public static final String ELPHPriceD = "PriceD";
    public static final String ELPHSCount = "SCount";

    /**
     * The news and cart statements are public instance fields, not private like the others, so a
     * subclass can run one again. ELPHCartData does this with the cart statement.
     */
    public final String NEWS_TABLE_CREATE = "create table if not exists " + NewsTable + " ("
            + NewsId + " INTEGER NOT NULL, "
            + NewsTitle + " TEXT NOT NULL, "
            + NewsContent + " TEXT NOT NULL, "
            + NewsEndDate + " TEXT NOT NULL, "
            + NewsImage + " BLOB, "
            + NewsIsRead + " INTEGER DEFAULT 0 NOT NULL);";

    /**
     * AutoId is the row key, and Id holds the product's own id without a UNIQUE constraint, so one
     * product can fill several cart rows.
     */
    public final String ELPH_CART_TABLE_CREATE = "create table if not exists " + ELPHCartTable + " ("
            + ELPHAutoIncId + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + ELPHId + " INTEGER NOT NULL, "
            + ELPHName + " TEXT NOT NULL, "
            + ELPHOfferTypeId + " NUMERIC NOT NULL, "
            + ELPHImagePath + " TEXT NOT NULL, "
            + ELPHPriceA + " REAL NOT NULL, "
            + ELPHPriceD + " REAL NOT NULL, "
            + ELPHSCount + " INTEGER NOT NULL, "
            + ELPHDiscount + " REAL NOT NULL, "
            + ELPHInStock + " INTEGER NOT NULL, "
            + ELPHIsBrandOffer + " INTEGER NOT NULL, "
            + ELPHProductCategoryId + " INTEGER NOT NULL, "
            + ELPHShowPrice + " INTEGER NOT NULL);";

    /**
     * The image is a NOT NULL BLOB, so an insert without image bytes fails.
     */
    private final String DRUG_TABLE_CREATE = "create table if not exists " + drugTable + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + drugName + " TEXT NOT NULL, "
            + drugAmount + " NUMERIC NOT NULL, "
            + drugDoza + " TEXT NOT NULL, "
            + image + " BLOB NOT NULL, "
            + isActive + " INTEGER NOT NULL, "
            + country + " TEXT NOT NULL, "
            + drugDesc + " TEXT NOT NULL);";

    /**
     * SpecialDates is stored as an INTEGER, not TEXT like the other date columns.
     */
    private final String REMAINDER_TABLE_CREATE = "create table if not exists " + remainderTable + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + nameCol + " TEXT NOT NULL, "
            + timeCol + " TEXT NOT NULL, "
            + startDateCol + " TEXT NOT NULL, "
            + endDateCol + " TEXT NOT NULL, "
            + isWeekDaysCol + " INTEGER NOT NULL, "
            + weekDayCol + " TEXT NOT NULL,"
            + remainderStatus + " INTEGER NOT NULL,"
            + specialDatesCol + " INTEGER NOT NULL);";

    /**
     * Each row stores its own name, date, time and status, and keeps the parent remainder only as
     * RemainderId.
     */
    private final String SINGLE_REMAINDER_TABLE_CREATE = "create table if not exists " + singleRemTable + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + cancelId + " INTEGER NOT NULL, "
            + nameCol + " TEXT NOT NULL, "
            + remainderIdCol + " INTEGER NOT NULL, "
            + count + " INTEGER NOT NULL, "
            + remainderStatus + " INTEGER NOT NULL,"
            + remaidnerDate + " TEXT NOT NULL,"
            + remaidnerTime + " TEXT NOT NULL,"
            + maxCount + " INTEGER NOT NULL);";

    /**
     * Card is UNIQUE, so inserting a card number that is already stored fails. CardFavorite is the
     * only column here with a default, which is 0.
     */
    private final String HEDGE_TABLE_CREATE = "create table if not exists " + hedgeTable + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + cardColumn + " TEXT NOT NULL UNIQUE, "
            + valueColumn + " TEXT NOT NULL, "
            + cardTypeColumn + " INTEGER NOT NULL, "
            + cardStatus + " TEXT NOT NULL, "
            + cardRegistered + " INTEGER NOT NULL, "
            + cardHolder + " TEXT NOT NULL, "
            + cardFavorite + " integer default 0);";

    /**
     * This is a link table between remainders and drugs. Nothing makes a (RemainderId, DrugId)
     * pair unique, so the same link can be stored twice.
     */
    private final String DRUGSINREMAINDER_TABLE_CREATE = "create table if not exists " + drugsInRemTable + " ("
            + id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + remainderIdCol + " INTEGER NOT NULL, "
            + drugIdCol + " INTEGER NOT NULL );";

    public BaseData(Context context) {
        // SQLiteOpenHelper compares this version with the one stored in the database file. It
        // calls onCreate for a new file and onUpgrade when the stored version is lower.
        super(context, StaticValues.getDbname(), null, StaticValues.getDatabaseVersion());
    }

    /**
     * Called when the database is first created.
     * Used to create tables that will be used in the application
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All seven statements share one try block. An SQLException stops the remaining
        // statements, but it is caught and printed here, so the helper still treats creation as
        // finished.
        try {
            // None of the tables refers to another by constraint, so the order of these statements
            // makes no difference.
            db.execSQL(NEWS_TABLE_CREATE);
            db.execSQL(HEDGE_TABLE_CREATE);
            db.execSQL(REMAINDER_TABLE_CREATE);
            db.execSQL(DRUG_TABLE_CREATE);
            db.execSQL(DRUGSINREMAINDER_TABLE_CREATE);
            db.execSQL(SINGLE_REMAINDER_TABLE_CREATE);
            db.execSQL(ELPH_CART_TABLE_CREATE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when a newer version of the database is later getting installed.
     * Can change columns and tables in it
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("old and new: " + oldVersion +", " + newVersion);
        if (oldVersion < StaticValues.getDatabaseVersion()) {
        }
        // Only six tables are dropped. ELPHCartProduct survives an upgrade with its rows, and the
        // create statement in onCreate leaves it as it is.
        db.execSQL("DROP TABLE IF EXISTS " + drugTable);
        db.execSQL("DROP TABLE IF EXISTS " + remainderTable);
        db.execSQL("DROP TABLE IF EXISTS " + hedgeTable);
        db.execSQL("DROP TABLE IF EXISTS " + drugsInRemTable);
        db.execSQL("DROP TABLE IF EXISTS " + singleRemTable);
        db.execSQL("DROP TABLE IF EXISTS " + NewsTable);

        System.out.println("gggggggga");
        // onCreate creates the dropped tables again empty, so their earlier drugs, remainders,
        // cards and news are lost.
        onCreate(db);
    }

}
