/*
 * Maps one row of the WEIGHTS table to a Java object. Each row records a weight value and a time
 * string under a round number, an ID and a weight ID. CREATE_TABLE and DROP_TABLE manage the
 * table, and getValues turns the five fields into a ContentValues for an insert or update.
 */
package com.jaltavo.binroundmobile.tables;

import android.content.ContentValues;

public class WeightsTable {
    public static final String TABLE_NAME = "WEIGHTS";

    /**
     * This column name is the same as ROUND's ROUNDNO, but no foreign key is declared, so rows can
     * carry a round number that has no matching ROUND row.
     */
    public static final String KEY_ROUNDNO = "ROUNDNO";
    public static final String KEY_ID = "ID";
    public static final String KEY_WEIGHT_ID = "WEIGHTID";
    public static final String KEY_WEIGHT = "WEIGHT";
    public static final String KEY_WEIGHT_TIME = "WEIGHT_TIME";

    int roundno ;
    int id;
    int weightid;
    double weight;
    String weighttime;




    /**
     * No column is unique or a primary key, so duplicate combinations of ROUNDNO, ID and WEIGHTID
     * are all kept as separate rows.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    "("
                    + KEY_ROUNDNO + " INTEGER,"
                    + KEY_ID + " INTEGER,"
                    + KEY_WEIGHT_ID + " INTEGER,"
                    + KEY_WEIGHT + " REAL,"
                    + KEY_WEIGHT_TIME + " TEXT"
                    + ")";


    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public WeightsTable(){

    }

    /**
     * Parameters follow the column order of CREATE_TABLE.
     */
    public WeightsTable(int roundno, int id, int weightid, double weight, String weighttime ){
        this.roundno = roundno;
        this.id = id;
        this.weightid = weightid;
        this.weight = weight;
        this.weighttime = weighttime;
     }

    public int getRoundno() {
        return roundno;
    }

    public void setRoundno(int roundno) {
        this.roundno = roundno;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWeightid() {
        return weightid;
    }

    public void setWeightid(int weightid) {
        this.weightid = weightid;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getWeighttime() {
        return weighttime;
    }

    public void setWeighttime(String weighttime) {
        this.weighttime = weighttime;
    }

    /**
     * Writes all five columns. A weighttime left null is stored as NULL, and unset numbers are
     * stored as 0 or 0.0.
     */
    public ContentValues getValues() {

        ContentValues values = new ContentValues();

        values.put(KEY_ROUNDNO , getRoundno());
        values.put(KEY_ID , getId());
        values.put(KEY_WEIGHT_ID , getWeightid());
        values.put(KEY_WEIGHT , getWeight());
        values.put(KEY_WEIGHT_TIME , getWeighttime());

        return values;
    }




}
