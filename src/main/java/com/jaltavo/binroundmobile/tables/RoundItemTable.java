/*
 * Maps one row of the ROUNDITEM SQLite table to a plain Java object and back. The KEY_ constants
 * name every column, and CREATE_TABLE and DROP_TABLE are built from those same constants. Each
 * column has a matching field with a getter and a setter. Data goes to the database through one of
 * two ContentValues builders: getValues writes every column, while getValuesKeepChanges writes
 * only a subset and leaves the other columns out of the map. To fill an object from a stored row,
 * this class offers only its constructors and setters.
 */
package com.jaltavo.binroundmobile.tables;

import android.content.ContentValues;

/**
 * No value is checked anywhere in this class: every setter and constructor stores its argument as
 * given, and fields that are never set keep Java defaults (0, 0.0, false or null) until a builder
 * writes them out.
 */
public class RoundItemTable {

    /**
     * Both DDL strings use this name. Changing it makes the app create a new table without moving
     * rows stored under the old name.
     */
    public static final String TABLE_NAME = "ROUNDITEM";

    /**
     * Each KEY_ constant is used twice, as a column name in CREATE_TABLE and as a ContentValues
     * key in the builders, so renaming one changes both together. A database created earlier keeps
     * the old column until the table is dropped and recreated.
     */
    public static final String KEY_ROUNDNO = "ROUNDNO";
    public static final String KEY_ID = "ID";
    public static final String KEY_ROUNDDATE = "ROUNDDATE";
    public static final String KEY_LISTORDER = "LISTORDER";
    public static final String KEY_SITENO = "SITENO";
    public static final String KEY_ACCOUNT = "ACCOUNT";
    public static final String KEY_ACCNAME = "ACCNAME";

    public static final String KEY_SITENAME = "SITENAME";
    public static final String KEY_SITE_ADD1 = "SITE_ADD1";
    public static final String KEY_SITE_ADD2 = "SITE_ADD2";
    public static final String KEY_SITE_ADD3 = "SITE_ADD3";
    public static final String KEY_SITE_ADD4 = "SITE_ADD4";
    public static final String KEY_SITE_ADD5 = "SITE_ADD5";
    public static final String KEY_SITE_PCODE = "SITE_PCODE";
    public static final String KEY_TIMEOFDAY = "TIMEOFDAY";

    public static final String KEY_BINTYPE = "BINTYPE";
    public static final String KEY_QTYBIN = "QTYBIN";
    public static final String KEY_QTYLIFT = "QTYLIFT";
    public static final String KEY_STATUS = "STATUS";
    public static final String KEY_JOBTYPE = "JOBTYPE";
    public static final String KEY_EXTRAS = "EXTRAS";
    public static final String KEY_EXTRATOTAL = "EXTRATOTAL";
    public static final String KEY_COMMENTS = "COMMENTS";
    public static final String KEY_COMPLETE = "COMPLETE";
    public static final String KEY_ACTUAL = "ACTUAL";
    public static final String KEY_WEIGHT = "WEIGHT";
    public static final String KEY_FREQUENCY = "FREQUENCY";

    public static final String KEY_DAYSASTEXT = "DAYSASTEXT";

    public static final String KEY_BINREF = "BINREF";
    public static final String KEY_DEPOT_NUM = "DEPOT_NUM";

    public static final String KEY_INV_NO = "INV_NO";

    public static final String KEY_OLDWEIGHT = "OLDWEIGHT";
    public static final String KEY_CUSTORDER = "CUSTORDER";
    public static final String KEY_MANTICKET = "MANTICKET";
    public static final String KEY_ISCASH = "ISCASH";
    public static final String KEY_CASHPAID = "CASHPAID";
    public static final String KEY_PAYREF = "PAYREF";
    public static final String KEY_PAYMETH = "PAYMETH";
    public static final String KEY_INVOICED = "INVOICED";
    public static final String KEY_LATITUDE = "LATITUDE";
    public static final String KEY_LONGDITUDE = "LONGDITUDE";
    public static final String KEY_DISTANCEFROMNHOME = "DISTANCEFROMNHOME";
    public static final String KEY_WASTEDTRIP = "WASTEDTRIP";

    public static final String KEY_TOS = "TOS";

    public static final String KEY_EWCCODE = "EWCCODE";
    public static final String KEY_SITE_PHONE = "SITE_PHONE";
    public static final String KEY_SITE_CONTCT = "SITE_CONTCT";
    public static final String KEY_SITE_EMAIL = "SITE_EMAIL";
    public static final String KEY_SITE_SIC = "SITE_SIC";
    public static final String KEY_SCANPATH = "SCANPATH";

    public static final String KEY_MINQTY = "MINQTY";

    public static final String KEY_BARCODE = "BARCODE";

    public static final String KEY_CSIG = "CSIG";
    public static final String KEY_DSIG = "DSIG";
    public static final String KEY_CSIG_NAME = "CSIG_NAME";
    public static final String KEY_SIGNTIME = "SIGNTIME";

