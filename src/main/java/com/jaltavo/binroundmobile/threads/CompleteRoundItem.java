/*
 * Completes one collection item on a background thread. When the network is up, it writes the
 * item's fields, round totals, barcode, signature, weights and photos, either to MySQL through
 * MysqlManager or through DBManager's query calls, and then marks the item complete in local
 * SQLite. When offline, it only marks the item complete locally. Weights come from SQLite in the
 * constructor, and photos are found by file-name prefix in the app's external files folder. After
 * every path, including a caught exception, message 1 goes to the handler.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;
import com.jaltavo.binroundmobile.tables.WeightsTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CompleteRoundItem extends Thread {
	
	protected DBManager db;
	protected MysqlManager mysqlManager;
	protected Context context;
	protected Handler handler;
	protected UIHandler uiHandler;
	protected ParamsTable config;
	protected RoundTable round;
	protected RoundItemTable roundItem;
	protected SettingsTable settingsTable;
	/**
	 * Holds the plain file names of one folder, filled by ListDir; it is cleared on each call, so
	 * it only ever reflects the last folder listed.
	 */
	private List<String> fileList = new ArrayList<String>();
	/**
	 * Loaded once in the constructor, so weights saved to SQLite after this object is built are
	 * not sent by run().
	 */
	private List<WeightsTable> weights = new ArrayList<WeightsTable>();
	
	public CompleteRoundItem(Context c, Handler h, UIHandler ui, 
			ParamsTable config, RoundTable round, 
			RoundItemTable item, SettingsTable settings) {
		context = c;
		handler = h;
		uiHandler = ui;
		this.config = config;
		this.round = round;
		roundItem = item;
		settingsTable = settings;
		db = new DBManager(context);
		// This SQLite read runs on the thread that builds the object, not inside run().
		weights = db.sqlite().getRoundItemWeights(roundItem.getID());
	}
	
	/**
	 * Makes a value fit inside a single-quoted SQL literal by doubling single quotes, so O'Brien
	 * becomes O''Brien. On MySQL it also doubles backslashes, since MySQL reads them as escapes,
	 * so a\b becomes a\\b. A null value becomes the text "null" through String.valueOf.
	 */
	private String sqlText(String value) {
		String text = String.valueOf(value);
		if (config.isMysql()) {
			text = text.replace("\\", "\\\\");
		}
		return text.replace("'", "''");
	}
	
	/**
	 * If the folder does not exist, listFiles returns null and files.length throws; the photo
	 * block's catch in run() then sends no photos.
	 */
	private void ListDir(File f) {
		File[] files = f.listFiles();
		fileList.clear();
		if (files.length > 0)
			for (File file : files) {
				fileList.add(file.getName());
			}		
	}
	
	@Override
	public void run() {
		try {
			if (JaltavoBaseActivity.isNetworkAvailable(context)) {
				
				// Locale.ENGLISH keeps the sign-time digits and format fixed whatever the device
				// locale is.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				
				// Numeric fields go into the UPDATE unquoted, while text fields pass through
				// sqlText and are wrapped in quotes.
				String roundItemSQL = "UPDATE ROUNDITEM SET UPDATED = 1, BINTYPE = '" + sqlText(roundItem.getBINTYPE()) + "',";
				roundItemSQL += "BINREF = '" + sqlText(roundItem.getBINREF()) + "',";
				roundItemSQL += "ACTUAL = " + roundItem.getACTUAL() + ",";
				roundItemSQL += "WEIGHT = " + roundItem.getWEIGHT() + ",";
				roundItemSQL += "CUSTORDER = '" + sqlText(roundItem.getCUSTORDER()) + "',";
				roundItemSQL += "COMPLETE = 'YES',";
				// MANTICKET is only set when it is non-null and non-empty, so an empty ticket
				// leaves the stored value unchanged.
				if (roundItem.getMANTICKET() != null)
					if (!roundItem.getMANTICKET().equalsIgnoreCase("")) {
						roundItemSQL += "MANTICKET = '" + sqlText(roundItem.getMANTICKET()) + "',";
					}
				roundItemSQL += "WASTEDTRIP = " + roundItem.getWASTEDTRIP() + ",";
				
				// Strip characters that would break the SQL statement
				String newcomment = roundItem.getCOMMENTS();
				// A null comment throws here. The outer catch then skips both the upload and the
				// local completion, though message 1 is still sent.
				newcomment = newcomment.replace("'", "");
				newcomment = newcomment.replace("#", "");
				newcomment = newcomment.replace("&", "");
				newcomment = newcomment.replace("%", "");
				newcomment = newcomment.replace("+", "");
				newcomment = newcomment.replace("*", "");
				newcomment = newcomment.replace("$", "");
				newcomment = newcomment.replace("@", "");
				newcomment = newcomment.replace("£", "");
				newcomment = newcomment.replace("/", "");
				newcomment = newcomment.replace("`", "");
				newcomment = newcomment.replace("~", "");
				newcomment = newcomment.replace("<", "");
				newcomment = newcomment.replace(">", "");
				
				// Quotes are already stripped above, but sqlText still doubles backslashes on
				// MySQL.
				roundItemSQL += "COMMENTS = '" + sqlText(newcomment) + "'";
				roundItemSQL += " WHERE ID = " + roundItem.getID();
				
				// The current time is filled in only when no sign time was recorded, so a time
				// captured at signing is kept for both signature paths.
				if (roundItem.getSignTime() == null) {
					roundItem.setSignTime(dateFormat.format(new Date()));
				}
								
				String deleteBarcodeSQL = "DELETE FROM BARCODES WHERE COLID = " + roundItem.getID();
				String insertBarcodeSQL = "INSERT INTO BARCODES (COLID, CODE) VALUES (" + roundItem.getID() + ", '" + sqlText(roundItem.getBARCODE()) + "')";
				
				String updateSignature;
				
				// Only the non-MySQL branch runs this statement; the MySQL branch sends the
				// signature through insertImage instead.
				if (settingsTable.isIgnore_signatures()) {
					updateSignature = "UPDATE ROUNDITEM SET SIGNTIME= '" + sqlText(roundItem.getSignTime()) + "' WHERE ID = " + roundItem.getID();
				} else {
					updateSignature = "UPDATE ROUNDITEM SET CSIG_NAME = '" + sqlText(roundItem.getCsig_Name()) + "', SIGNTIME= '" + sqlText(roundItem.getSignTime()) + "' WHERE ID = " + roundItem.getID();
				}
				
				// This adds the item's quantity and weight to the round totals, so running it
				// twice for the same item counts them twice.
				String roundQtySQL = "UPDATE ROUND SET ACTUALQTY = ACTUALQTY + " + roundItem.getACTUAL() + ", WEIGHT = WEIGHT + " + roundItem.getWEIGHT() + " WHERE ROUNDNO = " + round.getROUNDNO();
				
				if (config.isMysql()) {
					// The weight and photo loops below reuse this manager; they only touch it
					// under isMysql, when this assignment has run.
					mysqlManager = JaltavoBaseActivity.getMysql();
					mysqlManager.update(roundQtySQL);
					mysqlManager.update(roundItemSQL);
					System.out.println(roundItemSQL);
					// The old barcode row is deleted before the insert, and the insert only runs
					// for a non-empty barcode, so an empty barcode clears the stored one.
					mysqlManager.update(deleteBarcodeSQL);
					if (roundItem.getBARCODE() != null)
						if (!roundItem.getBARCODE().equalsIgnoreCase("")) 
							mysqlManager.update(insertBarcodeSQL);
					// With ignore_signatures set, MySQL gets no signature images, whereas the
					// other branch always calls sendCsigDsig.
					if (!settingsTable.isIgnore_signatures())
						mysqlManager.insertImage(roundItem.getCsig(), roundItem.getDsig(), roundItem.getCsig_Name(), roundItem.getSignTime(), roundItem.getID());
				} else {
					db.queryStatus(db.query(roundQtySQL));
					db.queryStatus(db.query(roundItemSQL));
					db.queryStatus(db.query(deleteBarcodeSQL));
					if (roundItem.getBARCODE() != null && !roundItem.getBARCODE().equalsIgnoreCase("")) {
						db.queryStatus(db.query(insertBarcodeSQL));
					}
					db.sendCsigDsig(roundItem.getID(), roundItem.getCsig(), roundItem.getDsig());
					db.queryStatus(db.query(updateSignature));
				}
				
				// Each weight is replaced by a delete on item ID and weight ID followed by an
				// insert, so a rerun does not duplicate rows. A failure stops the remaining
				// weights but not the photo upload.
				try {
					for (WeightsTable weight : weights) {
						
						if (config.isMysql()) {
							mysqlManager.update("DELETE FROM JOBWEIGHT WHERE ID = " + roundItem.getID() + " AND WEIGHTID = '" + sqlText(String.valueOf(weight.getWeightid())) + "'");
							mysqlManager.update("INSERT INTO JOBWEIGHT (ROUNDNO, ID, WEIGHTID, WEIGHT, WEIGHTTIME) VALUES (" + roundItem.getROUNDNO() + ", " + roundItem.getID() + ", " + weight.getWeightid() + ", " + weight.getWeight() + ", '" + sqlText(String.valueOf(weight.getWeighttime())) + "')");
						} else {
							db.queryStatus(db.query("DELETE FROM BINWGHT WHERE ID = " + roundItem.getID() + " AND POS = '" + sqlText(String.valueOf(weight.getWeightid())) + "'"));
							db.queryStatus(db.query("INSERT INTO BINWGHT (ID, POS, LOGDATE, BINTYPE, JOBTYPE, WGHT) VALUES (" + roundItem.getID() + ", " + weight.getWeightid() + ", '" + sqlText(String.valueOf(weight.getWeighttime())) + "', '" + sqlText(roundItem.getBINTYPE()) + "', '" + sqlText(roundItem.getJOBTYPE()) + "', " + weight.getWeight() + ")"));
						}						
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try {
					// getExternalFilesDir can return null when storage is unavailable; the catch
					// below then skips all photos.
					File f = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/BinroundMobile");
					ListDir(f);
					
					for (String name : fileList) {
						// The underscore keeps prefixes apart: item 42 matches 42_1.jpg but not
						// 421_1.jpg.
						if ((name.startsWith(roundItem.getID() + "_"))) {
							if (config.isMysql()) {
								// decodeFile returns null for a file that is not an image;
								// compress then throws, and the remaining photos are skipped.
								Bitmap bmp = BitmapFactory.decodeFile(f + "/" + name);
								ByteArrayOutputStream blob = new ByteArrayOutputStream();
								// The photo is re-encoded as JPEG at quality 50 before it is sent.
								bmp.compress(Bitmap.CompressFormat.JPEG, 50, blob);
								byte[] bitmapdata = blob.toByteArray();
								// Deleting by item and image name first makes a re-upload replace
								// the photo instead of adding a second row.
								mysqlManager.update("DELETE FROM JOBPHOTO WHERE JOBNO = " + roundItem.getID() + " AND IMAGE_NAME = '" + sqlText(name) + "'");
								mysqlManager.insertImage("INSERT INTO JOBPHOTO (JOBNO, IMAGE, IMAGE_NAME) VALUES ('" + roundItem.getID() + "', ?, '" + sqlText(name) + "')", bitmapdata);
							} else {
								db.uploadFile(context.getExternalFilesDir(null).getAbsolutePath() + "/"+"BinroundMobile/" + name, name);
							}
						}
					}	
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e("Upload", "Exception : " + ex.getMessage(), ex);
				}
			
				// The weight and photo steps have their own catches, so their failures do not stop
				// this local completion.
				roundItem.setCOMPLETE("YES");
				db.sqlite().updateRoundItem(roundItem);	
				
			} else {
				roundItem.setCOMPLETE("YES");
				db.sqlite().updateRoundItem(roundItem);							
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// This is sent after both the online and offline branches and after any caught exception,
		// so the handler always learns the thread ended.
		Message msg = handler.obtainMessage(1);
		handler.sendMessage(msg);
	}
}
