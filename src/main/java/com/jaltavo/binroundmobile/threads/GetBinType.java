package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.BinTypeTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetBinType extends Thread {
	private Context context;
	private Handler handler;
	private DBManager db;
	public GetBinType(Context c, Handler h) {
		context = c;
		handler = h;
		db = new DBManager(context);
	}
	
	@Override
	public void run() {
		ArrayList<HashMap<String, String>> val = new ArrayList<HashMap<String, String>>();
		List<BinTypeTable> btt = db.sqlite().getAllBinTypes();
		for (BinTypeTable s : btt) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("BINTYPE", s.getBinType());
			val.add(map);
		}
		HashMap<String, String> n = new HashMap<String, String>();
		n.put("BINTYPE", "");
		val.add(0, n);
		Message msg = handler.obtainMessage(4);
		msg.obj = val;
		handler.sendMessage(msg);
	}
}
