/*
 * Describes one row of the local MESSAGES table: the column names, the SQL that creates and drops
 * it, and a plain object that carries a message's id, device, date, text and user along with a set
 * of integer flags. getValues turns the object into column-keyed values for an insert or update,
 * with one entry per column in the same order as CREATE_TABLE.
 */
package com.jaltavo.binroundmobile.tables;

import android.content.ContentValues;

public class MessagesTable {

    public static final String TABLE_NAME = "MESSAGES";

    public static final String KEY_ID = "ID";
    /**
     * The stored column name is PDA_IEMI, so any SQL that names this column directly must use that
     * spelling and not the constant's name.
     */
    public static final String KEY_PDA_IMEI = "PDA_IEMI";
    public static final String KEY_MESSAGEDATE = "MESSAGEDATE";
    public static final String KEY_MESSAGE = "MESSAGE";
    public static final String KEY_USERID = "USERID";
    public static final String KEY_DRIVERMESSAGE = "DRIVERMESSAGE";
    public static final String KEY_NOTIFICATION = "NOTIFICATION";
    public static final String KEY_CHANGE_BIN_TYPE = "CHANGE_BIN_TYPE";
    public static final String KEY_CHANGE_BIN_REF = "CHANGE_BIN_REF";
    public static final String KEY_CHANGE_ORDER_NO = "CHANGE_ORDER_NO";
    public static final String KEY_CHANGE_BARCODE = "CHANGE_BARCODE";
    public static final String KEY_CHANGE_WASTED_REASON = "CHANGE_WASTED_REASON";

    /**
     * ID is a plain INTEGER with no key or uniqueness, so the database assigns nothing and
     * duplicate ids are allowed; the value comes from whoever builds the row. The flag and CHANGE_
     * columns are INTEGER because they hold the int fields below.
     */
    public static final String CREATE_TABLE
            = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_ID + " INTEGER,"
            + KEY_PDA_IMEI + " TEXT,"
            + KEY_MESSAGEDATE + " TEXT,"
            + KEY_MESSAGE + " TEXT,"
            + KEY_USERID + " TEXT,"
            + KEY_DRIVERMESSAGE + " INTEGER,"
            + KEY_NOTIFICATION + " INTEGER,"
            + KEY_CHANGE_BIN_TYPE + " INTEGER,"
            + KEY_CHANGE_BIN_REF + " INTEGER,"
            + KEY_CHANGE_ORDER_NO + " INTEGER,"
            + KEY_CHANGE_BARCODE + " INTEGER,"
            + KEY_CHANGE_WASTED_REASON + " INTEGER"
            + ")";

    public static final String DROP_TABLE
            = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Package-private, so other classes in this package can read and write the fields directly as
     * well as through the accessors.
     */
    int id;
    String pda_imei;
    String messagedate;
    String message;
    String userid;
    int drivermessage;
    int notification;
    int change_bin_type;
    int change_bin_ref;
    int change_order_no;
    int change_barcode;
    int change_wasted_reason;

    /**
     * The int fields cannot be null, so a row built here and written unchanged stores 0 in each
     * integer column and null in each text column.
     */
    public MessagesTable(){}

    /**
     * Arguments follow the column order of CREATE_TABLE, with id first and change_wasted_reason
     * last.
     */
    public MessagesTable(int id, String pda_imei, String messagedate, String message, String userid, int drivermessage, int notification,
                         int change_bin_type, int change_bin_ref, int change_order_no, int change_barcode, int change_wasted_reason){
        this.id = id;
        this.pda_imei = pda_imei;
        this.messagedate = messagedate;
        this.message = message;
        this.userid = userid;
        this.drivermessage = drivermessage;
        this.notification = notification;
        this.change_bin_type = change_bin_type;
        this.change_bin_ref = change_bin_ref;
        this.change_order_no = change_order_no;
        this.change_barcode = change_barcode;
        this.change_wasted_reason = change_wasted_reason;
    }

    public String getPda_imei() {
        return pda_imei;
    }

    public void setPda_imei(String pda_imei) {
        this.pda_imei = pda_imei;
    }

    public String getMessagedate() {
        return messagedate;
    }

    public void setMessagedate(String messagedate) {
        this.messagedate = messagedate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDrivermessage() {
        return drivermessage;
    }

    public void setDrivermessage(int drivermessage) {
        this.drivermessage = drivermessage;
    }

    public int getNotification() {
        return notification;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public int getChange_bin_type() {
        return change_bin_type;
    }

    public void setChange_bin_type(int change_bin_type) {
        this.change_bin_type = change_bin_type;
    }

    public int getChange_bin_ref() {
        return change_bin_ref;
    }

    public void setChange_bin_ref(int change_bin_ref) {
        this.change_bin_ref = change_bin_ref;
    }

    public int getChange_order_no() {
        return change_order_no;
    }

    public void setChange_order_no(int change_order_no) {
        this.change_order_no = change_order_no;
    }

    public int getChange_barcode() {
        return change_barcode;
    }

    public void setChange_barcode(int change_barcode) {
        this.change_barcode = change_barcode;
    }

    public int getChange_wasted_reason() {
        return change_wasted_reason;
    }

    public void setChange_wasted_reason(int change_wasted_reason) {
        this.change_wasted_reason = change_wasted_reason;
    }

    /**
     * Writes all twelve columns, ID included, so inserting the same object twice produces two rows
     * with the same id, because the table has no unique key.
     */
    public ContentValues getValues(){
        ContentValues values = new ContentValues();
        values.put(KEY_ID, this.getId());
        values.put(KEY_PDA_IMEI, this.getPda_imei());
        values.put(KEY_MESSAGEDATE, this.getMessagedate());
        values.put(KEY_MESSAGE, this.getMessage());
        values.put(KEY_USERID, this.getUserid());
        values.put(KEY_DRIVERMESSAGE, this.getDrivermessage());
        values.put(KEY_NOTIFICATION, this.getNotification());
        values.put(KEY_CHANGE_BIN_TYPE, this.getChange_bin_type());
        values.put(KEY_CHANGE_BIN_REF, this.getChange_bin_ref());
        values.put(KEY_CHANGE_ORDER_NO, this.getChange_order_no());
        values.put(KEY_CHANGE_BARCODE, this.getChange_barcode());
        values.put(KEY_CHANGE_WASTED_REASON, this.getChange_wasted_reason());
        return values;
    }
}
