/*
 * Runs on its own thread to delete a round. If the settings require a password, it fetches the PDA
 * user's password through DBManager and compares it with the one supplied, either deleting the
 * round or posting message 6 to the handler. Settings are read once in the constructor.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class DeleteRound extends Thread{
	
	private Context context;
	private Handler handler;
	private UIHandler uiHandler;
	private RoundTable round;
	private DBManager db;
	private SettingsTable settings;
	private String password, pwrd;
	private ParamsTable config;
	
	public DeleteRound(Context context, Handler handler, UIHandler uiHandler, RoundTable round, String password, ParamsTable config){
		this.context = context;
		this.handler = handler;
		this.uiHandler = uiHandler;
		this.round = round;
		this.password = password;
		this.config = config;
		this.db = new DBManager(context);
		this.settings = this.db.sqlite().getSettings();
	}

	@Override
	public void run() {
		Document doc;
		ArrayList<HashMap<String, String>> queryList;
		try{
			if(settings.isPassword()){
				doc = this.db.query("SELECT PASSWORD FROM USERS WHERE USERID = 'PDA'");
				if(doc!=null){
					queryList = this.db.getList(doc);
					if(queryList.size()>0){
						// Each returned row is checked on its own: a matching row runs deleteJob
						// and a non-matching row posts message 6. An empty result posts nothing.
						for(HashMap<String, String> map : queryList){
							if(map.get("PASSWORD").equals(this.password)){
								deleteJob();
							}else{
								// Wrong password
								Message msg = this.handler.obtainMessage(6);
								this.handler.sendMessage(msg);
							}
						}
					}
				}else{
					// Without the server the password cannot be checked, so it is refused
					Message msg = this.handler.obtainMessage(6);
					this.handler.sendMessage(msg);
				}
			}else{
				deleteJob();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void deleteJob(){
		// The actual quantity is read from the local store before the round's items are deleted
		// there in the next step. The server row is then marked with status D.
		this.db.query("UPDATE ROUND SET PDA_STATUS = 'D', ACTUALQTY = "+this.db.sqlite().getRoundItemActuals(this.round.getROUNDNO())+" WHERE ROUNDNO = "+this.round.getROUNDNO());
		this.db.sqlite().deleteRoundItems(this.round.getROUNDNO());
		this.db.sqlite().deleteRound(this.round);
		Message msg = this.handler.obtainMessage(1);
		this.handler.sendMessage(msg);
	}
	
}
