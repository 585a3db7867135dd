/*
 * Reads every bin type from SQLite into maps with the single key BINTYPE, puts a blank entry
 * first, and sends the list as the object of message 4.
 */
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
		ArrayList<HashMap<String, String>> binTypeList = new ArrayList<HashMap<String, String>>();
		List<BinTypeTable> binTypes = db.sqlite().getAllBinTypes();
		for (BinTypeTable binType : binTypes) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("BINTYPE", binType.getBinType());
			binTypeList.add(map);
		}
		HashMap<String, String> emptyEntry = new HashMap<String, String>();
		emptyEntry.put("BINTYPE", "");
		// Index 0 is always blank: stored types A and B give "", A, B, and an empty table still
		// yields one blank entry.
		binTypeList.add(0, emptyEntry);
		Message msg = handler.obtainMessage(4);
		msg.obj = binTypeList;
		handler.sendMessage(msg);
	}
}