    public static final String KEY_ACTION_STATUS = "ACTION_STATUS";
    public static final String KEY_ON_ROUTE_TIME = "ON_ROUTE_TIME";
    public static final String KEY_START_JOB_TIME = "START_JOB_TIME";
    public static final String KEY_COMPLETE_JOB_TIME = "COMPLETE_JOB_TIME";

    public static final String KEY_WASTED_REASON = "WASTED_REASON";

    public static final String KEY_WHAT3WORDS = "WHAT3WORDS";

    /**
     * The fields mirror the columns one for one, with INTEGER mapped to int, DOUBLE to double,
     * BOOLEAN to boolean, BLOB to byte[], and TEXT and DATE to String. Primitive fields can't hold
     * null, so getValues always writes a number or a boolean to those columns, never NULL.
     */
    int ROUNDNO;
    int ID;
    /**
     * Held as a String even though the column is declared DATE. In SQLite that declaration gives
     * NUMERIC affinity, so text that is not a well-formed number is stored unchanged as text.
     */
    String ROUNDDATE;
    int LISTORDER;
    int SITENO;
    String ACCOUNT;
    String ACCNAME;
    String SITENAME;
    String SITE_ADD1;
    String SITE_ADD2;
    String SITE_ADD3;
    String SITE_ADD4;
    String SITE_ADD5;
    String SITE_PCODE;
    String TIMEOFDAY;
    String BINTYPE;
    int QTYBIN;
    int QTYLIFT;
    String STATUS;
    String JOBTYPE;
    String EXTRAS;
    double EXTRATOTAL;
    String COMMENTS;
    String COMPLETE;
    int ACTUAL;
    double WEIGHT;
    // Comma separated weights and their times, kept on the object only
    String WEIGHT_LIST;
    String WEIGHT_LIST_TS;
    String FREQUENCY;
    String DAYSASTEXT;
    String BINREF;
    int DEPOT_NUM;
    String INV_NO;
    double OLDWEIGHT;
    String CUSTORDER;
    String MANTICKET;
    /**
     * SQLite has no boolean storage class, so the BOOLEAN columns take numeric affinity, and
     * Android binds a Boolean from ContentValues as 1 or 0.
     */
    boolean ISCASH;
    boolean CASHPAID;
    String PAYREF;
    String PAYMETH;
    boolean INVOICED;
    double LATITUDE;
    double LONGDITUDE;
    double DISTANCEFROMNHOME;
    boolean WASTEDTRIP;
    String EWCCODE;
    String SITE_PHONE;
    String SITE_CONTCT;
    String SITE_EMAIL;
    String SITE_SIC;
    String SCANPATH;
    int MINQTY;
    String BARCODE;
    /**
     * The signature images are kept as raw bytes. The object keeps the caller's array reference
     * itself, so later edits to that array show up in what getValues writes.
     */
    byte[] csig;
    byte[] dsig;
    String csig_name;
    String signtime;
    String TOS;

    /**
     * The action status and the three job time strings are persisted by getValues only.
     */
    String ACTION_STATUS;
    String ON_ROUTE_TIME;
    String START_JOB_TIME;
    String COMPLETE_JOB_TIME;

    String WASTED_REASON;

    String what3words;

