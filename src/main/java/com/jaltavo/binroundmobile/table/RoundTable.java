/*
 * Defines the SQLite schema of the ROUND table and a mutable row object with one field per column.
 * Each column name exists once, as a KEY_ constant. CREATE_TABLE and getValues both read those
 * constants, so renaming a constant changes the schema and the ContentValues key together. A row
 * is filled through one of three constructors or through the setters, then getValues turns it into
 * a ContentValues map keyed by column name for an insert or update.
 */
package com.jaltavo.binroundmobile.table;

import android.content.ContentValues;

public class RoundTable {
  /**
   * Shared by CREATE_TABLE and DROP_TABLE, so both statements always name the same table.
   */
  public static final String TABLE_NAME = "ROUND";

  public static final String KEY_ROUNDNO = "ROUNDNO";
  public static final String KEY_ROUNDDATE = "ROUNDDATE" ;
  public static final String KEY_COLLECTDAY = "COLLECTDAY";
  public static final String KEY_AREA = "AREA" ;
  public static final String KEY_JOBTYPE = "JOBTYPE" ;
  public static final String KEY_DRIVERNAME = "DRIVERNAME" ;
  /**
   * The column name is this constant's value, VEHICLEREG. The constant's own name does not reach
   * SQL, so rows written through getValues fill the VEHICLEREG column.
   */
  public static final String KEY_VEHICHLEREG = "VEHICLEREG" ;
  public static final String KEY_ROUNDNAME = "ROUNDNAME" ;
  public static final String KEY_QTYCOLLECT = "QTYCOLLECT" ;
  public static final String KEY_WEEK = "WEEK" ;
  public static final String KEY_ODDEVEN = "ODDEVEN" ;
  public static final String KEY_COMPLETE = "COMPLETE" ;
  public static final String KEY_TIPPEDAT = "TIPPEDAT" ;
  public static final String KEY_LOCALAUTH = "LOCALAUTH" ;
  public static final String KEY_WEIGHT = "WEIGHT" ;
  public static final String KEY_ACTUALQTY = "ACTUALQTY" ;
  public static final String KEY_DEPOT_NUM = "DEPOT_NUM" ;
  public static final String KEY_WB_TICK_NO = "WB_TICK_NO" ;
  public static final String KEY_TIPCOST = "TIPCOST" ;
  public static final String KEY_PDA_STATUS = "PDA_STATUS" ;
  public static final String KEY_PDA_IMEI = "PDA_IMEI" ;


  /**
   * The columns appear in the same order as the fields and as the full constructor's parameters.
   * SQLite maps the declared types to affinities: DATE gets NUMERIC, DOUBLE gets REAL, INTEGER and
   * TEXT keep theirs. The statement declares no primary key or UNIQUE constraint, so the schema
   * accepts two rows with the same ROUNDNO.
   */
  public static final String CREATE_TABLE =
      "CREATE TABLE " + TABLE_NAME + "("
      + KEY_ROUNDNO + " INTEGER," + KEY_ROUNDDATE + " DATE," + KEY_COLLECTDAY + " TEXT,"
      + KEY_AREA + " TEXT," + KEY_JOBTYPE + " TEXT," + KEY_DRIVERNAME + " TEXT,"
      + KEY_VEHICHLEREG + " TEXT," + KEY_ROUNDNAME + " TEXT,"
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
      + KEY_PDA_IMEI + " TEXT)";

  /**
   * IF EXISTS lets the statement run without error when the table has not been created yet.
   */
  public static final String DROP_TABLE =
      "DROP TABLE IF EXISTS " + TABLE_NAME;

