/*
 * Refreshes the local bin type table from the server's BINTYPE rows. It reads them through the
 * MySQL connection when config.isMysql() is set, or through DBManager's XML query otherwise. The
 * outcome goes to handler as a what-2 message whose obj is a Boolean, true when the refresh
 * finished.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.BinTypeTable;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class BtnGetSupp extends Thread{
    private MysqlManager mysqlManager;
    private Context context;
    private Handler handler;
    private ParamsTable config;
    private SettingsTable settingsTable;
    private int message = 0;
    private DBManager db;

    public BtnGetSupp(Context context, Handler handler, ParamsTable config, SettingsTable settingsTable) {
        this.context = context;
        this.handler = handler;
        this.config = config;
        this.settingsTable = settingsTable;

        // The connection that is current when the thread is built is the one used by run.
        this.mysqlManager = JaltavoBaseActivity.getMysql();
        this.db = new DBManager(context);
    }

    public BtnGetSupp (Context context, Handler handler, ParamsTable config, SettingsTable settingsTable, int message) {
        this(context, handler, config, settingsTable);
        this.message = message;
    }

    public void run(){
        // This becomes false when the query path returns no document or either path throws.
        boolean bin_types = true;
        if (config.isMysql()) {
            System.out.println("MYSQL");
            try {
                //Download binTypes
                db.sqlite().deleteAllBinTypes();
                ResultSet rsBin = mysqlManager.query("SELECT BINTYPE, UNITTPRICE, RENTALPRICE, WGHTUPTO, OVERPRICE FROM BINTYPE", config);
                while (rsBin.next()) {
                    // Column values are copied as read; getDouble returns 0 for a NULL price.
                    BinTypeTable bt = new BinTypeTable(rsBin.getString("BINTYPE"), rsBin.getDouble("UNITTPRICE"), rsBin.getDouble("RENTALPRICE"), rsBin.getDouble("WGHTUPTO"), rsBin.getDouble("OVERPRICE"));
                    db.sqlite().addBinType(bt);
                }
                rsBin.close();
            } catch (Exception e) {
                e.printStackTrace();
                bin_types = false;
            }
        } else {
            try {
                db.sqlite().deleteAllBinTypes();
                Document binDoc = db.query("SELECT BINTYPE, UNITTPRICE, RENTALPRICE, WGHTUPTO, OVERPRICE FROM BINTYPE");
                if (binDoc != null) {
                    ArrayList<HashMap<String, String>> binList = db.getList(binDoc);
                    // An empty list leaves the local table empty and still reports true.
                    if (binList.size() > 0) {
                        for (HashMap<String, String> map : binList) {
                            // XML values are text, so the prices go through db.parseDouble.
                            BinTypeTable bt = new BinTypeTable(map.get("BINTYPE"), db.parseDouble(map.get("UNITTPRICE")), db.parseDouble(map.get("RENTALPRICE")), db.parseDouble(map.get("WGHTUPTO")), db.parseDouble(map.get("OVERPRICE")));
                            db.sqlite().addBinType(bt);
                        }
                    }
                } else {
                    bin_types = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                bin_types = false;
            }
        }
        // A single message reports the result for both routes, carrying bin_types as a boxed
        // Boolean.
        Message msg = handler.obtainMessage(2);
        msg.obj = bin_types;
        handler.sendMessage(msg);
    }


}
