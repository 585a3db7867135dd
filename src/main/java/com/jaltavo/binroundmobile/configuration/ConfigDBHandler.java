package com.jaltavo.binroundmobile.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltavo.binroundmobile.tables.ParamsTable;

/**
 * This class controls the Table used to store Parameters.
 * Functions include load config and update config.
 * Also used to check for fresh install.
 */

public class ConfigDBHandler extends SQLiteOpenHelper {
    /**
     * getConfig() sets this to true when PARAMS is empty. Nothing here sets it back to false.
     */
    public static boolean freshInstall = false;

    public ConfigDBHandler(Context context) {
        super(context, Parameters.PARAMS_DATABASE, null, Parameters.PARAMS_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
		// The column order here, in the seeding INSERT and in paramTable() must agree, because
		// getConfig() reads the columns by index.
		db.execSQL("CREATE TABLE PARAMS("+
                "QUERYSERIAL TEXT,QUERYPATH TEXT," +
                "QUERYSERVER TEXT,QUERYPORT INTEGER," +
                "QUERYENGINE TEXT,QUERYPARAM TEXT," +
                "MYSQL BOOLEAN,MYSQL_IP TEXT,MYSQL_PORT TEXT," +
                "MYSQL_USERNAME TEXT,MYSQL_PASSWORD TEXT," +
                "MYSQL_DBNAME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

	    // Any PARAMS_VERSION change drops the stored parameters. The next getConfig() then seeds
	    // defaults and flags a fresh install.
	    db.execSQL("DROP TABLE IF EXISTS PARAMS");
        onCreate(db);
    }

    /**
     * Function to retrieve the config settings from the database.
     * @return ParamsTable - containing all the settings
     */
    public ParamsTable getConfig(){
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query("PARAMS", paramTable(),null, null, null, null, null);


        // An empty table means first run. A single default row is seeded with MYSQL 0 and an empty
        // serial, so the app starts in non-MySQL mode and is routed to setup.
        if(cursor.moveToFirst()) {

        }else {
            cursor.close();
            freshInstall = true;
            db.execSQL("DELETE FROM PARAMS");
            db.execSQL("INSERT INTO PARAMS(" +
                    "QUERYSERIAL, QUERYPATH, QUERYSERVER, QUERYPORT, QUERYENGINE, QUERYPARAM, " +
                    "MYSQL, MYSQL_IP, MYSQL_PORT, MYSQL_USERNAME, MYSQL_PASSWORD, MYSQL_DBNAME) " +
                    "VALUES " +
                    "('', '', 'http://dev.server.example', '88', 'wwwroot/android/binround/query.php', '?query=', " +
                    "0, '', '', '', '', '')");

            cursor = db.query("PARAMS", paramTable(),null, null, null, null, null);

            // Returns null only if the seeded row cannot be read back.
            if(!cursor.moveToFirst()) return null;

        }

        //Fill ParamTable OBject steps through in order of db
        ParamsTable param = new ParamsTable(cursor.getString(0),cursor.getString(1),cursor.getString(2)
                ,cursor.getInt(3),cursor.getString(4),cursor.getString(5)
                ,intToBool(cursor.getInt(6)),cursor.getString(7),cursor.getString(8)
                ,cursor.getString(9),cursor.getString(10),cursor.getString(11));

        cursor.close();
        db.close();
        return param;
    }

    /**
     * Helper Method
     * returns a list of params table keys
     * @return String[]
     */
    private String[] paramTable(){
        return new String[]{
                "QUERYSERIAL",
                "QUERYPATH",
                "QUERYSERVER",
                "QUERYPORT",
                "QUERYENGINE",
                "QUERYPARAM",
                "MYSQL",
                "MYSQL_IP",
                "MYSQL_PORT",
                "MYSQL_USERNAME",
                "MYSQL_PASSWORD",
                "MYSQL_DBNAME"
        };
    }

    /**
     * Function to update the Config.
     * @param param the ParamsTable that contains all the parameters
     * @return the number of rows affected
     */
    public int updateConfig(ParamsTable param){
        SQLiteDatabase db = this.getWritableDatabase();

        // updating row
        ContentValues values = param.getValues();
        // There is no where clause, so every row is overwritten; once getConfig() has seeded the
        // table it holds one row. Returns 0 when the table is empty.
        return db.update("PARAMS", values, null,null);
    }

    /**
     * Converts and integer from 1/0 to bool
     * @param value the int
     * @return Boolean equivlent
     */
    private boolean intToBool(int value){
        // Any non-zero value counts as true; for example, 2 gives true.
        return (value != 0);
    }

    /**
     * Method to detect the network connection you are using when performing operations.
     * @param context Current Application Context
     * @return 1 for wifi, 2 for mobile data, 0 for no connection
     */
    public int haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected()) {
                    return 1;
                }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) {
                    return 2;
                }
        }
        return 0;
    }

}