    /**
     * Declares no PRIMARY KEY, UNIQUE, NOT NULL or DEFAULT clause. The table therefore accepts
     * duplicate ROUNDNO and ID pairs and NULL in any column, and SQLite still gives each row its
     * implicit rowid. The column order here matches the field order except that SITE_CONTCT comes
     * before SITE_PHONE; since the builders key by name, the order matters only when columns are
     * read by position.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + KEY_ROUNDNO + " INTEGER," + KEY_ID + " INTEGER," + KEY_ROUNDDATE + " DATE," +
                    KEY_LISTORDER + " INTEGER," + KEY_SITENO + " INTEGER," + KEY_ACCOUNT + " TEXT," +
                    KEY_ACCNAME + " TEXT," +
                    KEY_SITENAME + " TEXT," + KEY_SITE_ADD1 + " TEXT," + KEY_SITE_ADD2 + " TEXT," + KEY_SITE_ADD3 + " TEXT," + KEY_SITE_ADD4 + " TEXT," + KEY_SITE_ADD5 + " TEXT," + KEY_SITE_PCODE + " TEXT," + KEY_TIMEOFDAY + " TEXT," +
                    KEY_BINTYPE + " TEXT," + KEY_QTYBIN + " INTEGER," + KEY_QTYLIFT + " INTEGER," + KEY_STATUS + " TEXT," +
                    KEY_JOBTYPE + " TEXT," + KEY_EXTRAS + " TEXT," + KEY_EXTRATOTAL + " DOUBLE," + KEY_COMMENTS + " TEXT," + KEY_COMPLETE + " TEXT," + KEY_ACTUAL + " INTEGER," + KEY_WEIGHT + " DOUBLE," +
                    KEY_FREQUENCY + " TEXT," + KEY_DAYSASTEXT + " TEXT," +
                    KEY_BINREF + " TEXT," + KEY_DEPOT_NUM + " INTEGER," +
                    KEY_INV_NO + " TEXT," + KEY_OLDWEIGHT + " DOUBLE,"
                    + KEY_CUSTORDER + " TEXT,"
                    + KEY_MANTICKET + " TEXT,"
                    + KEY_ISCASH + " BOOLEAN,"
                    + KEY_CASHPAID + " BOOLEAN,"
                    + KEY_PAYREF + " TEXT," + KEY_PAYMETH + " TEXT,"
                    + KEY_INVOICED + " BOOLEAN,"
                    + KEY_LATITUDE + " DOUBLE,"
                    + KEY_LONGDITUDE + " DOUBLE,"
                    + KEY_DISTANCEFROMNHOME + " DOUBLE,"
                    + KEY_WASTEDTRIP + " BOOLEAN,"
                    + KEY_EWCCODE + " TEXT,"
                    + KEY_SITE_CONTCT + " TEXT,"
                    + KEY_SITE_PHONE + " TEXT,"
                    + KEY_SITE_EMAIL + " TEXT,"
                    + KEY_SITE_SIC + " TEXT,"
                    + KEY_SCANPATH + " TEXT,"
                    + KEY_MINQTY + " INTEGER,"
                    + KEY_BARCODE + " TEXT,"
                    + KEY_CSIG + " BLOB,"
                    + KEY_DSIG + " BLOB,"
                    + KEY_CSIG_NAME + " TEXT,"
                    + KEY_SIGNTIME + " TEXT,"
                    + KEY_TOS + " TEXT,"
                    + KEY_ACTION_STATUS + " TEXT,"
                    + KEY_ON_ROUTE_TIME + " TEXT,"
                    + KEY_START_JOB_TIME + " TEXT,"
                    + KEY_COMPLETE_JOB_TIME + " TEXT,"
                    + KEY_WASTED_REASON + " TEXT,"
                    + KEY_WHAT3WORDS + " TEXT)";

    /**
     * With IF EXISTS this statement does nothing on a database that lacks the table, so it can run
     * before CREATE_TABLE without raising an error. Running the pair rebuilds an empty table and
     * discards every stored row.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Every field starts at its Java default, and callers fill the object through the setters.
     */
    public RoundItemTable() {
    }

    /**
     * Sets only the round number, ID, bin type, completion text and ACTUAL. If getValues is called
     * on such an object, it writes null to every TEXT, DATE and BLOB column other than those set
     * here, and 0, 0.0 or false to the numeric and boolean ones.
     */
    public RoundItemTable(int ROUNDNO, int ID, String BINTYPE, String COMPLETE, int ACTUAL) {

        this.ROUNDNO = ROUNDNO;
        this.ID = ID;
        this.BINTYPE = BINTYPE;
        this.COMPLETE = COMPLETE;
        this.ACTUAL = ACTUAL;

    }