  /**
   * The fields are package-private and named like the columns. Until they are set, int and double
   * fields hold 0 and String fields hold null, and getValues passes those defaults straight on.
   */
  int ROUNDNO;
  /**
   * Kept as a String although the column is declared DATE. The text is stored exactly as given, so
   * its format is whatever the caller supplies.
   */
  String ROUNDDATE;
  String COLLECTDAY;
  String AREA;
  String JOBTYPE;
  String DRIVERNAME;
  String VEHICHLEREG;
  String ROUNDNAME;
  int QTYCOLLECT;
  int WEEK;
  String ODDEVEN;
  String COMPLETE;
  String TIPPEDAT;
  String LOCALAUTH;
  double WEIGHT;
  int ACTUALQTY;
  int DEPOT_NUM;
  String WB_TICK_NO;
  double TIPCOST;
  String PDA_STATUS;
  String PDA_IMEI;



  public RoundTable(){
  }

  /**
   * Sets only the round number, completion flag and PDA status. Calling getValues on such an
   * object writes 0 into the other numeric columns and null into the other text columns.
   */
  public RoundTable(int ROUNDNO, String COMPLETE, String PDA_STATUS){
    this.ROUNDNO = ROUNDNO;
    this.COMPLETE = COMPLETE;
    this.PDA_STATUS = PDA_STATUS;
  }

