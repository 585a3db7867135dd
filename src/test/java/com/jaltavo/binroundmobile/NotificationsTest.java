/*
 * Covers new-round notifications from NotificationService and what follows them. setUp registers
 * the device in MySQL mode through MessagesTest.mysqlMode, which also empties the office tables.
 * The first test seeds office rounds, waits for the service to post a notification and fires its
 * tap intent into the base activity. It then expects the rounds screen with action GetJobs and
 * runs it, checking which rounds were downloaded and that the office status changed. The other two
 * tests check that destroying the rounds screen starts NotificationService again in MySQL mode and
 * starts nothing in query mode.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.handlers.NotificationService;
import com.jaltavo.binroundmobile.handlers.StickyService;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.threads.BtnDownloadThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The service tells of new rounds, tapping runs Get Jobs, "restartservice" restarts it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Context context;
    private Application app;
    private ParamsTable config;

    @Before
    public void setUp() throws Exception {
        context = Device.start("MOBILE");
        // The context from Device.start is the Application, and its shadow is what records started
        // activities and services.
        app = (Application) context;
        // Kept so a test can build a MysqlManager from it or switch it to query mode.
        config = MessagesTest.mysqlMode(context);
    }

    @Test
    public void newRoundNotifiesAndTapRunsGetJobs() throws Exception {
        // Three placeholders: round number, PDA_STATUS and PDA_IMEI.
        String round = "INSERT INTO ROUND (ROUNDNO, ROUNDDATE, ROUNDNAME, PDA_STATUS, PDA_IMEI, DRIVERNAME, COMPLETE) VALUES (?,'2026-01-01','R',?,?,'Bob','NO')";
        // Round 21 is this device's with status R; 22 belongs to another device, and 23 already
        // has status P.
        Office.sql(round, 21, "R", Device.ID);
        Office.sql(round, 22, "R", "other-device");
        Office.sql(round, 23, "P", Device.ID);
        // Item 210 under round 21 lets the test check that items come down with their round.
        Office.sql("INSERT INTO ROUNDITEM (ROUNDNO, ID, LISTORDER, BINTYPE) VALUES (21, 210, 1, '1100L')");
        // The service is built directly with no activity, so the shared manager is set here from
        // the registered config.
        JaltavoBaseActivity.mysqlManager = new MysqlManager(config);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // create then startCommand with flags 0 and start id 1, as a system start would run them.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Polls up to 200 times at 50 ms for the first posted notification.
        for (int i = 0; posted.isEmpty() && i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(nm).getAllNotifications();
        }
        service.destroy();
        Notification n = posted.get(0);
        assertEquals("BinroundMobile", n.getChannelId());
        // Only round 21 counts as new: 22 is for another device and 23 already has status P,
        // giving "1 new round".
        assertTrue(shadowOf(n).getContentText().toString().startsWith("1 new round"));

        // The pending intent's saved intent is what a tap would launch.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(JaltavoBaseActivity.class.getName(), tap.getComponent().getClassName());
        // Launching the base activity with the tap intent is expected to create the channel and
        // start NotificationService.
        Robolectric.buildActivity(JaltavoBaseActivity.class, tap).setup();
        assertNotNull(nm.getNotificationChannel("BinroundMobile"));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = null;
        for (int i = 0; next == null && i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(BinroundMobile.class.getName(), next.getComponent().getClassName());
        // The action extra tells the rounds screen to run Get Jobs.
        assertEquals("GetJobs", next.getStringExtra("action"));

        Robolectric.buildActivity(BinroundMobile.class, next).setup();
        // Joined so the SQLite reads below see the finished download.
        MessagesTest.join(BtnDownloadThread.class);
        DBManager db = new DBManager(context);
        assertNotNull(db.sqlite().getRound(21));
        assertNotNull(db.sqlite().getRoundItem(210));
        assertNull(db.sqlite().getRound(22));
        // Downloading round 21 is expected to flip its office PDA_STATUS from R to P.
        assertEquals("P", Office.rows("SELECT PDA_STATUS FROM ROUND WHERE ROUNDNO = 21").get(0).get("PDA_STATUS"));
    }

    @Test
    public void roundsScreenStartsStickyServiceAndItsEndRestartsNotifications() {
        ActivityController<BinroundMobile> rounds = Robolectric.buildActivity(BinroundMobile.class).setup();
        // Opening the rounds screen is expected to start StickyService first.
        assertEquals(StickyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        rounds.destroy();
        // Idled so work posted during destroy runs before the started services are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void queryModeRoundsScreenEndRestartsNothing() {
        config.setMysql(false);
        // Stored so the rounds screen reads query mode when it loads the config.
        new ConfigDBHandler(context).updateConfig(config);
        ActivityController<BinroundMobile> rounds = Robolectric.buildActivity(BinroundMobile.class).setup();
        assertEquals(StickyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        rounds.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // In query mode nothing follows StickyService after destroy.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
