/*
 * Registers the device by serial number. It asks the registration server for the PDAURL stored
 * against the serial and turns that text into connection settings in the ParamsTable loaded at
 * construction. A PDAURL that does not start with "IP" is read as a colon-separated address with
 * port and engine. One that starts with "IP" is read as comma-separated KEY=VALUE pairs for a
 * direct MySQL connection, after which the shared MySQL connection is rebuilt and the server's
 * SETTINGS rows are copied into SQLite. The thread ends with a what-1 message whose obj is null on
 * success or holds an error text.
 */
package com.jaltavo.binroundmobile.threads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.configuration.Parameters;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

public class BtnFindSerial extends Thread {
    private Handler handler;
    private UIHandler uiHandler;
    private String serial;
    private Context context;
    private MysqlManager mysqlManager;
    private DBManager db;
    private ConfigDBHandler configdb;
    private ParamsTable config;

    public BtnFindSerial(Context context, Handler handler, UIHandler uiHandler, String serial) {
        this.handler = handler;
        this.uiHandler = uiHandler;
        // Upper-cased once here, so both the lookup and the stored serial use the same form.
        this.serial = serial.toUpperCase();
        this.context = context;
        this.db = new DBManager(context);
        this.configdb = new ConfigDBHandler(context);
        // Loaded at construction; the parsing below edits this object and then saves it.
        this.config = configdb.getConfig();
    }

    @Override
    public void run() {
        try {
            // This is sent only if nothing reaches the outer catch. A failure inside the per-row
            // try sends it with an error.
            Message msg = handler.obtainMessage(1);
            // Quotes are doubled so the serial cannot break out of the SQL literal
            Document reg = db.getSerialNo("SELECT PDAURL FROM SERIALNUM WHERE SERIALNUM = '" + serial.replace("'", "''") + "'", Parameters.getJaltavoRegistration());
            if (reg != null) {
                ArrayList<HashMap<String, String>> regList = db.getList(reg);
                if (regList.size() > 0) {
                    // Each returned row is applied in turn and saved, so with several rows the
                    // last row's settings are the ones left saved.
                    for (HashMap<String, String> r : regList) {
                        String path = r.get("PDAURL");
                        if (path != null && !path.equals("")) {
                            try {
                                // In the address form, "a:b:123/c?d" splits on ':' into a, b and
                                // 123/c?d. The port part splits once on '/' into 123 and c?d, and
                                // the engine is c, the text before '?'. The server becomes a:b and
                                // the port 123. With fewer than two ':' the index-2 access throws,
                                // and the inner catch sets the error text.
                                if (!path.startsWith("IP")) {
                                    String[] host_array = path.split(":");
                                    String[] port_array = host_array[2].split("/", 2);
                                    String[] engine_array = port_array[port_array.length - 1].split("\\?");
                                    config.setSerial(serial);
                                    config.setServer(host_array[0] + ":" + host_array[1]);
                                    config.setPort(Integer.parseInt(port_array[0]));
                                    config.setEngine(engine_array[0]);
                                    config.setPath(path);
                                    System.out.println(host_array[0] + " - " + host_array[1] + " - " + port_array[0] + " - " + port_array[port_array.length - 1]);
                                    Parameters.saveConfig(context, config);
                                    ConfigDBHandler.freshInstall = false;
                                    // The config is saved, freshInstall is cleared, and the saved
                                    // values are then reloaded through Parameters.loadConfig.
                                    Parameters.loadConfig(context);
                                } else {
                                    // Comma separated KEY=VALUE pairs describing a direct MySQL connection
                                    String[] pairs = path.split(",");
                                    for (String param : pairs) {
                                        // The limit of 2 keeps any '=' after the first one inside
                                        // the value. Unknown keys are ignored, and a pair with no
                                        // '=' throws at key_val[1], which lands in the inner
                                        // catch.
                                        String[] key_val = param.split("=", 2);
                                        switch (key_val[0]) {
                                            case "IP":
                                                config.setMysql_ip(key_val[1]);
                                                break;
                                            case "PORT":
                                                config.setMysql_port(key_val[1]);
                                                break;
                                            case "USERNAME":
                                                config.setMysql_username(key_val[1]);
                                                break;
                                            case "PASSWORD":
                                                config.setMysql_password(key_val[1]);
                                                break;
                                            case "DBNAME":
                                                config.setMysql_dbname(key_val[1]);
                                                break;
                                        }
                                        System.out.println(key_val[0]);
                                        // The password value is masked in the log, while other
                                        // values print as given.
                                        System.out.println("PASSWORD".equals(key_val[0]) ? "****" : key_val[1]);
                                    }
                                    // Sets the flag that isMysql() reads, which the other threads
                                    // here use to choose the MySQL route.
                                    config.setMysql(true);
                                    config.setSerial(serial);
                                    Parameters.saveConfig(context, config);
                                    ConfigDBHandler.freshInstall = false;
                                    Parameters.loadConfig(context);
                                    // The old connection is closed before mysqlReconnect replaces
                                    // it. mysqlManager is read only after reconnecting, so the
                                    // query below uses the connection built from the new config.
                                    if (JaltavoBaseActivity.getMysql() != null) {
                                        JaltavoBaseActivity.getMysql().close();
                                    }
                                    JaltavoBaseActivity.mysqlReconnect(config);
                                    MysqlManager mysqlManager = JaltavoBaseActivity.getMysql();
                                    System.out.println("Database is connected : " + JaltavoBaseActivity.getMysql().isClosed());

                                    ResultSet rs = mysqlManager.query("SELECT * FROM SETTINGS WHERE LOWER(PDA_IMEI) = 'GLOBAL'", config);
                                    while (rs.next()) {
                                        // Settings are re-read and written back for each row, so
                                        // with several rows the last row's values remain.
                                        SettingsTable settings = db.sqlite().getSettings();
                                        settings.setEdit_notes(db.sqlite().intToBool(rs.getInt("EDIT_NOTES")));
                                        settings.setScanner(db.sqlite().intToBool(rs.getInt("SCANNER")));
                                        settings.setEmail(rs.getString("EMAIL"));
                                        settings.setIndicator(rs.getString("INDICATOR"));
                                        db.sqlite().updateSettings(settings);
                                    }
                                    rs.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                msg.obj = "Error applying the connection details";
                            }
                        } else {
                            // A row with an empty or null PDAURL gets this text instead of being
                            // applied.
                            msg.obj = "Details not set please contact Contoso to establish this.";
                        }
                    }
                } else {
                    msg.obj = "Serial not found";
                }
            } else {
                msg.obj = "Error connecting to the registration server";
            }
            handler.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
