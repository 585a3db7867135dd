package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;

import java.sql.ResultSet;
import java.util.HashSet;

public class NewJobsThread extends Thread {
	
	Context context;
	Handler handler;
	MysqlManager mysqlManager;
	String IMEI;
	/**
	 * Milliseconds between two checks of the office.
	 */
	static final long CHECK_INTERVAL = 60000;
	
	public NewJobsThread(Context c, Handler h, String imei, MysqlManager m) {
		this.context = c;
		this.handler = h;
		this.IMEI = imei;
		this.mysqlManager = m;
	}
	
	/**
	 * Checks at once and then every CHECK_INTERVAL until interrupted. Each check reads the rounds
	 * marked R for this device; when some were not marked R at the previous check, message 1 with
	 * their count goes to the handler.
	 */
	@Override
	public void run() {
		ParamsTable params = new ConfigDBHandler(context).getConfig();
		HashSet<Integer> known = new HashSet<Integer>();
		while (!isInterrupted()) {
			try {
				if (mysqlManager == null) {
					mysqlManager = JaltavoBaseActivity.getMysql();
				}
				ResultSet rs = mysqlManager.query("SELECT ROUNDNO, PDA_IMEI FROM ROUND WHERE PDA_STATUS = 'R'", params);
				HashSet<Integer> rounds = new HashSet<Integer>();
				while (rs.next()) {
					if (IMEI.equalsIgnoreCase(rs.getString("PDA_IMEI"))) {
						rounds.add(rs.getInt("ROUNDNO"));
					}
				}
				rs.getStatement().close();
				int newJobs = 0;
				for (Integer roundNo : rounds) {
					if (!known.contains(roundNo)) {
						newJobs++;
					}
				}
				known = rounds;
				if (newJobs > 0) {
					Message msg = handler.obtainMessage(1);
					msg.obj = newJobs;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
