/*
 * Describes one row of a local bin-type price table: its column names, the SQL that creates and
 * drops it, and a plain object whose getValues maps each field to its column for an insert or
 * update.
 */
package com.jaltavo.binroundmobile.tables;

import android.content.ContentValues;

public class BinTypeTable {

    public static final String TABLE_NAME = "TABLENAME";

    public static final String KEY_BINTYPE = "BINTYPE";
    public static final String KEY_UNITPRICE = "UNITPRICE";
    public static final String KEY_RENTALPRICE = "RENTALPRICE";
    public static final String KEY_WGHUPTO = "WGHUPTO";
    public static final String KEY_OVERPRICE = "OVERPRICE";

    /**
     * No column is a key, so two rows can share the same BINTYPE. The result reads CREATE TABLE
     * TABLENAME(BINTYPE TEXT,UNITPRICE REAL,RENTALPRICE REAL,WGHUPTO REAL,OVERPRICE REAL).
     */
    public static final String CREATE_TABLE
            = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_BINTYPE + " TEXT,"
            + KEY_UNITPRICE + " REAL,"
            + KEY_RENTALPRICE + " REAL,"
            + KEY_WGHUPTO + " REAL,"
            + KEY_OVERPRICE + " REAL"
            + ")";

    public static final String DROP_TABLE
            = "DROP TABLE IF EXISTS " + TABLE_NAME;

    String bintype;
    double unitprice;
    double rentalprice;
    double wghupto;
    double overprice;

    /**
     * Leaves bintype null and every price at 0.0 until the setters run.
     */
    public BinTypeTable(){}

    public BinTypeTable(String bintype, double unitprice, double rentalprice, double wghupto, double overprice){
        this.bintype = bintype;
        this.unitprice = unitprice;
        this.rentalprice = rentalprice;
        this.wghupto = wghupto;
        this.overprice = overprice;
    }

    public String getBinType(){
        return this.bintype;
    }

    public void setBinType(String value){
        this.bintype = value;
    }

    public Double getUnitPrice(){
        return this.unitprice;
    }

    /**
     * The boxed parameter is unboxed into a primitive field, so passing null throws a
     * NullPointerException; the other Double setters behave the same way.
     */
    public void setUnitPrice(Double value){
        this.unitprice = value;
    }

    public Double getRentalPrice(){
        return this.rentalprice;
    }

    public void setRentalPrice(Double value){
        this.rentalprice = value;
    }

    public double getWghupto(){
        return this.wghupto;
    }

    public void setWghupto(double value){
        this.wghupto = value;
    }

    public Double getOverPrice(){
        return this.overprice;
    }

    public void setOverPrice(Double value){
        this.overprice = value;
    }

    /**
     * Puts all five fields under their column keys; a null bintype is stored as a null value.
     */
    public ContentValues getValues(){
        ContentValues values = new ContentValues();
        values.put(KEY_BINTYPE, this.getBinType());
        values.put(KEY_UNITPRICE, this.getUnitPrice());
        values.put(KEY_RENTALPRICE, this.getRentalPrice());
        values.put(KEY_WGHUPTO, this.getWghupto());
        values.put(KEY_OVERPRICE, this.getOverPrice());
        return values;
    }
}
