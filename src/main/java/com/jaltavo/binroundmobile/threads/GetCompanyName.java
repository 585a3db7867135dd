/*
 * Fetches the company name from the SETUP table on a background thread and posts it as the obj of
 * message 3. The config decides whether to query MySQL directly through MysqlManager or to go
 * through DBManager's document result. Either way, the one message is sent after the query
 * finishes.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class GetCompanyName extends Thread{
	
	private DBManager db;
	private Handler handler;
	private ParamsTable config;
	
	public GetCompanyName(Context context, Handler handler, ParamsTable config){
		this.handler = handler;
		this.config = config;
		this.db = new DBManager(context);
	}

	@Override
	public void run() {
		try{
			Message msg = this.handler.obtainMessage(3);
			if(this.config.isMysql()){
				MysqlManager mysqlManager = new MysqlManager(this.config);
				ResultSet rs = mysqlManager.query("SELECT COMPANY FROM SETUP",this.config);
				while(rs.next()){
					// With several rows the last one wins. With none, obj stays null and the
					// message is still sent.
					msg.obj = rs.getString("COMPANY");
				}
			}else{
				String sql;
				ArrayList<HashMap<String, String>> queryList;
				sql = "SELECT COMPANY FROM SETUP";
				queryList = new ArrayList<HashMap<String,String>>();
				Document doc = this.db.query(sql);
				if(doc!=null){
					queryList = this.db.getList(doc);
					if(queryList.size()>0){
						for(HashMap<String, String> map : queryList){
							// As in the MySQL branch, the last row's COMPANY is what gets sent.
							msg.obj = map.get("COMPANY");
						}
					}
				}
			}
			this.handler.sendMessage(msg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
