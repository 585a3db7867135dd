/*
 * Synchronises the device's locally stored rounds with the server by one of two routes, chosen by
 * params.isMysql(): a direct MySQL connection, or XML documents returned by DBManager.query. Each
 * route first walks every local round and deletes any whose server row now names another PDA_IMEI
 * or driver, or has COMPLETE set to V. It then fetches this IMEI's rounds with PDA_STATUS 'R',
 * upserts them into SQLite and marks them 'P' on the server. Progress text goes to handler as
 * what-4 messages and user notices go to uiHandler as what-0 messages. A what-1 message to handler
 * marks the end of run.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

public class BtnDownloadThread extends Thread {
    /**
     * Receives the what-4 progress strings and the final what-1 message, while uiHandler receives
     * the what-0 notices shown to the user.
     */
    private final Handler handler;
    private final UIHandler uiHandler;
    /**
     * Read once from JaltavoBaseActivity in the constructor, so a connection that replaces it
     * after this thread is built is not used here.
     */
    private final MysqlManager mysqlManager;
    private final String IMEI;
    private final Context context;
    /**
     * Provides both the SQLite store through sqlite() and the XML query route used when MySQL is
     * off.
     */
    private final DBManager db;
    private List<RoundTable> roundList;
    private final SettingsTable settings;
    private final ParamsTable params;
    /**
     * Appended to for each deleted round; for example, removing rounds 12 and 15 gives " 12 has
     * been reallocated. \n 15 has been reallocated. \n". It keeps its initial value when nothing
     * is removed.
     */
    private String helperText = "";

    public BtnDownloadThread(Context context, Handler handler, UIHandler uiHandler, String IMEI, SettingsTable settings, ParamsTable params) {
        this.context = context;
        this.handler = handler;
        this.uiHandler = uiHandler;
        this.IMEI = IMEI;
        this.settings = settings;
        this.params = params;

        this.mysqlManager = JaltavoBaseActivity.getMysql();
        this.db = new DBManager(context);
    }

    @Override
    public void run() {
        // Obtained up front so the same completion message can be sent from both the normal end
        // and the outer catch.
        Message msg = handler.obtainMessage(1);
        try {
            if (params.isMysql()) {
                Message gotRecord;
                // The removal pass has its own try, so a failure there is only logged and the
                // download pass below still runs.
                try {
                    this.roundList = new ArrayList<>();
                    this.roundList = db.sqlite().getAllRounds();
                    for (RoundTable r : roundList) {
                        // Looks up the server row for each local round in turn; a round with no
                        // server row returns no rows and is left untouched.
                        ResultSet rs = mysqlManager.query("SELECT PDA_IMEI, DRIVERNAME, COMPLETE FROM ROUND WHERE ROUNDNO = " + r.getROUNDNO(), params);
                        while (rs.next()) {
                            boolean remove = false;
                            String pda_imei = rs.getString("PDA_IMEI");
                            String driver = rs.getString("DRIVERNAME");
                            String complete = rs.getString("COMPLETE");
                            // String.valueOf turns null into "null" on both sides, so a null
                            // server value matches only a null local value and the comparison does
                            // not throw.
                            if (!String.valueOf(pda_imei).equalsIgnoreCase(String.valueOf(r.getPDA_IMEI()))) {
                                remove = true;
                            }
                            if (!String.valueOf(driver).equalsIgnoreCase(String.valueOf(r.getDRIVERNAME()))) {
                                remove = true;
                            }
                            if ("V".equalsIgnoreCase(complete)) {
                                remove = true;
                            }
                            // Any one of the three mismatches deletes the local round and reports
                            // it both as progress text and in helperText.
                            if (remove) {
                                gotRecord = handler.obtainMessage(4);
                                gotRecord.obj = "Round " + r.getROUNDNO() + " has been Reassigned";
                                handler.sendMessage(gotRecord);
                                helperText = helperText + " " + r.getROUNDNO() + " has been reallocated. \n";
                                db.sqlite().deleteRound(r);
                                System.out.println("Job no longer allocated needs removing");
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    // The IMEI match is case-insensitive because both the column and the device
                    // IMEI are upper-cased, and quoteLiteral doubles any quote in the IMEI.
                    ResultSet rs = mysqlManager.query("SELECT ROUNDNO, ROUNDDATE, JOBTYPE, ROUNDNAME, QTYCOLLECT, ACTUALQTY, VEHICLEREG, PDA_STATUS, PDA_IMEI, DRIVERNAME FROM ROUND WHERE UPPER(PDA_IMEI) = '" + quoteLiteral(IMEI.toUpperCase()) + "' AND PDA_STATUS = 'R'", params);
                    int counter = 0;
                    while (rs.next()) {
                        gotRecord = handler.obtainMessage(4);
                        gotRecord.obj = "Round " + rs.getInt("ROUNDNO") + " found";
                        handler.sendMessage(gotRecord);
                        counter++;
                        RoundTable roundTable = new RoundTable(rs.getInt("ROUNDNO"), rs.getString("ROUNDDATE"), rs.getString("JOBTYPE"), rs.getString("ROUNDNAME"), rs.getInt("QTYCOLLECT"), rs.getInt("ACTUALQTY"), rs.getString("VEHICLEREG"), rs.getString("PDA_STATUS"), rs.getString("PDA_IMEI"), rs.getString("DRIVERNAME"));
                        // Upserts by ROUNDNO: an existing local round is overwritten, otherwise a
                        // new one is added. This runs before the server update, so the local copy
                        // is written even if marking it 'P' fails.
                        if (db.sqlite().getRound(rs.getInt("ROUNDNO")) != null) {
                            db.sqlite().updateRound(roundTable);
                        } else {
                            db.sqlite().addRound(roundTable);
                        }
                        // Marks the round as taken so the next download's PDA_STATUS = 'R' filter
                        // skips it. LOWER on both sides keeps the match case-insensitive like the
                        // selection above, and the result only decides the log line.
                        if (mysqlManager.update("UPDATE ROUND SET PDA_STATUS = 'P', UPDATED = 1 WHERE ROUNDNO = " + rs.getInt("ROUNDNO") + " AND LOWER(PDA_IMEI) = '" + quoteLiteral(IMEI.toLowerCase()) + "'")) {
                            System.out.println("Round Updated " + rs.getInt("ROUNDNO"));
                        }
                        //Download and insert roundItems
                        ResultSet rsItem = mysqlManager.query("SELECT ROUNDNO, ID, ROUNDDATE, SITENO, SITENAME, SITE_ADD1, SITE_ADD2, SITE_ADD3, SITE_ADD4, SITE_ADD5, SITE_PCODE,ACCOUNT, ACCNAME, TIMEOFDAY, BINTYPE, QTYBIN, QTYLIFT, STATUS, JOBTYPE, EXTRAS, EXTRATOTAL, COMPLETE, ACTUAL, WEIGHT, FREQUENCY, DAYSASTEXT,MINQTY, SITE_CONTCT, SITE_PHONE, SITE_EMAIL, COMMENTS, BINREF, DEPOT_NUM, INV_NO, OLDWEIGHT, CUSTORDER, MANTICKET, ISCASH, CASHPAID, PAYREF,PAYMETH, INVOICED, LATITUDE, LONGDITUDE,DISTANCEFROMNHOME, WASTEDTRIP, EWCCODE, SITE_SIC, SCANPATH, MINQTY, BARCODE, CSIG_NAME, SIGNTIME,TOS, LISTORDER, WASTEDREASON, WHAT3WORDS FROM ROUNDITEM WHERE ROUNDNO=" + rs.getInt("ROUNDNO") + " ORDER BY LISTORDER", params);
                        while (rsItem.next()) {
                            Message gotItem = handler.obtainMessage(4);
                            gotItem.obj = "Round Item " + rsItem.getInt("ID") + " found";
                            handler.sendMessage(gotItem);
                            // JDBC getInt and getDouble return 0, and getBoolean returns false,
                            // for SQL NULL, so missing numeric or flag columns arrive as zero or
                            // false. The two byte arrays and the four strings before WASTEDREASON
                            // are filled with empty values rather than server columns.
                            RoundItemTable roundItem = new RoundItemTable(
                                    rsItem.getInt("ROUNDNO"),
                                    rsItem.getInt("ID"),
                                    rsItem.getString("ROUNDDATE"),
                                    rsItem.getInt("LISTORDER"),
                                    rsItem.getInt("SITENO"),
                                    rsItem.getString("ACCOUNT"),
                                    rsItem.getString("ACCNAME"),
                                    rsItem.getString("SITENAME"),
                                    rsItem.getString("SITE_ADD1"),
                                    rsItem.getString("SITE_ADD2"),
                                    rsItem.getString("SITE_ADD3"),
                                    rsItem.getString("SITE_ADD4"),
                                    rsItem.getString("SITE_ADD5"),
                                    rsItem.getString("SITE_PCODE"),
                                    rsItem.getString("TIMEOFDAY"),
                                    rsItem.getString("BINTYPE"),
                                    rsItem.getInt("QTYBIN"),
                                    rsItem.getInt("QTYLIFT"),
                                    rsItem.getString("STATUS"),
                                    rsItem.getString("JOBTYPE"),
                                    rsItem.getString("EXTRAS"),
                                    rsItem.getDouble("EXTRATOTAL"),
                                    rsItem.getString("COMMENTS"),
                                    rsItem.getString("COMPLETE"),
                                    rsItem.getInt("ACTUAL"),
                                    rsItem.getDouble("WEIGHT"),
                                    rsItem.getString("FREQUENCY"),
                                    rsItem.getString("DAYSASTEXT"),
                                    rsItem.getString("BINREF"),
                                    rsItem.getInt("DEPOT_NUM"),
                                    rsItem.getString("INV_NO"),
                                    rsItem.getDouble("OLDWEIGHT"),
                                    rsItem.getString("CUSTORDER"),
                                    rsItem.getString("MANTICKET"),
                                    rsItem.getBoolean("ISCASH"),
                                    rsItem.getBoolean("CASHPAID"),
                                    rsItem.getString("PAYREF"),
                                    rsItem.getString("PAYMETH"),
                                    rsItem.getBoolean("INVOICED"),
                                    rsItem.getDouble("LATITUDE"),
                                    rsItem.getDouble("LONGDITUDE"),
                                    rsItem.getDouble("DISTANCEFROMNHOME"),
                                    rsItem.getBoolean("WASTEDTRIP"),
                                    rsItem.getString("EWCCODE"),
                                    rsItem.getString("SITE_CONTCT"),
                                    rsItem.getString("SITE_PHONE"),
                                    rsItem.getString("SITE_EMAIL"),
                                    rsItem.getString("SITE_SIC"),
                                    rsItem.getString("SCANPATH"),
                                    rsItem.getInt("MINQTY"),
                                    rsItem.getString("BARCODE"),
                                    new byte[0], new byte[0],
                                    rsItem.getString("CSIG_NAME"),
                                    rsItem.getString("SIGNTIME"),
                                    rsItem.getString("TOS"),
                                    "", "", "", "", rsItem.getString("WASTEDREASON"),
                                    rsItem.getString("WHAT3WORDS"));
                            // Upserts keyed on the item ID alone, in the same way rounds are keyed
                            // on ROUNDNO.
                            if (db.sqlite().getRoundItem(rsItem.getInt("ID")) != null) {
                                db.sqlite().updateRoundItem(roundItem);
                            } else {
                                db.sqlite().addRoundItem(roundItem);
                            }
                        }
                    }
                    // Only rounds are counted, not items. When none are found the user is told,
                    // and the what-1 message is still sent after this.
                    if (counter == 0) {
                        Message error = uiHandler.obtainMessage(0);
                        error.obj = "No new Round.";
                        uiHandler.sendMessage(error);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Message error = uiHandler.obtainMessage(0);
                    error.obj = "Error fetching Rounds.";
                    uiHandler.sendMessage(error);
                }
            } else {
                // The XML route applies the same removal rules with equalsIgnoreCase called
                // directly. It has no inner try, so an exception here skips the download pass and
                // goes to the outer catch.
                this.roundList = new ArrayList<>();
                this.roundList = db.sqlite().getAllRounds();
                for (RoundTable r : roundList) {
                    boolean remove = false;
                    Document document = db.query("SELECT PDA_IMEI, DRIVERNAME, COMPLETE FROM ROUND WHERE ROUNDNO =" + r.getROUNDNO());
                    if (document != null) {
                        ArrayList<HashMap<String, String>> list = db.getList(document);
                        // An empty list means the server has no such round, so the local round is
                        // kept.
                        if (list.size() > 0) {
                            for (HashMap<String, String> map : list) {
                                String pda_imei = map.get("PDA_IMEI");
                                String driver = map.get("DRIVERNAME");
                                String complete = map.get("COMPLETE");
                                if (!pda_imei.equalsIgnoreCase(r.getPDA_IMEI())) {
                                    remove = true;
                                }
                                if (!driver.equalsIgnoreCase(r.getDRIVERNAME())) {
                                    remove = true;
                                }
                                if (complete.equalsIgnoreCase("V")) {
                                    remove = true;
                                }
                                if (remove) {
                                    helperText = helperText + " " + r.getROUNDNO() + " has been reallocated. \n";
                                    db.sqlite().deleteRound(r);
                                    System.out.println("Job no longer allocated needs removing");
                                }
                            }
                        } else {
                            System.out.println("Round not found");
                        }
                    } else {
                        System.out.println("Query error");
                    }
                }
                // The selection is case-insensitive, but the UPDATE below compares PDA_IMEI with
                // the IMEI exactly as given.
                Document jobsDoc = db.query("SELECT ROUNDNO, ROUNDDATE, JOBTYPE, ROUNDNAME,QTYCOLLECT, ACTUALQTY, VEHICLEREG, PDA_STATUS,PDA_IMEI, DRIVERNAME FROM ROUND WHERE UPPER(PDA_IMEI) = '" + quoteLiteral(IMEI.toUpperCase()) + "' AND PDA_STATUS = 'R'");
                if (jobsDoc != null) {
                    ArrayList<HashMap<String, String>> list = db.getList(jobsDoc);
                    if (list.size() > 0) {
                        for (HashMap<String, String> map : list) {
                            // XML values are all strings, so the numeric fields go through
                            // db.parseInt.
                            RoundTable roundTable = new RoundTable(db.parseInt(map.get("ROUNDNO")), map.get("ROUNDDATE"), map.get("JOBTYPE"), map.get("ROUNDNAME"), db.parseInt(map.get("QTYCOLLECT")),
                                    db.parseInt(map.get("ACTUALQTY")), map.get("VEHICLEREG"), map.get("PDA_STATUS"), map.get("PDA_IMEI"), map.get("DRIVERNAME"));
                            // The order here is reversed from the MySQL route: the round is
                            // written locally only when queryStatus reports that the server UPDATE
                            // succeeded, so a failed update leaves the local copy unchanged.
                            if (db.queryStatus(db.query("UPDATE ROUND SET PDA_STATUS = 'P' WHERE ROUNDNO= " + db.parseInt(map.get("ROUNDNO")) + " AND PDA_IMEI= '" + quoteLiteral(this.IMEI) + "'"))) {
                                if (db.sqlite().getRound(db.parseInt(map.get("ROUNDNO"))) != null) {
                                    db.sqlite().updateRound(roundTable);
                                } else {
                                    db.sqlite().addRound(roundTable);
                                }
                            }
                        }
                    } else {
                        // An empty list produces "No new Rounds.", while a null document means the
                        // query itself failed.
                        Message error = uiHandler.obtainMessage(0);
                        error.obj = "No new Rounds.";
                        uiHandler.sendMessage(error);
                    }
                } else {
                    Message error = uiHandler.obtainMessage(0);
                    error.obj = "Error fetching Rounds.";
                    uiHandler.sendMessage(error);
                }
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // The catch also sends the completion message, so the handler learns that run ended
            // even after an unexpected error.
            handler.sendMessage(msg);
        }
    }

    /**
     * Holds the reallocation text built during run, so the full list is only available once run
     * has finished.
     */
    public String getHelperText() {
        return helperText;
    }

    /**
     * Doubles each single quote so the value stays inside a '...' SQL literal; for example, ab'c
     * becomes ab''c.
     */
    private static String quoteLiteral(String value) {
        return value.replace("'", "''");
    }


}
