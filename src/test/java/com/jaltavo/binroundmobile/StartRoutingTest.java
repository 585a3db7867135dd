/*
 * Tests the launcher JaltavoBaseActivity: the text its splash shows for each connection type, and
 * where it routes afterwards. setUp resets Office, freshInstall and mysqlManager. routeAfterSplash
 * builds the splash, moves the main looper 5 seconds on and returns the class name of the next
 * started activity, or null. In the MySQL tests the route intent is polled with Device.await,
 * because it can appear after that looper step.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.NotificationService;
import com.jaltavo.binroundmobile.tables.ParamsTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher's splash texts and its routing in query and MySQL mode. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @Before
    public void setUp() throws Exception {
        Office.up();
        ConfigDBHandler.freshInstall = false;
        JaltavoBaseActivity.mysqlManager = null;
    }


    /** The activity the app started next, or null. */
    static Intent next() {
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // call gives the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String routeAfterSplash() {
        Robolectric.buildActivity(JaltavoBaseActivity.class).setup();
        // Five seconds of looper time run anything the splash posted with a delay up to that long.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent i = next();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void splashShowsOwnTextPerConnection() {
        // A null connection type must give No Internet; only the start of each text is checked.
        String[][] cases = {{"WIFI", "Wifi Internet"}, {null, "No Internet"}, {"MOBILE", "Mobile Data"}};
        for (String[] c : cases) {
            Device.start(c[0]);
            JaltavoBaseActivity splash = Robolectric.buildActivity(JaltavoBaseActivity.class).setup().get();
            String text = ((TextView) splash.findViewById(R.id.tvInternet)).getText().toString();
            assertTrue(text, text.startsWith(c[1]));
        }
    }

    @Test
    public void emptySerialGoesToOptions() {
        Context ctx = Device.start("MOBILE");
        // getConfig runs first and freshInstall is forced off after it, so the route is decided by
        // the empty serial alone.
        new ConfigDBHandler(ctx).getConfig();
        ConfigDBHandler.freshInstall = false;
        assertEquals(Options.class.getName(), routeAfterSplash());
    }

    @Test
    public void registeringThroughOptionsEndsFirstLaunchRoute() throws Exception {
        Device.start("MOBILE");
        // The first launch goes to Options, and next() has already consumed that intent, so the
        // later check sees only the new route.
        assertEquals(Options.class.getName(), routeAfterSplash());
        Office.sql("INSERT INTO SERIALNUM VALUES ('URL1', ?)", "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/wwwroot/android/binround/query.php?query=");
        Options o = Robolectric.buildActivity(Options.class).setup().get();
        ((EditText) o.findViewById(R.id.item_serial)).setText("URL1");
        ActionProcessButton submit = o.findViewById(R.id.btnSubmit);
        submit.performClick();
        // Progress 100 marks a successful registration.
        Device.await(() -> submit.getProgress() == 100);
        assertEquals(BinroundMobile.class.getName(), routeAfterSplash());
    }

    @Test
    public void mysqlModeConnectsDownloadsMessagesThenRounds() throws Exception {
        Context ctx = Device.start("MOBILE");
        // Registers in MySQL mode, then adds a MESSAGES row for this device with NOTIFICATION set
        // to 1.
        Office.register(ctx, true);
        Office.sql("INSERT INTO MESSAGES (ID, PDA_IMEI, MESSAGEDATE, MESSAGE, NOTIFICATION) VALUES (5, ?, '2024-01-01', 'Hello', 1)", Device.ID);

        Robolectric.buildActivity(JaltavoBaseActivity.class).setup();
        // setup alone opens the connection, starts NotificationService and creates the
        // BinroundMobile notification channel, all before the looper runs.
        assertTrue(!JaltavoBaseActivity.mysqlManager.isClosed());
        assertEquals(NotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotNull(((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("BinroundMobile"));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent[] route = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; next() removes it from
        // the queue, so it cannot be read a second time.
        Device.await(() -> (route[0] = next()) != null);
        assertEquals(BinroundMobile.class.getName(), route[0].getComponent().getClassName());
        DBManager db = new DBManager(ctx);
        // The message is written to the local store asynchronously, so the test waits for it.
        Device.await(() -> db.sqlite().getMessage(5) != null);
        assertEquals("Hello", db.sqlite().getMessage(5).getMessage());
    }

    @Test
    public void mysqlModeWithOfficeUnreachableStillOpensRounds() throws Exception {
        Context ctx = Device.start("MOBILE");
        ParamsTable config = Office.register(ctx, true);
        // Port 1 is set so the MySQL connection fails; the config is saved before the splash reads
        // it.
        config.setMysql_port("1");
        new ConfigDBHandler(ctx).updateConfig(config);

        Robolectric.buildActivity(JaltavoBaseActivity.class).setup();
        // The manager exists but is closed after the failed connection.
        assertTrue(JaltavoBaseActivity.mysqlManager.isClosed());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent[] route = new Intent[1];
        Device.await(() -> (route[0] = next()) != null);
        // Even with the office unreachable, the route still leads to the rounds screen.
        assertEquals(BinroundMobile.class.getName(), route[0].getComponent().getClassName());
    }
}
