/*
 * Runs on a background thread and uploads rounds that local SQLite storage marks complete to a
 * MySQL server, deleting them locally only once the server accepts the completion. For each local
 * round, run reads the server's copy to check it is still assigned to this device and driver, then
 * writes every round item with its barcode, signature, weights and photo files. Any failed write
 * clears canComplete, so that round stays on the device for the next run. Progress text goes to
 * handler as what 4 messages, a what 6 message ends every run, and errors go to uiHandler as what
 * 0.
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
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Started as a Thread, so every database, network and file call below happens off the caller's
 * thread.
 */
public class BtnComplete extends Thread {
	
	private Context context;
	private Handler handler;
	private UIHandler uiHandler;
	private ParamsTable config;
	private SettingsTable settings;
	private MysqlManager mysqlManager;
	private DBManager db;
	
	private List<RoundTable> roundList;
	private List<RoundItemTable> roundItemList;
	private List<WeightsTable> weights;
	private ArrayList<HashMap<String, String>> queryList;
	
	/**
	 * Shared by ListDir and run: it is cleared and refilled for every round item before run
	 * iterates it.
	 */
	private List<String> fileList = new ArrayList<String>();
	
	/**
	 * Gives sign times in the form "2024-01-31 13:05:00" for a time missing one.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	
	/**
	 * Leaves fileList empty when the directory is missing or unreadable, because listFiles then
	 * returns null.
	 */
	private void ListDir(File f) 
	{
		File[] files = f.listFiles();
		fileList.clear();

		if (files != null && files.length > 0) {
			for (File file : files) {
				fileList.add(file.getName());     
			}
		}
	}
	
	// Escapes a value for use inside a quoted SQL string literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes so the added escape characters are not doubled
		// again; for example it's becomes it''s.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	public BtnComplete(Context context, Handler handler, UIHandler uiHandler, ParamsTable config, SettingsTable settings) {
		this.context = context;
		this.handler = handler;
		this.uiHandler = uiHandler;
		this.settings = settings;
		this.config = config;
		
