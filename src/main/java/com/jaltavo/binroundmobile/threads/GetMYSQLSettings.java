/*
 * Queries the MySQL SETTINGS table for a row whose PDA_IMEI matches this device and prints whether
 * one was found. It then sends message 14. Local settings are read from SQLite in the constructor.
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

import java.sql.ResultSet;

public class GetMYSQLSettings extends Thread {
	
	Context context;
	DBManager db;
	Handler handler;
	MysqlManager mysqlManager;
	String IMEI;
	ParamsTable params;
	SettingsTable settings;
	
	public GetMYSQLSettings(Context c, String imei, ParamsTable _params, Handler h) {
		this.context = c;
		this.params = _params;
		this.IMEI = imei;
		this.handler = h;
		this.db = new DBManager(context);
		this.settings = db.sqlite().getSettings();
		this.mysqlManager = JaltavoBaseActivity.getMysql();
	}
	
	@Override
	public void run() {
		
		try {
			// Both sides are uppercased, so a stored "abc" matches the IMEI "ABC". A null IMEI
			// throws here; it is caught, and message 14 is still sent.
			ResultSet rs = mysqlManager.query("SELECT * FROM SETTINGS WHERE UPPER(PDA_IMEI) = '" + IMEI.toUpperCase() + "'", params);
			// first() returns false when the query produced no rows.
			if (rs.first()) {
				System.out.println("Found Settings");
			} else {
				System.out.println("NO settings found");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		
		// The message is sent whether the lookup succeeded, found nothing or threw.
		Message message = handler.obtainMessage(14);
		handler.sendMessage(message);
	}

	/**
	 * Any nonzero value maps to true, so 2 gives true and 0 gives false.
	 */
	private boolean intToBool(int intValue){
		return !(intValue == 0); 
	} 
}
