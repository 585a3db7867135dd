/*
 * Keeps the server and MySQL parameters in static strings that loadConfig copies from the single
 * PARAMS row read by ConfigDBHandler, and builds query URLs from them. saveConfig writes a
 * ParamsTable back through ConfigDBHandler and saveSettings writes settings through DBManager;
 * neither refreshes the static copies, so loadConfig must run again to see saved values.
 */
package com.jaltavo.binroundmobile.configuration;

import android.content.Context;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

/**
 * Class used to save and load parameters and settings to/from database.
 */
public class Parameters {
	public static final String PARAMS_DATABASE = "parameters";
	/**
	 * ConfigDBHandler opens PARAMS with this version; raising it runs onUpgrade, which drops and
	 * recreates PARAMS, so the next getConfig reinserts defaults and sets freshInstall.
	 */
	public static final int    PARAMS_VERSION  = 5;
	public static final String DATABASE_NAME   = "localhost";
	public static final int    DATABASE_VERSION= 29;
	private static String QUERY_PATH;
    private static String QUERY_SERIAL;
	private static String QUERY_SERVER;
	private static String QUERY_PORT;
	private static String QUERY_ENGINE;
	private static String QUERY_PARAM;
	private static String MYSQL_IP;
	private static String MYSQL_PORT;
	private static String MYSQL_USERNAME;
	private static String MYSQL_PASSWORD;
	private static String MYSQL_DBNAME;

	static {
		QUERY_PATH="";
        QUERY_SERIAL="";
		QUERY_SERVER="";
		QUERY_PORT="";
		QUERY_ENGINE="";
		QUERY_PARAM="";
		MYSQL_IP="";
		MYSQL_PORT="";
		MYSQL_USERNAME="";
		MYSQL_PASSWORD="";
		MYSQL_DBNAME="";

	}

	//Builds the full query engine URL from the loaded parameters.
	public static String getQueryEngine(){
		return QUERY_SERVER+":"+QUERY_PORT+"/"+QUERY_ENGINE+QUERY_PARAM;
	}

	public static String getJaltavoEngine(){return "http://reg.server.example:88/wwwroot/android/pda/query.php";}

	public static String getJaltavoRegistration(){
		return "http://reg.server.example:88/wwwroot/android/pda/querySerial.php?query=";
	}

	/**
	 * Use to load configuration from database
	 * @param context
	 * @return true if loaded, false if not loaded.
	 */
	public static boolean loadConfig(Context context){

		try{
			ConfigDBHandler configDB = new ConfigDBHandler(context);
	        // getConfig inserts a default row when PARAMS is empty, so null only comes when that
	        // row cannot be read back.
	        ParamsTable params=configDB.getConfig();
	        if(params!=null) {
		        QUERY_PATH = params.getPath();
                QUERY_SERIAL=params.getSerial();
		        QUERY_SERVER = params.getServer();
		        // The port is stored as an integer and kept here as text for URL building.
		        QUERY_PORT = String.valueOf(params.getPort());
		        QUERY_ENGINE = params.getEngine();
		        QUERY_PARAM = params.getParam();
		        MYSQL_IP = params.getMysql_ip();
		        MYSQL_PORT = params.getMysql_port();
		        MYSQL_USERNAME = params.getMysql_username();
		        MYSQL_PASSWORD = params.getMysql_password();
		        MYSQL_DBNAME = params.getMysql_dbname();
	        } else {
				return false;
			}
		} catch(Exception e){
			// On false every field keeps its previous value.
			return false;
		}
		return true;
	}

	/**
	 * Function to save parameters
	 * @param context
	 * @param params
	 */
	public static void saveConfig(Context context, ParamsTable params){
		ConfigDBHandler configDB=new ConfigDBHandler(context);
		// updateConfig gives no where clause, so every PARAMS row receives these values.
		configDB.updateConfig(params);
	}

	public static void saveSettings(Context context, SettingsTable settings) {
		DBManager db = new DBManager(context);
		// Settings live in DBManager's own database, not in PARAMS.
		db.sqlite().updateSettings(settings);
	}


}