    /**
     * This positional constructor covers every persisted field but not WEIGHT_LIST or
     * WEIGHT_LIST_TS. Its arguments follow the CREATE_TABLE order, so SITE_CONTCT comes before
     * SITE_PHONE. Both are Strings, so swapping them at a call site still compiles and stores each
     * value in the other's column.
     */
    public RoundItemTable(int ROUNDNO, int ID, String ROUNDDATE, int LISTORDER, int SITENO, String ACCOUNT, String ACCNAME, String SITENAME, String SITE_ADD1, String SITE_ADD2, String SITE_ADD3, String SITE_ADD4, String SITE_ADD5, String SITE_PCODE, String TIMEOFDAY, String BINTYPE, int QTYBIN, int QTYLIFT, String STATUS, String JOBTYPE, String EXTRAS, double EXTRATOTAL, String COMMENTS, String COMPLETE, int ACTUAL, double WEIGHT, String FREQUENCY, String DAYSASTEXT, String BINREF, int DEPOT_NUM, String INV_NO, double OLDWEIGHT, String CUSTORDER, String MANTICKET, boolean ISCASH, boolean CASHPAID, String PAYREF, String PAYMETH, boolean INVOICED, double LATITUDE, double LONGDITUDE, double DISTANCEFROMNHOME, boolean WASTEDTRIP, String EWCCODE, String SITE_CONTCT, String SITE_PHONE, String SITE_EMAIL, String SITE_SIC, String SCANPATH, int MINQTY, String BARCODE, byte[] csig, byte[] dsig, String csig_name, String signtime, String TOS, String ACTION_STATUS, String ON_ROUTE_TIME, String START_JOB_TIME, String COMPLETE_JOB_TIME, String WASTED_REASON, String what3words) {

        this.ROUNDNO = ROUNDNO;
        this.ID = ID;
        this.ROUNDDATE = ROUNDDATE;
        this.LISTORDER = LISTORDER;
        this.SITENO = SITENO;
        this.ACCOUNT = ACCOUNT;
        this.ACCNAME = ACCNAME;
        this.SITENAME = SITENAME;
        this.SITE_ADD1 = SITE_ADD1;
        this.SITE_ADD2 = SITE_ADD2;
        this.SITE_ADD3 = SITE_ADD3;
        this.SITE_ADD4 = SITE_ADD4;
        this.SITE_ADD5 = SITE_ADD5;
        this.SITE_PCODE = SITE_PCODE;
        this.TIMEOFDAY = TIMEOFDAY;
        this.BINTYPE = BINTYPE;
        this.QTYBIN = QTYBIN;
        this.QTYLIFT = QTYLIFT;
        this.STATUS = STATUS;
        this.JOBTYPE = JOBTYPE;
        this.EXTRAS = EXTRAS;
        this.EXTRATOTAL = EXTRATOTAL;
        this.COMMENTS = COMMENTS;
        this.COMPLETE = COMPLETE;
        this.ACTUAL = ACTUAL;
        this.WEIGHT = WEIGHT;
        this.FREQUENCY = FREQUENCY;
        this.DAYSASTEXT = DAYSASTEXT;
        this.BINREF = BINREF;
        this.DEPOT_NUM = DEPOT_NUM;
        this.INV_NO = INV_NO;
        this.OLDWEIGHT = OLDWEIGHT;
        this.CUSTORDER = CUSTORDER;
        this.MANTICKET = MANTICKET;
        this.ISCASH = ISCASH;
        this.CASHPAID = CASHPAID;
        this.PAYREF = PAYREF;
        this.PAYMETH = PAYMETH;
        this.INVOICED = INVOICED;
        this.LATITUDE = LATITUDE;
        this.LONGDITUDE = LONGDITUDE;
        this.DISTANCEFROMNHOME = DISTANCEFROMNHOME;
        this.WASTEDTRIP = WASTEDTRIP;
        // The assignments are matched by name, so the field order below need not follow the
        // parameter order.
        this.EWCCODE = EWCCODE;
        this.SITE_PHONE = SITE_PHONE;
        this.SITE_CONTCT = SITE_CONTCT;
        this.SITE_EMAIL = SITE_EMAIL;
        this.SITE_SIC = SITE_SIC;
        this.SCANPATH = SCANPATH;
        this.MINQTY = MINQTY;

        this.BARCODE = BARCODE;
        // The array references are kept as passed, with no copy made.
        this.csig = csig;
        this.dsig = dsig;
        this.csig_name = csig_name;
        this.signtime = signtime;

        this.TOS = TOS;

        this.ACTION_STATUS = ACTION_STATUS;
        this.ON_ROUTE_TIME = ON_ROUTE_TIME;
        this.START_JOB_TIME = START_JOB_TIME;
        this.COMPLETE_JOB_TIME = COMPLETE_JOB_TIME;

        this.WASTED_REASON = WASTED_REASON;

        this.what3words = what3words;


    }

    /**
     * TOS is written by getValues only; getValuesKeepChanges leaves this column out of its map.
     */
    public String getTOS() {
        return this.TOS;
    }

    public void setTOS(String TOS) {
        this.TOS = TOS;
    }

    public int getROUNDNO() {
        return this.ROUNDNO;
    }


    public void setROUNDNO(int value) {
        this.ROUNDNO = value;
    }

    /**
     * ID has no uniqueness constraint in the table, so two objects with the same ROUNDNO and ID
     * can both be inserted.
     */
    public int getID() {
        return this.ID;
    }


    public void setID(int value) {
        this.ID = value;
    }

    public String getROUNDDATE() {
        return this.ROUNDDATE;
    }


    public void setROUNDDATE(String value) {
        this.ROUNDDATE = value;
    }

    public int getLISTORDER() {
        return this.LISTORDER;
    }


    public void setLISTORDER(int value) {
        this.LISTORDER = value;
    }

    public int getSITENO() {
        return this.SITENO;
    }


    public void setSITENO(int value) {
        this.SITENO = value;
    }

    public String getACCOUNT() {
        return this.ACCOUNT;
    }


    public void setACCOUNT(String value) {
        this.ACCOUNT = value;
    }

    public String getACCNAME() {
        return this.ACCNAME;
    }


    public void setACCNAME(String value) {
        this.ACCNAME = value;
    }

    public String getSITENAME() {
        return this.SITENAME;
    }


    public void setSITENAME(String value) {
        this.SITENAME = value;
    }

    public String getSITE_ADD1() {
        return this.SITE_ADD1;
    }


    public void setSITE_ADD1(String value) {
        this.SITE_ADD1 = value;
    }

    public String getSITE_ADD2() {
        return this.SITE_ADD2;
    }


    public void setSITE_ADD2(String value) {
        this.SITE_ADD2 = value;
    }

    public String getSITE_ADD3() {
        return this.SITE_ADD3;
    }


    public void setSITE_ADD3(String value) {
        this.SITE_ADD3 = value;
    }

