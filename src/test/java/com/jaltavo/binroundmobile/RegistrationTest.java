/*
 * Drives registration by serial on the Options screen under Robolectric. Each test puts SERIALNUM
 * rows in place through Office.sql. The submit helper then types a serial, clicks btnSubmit, waits
 * until the button is enabled again and runs the activity's uiThread looper before reading the
 * latest toast. Each outcome is checked three ways: by the toast text, by the button progress (100
 * on success, -1 on error, 0 when nothing ran), and by what ConfigDBHandler, Parameters, DBManager
 * and the on-screen fields hold afterwards.
 */
package com.jaltavo.binroundmobile;

import static com.jaltavo.binroundmobile.Device.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.Switch;

import com.dd.processbutton.iml.ActionProcessButton;
import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.configuration.Parameters;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Registering the device by serial on the Options screen (BtnFindSerial). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Context returned by Device.start, used after each registration to build ConfigDBHandler and
     * DBManager for the checks.
     */
    private Context ctx;
    private Options options;
    private ActionProcessButton submit;

    /**
     * Order matters: the device and both statics are set before Options is built. Because
     * freshInstall and mysqlManager are static, they are set here rather than left with whatever
     * an earlier test stored.
     */
    @Before
    public void setUp() throws Exception {
        Office.up();
        ctx = Device.start("MOBILE");
        ConfigDBHandler.freshInstall = false;
        JaltavoBaseActivity.mysqlManager = null;
        options = Robolectric.buildActivity(Options.class).setup().get();
        submit = options.findViewById(R.id.btnSubmit);
    }

    /** Types the serial, presses Submit, waits for the answer; returns the toast shown last. */
    private String submit(String serial) throws Exception {
        ((EditText) options.findViewById(R.id.item_serial)).setText(serial);
        // The click starts registration; the helper takes the button being enabled again as the
        // end of the request.
        submit.performClick();
        await(submit::isEnabled);
        // Idling the looper behind options.uiThread runs the posted result handling, so the toast
        // exists before it is read.
        shadowOf(options.uiThread.getLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void urlAnswerSetsQueryEngine() throws Exception {
        String port = System.getProperty("http.proxyPort");
        Office.sql("INSERT INTO SERIALNUM VALUES ('URL1', ?)", "http://127.0.0.1:" + port + "/wwwroot/android/binround/query.php?query=");
        // The serial is typed in lower case, yet the saved serial checked below is URL1, the key
        // of the row, not the typed text.
        assertEquals("Registered", submit("url1"));
        assertEquals(100, submit.getProgress());

        ParamsTable config = new ConfigDBHandler(ctx).getConfig();
        assertEquals("URL1", config.getSerial());
        assertEquals("http://127.0.0.1:" + port + "/wwwroot/android/binround/query.php?query=", config.getPath());
        assertFalse(config.isMysql());
        assertEquals("http://127.0.0.1:" + port + "/wwwroot/android/binround/query.php?query=", Parameters.getQueryEngine());
        // Only the scheme and host of the answer reach the host field; the port and path are left
        // out.
        assertEquals("http://127.0.0.1", ((EditText) options.findViewById(R.id.item_host)).getText().toString());
        // the registered engine reaches the stand-in and the office database
        DBManager db = new DBManager(ctx);
        // A query through DBManager in URL mode returns the SERIALNUM row inserted above, so the
        // saved engine is the one used.
        assertEquals("URL1", db.getList(db.query("SELECT SERIALNUM FROM SERIALNUM")).get(0).get("SERIALNUM"));
    }

    @Test
    public void urlAnswerWithNoPathAfterThePortIsSaved() throws Exception {
        String port = System.getProperty("http.proxyPort");
        Office.sql("INSERT INTO SERIALNUM VALUES ('URL2', ?)", "http://127.0.0.1:" + port);
        assertEquals("Registered", submit("URL2"));
        ParamsTable config = new ConfigDBHandler(ctx).getConfig();
        assertEquals("URL2|http://127.0.0.1|" + port, config.getSerial() + "|" + config.getServer() + "|" + config.getPort());
    }

    @Test
    public void ipAnswerSwitchesToMysqlAndPullsGlobalSettings() throws Exception {
        // The GLOBAL settings row holds the values that registration copies into the local
        // SettingsTable; each field has its own value so each can be checked.
        Office.sql("INSERT INTO SETTINGS (PDA_IMEI, EMAIL, SCANNER, INDICATOR, EDIT_NOTES) VALUES ('GLOBAL', 'office@example.com', 1, 'Scale9', 1)");
        // An IP answer is a comma-separated KEY=VALUE list; PASSWORD= with nothing after it must
        // give an empty password, as asserted below.
        Office.sql("INSERT INTO SERIALNUM VALUES ('IP1', ?)", "IP=127.0.0.1,PORT=3306,USERNAME=root,PASSWORD=,DBNAME=" + Office.NAME);
        assertEquals("Registered", submit("IP1"));
        assertEquals(100, submit.getProgress());

        ParamsTable config = new ConfigDBHandler(ctx).getConfig();
        assertTrue(config.isMysql());
        assertEquals("IP1", config.getSerial());
        assertEquals(Office.NAME, config.getMysql_dbname());
        assertEquals("", config.getMysql_password());
        // A registration that switches to MySQL leaves an open MysqlManager in the static field.
        assertFalse(JaltavoBaseActivity.mysqlManager.isClosed());
        SettingsTable s = new DBManager(ctx).sqlite().getSettings();
        assertTrue(s.isEdit_notes() && s.isScanner());
        assertEquals("office@example.com", s.getEmail());
        assertEquals("Scale9", s.getIndicator());
        // The edit-notes switch on the visible screen reflects the pulled settings.
        assertTrue(((Switch) options.findViewById(R.id.item_edit_notes)).isChecked());
    }

    @Test
    public void errorsAreShownAndSetButtonToError() throws Exception {
        Office.sql("INSERT INTO SERIALNUM VALUES ('EMPTY1', '')");
        // The serial contains a quote and matches no row; the expected toast is Serial not found
        // rather than a query or connection error.
        assertEquals("Serial not found", submit("O'NEIL"));
        assertEquals(-1, submit.getProgress());
        // A row that exists but holds an empty answer gives its own message, and the button is
        // again set to error.
        assertEquals("Details not set please contact Contoso to establish this.", submit("EMPTY1"));
        assertEquals(-1, submit.getProgress());

        String proxyPort = System.getProperty("http.proxyPort");
        // A ServerSocket on port 0 gets a free port and is closed when the try ends, so nothing
        // listens there and the registration request fails to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        try {
            assertEquals("Error connecting to the registration server", submit("NOPE"));
        } finally {
            // Restored in finally so later steps and tests use the usual port even if the
            // assertion fails.
            System.setProperty("http.proxyPort", proxyPort);
        }
        assertEquals(-1, submit.getProgress());
        // After all three failures the stored serial is still empty.
        assertEquals("", new ConfigDBHandler(ctx).getConfig().getSerial());
    }

    @Test
    public void anAnswerThatCannotBeAppliedIsShownAsAnError() throws Exception {
        // The answer is neither an http URL nor a KEY=VALUE list, so the serial is found but its
        // details cannot be applied.
        Office.sql("INSERT INTO SERIALNUM VALUES ('BAD1', 'query-server.example')");
        assertEquals("Error applying the connection details", submit("BAD1"));
        assertEquals(-1, submit.getProgress());
        assertEquals("", new ConfigDBHandler(ctx).getConfig().getSerial());
    }

    @Test
    public void emptySerialIsRefused() {
        // With no serial the click only shows a toast; the button stays enabled with progress 0,
        // so no request ran.
        submit.performClick();
        assertEquals("Please Enter Serial.", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled());
        assertEquals(0, submit.getProgress());
    }
}
