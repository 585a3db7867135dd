/*
 * Maps one row of the ROUND table to a Java object and back. The KEY_ constants name the columns.
 * CREATE_TABLE and DROP_TABLE build the table's SQL from those same constants, and getValues turns
 * the fields into a ContentValues keyed by them for an insert or update. The three constructors
 * fill either every field or only a subset, and any field not passed keeps its Java default of 0,
 * 0.0 or null. The field list, the KEY_ constants, the CREATE_TABLE text and the put calls in
 * getValues must be kept in step by hand, because nothing checks that a new field also has a
 * column and a put.
 */
package com.jaltavo.binroundmobile.tables;

import android.content.ContentValues;

public class RoundTable {
    public static final String TABLE_NAME = "ROUND";

    /**
     * Each KEY_ value is the literal column name, used both in CREATE_TABLE and in getValues, so
     * changing one string changes the schema and every put keyed by it.
     */
    public static final String KEY_ROUNDNO = "ROUNDNO";
    public static final String KEY_ROUNDDATE = "ROUNDDATE";
    public static final String KEY_COLLECTDAY= "COLLECTDAY";
    public static final String KEY_AREA = "AREA";
    public static final String KEY_JOBTYPE = "JOBTYPE";
    public static final String KEY_DRIVERNAME = "DRIVERNAME";
    /**
     * The constant and the field are spelled VEHICHLEREG, but the stored column string is
     * VEHICLEREG, so raw SQL written against this table must use the string value.
     */
    public static final String KEY_VEHICHLEREG = "VEHICLEREG";
    public static final String KEY_ROUNDNAME = "ROUNDNAME";
    public static final String KEY_QTYCOLLECT = "QTYCOLLECT";
    public static final String KEY_WEEK = "WEEK";
    public static final String KEY_ODDEVEN = "ODDEVEN";
    public static final String KEY_COMPLETE = "COMPLETE";
    public static final String KEY_TIPPEDAT = "TIPPEDAT";
    public static final String KEY_LOCALAUTH = "LOCALAUTH";
    public static final String KEY_WEIGHT = "WEIGHT";
    public static final String KEY_ACTUALQTY = "ACTUALQTY";
    public static final String KEY_DEPOT_NUM = "DEPOT_NUM";
    public static final String KEY_WB_TICK_NO = "WB_TICK_NO";
    public static final String KEY_TIPCOST = "TIPCOST";
    public static final String KEY_PDA_STATUS = "PDA_STATUS";
    public static final String KEY_PDA_IMEI = "PDA_IMEI";

    /**
     * The fields are package-private, so classes in this package can read or write them directly,
     * bypassing the getters and setters.
     */
    int ROUNDNO ;
    String ROUNDDATE;
    String COLLECTDAY;
    String AREA;
    String JOBTYPE;
    String DRIVERNAME;
    String  VEHICHLEREG;
    String ROUNDNAME;
    int QTYCOLLECT;
    int WEEK;
    String ODDEVEN;
    String COMPLETE;
    String TIPPEDAT;
    String LOCALAUTH;
    /**
     * WEIGHT and TIPCOST are doubles and map to the DOUBLE columns. An unset value is written as
     * 0.0 rather than NULL.
     */
    double  WEIGHT;
    int ACTUALQTY;
    int DEPOT_NUM;
    String WB_TICK_NO;
    double TIPCOST;
    String PDA_STATUS;
    String PDA_IMEI;

