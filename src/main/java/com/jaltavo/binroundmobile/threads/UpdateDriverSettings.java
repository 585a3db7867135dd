/*
 * Saves this device's longitude and latitude to the SETTINGS table on a background thread. It
 * first looks for a row whose PDA_IMEI matches IMEI, ignoring case. If a row exists it runs an
 * UPDATE, otherwise an INSERT. It then posts code 99 to the Handler. Any exception, including a
 * null IMEI failing at toLowerCase(), is printed and no message is posted.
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

public class UpdateDriverSettings extends Thread {
    private Context context;
    private Handler handler;
    private SettingsTable settings;
    private ParamsTable config;
    private MysqlManager mysqlManager;
    private DBManager db;
    private String IMEI;

    public UpdateDriverSettings(Context context, Handler handler,
                                SettingsTable settingsTable,
                                ParamsTable params,
                                String IMEI){
        this.context = context;
        this.handler = handler;
        this.settings = settingsTable;
        this.config = params;
        this.db = new DBManager(context);
        this.IMEI = IMEI;

        mysqlManager = JaltavoBaseActivity.getMysql();
    }

    @Override
    public void run() {
        try {
            String qry;
            // Both sides are lowercased, so this lookup ignores case. The UPDATE below matches
            // PDA_IMEI exactly as given.
            if(mysqlManager.query("SELECT * FROM SETTINGS " +
                    "WHERE LOWER(PDA_IMEI) = '" + IMEI.toLowerCase() + "'", this.config).first()){
                // LONGDITUDE is quoted and LATITUDE is not. The INSERT branch quotes both values.
                qry = "UPDATE SETTINGS SET  LONGDITUDE = '" + this.settings.getLongditude() + "', " +
                        "LATITUDE = " + this.settings.getLatitude() +
                        " WHERE PDA_IMEI = '" + IMEI + "'";
            } else {
                qry = "INSERT INTO SETTINGS (PDA_IMEI,LONGDITUDE,LATITUDE) " +
                        "VALUES ('" + IMEI + "','" + this.settings.getLongditude() + "'," +
                        "'" + this.settings.getLatitude() + "')";
            }

            mysqlManager.update(qry);

            Message message = handler.obtainMessage(99);
            handler.sendMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
