/*
 * Removes a round from the device. On MySQL it reads ADMINPASS from SETUP and sets the round's
 * PDA_STATUS to 'D'. Otherwise it reads ADMINPASS through DBManager's query and getList. In both
 * cases it then deletes the round and its items from local SQLite and sends message 5.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundTable;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class DeleteJob extends Thread {

	private Context context;
	private Handler handler;
	private DBManager db;
	private MysqlManager mysqlManager;
	private RoundTable round;
	private ParamsTable params;
	public DeleteJob(Context c, Handler _handler, RoundTable _round, ParamsTable _paramsTable) {
		context = c;
		handler = _handler;
		round = _round;
		params = _paramsTable;
		db = new DBManager(context);
		mysqlManager = JaltavoBaseActivity.getMysql();
	}
	
	@Override
	public void run() {
		// Message 5 is obtained up front and sent at the end, whether or not the server steps
		// succeeded.
		Message msg = handler.obtainMessage(5);
		ArrayList<HashMap<String, String>> setupRows;
		Document doc = null;
		String pass = "";
		
		if (params.isMysql()) {
			
			ResultSet querySetup;
			try {
				querySetup = mysqlManager.query("SELECT ADMINPASS FROM SETUP", params);
				// With several SETUP rows, the last row read sets pass.
				while (querySetup.next()) {
					pass = querySetup.getString("ADMINPASS");
				}
				querySetup.close();
				// If the SELECT throws, this status update is skipped, but the local deletion
				// below still runs.
				mysqlManager.update("UPDATE ROUND SET PDA_STATUS = 'D' WHERE ROUNDNO = " + round.getROUNDNO());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		} else {
			doc = db.query("SELECT ADMINPASS FROM SETUP");
			
			if (doc != null) {
				setupRows = db.getList(doc);	
				if (setupRows.size() > 0) {
					// Only a non-empty ADMINPASS replaces pass, and the last such row wins.
					for (HashMap<String, String> m : setupRows) {
						if (!m.get("ADMINPASS").equalsIgnoreCase("")) {
							pass = m.get("ADMINPASS");
						}
					}
				}
			}
		}
		
		if (pass != null) {
			if (!pass.equalsIgnoreCase("")) {
				
			}
		}
		
		// The round is deleted first, then its items by ROUNDNO; both run on either branch.
		db.sqlite().deleteRound(round);
		db.sqlite().deleteRoundItems(round.getROUNDNO());
		
		handler.sendMessage(msg);
	}
}
