/*
 * Settings screen for server connection parameters and device behaviour flags, backed by
 * ConfigDBHandler for the configuration and SQLite for SettingsTable. onCreate requests
 * permissions, builds the toolbar and drawer through AppCompatDelegate, and loads config and
 * settings. It starts GetCompanyName, and GetMYSQLSettings when config.isMysql(), on their own
 * threads. The submit button starts BtnFindSerial to register the entered serial. Drawer entries
 * save the form through saveValues (which then starts UploadSettings), cancel back to
 * BinroundMobile, or start BtnGetSupp. These threads report through handler by message code, and
 * it refreshes fields, shows toasts or leaves the screen. setParams and setValues copy stored
 * values into the widgets, saveValues copies them back, and linkLayouts must run before either.
 */
package com.jaltavo.binroundmobile;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.navigation.NavigationView;
import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.configuration.Parameters;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;
import com.jaltavo.binroundmobile.threads.BtnFindSerial;
import com.jaltavo.binroundmobile.threads.BtnGetSupp;
import com.jaltavo.binroundmobile.threads.GetCompanyName;
import com.jaltavo.binroundmobile.threads.GetMYSQLSettings;
import com.jaltavo.binroundmobile.threads.UploadSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Implements AppCompatCallback so an AppCompatDelegate can supply the toolbar to this plain
 * Activity.
 */
public class Options extends Activity implements NavigationView.OnNavigationItemSelectedListener, AppCompatCallback {
    /**
     * Request code passed with the permission request in onCreate.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Built during field initialisation, when the activity is constructed on the main thread, so
     * it uses the main looper: worker threads post here and the cases update views on the UI
     * thread.
     */
    private final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    btnSubmit.setEnabled(true);
                    item_serial.setEnabled(true);
                    System.out.println("Message Object " + msg.obj);
                    // A null obj counts as success. A non-null obj is forwarded unchanged to
                    // uiHandler as message 0. ActionProcessButton shows 100 as its complete state
                    // and -1 as its error state. Both branches re-enable the controls that the
                    // submit click disabled.
                    if (msg.obj == null) {
                        Parameters.loadConfig(context);
                        // Re-read before setParams so the form shows the configuration as
                        // currently stored.
                        config = configdb.getConfig();
                        setParams();
                        if (config.isMysql()) {
                            settingsTable = db.sqlite().getSettings();
                            setValues();
                        }
                        Toast.makeText(context, "Registered", Toast.LENGTH_SHORT).show();
                        btnSubmit.setProgress(100);
                        System.out.println("Action button Progress " + btnSubmit.getProgress());
                    } else {
                        System.out.println("Error message on register");
                        Message tmsg = uiHandler.obtainMessage(0);
                        btnSubmit.setProgress(-1);
                        System.out.println("Action button Progress " + btnSubmit.getProgress());
                        tmsg.obj = msg.obj;
                        uiHandler.sendMessage(tmsg);
                    }
                    break;
                case 2:
                    // obj is cast to Boolean and unboxed to choose between the success and failure
                    // toasts.
                    boolean isValid = (Boolean) msg.obj;
                    if (isValid) {
                        Toast.makeText(context, "Complete", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Unable to fetch some or all required files. Check Parameters",
                                Toast.LENGTH_LONG).show();
                    }
                    break;

                // The company name from SETUP; UploadSettings needs it in query mode.
                case 3:
                    company = (String) msg.obj;
                    break;

                case 4:
                    goToMainClass();
                    break;

