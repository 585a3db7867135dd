/*
 * Copies this device's rows from the MySQL MESSAGES table into local SQLite in MESSAGEDATE order,
 * replacing the local messages. For each message whose NOTIFICATION is 1, it clears that flag on
 * the server while the local copy keeps 1. It sends no handler message, so results are only
 * visible through SQLite.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.MessagesTable;
import com.jaltavo.binroundmobile.tables.ParamsTable;

import java.sql.ResultSet;
import java.util.List;

public class DownloadMessagesThread extends Thread {
	
	private DBManager db;
	private MysqlManager mysqlManager;
	private Context context;
	private List<MessagesTable> messagesList;
	private String IMEI;
	private ParamsTable params;
	
	public DownloadMessagesThread(Context c, ParamsTable params, String imei) {
		context = c;
		IMEI = imei;
		this.params = params;
		mysqlManager = JaltavoBaseActivity.getMysql();
		db = new DBManager(context);	
	}
	
	@Override
	public void run() {
		
		try {
			// Rows are filtered by the IMEI given to the constructor and ordered by MESSAGEDATE,
			// so they are stored in date order.
			String query = "SELECT ID, PDA_IMEI, MESSAGEDATE, MESSAGE, USERID, DRIVERMESSAGE, NOTIFICATION, CHANGEBINTYPE, CHANGEBINREF, CHANGEORDERNO, CHANGEBARCODE, CHANGEWASTEDREASON FROM MESSAGES WHERE PDA_IMEI = '" + IMEI + "' ORDER BY MESSAGEDATE";
			ResultSet mysqlMessageResult = mysqlManager.query(query, params);
			
			// The local messages are replaced only once the office's have been read
			if (mysqlMessageResult != null && JaltavoBaseActivity.isNetworkAvailable(context)) {
				// If the query returns null, next() below throws and the outer catch leaves the
				// local messages untouched.
				db.sqlite().deleteAllMessages();
			}
			
			while(mysqlMessageResult.next()) {
				
				String datetime = "";
				
				// An unreadable MESSAGEDATE leaves an empty date instead of dropping the message.
				try {
					datetime = mysqlMessageResult.getString("MESSAGEDATE");
				} catch (Exception ex) {
					ex.printStackTrace();
				}				
				
				MessagesTable message = new MessagesTable(mysqlMessageResult.getInt("ID"), 
						mysqlMessageResult.getString("PDA_IMEI"),
						datetime, 
						mysqlMessageResult.getString("MESSAGE"), 
						mysqlMessageResult.getString("USERID"), 
						mysqlMessageResult.getInt("DRIVERMESSAGE"), 
						mysqlMessageResult.getInt("NOTIFICATION"),
						mysqlMessageResult.getInt("CHANGEBINTYPE"), 
						mysqlMessageResult.getInt("CHANGEBINREF"), 
						mysqlMessageResult.getInt("CHANGEORDERNO"), 
						mysqlMessageResult.getInt("CHANGEBARCODE"),
						mysqlMessageResult.getInt("CHANGEWASTEDREASON"));
				// This is an upsert by ID. It updates instead of adding when the delete above was
				// skipped because the network check failed.
				if (db.sqlite().getMessage(db.parseInt(mysqlMessageResult.getString("ID"))) != null) {
					db.sqlite().updateMessage(message);
				} else {
					db.sqlite().addMessage(message);
				}
				
				// Setting the server flag to 0 means a later download no longer sees NOTIFICATION
				// 1 for this message.
				if (message.getNotification() == 1) {
					message.setNotification(1);
					mysqlManager.update("UPDATE MESSAGES SET NOTIFICATION = 0 WHERE ID =  " + message.getId());
					db.sqlite().updateMessage(message);
				}
			}
			// An exception inside the loop skips this close.
			mysqlMessageResult.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
