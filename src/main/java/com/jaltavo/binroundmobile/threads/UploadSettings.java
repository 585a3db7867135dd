/*
 * Pushes the settings stored in the local SQLite database to the server, using one of two routes
 * chosen by config.isMysql(). On the MySQL route it updates this device's SETTINGS row, or inserts
 * one if none exists, binding the string values as statement parameters. On the other route it
 * writes config and settings values to a per-device text file, then hands files to
 * DBManager.uploadSettings. In both cases code 4 is posted to the Handler afterwards, even if an
 * exception was caught.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;

public class UploadSettings extends Thread {
    private Handler handler;
    private Context context;
    private String path, company;
    private DBManager db;
    private SettingsTable settings;
    private ParamsTable config;
    private MysqlManager mysqlManager;
    private String IMEI;

    public UploadSettings(String path, String company, Context context,
                          ParamsTable config, Handler handler, String IMEI) {
        this.path = path;
        this.company = company;
        this.config = config;
        this.db = new DBManager(context);
        // The settings are read once here, so changes made between construction and start() are
        // not uploaded.
        this.settings = this.db.sqlite().getSettings();
        this.handler = handler;
        this.context = context;
        this.IMEI = IMEI;
        mysqlManager  = JaltavoBaseActivity.getMysql();
    }

    @Override
    public void run() {
        try {
            // getExternalFilesDir(null) may return null when external storage is unavailable. The
            // resulting exception is caught, and code 4 is still sent. The directory is created on
            // both routes.
            File file = new File(this.context.getExternalFilesDir(null).getAbsolutePath() + "/BinroundMobile/");
            if (!file.exists()) {
                file.mkdirs();
            }
            if (this.config.isMysql()) {
                String qry;
                ResultSet rs = mysqlManager.query("SELECT * FROM SETTINGS WHERE LOWER(PDA_IMEI) = '" + IMEI.toLowerCase() + "'", this.config);
                if (rs.first()) {
                    // The booleans are concatenated as Java true/false literals. The three ?
                    // placeholders take email, indicator and IMEI in that order.
                    qry = "UPDATE SETTINGS SET  EMAIL = ?, " +
                            "SCANNER = " + this.settings.isScanner() + ", " +
                            "PASSWORD = " + this.settings.isPassword() + ", " +
                            "INDICATOR = ?, " +
                            "EDIT_NOTES = " + this.settings.isEdit_notes() + " " +
                            "WHERE PDA_IMEI = ?";
                    mysqlManager.update(qry, this.settings.getEmail(), this.settings.getIndicator(), IMEI);
                } else {
                    // The placeholders here are in the order IMEI, email, indicator, which differs
                    // from the UPDATE. Any change to the argument list must keep each order.
                    qry = "INSERT INTO SETTINGS (PDA_IMEI,EMAIL,SCANNER, PASSWORD," +
                            "INDICATOR, EDIT_NOTES) " +
                            "VALUES (?,?," +
                            "" + boolToInt(this.settings.isScanner()) + "," +
                            "" + boolToInt(this.settings.isPassword()) + "," +
                            "?," +
                            "" + boolToInt(this.settings.isEdit_notes()) + ")";
                    mysqlManager.update(qry, IMEI, this.settings.getEmail(), this.settings.getIndicator());
                }
            } else {
                // File.toString() drops the trailing separator, so add it back
                String fName = file + "/" + IMEI + ".txt";

                // FileWriter without an append flag replaces any previous file. The config values
                // and settings values are written back to back with no separator between them.
                FileWriter fw = new FileWriter(fName);
                fw.append(this.config.getValues().toString());
                fw.append(this.settings.getValues().toString());
                fw.flush();
                fw.close();

                // An empty path skips this upload. A null path throws here, which is caught, and
                // the company file upload below is skipped.
                if (!this.path.equalsIgnoreCase("")) {
                    this.db.uploadSettings(this.path, this.company);
                }

                // The generated file is uploaded only when company is neither null nor empty.
                if (this.company != null && !this.company.equalsIgnoreCase("")) {
                    this.db.uploadSettings(fName, this.company);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits after the catch, so code 4 is posted whether or not the try block threw an
        // Exception. It signals that the thread finished, not that the upload succeeded.
        Message message = handler.obtainMessage(4);
        handler.sendMessage(message);
    }


    /**
     * Turns a boolean into 1 or 0 for the INSERT column values.
     */
    private int boolToInt(boolean value){
        if(value) return 1;
        return 0;
    }
}
