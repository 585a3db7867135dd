/*
 * Checks on MySQL whether a round stored on the device is still assigned to it. A round is deleted
 * from SQLite and noted in helperText when the server's PDA_IMEI or DRIVERNAME differs from the
 * local copy, ignoring case, or when COMPLETE is 'V'. Without MySQL nothing is checked, and
 * message 3 is sent either way.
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
import com.jaltavo.binroundmobile.tables.SettingsTable;

import java.sql.ResultSet;

public class JobReallocateThread extends Thread {

	private DBManager db;
	private RoundTable round;
	private SettingsTable settings;
	private Handler handler;
	/**
	 * Collects one line per removed round and is read through getHelper.
	 */
	private String helperText = "";
	private ParamsTable params;
	private MysqlManager mysqlManager;
	
	public JobReallocateThread(Context c, Handler h, RoundTable r, SettingsTable s, ParamsTable _paramsTable) {
		handler = h;
		round = r;
		settings = s;
		params = _paramsTable;
		db = new DBManager(c);	
		mysqlManager = JaltavoBaseActivity.getMysql();	
	}
	
	@Override
	public void run() {
		Message msg = handler.obtainMessage(3);
		boolean needsRemove = false;
		if (params.isMysql()) {
			
			try {
				ResultSet rs = mysqlManager.query("SELECT PDA_IMEI, DRIVERNAME, COMPLETE FROM ROUND WHERE ROUNDNO = " + round.getROUNDNO(), params);
				
				while (rs.next()) {
					// Reset for each row, so one row's result does not carry into the next.
					needsRemove = false;
					String pda_imei = rs.getString("PDA_IMEI");
					String driver = rs.getString("DRIVERNAME");
					String complete = rs.getString("COMPLETE");			
					
					// String.valueOf turns null into "null", so null on both sides counts as a
					// match, but null against a value does not.
					if (!String.valueOf(pda_imei).equalsIgnoreCase(String.valueOf(round.getPDA_IMEI()))) {
						needsRemove = true;
					}
					if (!String.valueOf(driver).equalsIgnoreCase(String.valueOf(round.getDRIVERNAME()))) {
						needsRemove = true;
					}
					// The constant comes first, so a null COMPLETE gives false instead of
					// throwing.
					if ("V".equalsIgnoreCase(complete)) {
						needsRemove = true;
					}
					
					if (needsRemove) {
						// Round 17, for example, adds " 17 has been reallocated. \n".
						helperText += " " + round.getROUNDNO() + " has been reallocated. \n";
						db.sqlite().deleteRound(round);
						System.out.println("Job no longer allocated needs removing");
					}
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		// Sent after all rows are handled, so helperText is complete when the handler reacts.
		handler.sendMessage(msg);
	}
	
	public String getHelper() {
		return helperText;
	}
}