    public String getSITE_ADD4() {
        return this.SITE_ADD4;
    }


    public void setSITE_ADD4(String value) {
        this.SITE_ADD4 = value;
    }

    public String getSITE_ADD5() {
        return this.SITE_ADD5;
    }


    public void setSITE_ADD5(String value) {
        this.SITE_ADD5 = value;
    }

    public String getSITE_PCODE() {
        return this.SITE_PCODE;
    }


    public void setSITE_PCODE(String value) {
        this.SITE_PCODE = value;
    }

    public String getTIMEOFDAY() {
        return this.TIMEOFDAY;
    }


    public void setTIMEOFDAY(String value) {
        this.TIMEOFDAY = value;
    }

    public String getBINTYPE() {
        return this.BINTYPE;
    }


    public void setBINTYPE(String value) {
        this.BINTYPE = value;
    }


    public int getQTYBIN() {
        return this.QTYBIN;
    }


    public void setQTYBIN(int value) {
        this.QTYBIN = value;
    }

    public int getQTYLIFT() {
        return this.QTYLIFT;
    }


    public void setQTYLIFT(int value) {
        this.QTYLIFT = value;
    }

    public String getSTATUS() {
        return this.STATUS;
    }


    public void setSTATUS(String value) {
        this.STATUS = value;
    }

    public String getJOBTYPE() {
        return this.JOBTYPE;
    }


    public void setJOBTYPE(String value) {
        this.JOBTYPE = value;
    }

    public String getEXTRAS() {
        return this.EXTRAS;
    }


    public void setEXTRAS(String value) {
        this.EXTRAS = value;
    }

    public double getEXTRATOTAL() {
        return this.EXTRATOTAL;
    }


    public void setEXTRATOTAL(double value) {
        this.EXTRATOTAL = value;
    }


    public String getCOMMENTS() {
        return this.COMMENTS;
    }


    public void setCOMMENTS(String value) {
        this.COMMENTS = value;
    }

    public String getCOMPLETE() {
        return this.COMPLETE;
    }


    public void setCOMPLETE(String value) {
        this.COMPLETE = value;
    }

    /**
     * ACTUAL is written by getValues only, so an update built with getValuesKeepChanges leaves the
     * stored value as it is.
     */
    public int getACTUAL() {
        return this.ACTUAL;
    }


    public void setACTUAL(int value) {
        this.ACTUAL = value;
    }

    /**
     * WEIGHT is the only weight value written to the table. Like ACTUAL, only getValues includes
     * it.
     */
    public double getWEIGHT() {
        return this.WEIGHT;
    }


    public void setWEIGHT(double value) {
        this.WEIGHT = value;
    }

    /**
     * Neither WEIGHT_LIST nor WEIGHT_LIST_TS has a KEY_ constant, a column or a put in either
     * builder. Whatever they hold is lost when the object is discarded unless it is copied into
     * WEIGHT or elsewhere first.
     */
    public String getWEIGHT_LIST() {
        return this.WEIGHT_LIST;
    }

    public void setWEIGHT_LIST(String value) {
        this.WEIGHT_LIST = value;
    }

    public String getWEIGHT_LIST_TS() {
        return this.WEIGHT_LIST_TS;
    }

    public void setWEIGHT_LIST_TS(String value) {
        this.WEIGHT_LIST_TS = value;
    }

    public String getFREQUENCY() {
        return this.FREQUENCY;
    }


    public void setFREQUENCY(String value) {
        this.FREQUENCY = value;
    }

    public String getDAYSASTEXT() {
        return this.DAYSASTEXT;
    }


    public void setDAYSASTEXT(String value) {
        this.DAYSASTEXT = value;
    }

    public String getBINREF() {
        return this.BINREF;
    }


    public void setBINREF(String value) {
        this.BINREF = value;
    }


    public int getDEPOT_NUM() {
        return this.DEPOT_NUM;
    }


    public void setDEPOT_NUM(int value) {
        this.DEPOT_NUM = value;
    }

    public String getINV_NO() {
        return this.INV_NO;
    }


    public void setINV_NO(String value) {
        this.INV_NO = value;
    }

    public double getOLDWEIGHT() {
        return this.OLDWEIGHT;
    }


    public void setOLDWEIGHT(double value) {
        this.OLDWEIGHT = value;
    }

    public String getCUSTORDER() {
        return this.CUSTORDER;
    }


    public void setCUSTORDER(String value) {
        this.CUSTORDER = value;
    }


    public String getMANTICKET() {
        return this.MANTICKET;
    }


    public void setMANTICKET(String value) {
        this.MANTICKET = value;
    }


    /**
     * This boolean getter returns the primitive value, which the builders autobox when they put it
     * into ContentValues.
     */
    public boolean getISCASH() {
        return this.ISCASH;
    }


    public void setISCASH(boolean value) {
        this.ISCASH = value;
    }

    public boolean getCASHPAID() {
        return this.CASHPAID;
    }


