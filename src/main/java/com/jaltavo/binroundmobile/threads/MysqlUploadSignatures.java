/*
 * Sends one item's Csig and Dsig values, signer name, sign time and ID to MySQL through
 * insertImage on a separate thread. It sends no handler message and reports no result.
 */
package com.jaltavo.binroundmobile.threads;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundItemTable;

public class MysqlUploadSignatures extends Thread {
	ParamsTable params;
	RoundItemTable roundItem;
	MysqlManager mysqlManager;
	
	public MysqlUploadSignatures(ParamsTable params, RoundItemTable rit) {
		this.params = params;
		this.roundItem = rit;
		mysqlManager = JaltavoBaseActivity.getMysql();
	}
	
	@Override
	public void run() {
		mysqlManager.insertImage(roundItem.getCsig(), roundItem.getDsig(), roundItem.getCsig_Name(), roundItem.getSignTime(), roundItem.getID());
	}
}
