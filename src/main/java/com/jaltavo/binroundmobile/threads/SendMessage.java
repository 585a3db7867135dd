/*
 * Runs on a background thread to insert one row into the MESSAGES table through the shared
 * MysqlManager, then notify the caller's Handler. The constructor captures every value and reads
 * the device's Android ID into IMEI. run() escapes the text values, builds one literal INSERT
 * statement, executes it and posts message code 99. If anything throws, the stack trace is printed
 * and no message is posted, so the caller gets no failure signal.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;

public class SendMessage extends Thread {

    private Context context;
    private Handler handler;
    private String message;
    private String driverName, messageDate;
    private MysqlManager mysqlManager;
    private DBManager db;
    private int changeBinType, changeBinRef, changeOrderNo,
            changeBarcode, change_wasted_reason;
    private ParamsTable paramsTable;
    /**
     * Holds the Settings.Secure.ANDROID_ID value, which is written into the PDA_IMEI column.
     */
    private String IMEI;

    public SendMessage(Context context,
                       Handler handler,
                       String message,
                       ParamsTable paramsTable,
                       String driverName,
                       String messageDate,
                       int changeBinType,
                       int changeBinRef, int changeOrderNo,
                       int changeBarcode, int change_wasted_reason) {
        this.context = context;
        this.handler = handler;
        this.message = message;
        this.driverName = driverName;
        this.messageDate = messageDate;
        this.changeBinType = changeBinType;
        this.changeBinRef = changeBinRef;
        this.changeOrderNo = changeOrderNo;
        this.changeBarcode = changeBarcode;
        this.change_wasted_reason = change_wasted_reason;
        this.paramsTable = paramsTable;
        mysqlManager  = JaltavoBaseActivity.getMysql();
        this.db = new DBManager(context);
        //Get Mobile Device Android ID
        IMEI = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    @Override
    public void run() {
        try {
            //we need to add the '\' to any character that is a ' or a \
            // as it will cause an invalid sql statement
            message = escapeSql(message);
            String qry = "INSERT INTO MESSAGES (PDA_IMEI,MESSAGEDATE, MESSAGE, USERID, " +
                    "DRIVERMESSAGE, NOTIFICATION, CHANGEBINTYPE, CHANGEBINREF, " +
                    "CHANGEORDERNO, CHANGEBARCODE, CHANGEWASTEDREASON) VALUES";
            // String values go inside single quotes and the five int fields go in unquoted.
            // DRIVERMESSAGE is fixed at 1 and NOTIFICATION at 0. A null string survives escapeSql
            // as null, and string concatenation turns it into the text 'null' in the statement.
            qry += "('" + escapeSql(IMEI) + "', '" + escapeSql(messageDate) + "', '" + message + "', '" +
                    escapeSql(driverName) + "', " +
                    "1, 0, " + this.changeBinType + ", " + this.changeBinRef + ", " +
                    this.changeOrderNo + ", " + this.changeBarcode + ", " +
                    this.change_wasted_reason + ")";
            mysqlManager.update(qry);
            // Reached only if update() did not throw, so code 99 tells the receiver that the
            // insert completed.
            Message msg = handler.obtainMessage(99);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again. For example, a\b'c becomes a\\b\'c. Null input is returned unchanged.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }


}