  /**
   * The parameters follow the column order of CREATE_TABLE one for one. Two adjacent parameters of
   * the same type (for example WEEK and QTYCOLLECT) can be swapped by a caller without a compile
   * error.
   */
  public RoundTable(
      int ROUNDNO, String ROUNDDATE, String COLLECTDAY, String AREA, String JOBTYPE, String DRIVERNAME,
      String VEHICHLEREG, String ROUNDNAME, int QTYCOLLECT, int WEEK, String ODDEVEN, String COMPLETE,
      String TIPPEDAT, String LOCALAUTH, double WEIGHT, int ACTUALQTY, int DEPOT_NUM, String WB_TICK_NO,
      double TIPCOST, String PDA_STATUS, String PDA_IMEI
  ){
    this.ROUNDNO = ROUNDNO;
    this.ROUNDDATE = ROUNDDATE ;
    this.COLLECTDAY = COLLECTDAY;
    this.AREA = AREA;
    this.JOBTYPE = JOBTYPE;
    this.DRIVERNAME = DRIVERNAME;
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

  public int getROUNDNO() {
    return ROUNDNO;
  }

  public void setROUNDNO(int ROUNDNO) {
    this.ROUNDNO = ROUNDNO;
  }

  public String getROUNDDATE() {
    return ROUNDDATE;
  }

  public void setROUNDDATE(String ROUNDDATE) {
    this.ROUNDDATE = ROUNDDATE;
  }

  public String getCOLLECTDAY() {
    return COLLECTDAY;
  }

  public void setCOLLECTDAY(String COLLECTDAY) {
    this.COLLECTDAY = COLLECTDAY;
  }

  public String getAREA() {
    return AREA;
  }

  public void setAREA(String AREA) {
    this.AREA = AREA;
  }

  public String getJOBTYPE() {
    return JOBTYPE;
  }

  public void setJOBTYPE(String JOBTYPE) {
    this.JOBTYPE = JOBTYPE;
  }

  public String getDRIVERNAME() {
    return DRIVERNAME;
  }

  public void setDRIVERNAME(String DRIVERNAME) {
    this.DRIVERNAME = DRIVERNAME;
  }

  public String getVEHICHLEREG() {
    return VEHICHLEREG;
  }

  public void setVEHICHLEREG(String VEHICHLEREG) {
    this.VEHICHLEREG = VEHICHLEREG;
  }

  public String getROUNDNAME() {
    return ROUNDNAME;
  }

  public void setROUNDNAME(String ROUNDNAME) {
    this.ROUNDNAME = ROUNDNAME;
  }

  public int getQTYCOLLECT() {
    return QTYCOLLECT;
  }

  public void setQTYCOLLECT(int QTYCOLLECT) {
    this.QTYCOLLECT = QTYCOLLECT;
  }

  public int getWEEK() {
    return WEEK;
  }

  public void setWEEK(int WEEK) {
    this.WEEK = WEEK;
  }

  public String getODDEVEN() {
    return ODDEVEN;
  }

  public void setODDEVEN(String ODDEVEN) {
    this.ODDEVEN = ODDEVEN;
  }

  public String getCOMPLETE() {
    return COMPLETE;
  }

  public void setCOMPLETE(String COMPLETE) {
    this.COMPLETE = COMPLETE;
  }

  public String getTIPPEDAT() {
    return TIPPEDAT;
  }

  public void setTIPPEDAT(String TIPPEDAT) {
    this.TIPPEDAT = TIPPEDAT;
  }

  public String getLOCALAUTH() {
    return LOCALAUTH;
  }

  public void setLOCALAUTH(String LOCALAUTH) {
    this.LOCALAUTH = LOCALAUTH;
  }

  public double getWEIGHT() {
    return WEIGHT;
  }

  public void setWEIGHT(double WEIGHT) {
    this.WEIGHT = WEIGHT;
  }

  public int getACTUALQTY() {
    return ACTUALQTY;
  }

  public void setACTUALQTY(int ACTUALQTY) {
    this.ACTUALQTY = ACTUALQTY;
  }

  public int getDEPOT_NUM() {
    return DEPOT_NUM;
  }

  public void setDEPOT_NUM(int DEPOT_NUM) {
    this.DEPOT_NUM = DEPOT_NUM;
  }

  public String getWB_TICK_NO() {
    return WB_TICK_NO;
  }

  public void setWB_TICK_NO(String WB_TICK_NO) {
    this.WB_TICK_NO = WB_TICK_NO;
  }

  public double getTIPCOST() {
    return TIPCOST;
  }

  public void setTIPCOST(double TIPCOST) {
    this.TIPCOST = TIPCOST;
  }

  public String getPDA_STATUS() {
    return PDA_STATUS;
  }

  public void setPDA_STATUS(String PDA_STATUS) {
    this.PDA_STATUS = PDA_STATUS;
  }

  public String getPDA_IMEI() {
    return PDA_IMEI;
  }

  public void setPDA_IMEI(String PDA_IMEI) {
    this.PDA_IMEI = PDA_IMEI;
  }

  /**
   * Puts one entry per column, 21 in all, keyed by the KEY_ constants. Null String fields go in as
   * null, which an insert stores as SQL NULL. Numeric fields are boxed, so an unset number becomes
   * 0 rather than NULL. Example: new RoundTable(12, "Yes", "T").getValues() yields ROUNDNO=12,
   * COMPLETE=Yes, PDA_STATUS=T, QTYCOLLECT=0, WEIGHT=0.0, and null for every other text column.
   */
  public ContentValues getValues() {

    ContentValues values = new ContentValues();

    values.put(KEY_ROUNDNO, getROUNDNO());
    values.put(KEY_ROUNDDATE, getROUNDDATE());
    values.put(KEY_COLLECTDAY, getCOLLECTDAY());
    values.put(KEY_AREA, getAREA());
    values.put(KEY_JOBTYPE, getJOBTYPE());
    values.put(KEY_DRIVERNAME, getDRIVERNAME());
    values.put(KEY_VEHICHLEREG, getVEHICHLEREG());
    values.put(KEY_ROUNDNAME, getROUNDNAME());
    values.put(KEY_QTYCOLLECT, getQTYCOLLECT());
    values.put(KEY_WEEK, getWEEK());
    values.put(KEY_ODDEVEN, getODDEVEN());
    values.put(KEY_COMPLETE, getCOMPLETE());
    values.put(KEY_TIPPEDAT, getTIPPEDAT());
    values.put(KEY_LOCALAUTH, getLOCALAUTH());
    values.put(KEY_WEIGHT, getWEIGHT());
    values.put(KEY_ACTUALQTY, getACTUALQTY());
    values.put(KEY_DEPOT_NUM, getDEPOT_NUM());
    values.put(KEY_WB_TICK_NO, getWB_TICK_NO());
    values.put(KEY_TIPCOST, getTIPCOST());
    values.put(KEY_PDA_STATUS, getPDA_STATUS());
    values.put(KEY_PDA_IMEI, getPDA_IMEI());

    return values;
  }




}
