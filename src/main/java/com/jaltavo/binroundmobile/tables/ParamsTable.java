/*
 * Holds the app's connection settings, the parts of a query server address and the MySQL login
 * details, kept as a row of the local PARAMS table. MysqlManager builds its JDBC URL from
 * getMysql_ip, getMysql_port and getMysql_dbname, and logs in with the username and password
 * getters. EMPTY_TABLE and INSERT_DEFAULTS give a reset path: running the delete first and then
 * the insert leaves the default settings as the only row. getValues maps every field to its column
 * so the object can be written back.
 */
package com.jaltavo.binroundmobile.tables;

import android.content.ContentValues;

public class ParamsTable {

    public static final String TABLE_NAME = "PARAMS";

    public static final String KEY_QUERYSERIAL = "QUERYSERIAL";
    public static final String KEY_QUERYPATH = "QUERYPATH";
    public static final String KEY_QUERYSERVER = "QUERYSERVER";
    public static final String KEY_QUERYPORT = "QUERYPORT";
    public static final String KEY_QUERYENGINE = "QUERYENGINE";
    public static final String KEY_QUERYPARAM = "QUERYPARAM";
    public static final String KEY_MYSQL = "MYSQL";
    public static final String KEY_MYSQL_IP = "MYSQL_IP";
    public static final String KEY_MYSQL_PORT = "MYSQL_PORT";
    public static final String KEY_MYSQL_USERNAME = "MYSQL_USERNAME";
    public static final String KEY_MYSQL_PASSWORD = "MYSQL_PASSWORD";
    public static final String KEY_MYSQL_DBNAME = "MYSQL_DBNAME";

    /**
     * QUERYPORT is an INTEGER column while MYSQL_PORT is TEXT, matching the int port field and the
     * String mysql_port field that MysqlManager splices into its URL as text.
     */
    public static final String CREATE_TABLE
            = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_QUERYSERIAL + " TEXT,"
            + KEY_QUERYPATH + " TEXT,"
            + KEY_QUERYSERVER + " TEXT,"
            + KEY_QUERYPORT + " INTEGER,"
            + KEY_QUERYENGINE + " TEXT,"
            + KEY_QUERYPARAM + " TEXT,"
            + KEY_MYSQL + " BOOLEAN,"
            + KEY_MYSQL_IP + " TEXT,"
            + KEY_MYSQL_PORT + " TEXT,"
            + KEY_MYSQL_USERNAME + " TEXT,"
            + KEY_MYSQL_PASSWORD + " TEXT,"
            + KEY_MYSQL_DBNAME + " TEXT"
            + ")";

    public static final String DROP_TABLE
            = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String EMPTY_TABLE
            = "DELETE FROM " + TABLE_NAME;

    /**
     * Twelve columns are listed and twelve values follow in the same order. The defaults give a
     * query server, port 88, an engine path and a ?query= parameter, and leave the serial and path
     * empty. They also set MYSQL to 0 so MySQL is off, and leave every MySQL setting empty.
     */
    public static final String INSERT_DEFAULTS = "INSERT INTO "+TABLE_NAME+"("+KEY_QUERYSERIAL+
            ", "+KEY_QUERYPATH+", "+KEY_QUERYSERVER+", "+KEY_QUERYPORT+", "+KEY_QUERYENGINE+", "+KEY_QUERYPARAM+
            ", "+KEY_MYSQL+", "+KEY_MYSQL_IP+", "+KEY_MYSQL_PORT+", "+KEY_MYSQL_USERNAME+
            ", "+KEY_MYSQL_PASSWORD+", "+KEY_MYSQL_DBNAME+") VALUES " +
            "('', '', 'http://query-server.example', '88', 'wwwroot/android/binround/query.php', '?query=', 0, '', '', '', '', '')";

    String serial, path, server, engine, param;
    int port;
    boolean mysql;
    /**
     * On an object from the no-argument constructor these stay null until set, and string
     * concatenation in MysqlManager would then put the word null into the URL.
     */
    String mysql_ip, mysql_port, mysql_username, mysql_password, mysql_dbname;

    public ParamsTable(){

    }

    /**
     * The port argument comes fourth, after server and before engine, in the same order as the
     * columns, although the body assigns it after param.
     */
    public ParamsTable(String serial, String path, String server, int port, String engine, String param, boolean mysql, String mysql_ip, String mysql_port, String mysql_username, String mysql_password, String mysql_dbname){
        this.serial = serial;
        this.path = path;
        this.server = server;
        this.engine = engine;
        this.param = param;
        this.port = port;
        this.mysql = mysql;
        this.mysql_ip = mysql_ip;
        this.mysql_port = mysql_port;
        this.mysql_username = mysql_username;
        this.mysql_password = mysql_password;
        this.mysql_dbname = mysql_dbname;
    }

    public String getSerial(){
        return this.serial;
    }

    public void setSerial(String value){
        this.serial = value;
    }

    public String getPath(){
        return this.path;
    }

    public void setPath(String value){
        this.path = value;
    }

    public String getServer(){
        return this.server;
    }

    public void setServer(String value){
        this.server = value;
    }

    public String getEngine(){
        return this.engine;
    }

    public void setEngine(String value){
        this.engine = value;
    }

    public String getParam(){
        return this.param;
    }

    public void setParam(String value){
        this.param = value;
    }

    public int getPort(){
        return this.port;
    }

    public void setPort(int value){
        this.port = value;
    }

    public String getMysql_ip() {
        return mysql_ip;
    }

    public void setMysql_ip(String mysql_ip) {
        this.mysql_ip = mysql_ip;
    }

    public String getMysql_port() {
        return mysql_port;
    }

    public void setMysql_port(String mysql_port) {
        this.mysql_port = mysql_port;
    }

    public String getMysql_username() {
        return mysql_username;
    }

    public void setMysql_username(String mysql_username) {
        this.mysql_username = mysql_username;
    }

    public String getMysql_password() {
        return mysql_password;
    }

    public void setMysql_password(String mysql_password) {
        this.mysql_password = mysql_password;
    }

    public String getMysql_dbname() {
        return mysql_dbname;
    }

    public void setMysql_dbname(String mysql_dbname) {
        this.mysql_dbname = mysql_dbname;
    }

    /**
     * Reports the stored MySQL switch, which the defaults row sets off.
     */
    public boolean isMysql(){ return mysql; }

    public void setMysql(boolean mysql){
        this.mysql = mysql;
    }

    /**
     * The boolean goes in through the Boolean overload of ContentValues.put and the port through
     * the Integer one; every MySQL field, password included, is written as given.
     */
    public ContentValues getValues(){
        ContentValues values = new ContentValues();
        values.put(KEY_QUERYSERIAL, this.getSerial());
        values.put(KEY_QUERYPATH, this.getPath());
        values.put(KEY_QUERYSERVER, this.getServer());
        values.put(KEY_QUERYPORT, this.getPort());
        values.put(KEY_QUERYENGINE, this.getEngine());
        values.put(KEY_QUERYPARAM, this.getParam());
        values.put(KEY_MYSQL, this.isMysql());
        values.put(KEY_MYSQL_IP, this.getMysql_ip());
        values.put(KEY_MYSQL_PORT, this.getMysql_port());
        values.put(KEY_MYSQL_USERNAME, this.getMysql_username());
        values.put(KEY_MYSQL_PASSWORD, this.getMysql_password());
        values.put(KEY_MYSQL_DBNAME, this.getMysql_dbname());
        return values;
    }
}
