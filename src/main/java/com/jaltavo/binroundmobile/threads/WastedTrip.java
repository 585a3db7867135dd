/*
 * Marks one round item as a wasted trip in the local database, setting COMPLETE to 'No' and
 * WASTEDTRIP to True for its ID, on a background thread. Only when DBManager.queryStatus reports
 * that update as successful does it send the item's csig and dsig for its round number. No Handler
 * is notified, and exceptions are only printed.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.RoundItemTable;

import java.util.ArrayList;
import java.util.List;

public class WastedTrip extends Thread {
    private RoundItemTable roundItem;
    private Context context;
    private DBManager db;
    private List<String> fileList = new ArrayList<>();

    public WastedTrip(Context context, RoundItemTable roundItem){
        this.context = context;
        this.roundItem = roundItem;
        this.db = new DBManager(context);
    }

    @Override
    public void run() {
        try {
            String qry = "UPDATE ROUNDITEM SET COMPLETE = 'No', WASTEDTRIP = True " +
                    "WHERE ID = " + this.roundItem.getID();
            // sendCsigDsig runs only when queryStatus judges the update successful, so a failed
            // update sends no signatures.
            if(this.db.queryStatus(this.db.query(qry))){
                this.db.sendCsigDsig(this.roundItem.getROUNDNO(), this.roundItem.getCsig(),
                        this.roundItem.getDsig());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
