/*
 * Keeps the app's local SQLite store of rounds, round items, bin types, settings, messages and
 * weights, and turns rows into table objects and back. The Android helper creates the six tables
 * the first time the database is opened. When SQL_VERSION is higher than the stored version, it
 * drops all six tables and creates them again, so every stored row is lost. Reads run a query,
 * walk the cursor from its first row and build one object per row by column position. Writes take
 * ContentValues from the object's getValues and then insert, update or delete by ROUNDNO or ID.
 * Positional reads depend on the column order in onCreate, so a new column must go in the same
 * place in the schema, the projections and the index-based constructors.
 */
package com.jaltavo.binroundmobile.handlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltavo.binroundmobile.tables.BinTypeTable;
import com.jaltavo.binroundmobile.tables.MessagesTable;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;
import com.jaltavo.binroundmobile.tables.WeightsTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is package-private, so only code in the same package can create the helper. The
 * database is opened lazily by each getReadableDatabase or getWritableDatabase call inside the
 * methods below.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    protected DBManager db;
    /**
     * The file name passed to the helper, which opens or creates a database file of this name in
     * the app's database directory.
     */
    protected final static String DATABASE_NAME = "localhost";
    /**
     * The helper compares this with the version stored in the file. A higher value runs onUpgrade
     * once, which discards all existing data.
     */
    protected final static int SQL_VERSION = 29;
    /**
     * Static, so every helper instance shares this one object. getSettings builds and returns its
     * own local SettingsTable and does not touch this field.
     */
    protected static SettingsTable settings = new SettingsTable();

    SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, SQL_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SETTINGS is meant to hold exactly one row. getSettings reads the first row, and
        // updateSettings rewrites every row.
        db.execSQL("CREATE TABLE SETTINGS(EMAIL TEXT,SCANNER BOOLEAN,PASSWORD BOOLEAN,INDICATOR TEXT,EDIT_NOTES BOOLEAN,IGNORE_SIGNATURES BOOLEAN,IGNORE_WEIGHTS BOOLEAN,IGNORE_BARCODES BOOLEAN," +
                "LONGDITUDE TEXT,LATITUDE TEXT,IGNORE_PROCESS BOOLEAN,IGNORE_PHOTOS BOOLEAN,DONT_GO_TO_NEXT_ITEM BOOLEAN)");
        // Seeds the single settings row with empty text and 0 flags, so getSettings finds a row
        // and updateSettings has something to change. BOOLEAN columns are stored as 0 or 1 and
        // read back through intToBool.
        db.execSQL("INSERT INTO SETTINGS (EMAIL, SCANNER , PASSWORD, INDICATOR, " +
                "EDIT_NOTES, IGNORE_SIGNATURES, IGNORE_WEIGHTS, IGNORE_BARCODES, LONGDITUDE, LATITUDE, IGNORE_PROCESS, IGNORE_PHOTOS, DONT_GO_TO_NEXT_ITEM ) " +
                "VALUES ('', 0, 0, '', 0, 0, 0, 0, '', '', 0, 0, 0)");
        // ROUND has no key or unique constraint. Its 21 columns, in this order, are the indexes 0
        // to 20 read by createRoundTable.
        db.execSQL("CREATE TABLE ROUND(ROUNDNO INTEGER,ROUNDDATE DATE,COLLECTDAY TEXT,AREA TEXT,JOBTYPE TEXT,DRIVERNAME TEXT,VEHICLEREG TEXT,ROUNDNAME " +
                "TEXT,QTYCOLLECT INTEGER,WEEK INTEGER,ODDEVEN TEXT,COMPLETE TEXT,TIPPEDAT TEXT,LOCALAUTH TEXT,WEIGHT DOUBLE,ACTUALQTY INTEGER,DEPOT_NUM INTEGER,WB_TICK_NO TEXT," +
                "TIPCOST DOUBLE,PDA_STATUS TEXT,PDA_IMEI TEXT)");
        // TABLENAME holds bin types. Its five columns map to indexes 0 to 4 in getAllBinTypes.
        db.execSQL("CREATE TABLE TABLENAME(BINTYPE TEXT,UNITPRICE REAL,RENTALPRICE REAL,WGHUPTO REAL,OVERPRICE REAL)");
        // ROUNDITEM has 62 columns, and this order defines indexes 0 to 61 in roundItemTable,
        // getRoundItems and getRoundItem. For example, COMPLETE is index 23, ACTUAL is 24, the
        // flags ISCASH, CASHPAID, INVOICED and WASTEDTRIP are 34, 35, 38 and 42, and the signature
        // blobs CSIG and DSIG are 51 and 52.
        db.execSQL("CREATE TABLE ROUNDITEM(ROUNDNO INTEGER,ID INTEGER,ROUNDDATE DATE,LISTORDER INTEGER,SITENO INTEGER,ACCOUNT TEXT,ACCNAME TEXT," +
                "SITENAME TEXT,SITE_ADD1 TEXT,SITE_ADD2 TEXT,SITE_ADD3 TEXT,SITE_ADD4 TEXT,SITE_ADD5 TEXT,SITE_PCODE TEXT,TIMEOFDAY TEXT,BINTYPE TEXT,QTYBIN INTEGER," +
                "QTYLIFT INTEGER,STATUS TEXT,JOBTYPE TEXT,EXTRAS TEXT,EXTRATOTAL DOUBLE,COMMENTS TEXT,COMPLETE TEXT,ACTUAL INTEGER,WEIGHT DOUBLE,FREQUENCY TEXT,DAYSASTEXT TEXT," +
                "BINREF TEXT,DEPOT_NUM INTEGER,INV_NO TEXT,OLDWEIGHT DOUBLE,CUSTORDER TEXT,MANTICKET TEXT,ISCASH BOOLEAN,CASHPAID BOOLEAN,PAYREF TEXT,PAYMETH TEXT," +
                "INVOICED BOOLEAN,LATITUDE DOUBLE,LONGDITUDE DOUBLE,DISTANCEFROMNHOME DOUBLE,WASTEDTRIP BOOLEAN,EWCCODE TEXT,SITE_CONTCT TEXT,SITE_PHONE TEXT,SITE_EMAIL TEXT," +
                "SITE_SIC TEXT,SCANPATH TEXT,MINQTY INTEGER,BARCODE TEXT,CSIG BLOB,DSIG BLOB,CSIG_NAME TEXT,SIGNTIME TEXT,TOS TEXT,ACTION_STATUS TEXT,ON_ROUTE_TIME TEXT," +
                "START_JOB_TIME TEXT,COMPLETE_JOB_TIME TEXT,WASTED_REASON TEXT,WHAT3WORDS TEXT)");
        // The 12 MESSAGES columns, in this order, match the getMessages projection and indexes 0
        // to 11 in getMessage and getAllMessages.
        db.execSQL("CREATE TABLE MESSAGES(ID INTEGER,PDA_IEMI TEXT,MESSAGEDATE TEXT,MESSAGE TEXT,USERID TEXT,DRIVERMESSAGE INTEGER,NOTIFICATION " +
                "INTEGER,CHANGE_BIN_TYPE INTEGER,CHANGE_BIN_REF INTEGER,CHANGE_ORDER_NO INTEGER,CHANGE_BARCODE INTEGER,CHANGE_WASTED_REASON INTEGER)");
        // WEIGHTS rows are looked up by ID in getRoundItemWeights and removed by ID and WEIGHTID
        // in deleteWeight.
        db.execSQL("CREATE TABLE WEIGHTS(ROUNDNO INTEGER,ID INTEGER,WEIGHTID INTEGER,WEIGHT REAL,WEIGHT_TIME TEXT)");
    }

    /**
     * oldVersion and newVersion do not enter the logic, so any version step has the same effect.
     * All six tables are dropped, SETTINGS goes back to its seeded defaults, and downloaded rounds
     * and items must be loaded again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS SETTINGS");
        db.execSQL("DROP TABLE IF EXISTS ROUND");
        db.execSQL("DROP TABLE IF EXISTS TABLENAME");
        db.execSQL("DROP TABLE IF EXISTS ROUNDITEM");
        db.execSQL("DROP TABLE IF EXISTS MESSAGES");
        db.execSQL("DROP TABLE IF EXISTS WEIGHTS");
        // Create tables again
        onCreate(db);
    }

    /**
     * Counts rounds by fetching every row and taking the cursor's row count, which is 0 for an
     * empty table.
     */
    public int getRoundCount() {

        String qry = "SELECT * FROM ROUND";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(qry, null);
        int res = cursor.getCount();
        cursor.close();
        db.close();
        return res;
    }

    /**
     * Returns an empty list when there are no rounds and null when reading throws, so callers must
     * handle both cases.
     */
    public List<RoundTable> getAllRounds() {
        List<RoundTable> roundList = new ArrayList<RoundTable>();
        String qry = "SELECT * FROM ROUND ORDER BY ROUNDNO";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(qry, null);
            // moveToFirst is false for an empty result, which skips the do-while. Without this
            // check the first createRoundTable call would read from an invalid position.
            if (cursor.moveToFirst()) {
                do {
                    RoundTable round = createRoundTable(cursor);
                    roundList.add(round);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return roundList;
        } catch (Exception e) {
            // The cursor is still null if rawQuery itself threw, hence the check before closing.
            if(cursor != null){cursor.close();}
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the current row by position in ROUND's column order. This works both for SELECT * and
     * for the createRound projection because both yield the same order. ROUNDDATE is read as text,
     * and WEIGHT and TIPCOST are read as doubles.
     */
    private RoundTable createRoundTable(Cursor cursor) {
        return new RoundTable(cursor.getInt(0), cursor.getString(1),
                cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5),
                cursor.getString(6), cursor.getString(7),
                cursor.getInt(8), cursor.getInt(9),
                cursor.getString(10), cursor.getString(11),
                cursor.getString(12), cursor.getString(13),
                cursor.getDouble(14), cursor.getInt(15),
                cursor.getInt(16), cursor.getString(17),
                cursor.getDouble(18), cursor.getString(19),
                cursor.getString(20));
    }

    /**
     * Lists the ROUND columns in table order so that createRoundTable's indexes line up with this
     * projection.
     */
    private String[] createRound(){
        return new String[]{"ROUNDNO", "ROUNDDATE", "COLLECTDAY", "AREA",
                "JOBTYPE", "DRIVERNAME", "VEHICLEREG", "ROUNDNAME",
                "QTYCOLLECT", "WEEK", "ODDEVEN",
                "COMPLETE", "TIPPEDAT", "LOCALAUTH", "WEIGHT",
                "ACTUALQTY", "DEPOT_NUM", "WB_TICK_NO", "TIPCOST",
                "PDA_STATUS", "PDA_IMEI"};
    }

    /**
     * Returns the first row with the given ROUNDNO, or null when none exists. ROUNDNO is not
     * unique, so if several rows share the number only the first one the cursor yields is
     * returned.
     */
    public RoundTable getRound(int roundNo) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("ROUND", createRound(), "ROUNDNO=?",
                new String[]{String.valueOf(roundNo)}, null, null, null, null);
        if (!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        RoundTable round = createRoundTable(cursor);
        cursor.close();
        db.close();
        return round;
    }

    /**
     * Overwrites every row whose ROUNDNO equals the round's number with all values from getValues.
     * The result is the number of rows changed, so 0 means no round had that number.
     */
    public int updateRound(RoundTable round) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = round.getValues();
        int rowsChanged = db.update("ROUND", values, "ROUNDNO=?",
                new String[]{String.valueOf(round.getROUNDNO())});
        db.close();
        return rowsChanged;
    }

    /**
     * Inserts a new row each call. Because ROUND has no unique constraint, adding the same ROUNDNO
     * twice leaves two rows that getRound and updateRound both match.
     */
    public void addRound(RoundTable job) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = job.getValues();
        db.insert("ROUND", null, values);
        db.close();
    }


    /**
     * upper() makes the test case-insensitive, so 'Yes', 'yes' and 'YES' all count as complete.
     * Any other text, or NULL, is left out.
     */
    public List<RoundTable> getAllCompleteRounds() {
        List<RoundTable> roundList = new ArrayList<RoundTable>();
        String qry = "SELECT * FROM ROUND WHERE upper(COMPLETE) = 'YES' ORDER BY ROUNDNO";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(qry, null);
            if (cursor.moveToFirst()) {
                do {
                    RoundTable round = createRoundTable(cursor);
                    roundList.add(round);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return roundList;
        } catch (Exception e) {
            //noinspection ConstantConditions
            cursor.close();
            db.close();
            //noinspection ThrowablePrintedToSystemOut
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes every ROUND row with this number. The round's ROUNDITEM rows are not touched here;
     * deleteRoundItems removes them separately.
     */
    public void deleteRound(RoundTable round) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("ROUND", "ROUNDNO=?",
                new String[]{String.valueOf(round.getROUNDNO())});
    }

    public void addBinType(BinTypeTable bintype) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = bintype.getValues();
        db.insert("TABLENAME", null, values);
        db.close();
    }

    /**
     * A null where clause deletes every bin type row.
     */
    public void deleteAllBinTypes() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("TABLENAME", null, null);
        db.close();
    }

    /**
     * Bin types come back sorted by BINTYPE text, with prices and the weight threshold read as
     * doubles. The list is empty when the table is empty.
     */
    public List<BinTypeTable> getAllBinTypes() {
        List<BinTypeTable> binlist = new ArrayList<BinTypeTable>();
        String selectQuery = "SELECT * FROM TABLENAME ORDER BY BINTYPE";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                BinTypeTable binType = new BinTypeTable(cursor.getString(0),
                        cursor.getDouble(1), cursor.getDouble(2),
                        cursor.getDouble(3), cursor.getDouble(4));
                binlist.add(binType);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return binlist;
    }

    /**
     * COUNT(*) always yields exactly one row, so count holds the item count, which is 0 for a
     * round with no items.
     */
    public int getRoundItemsCount(int roundNo) {
        String selectQuery = "SELECT COUNT(*) AS COUNT FROM ROUNDITEM WHERE ROUNDNO=" + roundNo;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = 0;

        if (cursor.moveToFirst()) {
            // Index 0 is the COUNT column of that single row.
            count = (cursor.getInt(0));
        }
        cursor.close();

        return count;
    }

    /**
     * Returns the round's items in whatever order SQLite yields, since there is no ORDER BY.
     * getAllRoundItems returns them by LISTORDER instead. A roundNo of 0 here matches only items
     * stored with ROUNDNO 0.
     */
    public List<RoundItemTable> getRoundItems(int roundNo) {
        List<RoundItemTable> roundlist = new ArrayList<RoundItemTable>();
        String selectQuery = "SELECT * FROM ROUNDITEM WHERE ROUNDNO=" + roundNo;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Same positional mapping as roundItemTable, written out inline.
                RoundItemTable item = new RoundItemTable(cursor.getInt(0), cursor.getInt(1),
                        cursor.getString(2), cursor.getInt(3), cursor.getInt(4),
                        cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9), cursor.getString(10),
                        cursor.getString(11), cursor.getString(12), cursor.getString(13),
                        cursor.getString(14), cursor.getString(15),cursor.getInt(16),
                        cursor.getInt(17), cursor.getString(18), cursor.getString(19),
                        cursor.getString(20),cursor.getDouble(21), cursor.getString(22),
                        cursor.getString(23),cursor.getInt(24), cursor.getDouble(25),
                        cursor.getString(26), cursor.getString(27), cursor.getString(28),
                        cursor.getInt(29), cursor.getString(30), cursor.getDouble(31),
                        cursor.getString(32), cursor.getString(33), intToBool(cursor.getInt(34)),
                        intToBool(cursor.getInt(35)), cursor.getString(36), cursor.getString(37),
                        intToBool(cursor.getInt(38)), cursor.getDouble(39), cursor.getDouble(40),
                        cursor.getDouble(41), intToBool(cursor.getInt(42)),
                        cursor.getString(43), cursor.getString(44),cursor.getString(45),
                        cursor.getString(46), cursor.getString(47), cursor.getString(48),
                        cursor.getInt(49), cursor.getString(50), cursor.getBlob(51),
                        cursor.getBlob(52), cursor.getString(53), cursor.getString(54),
                        cursor.getString(55), cursor.getString(56), cursor.getString(57),
                        cursor.getString(58), cursor.getString(59), cursor.getString(60),
                        cursor.getString(61));
                roundlist.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return roundlist;
    }

    /**
     * A roundNo of 0 means all rounds. With hideComplete the filter already supplies the WHERE, so
     * the round filter is joined with AND. For example, true and 12 gives "SELECT * FROM ROUNDITEM
     * WHERE UPPER(COMPLETE) <> 'YES' AND ROUNDNO = 12 ORDER BY LISTORDER".
     */
    public List<RoundItemTable> getAllRoundItems(boolean hideComplete, int roundNo) {
        List<RoundItemTable> jobList = new ArrayList<RoundItemTable>();
        String qry;
        if (hideComplete) {
            // This branch opens the WHERE clause, which is why the round filter below must use
            // AND.
            qry = "SELECT * FROM ROUNDITEM WHERE UPPER(COMPLETE) <> 'YES'";
        } else {
            qry = "SELECT * FROM ROUNDITEM";
        }
        if (roundNo != 0) {
            if (hideComplete) {
                qry = qry + " AND ROUNDNO = " + roundNo;
            } else {
                // Without hideComplete there is no WHERE yet, so the round filter opens one. For
                // example, false and 0 gives "SELECT * FROM ROUNDITEM ORDER BY LISTORDER".
                qry = qry + " WHERE ROUNDNO = " + roundNo;
            }
        }
        qry = qry + " ORDER BY LISTORDER";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(qry, null);
            if (cursor.moveToFirst()) {
                do {
                    RoundItemTable item = roundItemTable(cursor);
                    jobList.add(item);
                } while (cursor.moveToNext());
            } else {
                // An empty result is logged and still returns the empty list, not null.
                System.out.println("NO RECORDS FOUND");
            }
            cursor.close();
            return jobList;
        } catch (Exception e) {
            e.printStackTrace();
            //noinspection ConstantConditions
            cursor.close();
        }
        // Reached only when reading throws, so null means failure while an empty list means no
        // matching items.
        return null;
    }

    /**
     * Maps the cursor's current row to a RoundItemTable by position 0 to 61. Counts are read as
     * ints, money, weights and coordinates as doubles, the four BOOLEAN columns through intToBool,
     * and the two signature columns as byte arrays. The cursor must come from SELECT * on
     * ROUNDITEM or an equally ordered projection.
     */
    public RoundItemTable roundItemTable(Cursor cursor) {
        return new RoundItemTable(cursor.getInt(0), cursor.getInt(1),
                cursor.getString(2), cursor.getInt(3), cursor.getInt(4),
                cursor.getString(5), cursor.getString(6), cursor.getString(7),
                cursor.getString(8), cursor.getString(9), cursor.getString(10),
                cursor.getString(11), cursor.getString(12), cursor.getString(13),
                cursor.getString(14), cursor.getString(15),cursor.getInt(16),
                cursor.getInt(17), cursor.getString(18), cursor.getString(19),
                cursor.getString(20),cursor.getDouble(21), cursor.getString(22),
                cursor.getString(23),cursor.getInt(24), cursor.getDouble(25),
                cursor.getString(26), cursor.getString(27), cursor.getString(28),
                cursor.getInt(29), cursor.getString(30), cursor.getDouble(31),
                cursor.getString(32), cursor.getString(33), intToBool(cursor.getInt(34)),
                intToBool(cursor.getInt(35)), cursor.getString(36), cursor.getString(37),
                intToBool(cursor.getInt(38)), cursor.getDouble(39), cursor.getDouble(40),
                cursor.getDouble(41), intToBool(cursor.getInt(42)),
                cursor.getString(43), cursor.getString(44),cursor.getString(45),
                cursor.getString(46), cursor.getString(47), cursor.getString(48),
                cursor.getInt(49), cursor.getString(50), cursor.getBlob(51),
                cursor.getBlob(52), cursor.getString(53), cursor.getString(54),
                cursor.getString(55), cursor.getString(56), cursor.getString(57),
                cursor.getString(58), cursor.getString(59), cursor.getString(60),
                cursor.getString(61));
    }
    /**
     * Any non-zero value is true, so 1 and -1 both give true and only 0 gives false.
     */
    public boolean intToBool(int intValue) {
        return (intValue !=0);
    }
    /**
     * Sums ACTUAL over the round's items; for example, items with 2, 0 and 3 give 5. Returns 0
     * when the round has no items or the query throws.
     */
    public int getRoundItemActuals(int roundNo) {

        String qry = "SELECT ACTUAL FROM ROUNDITEM WHERE ROUNDNO = " + roundNo;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(qry, null);
            if (cursor.moveToFirst()) {
                do {
                    count += cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            if(cursor != null){cursor.close();}
            db.close();
            e.printStackTrace();

        }
        return count;
    }

    /**
     * Sums QTYBIN over the round's items in the same way as getRoundItemActuals. The result is 0
     * for a round with no items or when the query fails.
     */
    public int getRoundItemExpected(int roundNo) {

        String qry = "SELECT QTYBIN FROM ROUNDITEM WHERE ROUNDNO = " + roundNo;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery(qry, null);
            if (cursor.moveToFirst()) {
                do {
                    count += cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            if(cursor != null){cursor.close();}
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the item with the lowest LISTORDER in the round whose COMPLETE is not 'yes' in any
     * case. It returns null when every item is complete, the round has no items, or the query
     * throws.
     */
    public RoundItemTable getNextRoundItem(int listorder, int roundNo) {
        String qry = "SELECT * FROM ROUNDITEM WHERE UPPER(COMPLETE) <> 'YES' AND ROUNDNO = " + roundNo + " ORDER BY LISTORDER";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(qry, null);
            if (cursor.moveToFirst()) {
                RoundItemTable item = roundItemTable(cursor);
                cursor.close();
                return item;
            } else {
                System.out.println("NO RECORDS FOUND");
            }
            cursor.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up one item by ID, with the projection listing all 62 columns in table order so the
     * same indexes apply as in roundItemTable. Returns the first match, or null when no row has
     * this ID.
     */
    public RoundItemTable getRoundItem(int ID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("ROUNDITEM", new String[]{"ROUNDNO", "ID",
                        "ROUNDDATE", "LISTORDER", "SITENO", "ACCOUNT", "ACCNAME",
                        "SITENAME", "SITE_ADD1", "SITE_ADD2", "SITE_ADD3", "SITE_ADD4",
                        "SITE_ADD5", "SITE_PCODE", "TIMEOFDAY", "BINTYPE", "QTYBIN",
                        "QTYLIFT", "STATUS", "JOBTYPE", "EXTRAS", "EXTRATOTAL",
                        "COMMENTS", "COMPLETE", "ACTUAL", "WEIGHT", "FREQUENCY",
                        "DAYSASTEXT", "BINREF", "DEPOT_NUM", "INV_NO",
                        "OLDWEIGHT", "CUSTORDER", "MANTICKET", "ISCASH", "CASHPAID",
                        "PAYREF", "PAYMETH", "INVOICED", "LATITUDE", "LONGDITUDE",
                        "DISTANCEFROMNHOME", "WASTEDTRIP", "EWCCODE", "SITE_CONTCT",
                        "SITE_PHONE", "SITE_EMAIL", "SITE_SIC","SCANPATH",
                        "MINQTY","BARCODE", "CSIG","DSIG","CSIG_NAME",
                        "SIGNTIME","TOS", "ACTION_STATUS", "ON_ROUTE_TIME",
                        "START_JOB_TIME","COMPLETE_JOB_TIME","WASTED_REASON","WHAT3WORDS"}, "ID=?",
                new String[]{String.valueOf(ID)}, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        RoundItemTable item = new RoundItemTable(cursor.getInt(0), cursor.getInt(1),
                cursor.getString(2), cursor.getInt(3), cursor.getInt(4),
                cursor.getString(5), cursor.getString(6), cursor.getString(7),
                cursor.getString(8), cursor.getString(9), cursor.getString(10),
                cursor.getString(11), cursor.getString(12), cursor.getString(13),
                cursor.getString(14), cursor.getString(15),cursor.getInt(16),
                cursor.getInt(17), cursor.getString(18), cursor.getString(19),
                cursor.getString(20),cursor.getDouble(21), cursor.getString(22),
                cursor.getString(23),cursor.getInt(24), cursor.getDouble(25),
                cursor.getString(26), cursor.getString(27), cursor.getString(28),
                cursor.getInt(29), cursor.getString(30), cursor.getDouble(31),
                cursor.getString(32), cursor.getString(33), intToBool(cursor.getInt(34)),
                intToBool(cursor.getInt(35)), cursor.getString(36), cursor.getString(37),
                intToBool(cursor.getInt(38)), cursor.getDouble(39), cursor.getDouble(40),
                cursor.getDouble(41), intToBool(cursor.getInt(42)),
                cursor.getString(43), cursor.getString(44),cursor.getString(45),
                cursor.getString(46), cursor.getString(47), cursor.getString(48),
                cursor.getInt(49), cursor.getString(50), cursor.getBlob(51),
                cursor.getBlob(52), cursor.getString(53), cursor.getString(54),
                cursor.getString(55), cursor.getString(56), cursor.getString(57),
                cursor.getString(58), cursor.getString(59), cursor.getString(60),
                cursor.getString(61));
        cursor.close();
        // return ROUNDITEM
        return item;
    }

    /**
     * Removes all items of the given round in one statement.
     */
    public void deleteRoundItems(int roundNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("ROUNDITEM", "ROUNDNO=?",
                new String[]{String.valueOf(roundNo)});
        db.close();
    }

    /**
     * Updates the rows with this item's ID using the ContentValues from getValuesKeepChanges
     * instead of getValues. It returns the number of rows changed.
     */
    public int updateRoundItemFromDB(RoundItemTable job) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = job.getValuesKeepChanges();
        return db.update("ROUNDITEM", values, "ID=?",
                new String[]{String.valueOf(job.getID())});
    }
    /**
     * Writes every value from getValues to the rows with this item's ID. The result is the number
     * of rows changed, and 0 means no item with that ID exists.
     */
    public int updateRoundItem(RoundItemTable job) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = job.getValues();
        return db.update("ROUNDITEM", values, "ID=?",
                new String[]{String.valueOf(job.getID())});
    }

    public void deleteRoundItem(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("ROUNDITEM", "ID=?",
                new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Inserts a new item row. ID is not declared unique, so adding an existing ID gives a second
     * row that getRoundItem and the update methods also match.
     */
    public void addRoundItem(RoundItemTable job) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = job.getValues();
        db.insert("ROUNDITEM", null, values);
        db.close();
    }

    /**
     * Reads the first SETTINGS row and returns a new SettingsTable each call. It returns null only
     * when the table has no row, which onCreate's seed row normally prevents.
     */
    public SettingsTable getSettings() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("SETTINGS", settingsTable(), null, null,
                null, null, null);
        if (!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        // Text columns hold the email, the indicator and the two coordinates. The nine flag
        // columns go through intToBool, so any stored non-zero value reads as true.
        SettingsTable settings = new SettingsTable(cursor.getString(0), intToBool(cursor.getInt(1)),
                intToBool(cursor.getInt(2)), cursor.getString(3),
                intToBool(cursor.getInt(4)), intToBool(cursor.getInt(5)),
                intToBool(cursor.getInt(6)), intToBool(cursor.getInt(7)),
                cursor.getString(8), cursor.getString(9),
                intToBool(cursor.getInt(10)), intToBool(cursor.getInt(11)), intToBool(cursor.getInt(12)));
        cursor.close();
        db.close();
        return settings;
    }

    /**
     * The order must match the SettingsTable constructor arguments in getSettings, because values
     * are read by index 0 to 12.
     */
    private String[] settingsTable(){
        return new String[]{"EMAIL", "SCANNER", "PASSWORD", "INDICATOR", "EDIT_NOTES",
                "IGNORE_SIGNATURES","IGNORE_WEIGHTS","IGNORE_BARCODES","LONGDITUDE","LATITUDE",
                "IGNORE_PROCESS","IGNORE_PHOTOS","DONT_GO_TO_NEXT_ITEM"};
    }
    /**
     * The null where clause updates every row. With the single seeded row this rewrites it, and
     * the returned count is the number of rows changed.
     */
    public int updateSettings(SettingsTable settings) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = settings.getValues();

        return db.update("SETTINGS", values, null, null);
    }

    /**
     * Public projection of the MESSAGES columns in table order, matching the indexes used by
     * getMessage.
     */
    public String[] getMessages(){
        return new String[]{"ID", "PDA_IEMI", "MESSAGEDATE",
                "MESSAGE", "USERID", "DRIVERMESSAGE",
                "NOTIFICATION", "CHANGE_BIN_TYPE",
                "CHANGE_BIN_REF", "CHANGE_ORDER_NO",
                "CHANGE_BARCODE", "CHANGE_WASTED_REASON"};
    }
    /**
     * Finds a message by ID and returns the first match. It returns null when no row has that ID
     * or when building the message throws.
     */
    public MessagesTable getMessage(int messageID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("MESSAGES", getMessages(), "ID=?",
                new String[]{String.valueOf(messageID)}, null, null, null, null);
        System.out.println(cursor.isClosed());
        try {
            // Closing before the early return ends the cursor on the not-found path as well.
            if (!cursor.moveToFirst()) {cursor.close(); return null;}
            MessagesTable message = new MessagesTable(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getInt(5),
                    cursor.getInt(6), cursor.getInt(7),
                    cursor.getInt(8), cursor.getInt(9),
                    cursor.getInt(10), cursor.getInt(11));
            cursor.close();
            return message;
        } catch (Exception e) {
            cursor.close();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every message in unspecified order, an empty list when there are none, or null when
     * the query throws.
     */
    public List<MessagesTable> getAllMessages() {
        List<MessagesTable> messageList = new ArrayList<MessagesTable>();
        // The format call yields "SELECT * FROM MESSAGES".
        String selectQuery = String.format("SELECT * FROM %s", "MESSAGES");
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    MessagesTable message = new MessagesTable(cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getInt(5),
                            cursor.getInt(6), cursor.getInt(7),
                            cursor.getInt(8), cursor.getInt(9),
                            cursor.getInt(10), cursor.getInt(11));
                    messageList.add(message);
                } while (cursor.moveToNext());
            }

            cursor.close();
            return messageList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null where clause removes every message.
     */
    public void deleteAllMessages() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("MESSAGES", null, null);

    }

    /**
     * Overwrites every MESSAGES row whose ID equals the message's id with the values from
     * getValues.
     */
    public void updateMessage(MessagesTable message) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = message.getValues();

        db.update("MESSAGES", values, "ID=?",
                new String[]{String.valueOf(message.getId())});

    }

    public void addMessage(MessagesTable message) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Insert row
        ContentValues values = message.getValues();
        db.insert("MESSAGES", null, values);
    }

    /**
     * ID is the round item's ID, so this returns all weights recorded for one item; for example,
     * ID 7 gives "SELECT * FROM WEIGHTS WHERE ID = 7". The list is empty when none exist and null
     * when the query throws.
     */
    public List<WeightsTable> getRoundItemWeights(int ID) {
        List<WeightsTable> weightList = new ArrayList<WeightsTable>();
        String selectQuery = String.format("SELECT * FROM %s WHERE ID = %s", "WEIGHTS", ID);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    WeightsTable weight = new WeightsTable(cursor.getInt(0), cursor.getInt(1),
                            cursor.getInt(2), cursor.getDouble(3),
                            cursor.getString(4));
                    weightList.add(weight);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return weightList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inserts a weight row using the values from the WeightsTable's getValues. Nothing checks for
     * an existing row with the same ID and WEIGHTID.
     */
    public void addWeight(WeightsTable weight) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Insert row
        ContentValues values = weight.getValues();
        db.insert("WEIGHTS", null, values);
    }

    /**
     * Matching on both ID and WEIGHTID removes just this weight, so the item's other weights stay.
     */
    public void deleteWeight(WeightsTable weight) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("WEIGHTS", "ID=? AND WEIGHTID=?",
                new String[]{String.valueOf(weight.getId()), String.valueOf(weight.getWeightid())});
    }
}