    /**
     * No column is declared PRIMARY KEY or UNIQUE, so inserting the same ROUNDNO twice leaves two
     * rows. Without IF NOT EXISTS, running this statement fails when ROUND already exists, so it
     * is run on a database that lacks the table, for example after DROP_TABLE.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    "("
            + KEY_ROUNDNO + " INTEGER,"
            + KEY_ROUNDDATE + " DATE,"
            + KEY_COLLECTDAY + " TEXT,"
            + KEY_AREA + " TEXT,"
            + KEY_JOBTYPE + " TEXT,"
            + KEY_DRIVERNAME + " TEXT,"
            + KEY_VEHICHLEREG + " TEXT,"
            + KEY_ROUNDNAME + " TEXT,"
            + KEY_QTYCOLLECT + " INTEGER,"
            + KEY_WEEK + " INTEGER,"
            + KEY_ODDEVEN + " TEXT,"
            + KEY_COMPLETE + " TEXT,"
            + KEY_TIPPEDAT + " TEXT,"
            + KEY_LOCALAUTH + " TEXT,"
            + KEY_WEIGHT + " DOUBLE,"
            + KEY_ACTUALQTY + " INTEGER,"
            + KEY_DEPOT_NUM + " INTEGER,"
            + KEY_WB_TICK_NO + " TEXT,"
            + KEY_TIPCOST + " DOUBLE,"
            + KEY_PDA_STATUS + " TEXT,"
            + KEY_PDA_IMEI + " TEXT"
            + ")";


    /**
     * IF EXISTS lets this run on a database where ROUND was never created without raising an
     * error. Running it and then CREATE_TABLE gives an empty table.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Leaves every field at 0, 0.0 or null, so the caller sets values through the setters before
     * calling getValues.
     */
    public RoundTable(){

    }
    /**
     * The parameter order differs from the column order: VEHICHLEREG comes after ACTUALQTY, and
     * DRIVERNAME comes last. COLLECTDAY, AREA, WEEK, ODDEVEN, COMPLETE, TIPPEDAT, LOCALAUTH,
     * WEIGHT, DEPOT_NUM, WB_TICK_NO and TIPCOST stay at their defaults.
     */
    public RoundTable(int ROUNDNO, String ROUNDDATE, String JOBTYPE, String ROUNDNAME, int QTYCOLLECT, int ACTUALQTY, String VEHICHLEREG, String PDA_STATUS, String PDA_IMEI, String DRIVERNAME){
        this.ROUNDNO = ROUNDNO;
        this.ROUNDDATE = ROUNDDATE;
        this.JOBTYPE = JOBTYPE;
        this.ROUNDNAME = ROUNDNAME;
        this.QTYCOLLECT = QTYCOLLECT;
        this.ACTUALQTY = ACTUALQTY;
        this.VEHICHLEREG = VEHICHLEREG;
        this.PDA_STATUS = PDA_STATUS;
        this.PDA_IMEI = PDA_IMEI;
        this.DRIVERNAME = DRIVERNAME;
    }
    /**
     * Sets only three fields. For example, new RoundTable(5, "Y", "S").getValues() still carries
     * all 21 columns: ROUNDNO 5, COMPLETE "Y" and PDA_STATUS "S", with 0 or 0.0 for the numeric
     * columns and null for the other text columns.
     */
    public RoundTable(int ROUNDNO, String COMPLETE, String PDA_STATUS){
        this.ROUNDNO = ROUNDNO;
        this.COMPLETE = COMPLETE;
        this.PDA_STATUS = PDA_STATUS;


    }
    /**
     * Takes the parameters in the same order as the CREATE_TABLE columns, so a cursor read column
     * by column can be passed straight through.
     */
    public RoundTable(int ROUNDNO,  String ROUNDDATE,  String COLLECTDAY,  String AREA,  String JOBTYPE,
                      String DRIVERNAME, String VEHICHLEREG, String ROUNDNAME,  int QTYCOLLECT, int WEEK,
                      String ODDEVEN, String COMPLETE, String TIPPEDAT, String LOCALAUTH, double WEIGHT, int ACTUALQTY,
                      int DEPOT_NUM, String WB_TICK_NO, double TIPCOST, String PDA_STATUS,String PDA_IMEI ){
        this.ROUNDNO = ROUNDNO;
        this.ROUNDDATE = ROUNDDATE;
        this.COLLECTDAY = COLLECTDAY;
        this.AREA = AREA;
        this.JOBTYPE = JOBTYPE;
        this.DRIVERNAME= DRIVERNAME;
        this.VEHICHLEREG = VEHICHLEREG;
        this.ROUNDNAME = ROUNDNAME;
        this.QTYCOLLECT = QTYCOLLECT;
        this.WEEK = WEEK;
        this.ODDEVEN = ODDEVEN;
        this.COMPLETE = COMPLETE;
        this.TIPPEDAT = TIPPEDAT;
        this.LOCALAUTH = LOCALAUTH;
        this.WEIGHT = WEIGHT;
        this.ACTUALQTY = ACTUALQTY;
        this.DEPOT_NUM = DEPOT_NUM;
        this.WB_TICK_NO = WB_TICK_NO;
        this.TIPCOST = TIPCOST;
        this.PDA_STATUS = PDA_STATUS;
        this.PDA_IMEI = PDA_IMEI;
    }




    /**
     *
     *
     * GET N SET
     *
     *
     * */


    public int getROUNDNO() {
        return ROUNDNO;
    }

    public void setROUNDNO(int rOUNDNO) {
        ROUNDNO = rOUNDNO;
    }

    public String getROUNDDATE() {
        return ROUNDDATE;
    }

    public void setROUNDDATE(String rOUNDDATE) {
        ROUNDDATE = rOUNDDATE;
    }

    public String getCOLLECTDAY() {
        return COLLECTDAY;
    }

    public void setCOLLECTDAY(String cOLLECTDAY) {
        COLLECTDAY = cOLLECTDAY;
    }

    public String getAREA() {
        return AREA;
    }

    public void setAREA(String aREA) {
        AREA = aREA;
    }

    public String getJOBTYPE() {
        return JOBTYPE;
    }

    public void setJOBTYPE(String jOBTYPE) {
        JOBTYPE = jOBTYPE;
    }

    public String getDRIVERNAME() {
        return DRIVERNAME;
    }

    public void setDRIVERNAME(String dRIVERNAME) {
        DRIVERNAME = dRIVERNAME;
    }

    /**
     * Reads the field for the column whose stored name is VEHICLEREG.
     */
    public String getVEHICHLEREG() {
        return VEHICHLEREG;
    }