		// The MySQL connection comes from a static on the base activity, so it is shared with
		// other code.
		mysqlManager = JaltavoBaseActivity.getMysql();
		db = new DBManager(context);	
	}
	
	@Override
	public void run() {
		boolean canComplete;
		
		// Obtained before any work and sent at the very end, so the caller hears about completion
		// whether or not MySQL is enabled, the network is up or syncing failed.
		Message msg = handler.obtainMessage(6);
		
		// If using mysql update
		if (config.isMysql()) {
			try {
				String sql = "";
				ResultSet rs; 
				
				roundList = new ArrayList<RoundTable>();
				roundList = db.sqlite().getAllCompleteRounds();
				
				// If the device has connection  
				if(JaltavoBaseActivity.isNetworkAvailable(context)) { 
					Iterator<RoundTable> iterate = roundList.iterator();
					while(iterate.hasNext()) {
						RoundTable r = iterate.next();
						canComplete = true;
						
						Message notifyUser = handler.obtainMessage(4);
						
						sql = "SELECT PDA_IMEI, DRIVERNAME, COMPLETE FROM ROUND WHERE ROUNDNO = " + r.getROUNDNO();
						rs = mysqlManager.query(sql, config);
						// Only returned rows lead to work, so a round number missing on the server
						// is neither uploaded nor deleted locally.
						while(rs.next()) {
							
							notifyUser.obj = "Round " + r .getROUNDNO() + " Syncing";
							handler.sendMessage(notifyUser);
							
							boolean remove = false;
							
							String imei = rs.getString("PDA_IMEI");
							String driver = rs.getString("DRIVERNAME");
							String complete = rs.getString("COMPLETE");
							
							// String.valueOf turns null into "null", so a null on both sides
							// counts as a match, while a null on only one side marks the round for
							// removal.
							if(!String.valueOf(imei).equalsIgnoreCase(String.valueOf(r.getPDA_IMEI())))
								remove = true;
							if(!String.valueOf(driver).equalsIgnoreCase(String.valueOf(r.getDRIVERNAME())))
								remove = true;
							// A server status of "V" (any case) also blocks the upload.
							if("V".equalsIgnoreCase(complete))
								remove = true;
							
							if(remove) {
								notifyUser = handler.obtainMessage(4);
								notifyUser.obj = "Round " + r.getROUNDNO() + " has been Reassigned";
								handler.sendMessage(notifyUser);
								
								// The round is skipped but left in SQLite.
								canComplete = false;
								System.out.println("Round needs removing Cannot complete");
							} else {
								roundItemList = new ArrayList<RoundItemTable>();
								roundItemList = db.sqlite().getRoundItems(r.getROUNDNO());
								// The round's totals so far, written whole so a sync that is run again
								// does not add them twice
								int roundActual = 0;
								double roundWeight = 0;
								
								Iterator<RoundItemTable> items = roundItemList.iterator();
								while(items.hasNext()) {
									RoundItemTable rit = items.next();
									
									Message notifyItem = handler.obtainMessage(4);
									notifyItem.obj = "Round Item " + rit.getID() + " Syncing";
									handler.sendMessage(notifyItem);

									sql = "UPDATE ROUNDITEM SET BINTYPE = '" + escapeSql(rit.getBINTYPE()) + "',";
									sql = sql + "BINREF = '" + escapeSql(rit.getBINREF()) + "',";
									sql = sql + "ACTUAL = " + rit.getACTUAL() + ",";
									sql = sql + "WEIGHT = " + rit.getWEIGHT() + ",";
									sql = sql + "CUSTORDER = '" + escapeSql(rit.getCUSTORDER()) + "',";
									sql = sql + "MANTICKET = '" + escapeSql(rit.getMANTICKET()) + "',";
									
									sql = sql + "WASTEDTRIP = " + rit.getWASTEDTRIP() + ",";
									
									String comments = rit.getCOMMENTS();
									// Listed characters are stripped first and the remaining text
									// is still escaped before quoting.
									comments = comments.replace("'", "");
									comments = comments.replace("#", "");
									comments = comments.replace("&", "");
									comments = comments.replace("%", "");
									comments = comments.replace("+", "");
									comments = comments.replace("*", "");
									comments = comments.replace("$", "");
									comments = comments.replace("@", "");
									comments = comments.replace("£", "");
									comments = comments.replace("/", "");
									comments = comments.replace("`", "");
									comments = comments.replace("~", "");
									comments = comments.replace("<", "");
									comments = comments.replace(">", "");							
									
									sql = sql + "COMMENTS = '" + escapeSql(comments) + "'";
									sql = sql + " WHERE ID = " + rit.getID();
									
									// The filled-in time is stored back on the item, so the
									// signature insert and signTimeSQL below use the same value.
									if(rit.getSignTime() == null) { 
										rit.setSignTime(df.format(new Date())); 
									}
									String barcodeDeleteSQL = "DELETE FROM BARCODES WHERE COLID = " + rit.getID();
									String barcodeSQL = "INSERT INTO BARCODES (COLID, CODE) VALUES (" + rit.getID() + ", '" + escapeSql(rit.getBARCODE()) + "')";
									
									String signTimeSQL = "";
									// When signatures are ignored only the time is written;
									// otherwise the signer's name is written with it.
									if(settings.isIgnore_signatures()) {
										signTimeSQL = "UPDATE ROUNDITEM SET SIGNTIME= '" + rit.getSignTime() + "' WHERE ID = " + rit.getID();
									} else {
										signTimeSQL = "UPDATE ROUNDITEM SET CSIG_NAME = '" + escapeSql(rit.getCsig_Name()) + "', SIGNTIME= '" + rit.getSignTime() + "' WHERE ID = " + rit.getID();
									}
									
									// The round totals grow item by item and are written in full
									// after each one. With items of ACTUAL 3 and 2, the server
									// gets 3 and then 5, so a rerun rewrites the totals rather
									// than adding to them.
									roundActual += rit.getACTUAL();
									roundWeight += rit.getWEIGHT();
									String roundSQL = "UPDATE ROUND SET ACTUALQTY = " + roundActual + ", WEIGHT = " + roundWeight + " WHERE ROUNDNO = " +r.getROUNDNO();
									
									if(!mysqlManager.update(roundSQL)) {
										canComplete = false;
										System.out.println("RoundSQL Failed cannot complete");
									}
									
									if(!mysqlManager.update(sql)) {
										canComplete = false;
										System.out.println("RoundItemSQL Failed Cannot complete");
									}
									
									// Remove current barcodes from database with same id
									// Does not matter if it does not work
									mysqlManager.update(barcodeDeleteSQL);
									// Empty or null barcodes skip the insert, leaving the item
									// with no barcode row after the delete above.
									if(rit.getBARCODE() != null) {
										if(!rit.getBARCODE().equalsIgnoreCase(""))
											if(!mysqlManager.update(barcodeSQL)) {
												canComplete = false;
												System.out.println("barcodeSQL failed cannot complete");
											}
									}
									
									// Only insert image if image is required
									if(!settings.isIgnore_signatures()) { 
										if(!mysqlManager.insertImage(rit.getCsig(), rit.getDsig(), rit.getCsig_Name(), rit.getSignTime(), rit.getID())) {
											canComplete = false;
											System.out.println("SignatureSQL failed cannot complete");
										}
									}
									if(!mysqlManager.update(signTimeSQL)) {
										canComplete = false;
										System.out.println("Signature Timestamp failed cannot complete");
									}
									
									// Update weights
									weights = new ArrayList<WeightsTable>();
									weights = db.sqlite().getRoundItemWeights(rit.getID());
									Iterator<WeightsTable> weightIterator = weights.iterator();
									while(weightIterator.hasNext()) {
										WeightsTable wit = weightIterator.next();
										// Each weight is deleted and inserted again by WEIGHTID,
										// so a repeated sync replaces rows instead of duplicating
										// them.
										sql = "DELETE FROM JOBWEIGHT WHERE ID = " + rit.getID() + " AND WEIGHTID = '" + wit.getWeightid() + "'";
										mysqlManager.update(sql);
										sql = "INSERT INTO JOBWEIGHT (ROUNDNO, ID, WEIGHTID, WEIGHT, WEIGHTTIME) VALUES (";
										sql = sql + rit.getROUNDNO() + ", ";
										sql = sql + rit.getID() + ", ";
										sql = sql + wit.getWeightid() + ", ";
										sql = sql + wit.getWeight() + ", ";
										sql = sql + "'" + wit.getWeighttime() + "')";
										if(!mysqlManager.update(sql)) {
											canComplete = false;
											System.out.println("Insert job weigh failed cannot complete");
										}
									}
									
									// Uploading images
									// Check if any images are stored and upload
									//
									// Image filenames start with the job id followed by '_'
									
									try {
										// Get the root path
										File root = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/BinroundMobile");
										String filename = "";
										
										// Get all filenames from directory
										ListDir(root);
										
										for(String file: fileList) {
											// Matches by prefix with the underscore, so item 42
											// picks up "42_front.jpg" but not "421_front.jpg".
											if(file.startsWith(rit.getID() + "_")) {
												filename = file;
																		
												// Create bitmap from root + '/' + filename
												Bitmap bitmap = BitmapFactory.decodeFile(root + "/" + filename);
												ByteArrayOutputStream stream = new ByteArrayOutputStream();
												// Photos are re-encoded as JPEG at quality 50 before
												// upload, whatever format the file had.
												bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
												byte[] byteArray = stream.toByteArray();
													
												// insert image
												sql = "DELETE FROM JOBPHOTO WHERE JOBNO = " + rit.getID() + " AND IMAGE_NAME = '" + escapeSql(filename) + "'";
												mysqlManager.update(sql);
												// The ? placeholder is filled with byteArray by
												// insertImage.
												sql = "INSERT INTO JOBPHOTO (JOBNO, IMAGE, IMAGE_NAME) VALUES ('" + rit.getID() + "'," + " ?, '" + escapeSql(filename) + "')";
												//Over writes any previous images
												if(!mysqlManager.insertImage(sql, byteArray)) { 
													canComplete = false;
													System.out.println("insert into jobphoto failed cannot complete");	
												}
												
											}										
										}		
									
									} catch(Exception e) {
										e.printStackTrace();
										Log.e("Upload", "Exception : " +e.getMessage(), e);
										canComplete = false;
										System.out.println("Exception on sync cannot complete");
									}
								}
								
								// Completion is written only if every required write for every
								// item succeeded; the totals come from SQLite rather than from the
								// running sums above.
								if(canComplete) {
									System.out.println("Can complete");
									sql = "UPDATE ROUND SET PDA_STATUS = 'T', ACTUALQTY = " + db.sqlite().getRoundItemActuals(r.getROUNDNO()) + ", QTYCOLLECT = " + db.sqlite().getRoundItemExpected(r.getROUNDNO()) + ", COMPLETE = 'Yes', UPDATED = 1 WHERE ROUNDNO = " + r.getROUNDNO();
									// Local rows are deleted only after the server accepts the
									// completion, so a failure here leaves the round to be sent
									// again.
									if(mysqlManager.update(sql)) {
										db.sqlite().deleteRoundItems(r.getROUNDNO());
										db.sqlite().deleteRound(r);
									}
								}
							}
						}
					}
					
				}
			} catch(Exception e) {
				e.printStackTrace();
				Message error = uiHandler.obtainMessage(0);
				error.obj = "Error syncing Rounds.";
				uiHandler.sendMessage(error);
			}
		} 
		
		// Sent last, after all rounds have been processed or the run was aborted by an exception.
		handler.sendMessage(msg);
	}

}
