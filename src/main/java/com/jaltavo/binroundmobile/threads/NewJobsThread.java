package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;

import com.jaltavo.binroundmobile.handlers.MysqlManager;

public class NewJobsThread extends Thread {
	
	Context context;
	Handler handler;
	MysqlManager mysqlManager;
	String IMEI;
	
	public NewJobsThread(Context c, Handler h, String imei, MysqlManager m) {
		this.context = c;
		this.handler = h;
		this.IMEI = imei;
		this.mysqlManager = m;
	}
	
	@Override
	public void run() {
	}
}
