/*
 * Shows the animated logo splash, loads the stored parameters and, for MySQL setups, starts the
 * notification service and opens the MySQL connection on a background thread before deciding where
 * to go. After a 5 s delay it fills PERMISSIONS and then opens Options, fetches MySQL settings
 * through GetMYSQLSettings (which is handed mainHandler), or opens BinroundMobile directly. The
 * static mysqlManager and configdb are set here and shared with the static mysqlReconnect and
 * getMysql helpers, so those helpers rely on onCreate having run first. Network checks report wifi
 * or mobile data from the legacy NetworkInfo list.
 */
package com.jaltavo.binroundmobile.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.jaltavo.binroundmobile.BinroundMobile;
import com.jaltavo.binroundmobile.Options;
import com.jaltavo.binroundmobile.R;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.configuration.Parameters;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.handlers.NotificationService;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.threads.DownloadMessagesThread;
import com.jaltavo.binroundmobile.threads.GetMYSQLSettings;
import com.jaltavo.jaltavo.waveloading.WaveDrawable;

public class JaltavoBaseActivity extends Activity {
    protected Context context;
    /**
     * Static so other screens reach the same connection; written from the connect thread in
     * onCreate and replaced by mysqlReconnect.
     */
    public static MysqlManager mysqlManager;
    private Bundle extras;
    protected DBManager db;
    protected String IMEI;
    /**
     * Static because getMysql is static and reconnects with this handler's current config.
     */
    protected static ConfigDBHandler configdb;
    protected TextView tvInternet;
    public static String[] PERMISSIONS ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jaltavo_base_activity);
        setImageGraphic();

        extras = getIntent().getExtras();
        context = this;
        db = new DBManager(context);
        // Assigned before Parameters.loadConfig and the network check, which both need the handler
        // or its database.
        configdb = new ConfigDBHandler(this);

        // An unstarted thread, so when MySQL is off isAlive is false and the wait loop below exits
        // at once.
        Thread thread = new Thread();
        // The ANDROID_ID is kept under this name and passed on to GetMYSQLSettings and
        // DownloadMessagesThread as the device identifier.
        IMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            if (!Parameters.loadConfig(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(
                                "There was an error loading the Parameters Table!")
                        .setCancelable(false);

                builder.setNeutralButton("OK", (dialogInterface, i) -> finish());
                // Start-up goes no further; OK closes the splash.
                builder.show();
                // Returning here also skips the MySQL setup and the delayed navigation, leaving
                // the dialog as the only way out.
                return;
            }
        } catch (Exception e) {
            // Unlike a false result, an exception only shows this toast and start-up carries on.
            Toast.makeText(this, "ERROR CODE 0001 - Parameters Load", Toast.LENGTH_LONG).show();
        }


        if (configdb.getConfig().isMysql()) {
            System.out.println("Is a mysql database");

            /* CREATE NOTIFICATION CHANNEL FOR ANDROID VERSIONS >= 26 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a duplicate, so
                // repeating this on each launch is harmless.
                NotificationChannel channel = new NotificationChannel("BinroundMobile","BinroundMobile", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.createNotificationChannel(channel);

            }
            NotificationService notificationService = new NotificationService();
            Intent mServiceIntent = new Intent(this,  notificationService.getClass());
            // Skips startService, and so another onStartCommand, when the service is already
            // listed as running.
            if (!isMyServiceRunning(notificationService.getClass())) {
                startService(mServiceIntent);
            }
            //establish connection to mysql
            try {
                thread = new Thread(() -> mysqlManager = new MysqlManager(configdb.getConfig()));
                thread.start();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        tvInternet = (TextView) findViewById(R.id.tvInternet);
        // haveNetworkConnection returns 0 for none, 1 for wifi and 2 for mobile; 2 leaves the
        // layout's own text in place.
        int connectionType = configdb.haveNetworkConnection(this);
        if(connectionType == 0){
            tvInternet.setText("No Internet Connection Detected Please connect to mobile data.");
        } else if (connectionType == 1){
            tvInternet.setText("Wifi Internet Connection Detected. This may not work you may need to be connected to mobile data.");
        }


        // Blocks until the MysqlManager constructor has returned, so mysqlManager is set before
        // the delayed step below can use it.
        while(thread.isAlive()){
            //Wait
        }
        Handler handler = new Handler();
        // Posted on the main thread's looper; the 5000 ms delay keeps the splash on screen at
        // least that long.
        handler.postDelayed(() -> {
            try {

                // PERMISSIONS is filled before any next screen opens, so hasPermissions callers
                // find the list ready.
                setPermissionList();
                // freshInstall is set by the getConfig() calls earlier in this method when PARAMS
                // was empty and cleared once BtnFindSerial saves a registered serial, so a first
                // launch lands on Options until then, as does an empty serial. MySQL setups
                // fetch their settings and continue in mainHandler; others open the main screen
                // directly.
                if(!ConfigDBHandler.freshInstall && !configdb.getConfig().getSerial().equals("")) {
                    try {

                        // A fresh read of PARAMS, which by now holds a saved or default row.
                        ConfigDBHandler configDB = new ConfigDBHandler(context);
                        ParamsTable config = configDB.getConfig();

                        if (config.isMysql()) {
                            GetMYSQLSettings getMYSQLSettings = new GetMYSQLSettings(context, IMEI, config, mainHandler);
                            getMYSQLSettings.start();
                        } else {
                            goToMainClass();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Intent i = new Intent(context, Options.class);
                    context.startActivity(i);
                    finish();
                }
            } catch(Exception e){
                Toast.makeText(context, "Error Code 0002 - Base Activity Intent not found", Toast.LENGTH_LONG).show();
            }
        }, 5000);

    }

    private void setImageGraphic(){
        ImageView mCompanyImage = (ImageView) findViewById(R.id.companyImage);
        WaveDrawable mCompanyDrawable = new WaveDrawable(this, R.drawable.logo);
        mCompanyImage.setImageDrawable(mCompanyDrawable);

        mCompanyDrawable.setIndeterminate(true);
        //Progress is applied by modifying the drawable's level.
        mCompanyDrawable.setLevel(5000);
        mCompanyDrawable.setWaveAmplitude(75);
        mCompanyDrawable.setWaveLength(500);
        mCompanyDrawable.setWaveSpeed(5);
    }


/**
 * Created while the activity is constructed, so it runs on that thread's looper; returning true
 * marks every message as handled.
 */
private final Handler mainHandler = new Handler(new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 14 is acted on; any other code is consumed and ignored.
        if (msg.what == 14) {
            System.out.println("MYSQL Handler");
            System.out.println(extras);
            if(extras != null) {
                System.out.println("Extras is not null");
                // Relaunches BinroundMobile with the GetJobs action; non-null extras with another
                // action leave this activity open.
                if (extras.getString("action").equalsIgnoreCase("GetJobs")) {
                    System.out.println("Notification Clicked!!!!!!!!!!!!!!!!!!!!!!!!!!!! Base Activity");
                    Intent i = new Intent(context, BinroundMobile.class);
                    i.putExtra("action", "GetJobs");
                    context.startActivity(i);
                    finish();
                }

            } else {
                // With no extras, MySQL setups start the message download in the background and
                // move on without waiting for it.
                if(configdb.getConfig().isMysql()) {
                    DownloadMessagesThread downloadMessages = new DownloadMessagesThread(context, configdb.getConfig(), IMEI);
                    downloadMessages.start();
                }
                goToMainClass();

            }

        }
        return true;
    }
});

    /**
     * finish removes the splash so Back from the main screen does not return here.
     */
    private void goToMainClass(){
        Intent i = new Intent(context, BinroundMobile.class);
        context.startActivity(i);
        finish();
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list, and services are matched by fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("Service status", "Running");
                return true;
            }
        }
        Log.i ("Service status", "Not running");
        return false;
    }

    /**
     * Checks whether all the given permissions are granted.
     * @param context the context to check against
     * @param permissions the permissions to check
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // Also true when context or permissions is null or the list is empty, since nothing was
        // checked; false at the first permission not granted.
        return true;
    }

    public void setPermissionList(){
        // BLUETOOTH_CONNECT exists only from Android 12 (API 31), so it is listed only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // We are running Android 12 or higher
           PERMISSIONS  = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT,android.Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        } else {
            PERMISSIONS  = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }

    }

    /**
     * An open manager is closed before being replaced; if the new constructor throws, the field
     * keeps the previous, possibly closed, manager.
     */
    public static void mysqlReconnect(ParamsTable config) {
        try {
            if (mysqlManager != null && !mysqlManager.isClosed()) {
                mysqlManager.close();
            }
            mysqlManager = new MysqlManager(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MysqlManager getMysql() {
        try {
            // Reconnects the same instance in place; if mysqlManager or configdb is still null,
            // the NullPointerException is caught and null is returned.
            if (mysqlManager.isClosed()) {
                System.out.println("Mysql Connection is closed");
                mysqlManager.connect(configdb.getConfig());
            } else {
                System.out.println("Mysql Connection is Open");
            }
            return mysqlManager;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when any listed network of type WIFI or MOBILE is connected; unlike
     * haveNetworkConnection it does not say which.
     */
    public static boolean isNetworkAvailable(Context context){
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;


            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                for (NetworkInfo ni : netInfo) {
                    if (ni.getTypeName().equals("WIFI"))
                        if (ni.isConnected())
                            haveConnectedWifi = true;
                    if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                        if (ni.isConnected())
                            haveConnectedMobile = true;
                }
            } catch (Exception e) {
                // Flags already set before an exception still count in the result.
                e.printStackTrace();
            }


        return haveConnectedWifi || haveConnectedMobile;
    }
}
