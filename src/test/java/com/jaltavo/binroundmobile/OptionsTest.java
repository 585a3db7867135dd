/*
 * Drives the Options screen through its navigation drawer. setUp empties the office tables, starts
 * the device and clears the static manager and permissions. Each test then registers in query or
 * MySQL mode as it needs. Save is checked for a full round trip of fields, switches and scale plus
 * the uploaded device file, for a single SETTINGS row per device, for apostrophes in email, and
 * for a non-numeric port. Get Supplementary Tables is checked for replacing bin types and for its
 * error toasts, and Cancel and Parameters for their effect on the screen. The helpers open a fresh
 * activity, fire a drawer item, and find fields and switches.
 */
package com.jaltavo.binroundmobile;

import static com.jaltavo.binroundmobile.Device.await;
import static com.jaltavo.binroundmobile.StartRoutingTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.BinTypeTable;
import com.jaltavo.binroundmobile.tables.ParamsTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** The Options drawer's Save, Get Supplementary Tables, Cancel and Parameters. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * Nine switch ids in a fixed order; toggle indexes into it. Index 1 is the barcode switch,
     * whose saved value the MySQL test reads back as SCANNER.
     */
    private static final int[] SWITCHES = {R.id.item_pass_remove, R.id.item_barcode, R.id.item_edit_notes,
            R.id.item_ignore_signatures, R.id.item_ignore_weights, R.id.item_ignore_barcodes,
            R.id.item_ignore_photos, R.id.item_ignore_process, R.id.item_ignore_next_item};
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        Office.up();
        ctx = Device.start("MOBILE");
        JaltavoBaseActivity.mysqlManager = null;
        // Static like mysqlManager, so it is cleared to stop one test's state carrying into the
        // next.
        JaltavoBaseActivity.PERMISSIONS = null;
    }

    /**
     * Each call builds a new activity through its full lifecycle, so reopening shows what was
     * stored rather than what was typed.
     */
    private static Options open() {
        return Robolectric.buildActivity(Options.class).setup().get();
    }

    /**
     * performIdentifierAction with flags 0 runs the item's handler as a tap on it would.
     */
    private static void drawer(Options o, int item) {
        ((NavigationView) o.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    private static EditText field(Options o, int id) {
        return o.findViewById(id);
    }

    private static Switch toggle(Options o, int i) {
        return o.findViewById(SWITCHES[i]);
    }

    private void mysql() {
        // Registers in MySQL mode and sets the shared manager that the save and fetch code use.
        JaltavoBaseActivity.mysqlManager = new MysqlManager(Office.register(ctx, true));
    }

    @Test
    public void saveQueryModeStoresAllAndUploadsFileUnderCompany() throws Exception {
        Office.register(ctx, false);
        Office.sql("INSERT INTO SETUP (COMPANY) VALUES ('Acme')");
        // The expected upload path: the upload folder given to QueryServer in Office.up, then the
        // company from SETUP, then the device id with .txt.
        File file = new File(System.getProperty("java.io.tmpdir"), Office.NAME + "-uploads/Acme/" + Device.ID + ".txt");
        // Deleted first so reading it later proves this save wrote it.
        file.delete();
        // With the permission granted and one bonded device named, the scales spinner has an entry
        // to select.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice scale = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(scale).setName("Scale1");
        shadowOf(adapter).setBondedDevices(Collections.singleton(scale));

        Options o = open();
        // Reads the private field company by reflection and waits until it holds the SETUP row's
        // value.
        await(() -> "Acme".equals(ReflectionHelpers.getField(o, "company")));
        field(o, R.id.item_host).setText("http://office.example");
        field(o, R.id.item_port).setText("90");
        field(o, R.id.item_param).setText("?sql=");
        // Even indexes on and odd off, so switches 0, 2, 4, 6 and 8 are checked; the same pattern
        // is asserted after reopening.
        for (int i = 0; i < SWITCHES.length; i++) toggle(o, i).setChecked(i % 2 == 0);
        ((Spinner) o.findViewById(R.id.item_scales)).setSelection(1);
        drawer(o, R.id.nav_save);
        // Peeks without consuming, so next() can still take the started intent.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(BinroundMobile.class.getName(), next().getComponent().getClassName());

        Options again = open();
        assertEquals("http://office.example", field(again, R.id.item_host).getText().toString());
        assertEquals("90", field(again, R.id.item_port).getText().toString());
        assertEquals("?sql=", field(again, R.id.item_param).getText().toString());
        // The message names the index so a failure points at one switch.
        for (int i = 0; i < SWITCHES.length; i++) assertEquals("switch " + i, i % 2 == 0, toggle(again, i).isChecked());
        assertEquals("Scale1", ((Spinner) again.findViewById(R.id.item_scales)).getSelectedItem());
        String text = new String(Files.readAllBytes(file.toPath()));
        // Passing the text as the message shows the uploaded content if the check fails.
        assertTrue(text, text.contains("office.example") && text.contains("Scale1"));
    }

    @Test
    public void saveMysqlModeInsertsThenUpdatesDeviceSettingsRow() throws Exception {
        mysql();
        Options o = open();
        toggle(o, 1).setChecked(true);
        // The first save has no SETTINGS row for this device, so exactly one row with SCANNER 1 is
        // expected.
        drawer(o, R.id.nav_save);
        await(() -> next() != null);
        List<Map<String, Object>> rows = Office.rows("SELECT SCANNER FROM SETTINGS WHERE PDA_IMEI = ?", Device.ID);
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).get("SCANNER"));

        o = open();
        toggle(o, 1).setChecked(false);
        // The second save with the switch off must update that row: still one row, now with
        // SCANNER 0.
        drawer(o, R.id.nav_save);
        await(() -> next() != null);
        rows = Office.rows("SELECT SCANNER FROM SETTINGS WHERE PDA_IMEI = ?", Device.ID);
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).get("SCANNER"));
    }

    @Test
    public void saveMysqlModeStoresAnEmailWithAnApostrophe() throws Exception {
        mysql();
        DBManager db = new DBManager(ctx);
        // Two emails with apostrophes; the second pass runs against the row the first pass wrote.
        for (String email : new String[]{"o'neil@example.com", "d'arcy@example.com"}) {
            Items.settings(db, s -> s.setEmail(email));
            drawer(open(), R.id.nav_save);
            await(() -> next() != null);
            assertEquals(email, Office.rows("SELECT EMAIL FROM SETTINGS WHERE PDA_IMEI = ?", Device.ID).get(0).get("EMAIL"));
        }
    }

    @Test
    public void nonNumericPortSavesNothingAndStays() throws Exception {
        Office.register(ctx, false);
        Options o = open();
        field(o, R.id.item_host).setText("http://changed.example");
        // A port that is not a number is expected to block the save entirely.
        field(o, R.id.item_port).setText("abc");
        drawer(o, R.id.nav_save);
        // A fixed wait, since the check is that nothing happens after Save.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(next());
        assertFalse(o.isFinishing());
        // Both the stored config and the activity's in-memory config must keep the server set at
        // registration.
        assertEquals("http://dev.server.example", new ConfigDBHandler(ctx).getConfig().getServer());
        assertEquals("http://dev.server.example", o.config.getServer());
        assertEquals("Unable to save settings. Check Parameters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pairedDeviceWithoutNameIsLeftOutAndStoredScaleSelected() {
        Office.register(ctx, false);
        Items.settings(new DBManager(ctx), s -> s.setIndicator("Scale1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice scale = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(scale).setName("Scale1");
        // The unnamed device comes first in a LinkedHashSet, which keeps insertion order, so the
        // named scale is not simply the first entry.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(adapter.getRemoteDevice("00:11:22:33:44:66"), scale)));
        Spinner scales = open().findViewById(R.id.item_scales);
        // The unnamed device is left out, so the count of 2 covers the named scale and one other
        // entry.
        assertEquals(2, scales.getCount());
        assertEquals("Scale1", scales.getSelectedItem());
    }

    @Test
    public void supplementaryTablesReplaceBinTypesInBothModes() throws Exception {
        // Values are positional: name, unit price, then three numbers, of which the test reads the
        // third as the weight limit.
        Office.sql("INSERT INTO BINTYPE VALUES ('B240', 1.5, 2, 30, 4), ('B1100', 9, 8, 110, 6)");
        // Runs query mode first, then MySQL mode, against the same office rows.
        for (boolean mysql : new boolean[]{false, true}) {
            if (mysql) mysql(); else Office.register(ctx, false);
            DBManager db = new DBManager(ctx);
            // A local bin type missing from the office, which must be gone after the fetch.
            db.sqlite().addBinType(new BinTypeTable("OLD", 0, 0, 0, 0));
            // Clears the toast from the first pass, so the wait below is not met by an old
            // "Complete".
            ShadowToast.reset();
            drawer(open(), R.id.nav_get_supp_tables);
            await(() -> "Complete".equals(ShadowToast.getTextOfLatestToast()));
            List<BinTypeTable> bins = db.sqlite().getAllBinTypes();
            assertEquals(2, bins.size());
            // B1100 is expected first, which matches string order of the names since '1' sorts
            // before '2'.
            assertEquals("B1100", bins.get(0).getBinType());
            assertEquals(1.5, bins.get(1).getUnitPrice(), 0);
            // B240's values 1.5 and 30 come back as unit price and weight limit.
            assertEquals(30, bins.get(1).getWghupto(), 0);
        }
    }

    @Test
    public void supplementaryTablesUnreachableShowsErrorToast() throws Exception {
        Office.register(ctx, false);
        String proxyPort = System.getProperty("http.proxyPort");
        // A socket bound to port 0 gets a free port; closing it at the end of the try leaves the
        // proxy pointing at a port with no listener.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        try {
            drawer(open(), R.id.nav_get_supp_tables);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restored in finally so later tests still reach the query server.
            System.setProperty("http.proxyPort", proxyPort);
        }
        assertEquals("Unable to fetch some or all required files. Check Parameters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supplementaryTablesQueryFailingInMysqlModeShowsErrorToast() throws Exception {
        ParamsTable p = Office.register(ctx, true);
        // information_schema exists on the server but lacks the app's tables, so the connection
        // works and the queries fail.
        p.setMysql_dbname("information_schema");
        JaltavoBaseActivity.mysqlManager = new MysqlManager(p);
        drawer(open(), R.id.nav_get_supp_tables);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to fetch some or all required files. Check Parameters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelReturnsWithoutSavingAndParametersShowsFields() {
        ParamsTable before = Office.register(ctx, false);
        Options o = open();
        View params = o.findViewById(R.id.paramsheadergrid);
        // Hidden first so the Parameters item is seen to make it visible.
        params.setVisibility(View.GONE);
        drawer(o, R.id.nav_parameters);
        assertEquals(View.VISIBLE, params.getVisibility());

        // An edit that Cancel must discard: the stored server has to match the one from
        // registration.
        field(o, R.id.item_host).setText("http://changed.example");
        drawer(o, R.id.nav_cancel);
        assertEquals(BinroundMobile.class.getName(), next().getComponent().getClassName());
        assertTrue(o.isFinishing());
        assertEquals(before.getServer(), new ConfigDBHandler(ctx).getConfig().getServer());
    }
}