                // Reloads SettingsTable from SQLite and redraws every field, including the five
                // config fields through setParams.
                case 14:
                    settingsTable = db.sqlite().getSettings();
                    setValues();
                    break;
            }
            return true;

        }
    });
    /**
     * Maps paired Bluetooth device names to addresses, with "" mapped to "" for the empty choice.
     * setValues refills it, and repeated calls overwrite the same keys.
     */
    private HashMap<String, String> scales = new HashMap<>();
    /**
     * Null until a case-3 message arrives; saveValues passes whatever is held at that moment.
     */
    private String company;

    protected ConfigDBHandler configdb;
    private String IMEI;
    /**
     * Started in onCreate to supply uiHandler's looper; quit in goToMainClass and onDestroy.
     */
    protected HandlerThread uiThread = new HandlerThread("uiHandler");
    private Context context;
    private DBManager db;
    private UIHandler uiHandler;
    private EditText item_serial;
    protected ParamsTable config;
    private EditText item_host;
    private EditText item_port;
    private EditText item_engine;
    private EditText item_param;
    private Switch item_pass_remove_jobs;
    private Switch item_barcode_scanner;
    private Switch item_edit_notes;
    private Switch item_ignore_signatures;
    private Switch item_ignore_weights;
    private Switch item_ignore_barcodes;
    private Switch item_ignore_photos;
    private Switch item_ignore_process;
    private Switch item_ignore_next_item;
    protected Spinner item_scales;
    private ActionProcessButton btnSubmit;
    protected SettingsTable settingsTable;
    private NavigationView navigationView;
    private RelativeLayout rlParamsHeader;
    private TextView tvUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The request is asynchronous and onCreate carries on. If BLUETOOTH_CONNECT is not yet
            // granted on API 31 and later, setValues skips building the scale list.
            if (!JaltavoBaseActivity.hasPermissions(this, JaltavoBaseActivity.PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, JaltavoBaseActivity.PERMISSIONS, MULTIPLE_PERMISSIONS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppCompatDelegate mDelegate = AppCompatDelegate.create(this, this);
            mDelegate.onCreate(savedInstanceState);
            mDelegate.setContentView(R.layout.options);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            mDelegate.setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            assert drawer != null;
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            assert navigationView != null;
            navigationView.setNavigationItemSelectedListener(this);

            context = this;
            db = new DBManager(context);
            configdb = new ConfigDBHandler(context);
            config = configdb.getConfig();

            IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // Both threads run alongside the rest of onCreate. Their messages reach handler
                // only after onCreate returns, so the form is first filled from local values and
                // refreshed when replies come in.
                if (config.isMysql()) {
                    new GetMYSQLSettings(context, IMEI, config, handler).start();
                }
                new GetCompanyName(context, handler, config).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            settingsTable = db.sqlite().getSettings();
            // Must start before getLooper, which is null until the thread runs.
            uiThread.start();
            uiHandler = new UIHandler(uiThread.getLooper(), this);

        } catch (Exception e) {
            Toast.makeText(this, "Error code 0003 - Options Init Views", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        try {

            // Widgets are looked up first because setValues and the listeners below use them.
            linkLayouts();
            setValues();
            rlParamsHeader.setVisibility(View.VISIBLE);
            // Marks the third drawer menu entry as the current one.
            navigationView.getMenu().getItem(2).setChecked(true);

            btnSubmit.setMode(ActionProcessButton.Mode.ENDLESS);
            btnSubmit.setOnClickListener(v -> {
                // Only an empty field is rejected; whitespace passes. Disabling the button and
                // field stops a second registration until handler case 1 re-enables them.
                if (!item_serial.getText().toString().equals("")) {

                    btnSubmit.setProgress(0);
                    BtnFindSerial btnFindSerial = new BtnFindSerial(context, handler, uiHandler,
                            item_serial.getText()
                                    .toString());
                    btnFindSerial.start();
                    btnSubmit.setEnabled(false);
                    item_serial.setEnabled(false);

                } else {
                    Toast.makeText(context, "Please Enter Serial.", Toast.LENGTH_LONG).show();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setParams() {
        // Copies five config values into the form; the int port is shown as text.
        item_serial.setText(config.getSerial());
        item_host.setText(config.getServer());
        item_port.setText(String.valueOf(config.getPort()));
        item_engine.setText(config.getEngine());
        item_param.setText(config.getParam());
    }

    /**
     * Writes the form into config and settingsTable, then stores them with Parameters (saveConfig,
     * loadConfig, saveSettings in that order). It closes configdb and starts UploadSettings on its
     * own thread.
     */
    private void saveValues() {

        try {
            // An empty or non-numeric port throws here, before anything is changed, saved or
            // uploaded; the catch below tells the user.
            int port = Integer.parseInt(item_port.getEditableText().toString());
            config.setServer(item_host.getEditableText().toString());
            config.setPort(port);
            config.setEngine(item_engine.getEditableText().toString());
            config.setParam(item_param.getEditableText().toString());
            settingsTable.setPassword(item_pass_remove_jobs.isChecked());
            settingsTable.setScanner(item_barcode_scanner.isChecked());
            settingsTable.setEdit_notes(item_edit_notes.isChecked());
            settingsTable.setIgnore_signatures(item_ignore_signatures.isChecked());
            settingsTable.setIgnore_weights(item_ignore_weights.isChecked());
            settingsTable.setIgnore_barcodes(item_ignore_barcodes.isChecked());
            settingsTable.setIgnore_photos(item_ignore_photos.isChecked());
            settingsTable.setIgnore_process(item_ignore_process.isChecked());
            settingsTable.setDont_go_to_next_item(item_ignore_next_item.isChecked());
            // With nothing selected in the spinner, getSelectedItem is null and the toString call
            // throws. Only the indicator is then left unchanged, and the rest is still saved.
            try {
                settingsTable.setIndicator(item_scales.getSelectedItem().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Parameters.saveConfig(this, config);
            Parameters.loadConfig(this);
            Parameters.saveSettings(this, settingsTable);
            db.sqlite().getSettings();
            configdb.close();

            tvUID.setText(IMEI);

            // Passes the saved config, the company name from case 3 (null if it has not arrived)
            // and IMEI; any reply comes back through handler.
            new UploadSettings("", company, this, config, handler, IMEI).start();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to save settings. Check Parameters", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fills the switches from settingsTable and the text fields through setParams, then rebuilds
     * the scale spinner from bonded Bluetooth devices. Without BLUETOOTH_CONNECT on API 31 and
     * later it returns early, leaving the spinner as it was. On a device with no Bluetooth
     * adapter, getBondedDevices throws and the inner catch prints it.
     */
    private void setValues() {
        try {
            setParams();
            item_barcode_scanner.setChecked(settingsTable.isScanner());
            item_edit_notes.setChecked(settingsTable.isEdit_notes());
            item_pass_remove_jobs.setChecked(settingsTable.isPassword());
            item_ignore_signatures.setChecked(settingsTable.isIgnore_signatures());
            item_ignore_weights.setChecked(settingsTable.isIgnore_weights());
            item_ignore_barcodes.setChecked(settingsTable.isIgnore_barcodes());
            item_ignore_photos.setChecked(settingsTable.isIgnore_photos());
            item_ignore_process.setChecked(settingsTable.isIgnore_process());
            item_ignore_next_item.setChecked(settingsTable.isDont_go_to_next_item());
            tvUID.setText(IMEI);

            try {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                // VERSION_CODES.S is API 31, where listing bonded devices needs BLUETOOTH_CONNECT
                // at runtime.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }

                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                ArrayList<String> scaleNames = new ArrayList<>();
                scaleNames.add("");
                scales.put("", "");
                for (BluetoothDevice bt : pairedDevices) {
                    // A device with no cached name can be neither listed nor matched.
                    if (bt.getName() == null) continue;
                    scales.put(bt.getName(), bt.getAddress());
                    scaleNames.add(bt.getName());
                }
                ArrayAdapter spinAdptr = new ArrayAdapter(this, android.R.layout.simple_spinner_item, scaleNames);
                item_scales.setAdapter(spinAdptr);
                // Position 0 is the empty entry, so paired devices start at 1
                int i = 1;
                // Walks the same set with the same null-name skip, so i tracks spinner positions.
                // Example: devices A, an unnamed one, then B give entries ["", A, B], and A is 1
                // and B is 2. Names match ignoring case, and if several match the stored
                // indicator, the last one is selected.
                for (BluetoothDevice bt : pairedDevices) {
                    if (bt.getName() == null) continue;
                    System.out.println(bt.getName());
                    System.out.println(settingsTable.getIndicator());
                    if (bt.getName().equalsIgnoreCase(settingsTable.getIndicator())) {
                        item_scales.setSelection(i);
                    }
                    i++;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void linkLayouts() {
        try {
            item_serial = (EditText) findViewById(R.id.item_serial);
            item_host = (EditText) findViewById(R.id.item_host);
            item_port = (EditText) findViewById(R.id.item_port);
            item_engine = (EditText) findViewById(R.id.item_engine);
            item_param = (EditText) findViewById(R.id.item_param);
            item_pass_remove_jobs = (Switch) findViewById(R.id.item_pass_remove);
            item_scales = (Spinner) findViewById(R.id.item_scales);
            item_barcode_scanner = (Switch) findViewById(R.id.item_barcode);
            item_edit_notes = (Switch) findViewById(R.id.item_edit_notes);
            item_ignore_signatures = (Switch) findViewById(R.id.item_ignore_signatures);
            item_ignore_weights = (Switch) findViewById(R.id.item_ignore_weights);
            item_ignore_barcodes = (Switch) findViewById(R.id.item_ignore_barcodes);
            item_ignore_photos = (Switch) findViewById(R.id.item_ignore_photos);
            item_ignore_process = (Switch) findViewById(R.id.item_ignore_process);
            item_ignore_next_item = (Switch) findViewById(R.id.item_ignore_next_item);
            tvUID = (TextView) findViewById(R.id.item_UID);
            btnSubmit = (ActionProcessButton) findViewById(R.id.btnSubmit);

            rlParamsHeader = (RelativeLayout) findViewById(R.id.paramsheadergrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quits uiThread and finishes before starting BinroundMobile; the intent still launches
     * because the activity's context stays usable until it is destroyed.
     */
    private void goToMainClass() {

        Intent i = new Intent(this, BinroundMobile.class);
        uiThread.quit();
        finish();
        startActivity(i);

    }

    @Override
    protected void onDestroy() {
        // Covers exits that do not pass through goToMainClass.
        uiThread.quit();
        super.onDestroy();
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Nullable
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        try {
            // Hidden first; every branch that stays on this screen shows it again, and an
            // unrecognised id leaves it hidden.
            rlParamsHeader.setVisibility(View.GONE);
            int id = item.getItemId();
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            if (id == R.id.nav_save) {
                rlParamsHeader.setVisibility(View.VISIBLE);
                saveValues();
            } else if (id == R.id.nav_cancel) {
                // Closes configdb without saving, so edits in the form are discarded.
                configdb.close();
                goToMainClass();
            } else if (id == R.id.nav_parameters) {
                rlParamsHeader.setVisibility(View.VISIBLE);
            } else if (id == R.id.nav_get_supp_tables) {
                rlParamsHeader.setVisibility(View.VISIBLE);
                // Runs on its own thread with the current config and settings; its outcome arrives
                // through handler.
                new BtnGetSupp(this, handler, config, settingsTable, 2).start();
                rlParamsHeader.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error code 0004 Navigation select", Toast.LENGTH_LONG).show();
        }

        // Returns true even after an exception, so the tapped entry is still shown as selected.
        return true;
    }

}
