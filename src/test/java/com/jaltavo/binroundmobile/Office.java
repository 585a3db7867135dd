package com.jaltavo.binroundmobile;

import android.content.Context;

import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.configuration.Parameters;
import com.jaltavo.binroundmobile.tables.ParamsTable;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.QueryServer;

/**
 * Test support: the office stand-ins, the local MariaDB (schema stubs/schema.sql) and the query
 * engine and registration server of stubs/, which the app's HTTP reaches through
 * http.proxyHost/http.proxyPort.
 */
public final class Office {
    /** The office database's name: binround, or the system property office.db. */
    public static final String NAME = System.getProperty("office.db", "binround");
    public static final String DB = "jdbc:mysql://127.0.0.1:3306/" + NAME;
    static final String[] TABLES = {"ROUND", "ROUNDITEM", "SETTINGS", "MESSAGES", "BINTYPE", "SETUP", "USERS",
            "BARCODES", "JOBWEIGHT", "JOBPHOTO", "BINWGHT", "SERIALNUM"};
    private static QueryServer server;

    private Office() {}

    /** Starts the stand-in once, points the JVM's HTTP at it and empties the office tables. */
    public static void up() throws Exception {
        if (server == null) {
            server = QueryServer.start(0, DB, "root", "", new File(System.getProperty("java.io.tmpdir"), NAME + "-uploads"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        try (Connection c = DriverManager.getConnection(DB, "root", ""); Statement s = c.createStatement()) {
            for (String t : TABLES) s.execute("DELETE FROM " + t);
        }
    }

    /** A registered device (serial S1): query mode, or MySQL mode on the office database. */
    public static ParamsTable register(Context context, boolean mysql) {
        ConfigDBHandler configdb = new ConfigDBHandler(context);
        ParamsTable config = configdb.getConfig();
        config.setSerial("S1");
        if (mysql) {
            config.setMysql(true);
            config.setMysql_ip("127.0.0.1");
            config.setMysql_port("3306");
            config.setMysql_username("root");
            config.setMysql_password("");
            config.setMysql_dbname(NAME);
        }
        configdb.updateConfig(config);
        ConfigDBHandler.freshInstall = false;
        Parameters.loadConfig(context);
        return config;
    }

    /** Runs a statement on the office database. */
    public static void sql(String sql, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection(DB, "root", ""); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) s.setObject(i + 1, params[i]);
            s.execute();
        }
    }

    /** The rows a query on the office database gives, column label to value. */
    public static List<Map<String, Object>> rows(String sql, Object... params) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(DB, "root", ""); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) s.setObject(i + 1, params[i]);
            ResultSet rs = s.executeQuery();
            while (rs.next()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
                rows.add(row);
            }
        }
        return rows;
    }
}