    public void setCASHPAID(boolean value) {
        this.CASHPAID = value;
    }

    public String getPAYREF() {
        return this.PAYREF;
    }


    public void setPAYREF(String value) {
        this.PAYREF = value;
    }

    public String getPAYMETH() {
        return this.PAYMETH;
    }


    public void setPAYMETH(String value) {
        this.PAYMETH = value;
    }

    public boolean getINVOICED() {
        return this.INVOICED;
    }


    public void setINVOICED(boolean value) {
        this.INVOICED = value;
    }

    /**
     * LATITUDE, LONGDITUDE and DISTANCEFROMNHOME are written by both builders, so any update
     * rewrites them with what the object holds, including 0.0 if they were never set.
     */
    public double getLATITUDE() {
        return this.LATITUDE;
    }


    public void setLATITUDE(double value) {
        this.LATITUDE = value;
    }


    public double getLONGDITUDE() {
        return this.LONGDITUDE;
    }


    public void setLONGDITUDE(double value) {
        this.LONGDITUDE = value;
    }

    public double getDISTANCEFROMNHOME() {
        return this.DISTANCEFROMNHOME;
    }


    public void setDISTANCEFROMNHOME(double value) {
        this.DISTANCEFROMNHOME = value;
    }

    /**
     * WASTEDTRIP, like WASTED_REASON, is left out of getValuesKeepChanges, so an update through
     * that method keeps the stored wasted-trip state.
     */
    public boolean getWASTEDTRIP() {
        return this.WASTEDTRIP;
    }


    public void setWASTEDTRIP(boolean value) {
        this.WASTEDTRIP = value;
    }


    public String getEWCCODE() {
        return this.EWCCODE;
    }


    public void setEWCCODE(String value) {
        this.EWCCODE = value;
    }

    public String getSITE_CONTCT() {
        return this.SITE_CONTCT;
    }


    public void setSITE_CONTCT(String value) {
        this.SITE_CONTCT = value;
    }

    public String getSITE_PHONE() {
        return this.SITE_PHONE;
    }


    public void setSITE_PHONE(String value) {
        this.SITE_PHONE = value;
    }

    public String getSITE_EMAIL() {
        return this.SITE_EMAIL;
    }


    public void setSITE_EMAIL(String value) {
        this.SITE_EMAIL = value;
    }

    public String getSITE_SIC() {
        return this.SITE_SIC;
    }


    public void setSITE_SIC(String value) {
        this.SITE_SIC = value;
    }


    public String getSCANPATH() {
        return this.SCANPATH;
    }


    public void setSCANPATH(String value) {
        this.SCANPATH = value;
    }


    public int getMINQTY() {
        return this.MINQTY;
    }


    public void setMINQTY(int value) {
        this.MINQTY = value;
    }


    /**
     * BARCODE is written by getValues only.
     */
    public String getBARCODE() {
        return this.BARCODE;
    }


    public void setBARCODE(String value) {
        this.BARCODE = value;
    }


    public String getCsig_Name() {
        return this.csig_name;
    }


    public void setCsig_Name(String value) {
        this.csig_name = value;
    }


    /**
     * Returns the held array itself, not a copy, so changing its bytes also changes what this
     * object later writes.
     */
    public byte[] getCsig() {
        return this.csig;
    }


    public void setCsig(byte[] value) {
        this.csig = value;
    }


    public byte[] getDsig() {
        return this.dsig;
    }


    public void setDsig(byte[] value) {
        this.dsig = value;
    }


    /**
     * signtime and csig_name are written by getValues alongside the two signature arrays and are
     * omitted by getValuesKeepChanges.
     */
    public String getSignTime() {
        return this.signtime;
    }


    public void setSignTime(String value) {
        this.signtime = value;
    }

    public String getACTION_STATUS() {
        return ACTION_STATUS;
    }

    public void setACTION_STATUS(String ACTION_STATUS) {
        this.ACTION_STATUS = ACTION_STATUS;
    }

    public String getON_ROUTE_TIME() {
        return ON_ROUTE_TIME;
    }

    public void setON_ROUTE_TIME(String ON_ROUTE_TIME) {
        this.ON_ROUTE_TIME = ON_ROUTE_TIME;
    }

    public String getSTART_JOB_TIME() {
        return START_JOB_TIME;
    }

    public void setSTART_JOB_TIME(String START_JOB_TIME) {
        this.START_JOB_TIME = START_JOB_TIME;
    }

    public String getCOMPLETE_JOB_TIME() {
        return COMPLETE_JOB_TIME;
    }

    public void setCOMPLETE_JOB_TIME(String COMPLETE_JOB_TIME) {
        this.COMPLETE_JOB_TIME = COMPLETE_JOB_TIME;
    }

    public String getWASTED_REASON() {
        return WASTED_REASON;
    }

    public void setWASTED_REASON(String WASTED_REASON) {
        this.WASTED_REASON = WASTED_REASON;
    }

    /**
     * This is the one field after MINQTY that both builders write.
     */
    public String getWhat3words() {
        return what3words;
    }