    public void setVEHICHLEREG(String vEHICHLEREG) {
        VEHICHLEREG = vEHICHLEREG;
    }

    public String getROUNDNAME() {
        return ROUNDNAME;
    }

    public void setROUNDNAME(String rOUNDNAME) {
        ROUNDNAME = rOUNDNAME;
    }

    public int getQTYCOLLECT() {
        return QTYCOLLECT;
    }

    public void setQTYCOLLECT(int qTYCOLLECT) {
        QTYCOLLECT = qTYCOLLECT;
    }

    public int getWEEK() {
        return WEEK;
    }

    public void setWEEK(int wEEK) {
        WEEK = wEEK;
    }

    public String getODDEVEN() {
        return ODDEVEN;
    }

    public void setODDEVEN(String oDDEVEN) {
        ODDEVEN = oDDEVEN;
    }

    public String getCOMPLETE() {
        return COMPLETE;
    }

    public void setCOMPLETE(String cOMPLETE) {
        COMPLETE = cOMPLETE;
    }

    public String getTIPPEDAT() {
        return TIPPEDAT;
    }

    public void setTIPPEDAT(String tIPPEDAT) {
        TIPPEDAT = tIPPEDAT;
    }

    public String getLOCALAUTH() {
        return LOCALAUTH;
    }

    public void setLOCALAUTH(String lOCALAUTH) {
        LOCALAUTH = lOCALAUTH;
    }

    public double getWEIGHT() {
        return WEIGHT;
    }

    public void setWEIGHT(double wEIGHT) {
        WEIGHT = wEIGHT;
    }

    public int getACTUALQTY() {
        return ACTUALQTY;
    }

    public void setACTUALQTY(int aCTUALQTY) {
        ACTUALQTY = aCTUALQTY;
    }

    public int getDEPOT_NUM() {
        return DEPOT_NUM;
    }

    public void setDEPOT_NUM(int dEPOT_NUM) {
        DEPOT_NUM = dEPOT_NUM;
    }

    public String getWB_TICK_NO() {
        return WB_TICK_NO;
    }

    public void setWB_TICK_NO(String wB_TICK_NO) {
        WB_TICK_NO = wB_TICK_NO;
    }

    public double getTIPCOST() {
        return TIPCOST;
    }

    public void setTIPCOST(double tIPCOST) {
        TIPCOST = tIPCOST;
    }

    public String getPDA_STATUS() {
        return PDA_STATUS;
    }

    public void setPDA_STATUS(String pDA_STATUS) {
        PDA_STATUS = pDA_STATUS;
    }

    public String getPDA_IMEI() {
        return PDA_IMEI;
    }

    public void setPDA_IMEI(String pDA_IMEI) {
        PDA_IMEI = pDA_IMEI;
    }


    /**
     * Puts every one of the 21 columns, not just the fields that were set. Writing this into an
     * update therefore overwrites each column, replacing unset numbers with 0 and unset text with
     * NULL.
     */
    public ContentValues getValues() {

        // A new ContentValues is built on each call, so later setter calls do not change a map
        // that was already returned.
        ContentValues values = new ContentValues();

        // Numeric getters return primitives, which are boxed to Integer or Double for put, so
        // numeric columns are never written as NULL.
        values.put(KEY_ROUNDNO , getROUNDNO());
        // A null String passed to put is kept as a key with a null value, so the insert stores
        // NULL in that column.
        values.put(KEY_ROUNDDATE ,getROUNDDATE());
        values.put(KEY_COLLECTDAY ,getCOLLECTDAY());
        values.put(KEY_AREA ,getAREA());
        values.put(KEY_JOBTYPE ,getJOBTYPE());
        values.put(KEY_DRIVERNAME ,getDRIVERNAME());
        values.put(KEY_VEHICHLEREG ,getVEHICHLEREG());
        values.put(KEY_ROUNDNAME ,getROUNDNAME());
        values.put(KEY_QTYCOLLECT ,getQTYCOLLECT());
        values.put(KEY_WEEK ,getWEEK());
        values.put(KEY_ODDEVEN ,getODDEVEN());
        values.put(KEY_COMPLETE ,getCOMPLETE());
        values.put(KEY_TIPPEDAT ,getTIPPEDAT());
        values.put(KEY_LOCALAUTH ,getLOCALAUTH());
        // A WEIGHT of 0.0 here cannot be told apart from a weight that was never set.
        values.put(KEY_WEIGHT ,getWEIGHT());
        values.put(KEY_ACTUALQTY ,getACTUALQTY());
        values.put(KEY_DEPOT_NUM ,getDEPOT_NUM());
        values.put(KEY_WB_TICK_NO ,getWB_TICK_NO());
        values.put(KEY_TIPCOST ,getTIPCOST());
        values.put(KEY_PDA_STATUS ,getPDA_STATUS());
        values.put(KEY_PDA_IMEI ,getPDA_IMEI());

        // The keys are exactly the KEY_ strings, so the map suits insert or update on TABLE_NAME.
        return values;
    }



}