    public void setWhat3words(String what3words) {
        this.what3words = what3words;
    }

    /**
     * Builds a map of 48 of the 62 columns. It leaves out ACTUAL, WEIGHT, WASTEDTRIP, BARCODE,
     * CSIG, DSIG, CSIG_NAME, SIGNTIME, TOS, ACTION_STATUS, ON_ROUTE_TIME, START_JOB_TIME,
     * COMPLETE_JOB_TIME and WASTED_REASON. In an SQLite update, absent keys leave their columns
     * untouched, so those stored values survive. In an insert those columns become NULL, because
     * the table declares no defaults.
     */
    public ContentValues getValuesKeepChanges() {
        // A new map is created on each call, so the result can be changed by the caller without
        // affecting this object or a later call.
        ContentValues values = new ContentValues();

        values.put(KEY_ROUNDNO, this.getROUNDNO());
        values.put(KEY_ID, this.getID());
        values.put(KEY_ROUNDDATE, this.getROUNDDATE());
        values.put(KEY_LISTORDER, this.getLISTORDER());
        values.put(KEY_SITENO, this.getSITENO());
        values.put(KEY_ACCOUNT, this.getACCOUNT());
        values.put(KEY_ACCNAME, this.getACCNAME());
        values.put(KEY_SITENAME, this.getSITENAME());
        values.put(KEY_SITE_ADD1, this.getSITE_ADD1());
        values.put(KEY_SITE_ADD2, this.getSITE_ADD2());
        values.put(KEY_SITE_ADD3, this.getSITE_ADD3());
        values.put(KEY_SITE_ADD4, this.getSITE_ADD4());
        values.put(KEY_SITE_ADD5, this.getSITE_ADD5());
        values.put(KEY_SITE_PCODE, this.getSITE_PCODE());
        values.put(KEY_TIMEOFDAY, this.getTIMEOFDAY());
        values.put(KEY_BINTYPE, this.getBINTYPE());
        values.put(KEY_QTYBIN, this.getQTYBIN());
        values.put(KEY_QTYLIFT, this.getQTYLIFT());
        values.put(KEY_STATUS, this.getSTATUS());
        values.put(KEY_JOBTYPE, this.getJOBTYPE());
        values.put(KEY_EXTRAS, this.getEXTRAS());
        values.put(KEY_EXTRATOTAL, this.getEXTRATOTAL());
        // ContentValues is keyed by column name, so putting COMPLETE before COMMENTS here has the
        // same effect as the reverse order used in getValues.
        values.put(KEY_COMPLETE, this.getCOMPLETE());
        values.put(KEY_COMMENTS, this.getCOMMENTS());
        values.put(KEY_FREQUENCY, this.getFREQUENCY());
        values.put(KEY_DAYSASTEXT, this.getDAYSASTEXT());
        values.put(KEY_BINREF, this.getBINREF());
        values.put(KEY_DEPOT_NUM, this.getDEPOT_NUM());
        // A null String is stored as a null entry, which SQLite writes as NULL, replacing any
        // stored value in an update.
        values.put(KEY_INV_NO, this.getINV_NO());
        values.put(KEY_OLDWEIGHT, this.getOLDWEIGHT());
        values.put(KEY_CUSTORDER, this.getCUSTORDER());
        values.put(KEY_MANTICKET, this.getMANTICKET());
        values.put(KEY_ISCASH, this.getISCASH());
        values.put(KEY_CASHPAID, this.getCASHPAID());
        values.put(KEY_PAYREF, this.getPAYREF());
        values.put(KEY_PAYMETH, this.getPAYMETH());
        values.put(KEY_INVOICED, this.getINVOICED());
        values.put(KEY_LATITUDE, this.getLATITUDE());
        values.put(KEY_LONGDITUDE, this.getLONGDITUDE());
        values.put(KEY_DISTANCEFROMNHOME, this.getDISTANCEFROMNHOME());
        values.put(KEY_EWCCODE, this.getEWCCODE());
        values.put(KEY_SITE_CONTCT, this.getSITE_CONTCT());
        values.put(KEY_SITE_PHONE, this.getSITE_PHONE());
        values.put(KEY_SITE_EMAIL, this.getSITE_EMAIL());
        values.put(KEY_SITE_SIC, this.getSITE_SIC());
        values.put(KEY_SCANPATH, this.getSCANPATH());
        // MINQTY is an int, so a never-set value goes out as 0 rather than NULL.
        values.put(KEY_MINQTY, this.getMINQTY());

        values.put(KEY_WHAT3WORDS, this.getWhat3words());

        return values;
    }

    /**
     * Puts all 62 columns declared in CREATE_TABLE, so an update through this map overwrites every
     * stored value with what the object holds. Fields that were never set write null, 0, 0.0 or
     * false over what was there before.
     */
    public ContentValues getValues() {
        ContentValues values = new ContentValues();

        values.put(KEY_ROUNDNO, this.getROUNDNO());
        values.put(KEY_ID, this.getID());
        values.put(KEY_ROUNDDATE, this.getROUNDDATE());
        values.put(KEY_LISTORDER, this.getLISTORDER());
        values.put(KEY_SITENO, this.getSITENO());
        values.put(KEY_ACCOUNT, this.getACCOUNT());
        values.put(KEY_ACCNAME, this.getACCNAME());
        values.put(KEY_SITENAME, this.getSITENAME());
        values.put(KEY_SITE_ADD1, this.getSITE_ADD1());
        values.put(KEY_SITE_ADD2, this.getSITE_ADD2());
        values.put(KEY_SITE_ADD3, this.getSITE_ADD3());
        values.put(KEY_SITE_ADD4, this.getSITE_ADD4());
        values.put(KEY_SITE_ADD5, this.getSITE_ADD5());
        values.put(KEY_SITE_PCODE, this.getSITE_PCODE());
        values.put(KEY_TIMEOFDAY, this.getTIMEOFDAY());
        values.put(KEY_BINTYPE, this.getBINTYPE());
        values.put(KEY_QTYBIN, this.getQTYBIN());
        values.put(KEY_QTYLIFT, this.getQTYLIFT());
        values.put(KEY_STATUS, this.getSTATUS());
        values.put(KEY_JOBTYPE, this.getJOBTYPE());
        values.put(KEY_EXTRAS, this.getEXTRAS());
        values.put(KEY_EXTRATOTAL, this.getEXTRATOTAL());
        values.put(KEY_COMMENTS, this.getCOMMENTS());
        values.put(KEY_COMPLETE, this.getCOMPLETE());
        // ACTUAL and WEIGHT are the two values between COMPLETE and FREQUENCY that this method
        // writes and getValuesKeepChanges does not.
        values.put(KEY_ACTUAL, this.getACTUAL());
        values.put(KEY_WEIGHT, this.getWEIGHT());
        values.put(KEY_FREQUENCY, this.getFREQUENCY());
        values.put(KEY_DAYSASTEXT, this.getDAYSASTEXT());
        values.put(KEY_BINREF, this.getBINREF());
        values.put(KEY_DEPOT_NUM, this.getDEPOT_NUM());
        values.put(KEY_INV_NO, this.getINV_NO());
        values.put(KEY_OLDWEIGHT, this.getOLDWEIGHT());
        values.put(KEY_CUSTORDER, this.getCUSTORDER());
        values.put(KEY_MANTICKET, this.getMANTICKET());
        values.put(KEY_ISCASH, this.getISCASH());
        values.put(KEY_CASHPAID, this.getCASHPAID());
        values.put(KEY_PAYREF, this.getPAYREF());
        values.put(KEY_PAYMETH, this.getPAYMETH());
        values.put(KEY_INVOICED, this.getINVOICED());
        values.put(KEY_LATITUDE, this.getLATITUDE());
        values.put(KEY_LONGDITUDE, this.getLONGDITUDE());
        values.put(KEY_DISTANCEFROMNHOME, this.getDISTANCEFROMNHOME());
        // WASTEDTRIP goes in as a Boolean and is stored as 1 or 0.
        values.put(KEY_WASTEDTRIP, this.getWASTEDTRIP());

        values.put(KEY_EWCCODE, this.getEWCCODE());
        values.put(KEY_SITE_CONTCT, this.getSITE_CONTCT());
        values.put(KEY_SITE_PHONE, this.getSITE_PHONE());
        values.put(KEY_SITE_EMAIL, this.getSITE_EMAIL());
        values.put(KEY_SITE_SIC, this.getSITE_SIC());
        values.put(KEY_SCANPATH, this.getSCANPATH());
        values.put(KEY_MINQTY, this.getMINQTY());
        values.put(KEY_BARCODE, this.getBARCODE());
        // A null signature array puts a NULL BLOB, which in an update replaces any signature
        // already stored for the row.
        values.put(KEY_CSIG, this.getCsig());
        values.put(KEY_DSIG, this.getDsig());
        values.put(KEY_SIGNTIME, this.getSignTime());
        values.put(KEY_CSIG_NAME, this.getCsig_Name());

        values.put(KEY_TOS, this.getTOS());

        // The action status and its three time strings are added only here, so only this builder
        // can store progress through the job.
        values.put(KEY_ACTION_STATUS, this.getACTION_STATUS());
        values.put(KEY_ON_ROUTE_TIME, this.getON_ROUTE_TIME());
        values.put(KEY_START_JOB_TIME, this.getSTART_JOB_TIME());
        values.put(KEY_COMPLETE_JOB_TIME, this.getCOMPLETE_JOB_TIME());

        values.put(KEY_WASTED_REASON, this.getWASTED_REASON());

        // Written last here and also by getValuesKeepChanges, so both maps end with the same
        // WHAT3WORDS value for a given object.
        values.put(KEY_WHAT3WORDS, this.getWhat3words());

        return values;
    }
}
