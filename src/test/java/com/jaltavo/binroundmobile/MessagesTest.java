/*
 * Checks that messages in the office MySQL MESSAGES table reach the local SQLite store and the
 * item screen's message list. setUp puts the device in MySQL mode through mysqlMode. It seeds one
 * local message (id 999) and four office rows: three for this device and one for another. The
 * first test launches the base activity, waits for the rounds screen to start and joins the
 * download thread. It then checks the local store and the office notification flags, and opens
 * RoundItemEdit to inspect how each message row is laid out. The second test runs
 * DownloadMessagesThread directly after a null device start, expecting old local rows to stay and
 * known ones to be overwritten.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.tables.MessagesTable;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.threads.DownloadMessagesThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Office messages downloaded at the MySQL start and listed on the item screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The seven placeholders follow the column order given, so each Office.sql call below passes
     * id, device, date, text, user, driver-message flag and notification flag in that order.
     */
    private static final String INSERT = "INSERT INTO MESSAGES (ID, PDA_IMEI, MESSAGEDATE, MESSAGE, USERID, DRIVERMESSAGE, NOTIFICATION) VALUES (?,?,?,?,?,?,?)";
    /**
     * Opened in setUp over the registered context; both tests read the local SQLite side through
     * it.
     */
    private DBManager db;

    /** MySQL mode at the office stand-in, registered (serial set), no connection made yet. */
    static ParamsTable mysqlMode(Context context) throws Exception {
        Office.up();
        ParamsTable config = Office.register(context, true);
        // The static manager outlives each test in the same JVM, so it is cleared to keep a
        // connection from an earlier test from being reused.
        JaltavoBaseActivity.mysqlManager = null;
        return config;
    }

    /** Waits for every running thread of this class, idling the main looper meanwhile. */
    static void join(Class<? extends Thread> cls) throws Exception {
        // getAllStackTraces gives a snapshot of live threads, so a thread of the class started
        // after this line is not waited for.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Short 50 ms joins with a looper idle between them let main-looper work posted by the
            // thread run while it is still alive, rather than all of it waiting until after the
            // join.
            while (cls.isInstance(t) && t.isAlive()) {
                shadowOf(Looper.getMainLooper()).idle();
                t.join(50);
            }
        }
        // Runs anything the thread posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        Context context = Device.start("MOBILE");
        mysqlMode(context);
        db = new DBManager(context);
        // A local message that no office row matches, so the first test can see whether the
        // download drops it.
        db.sqlite().addMessage(new MessagesTable(999, Device.ID, "old", "old text", "X", 0, 0, 0, 0, 0, 0, 0));
        // Row 1 is an office message with NOTIFICATION 1, row 2 has DRIVERMESSAGE 1, and row 3 has
        // an empty USERID.
        Office.sql(INSERT, 1, Device.ID, "2026-01-01 08:00", "Bin moved", "Anna", 0, 1);
        Office.sql(INSERT, 2, Device.ID, "2026-01-01 09:00", "Change bin", "Bob", 1, 0);
        Office.sql(INSERT, 3, Device.ID, "2026-01-01 10:00", "No name", "", 0, 0);
        // Row 4 belongs to another device and must be ignored by this device's download.
        Office.sql(INSERT, 4, "other-device", "2026-01-01 08:30", "Not ours", "Cy", 0, 1);
    }

    @Test
    public void startDownloadsMessagesAndItemScreenListsThem() throws Exception {
        Robolectric.buildActivity(JaltavoBaseActivity.class).setup();
        // Runs main-looper tasks scheduled up to 5 s ahead, which lets the start-up work get as
        // far as launching the next screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = null;
        // Polls up to 200 times at 50 ms, so about 10 s. If nothing starts, next stays null and
        // the test fails on the following line.
        for (int i = 0; next == null && i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(BinroundMobile.class.getName(), next.getComponent().getClassName());
        // Joined before reading SQLite so the counts do not race the download.
        join(DownloadMessagesThread.class);
        assertNull(db.sqlite().getMessage(999));
        // Three rows means the local 999 was removed and only this device's ids 1, 2 and 3 were
        // stored.
        assertEquals(3, db.sqlite().getAllMessages().size());
        // Row 1 started with NOTIFICATION 1 and is expected at 0 after download, while row 4 of
        // the other device keeps its 1.
        assertEquals(0, Office.rows("SELECT NOTIFICATION FROM MESSAGES WHERE ID = 1").get(0).get("NOTIFICATION"));
        assertEquals(1, Office.rows("SELECT NOTIFICATION FROM MESSAGES WHERE ID = 4").get(0).get("NOTIFICATION"));

        // A local round 7 with item 70 lets RoundItemEdit open. The intent extras below pass both
        // ids as strings.
        db.sqlite().addRound(new RoundTable(7, "2026-01-01", "J", "R7", 1, 0, "V1", "P", Device.ID, "Bob"));
        RoundItemTable item = new RoundItemTable(7, 70, "1100L", "NO", 0);
        item.setACTION_STATUS("");
        db.sqlite().addRoundItem(item);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RoundItemEdit.class)
                .putExtra("id", "70").putExtra("round", "7");
        ListView list = Robolectric.buildActivity(RoundItemEdit.class, open).setup().get().findViewById(R.id.messageList);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // Row 0 is id 1, an office message: the user layout shows and the driver layout is hidden.
        // The label holds the first character of USERID.
        View office = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, office.findViewById(R.id.usermessage).getVisibility());
        assertEquals(View.GONE, office.findViewById(R.id.driverMessage).getVisibility());
        assertEquals("A|Anna|Bin moved|2026-01-01 08:00", texts(office, R.id.lblUserID, R.id.name, R.id.message, R.id.time));
        // Row 1 is id 2, which has DRIVERMESSAGE 1, so the driver layout and its own view ids are
        // used.
        View driver = adapter.getView(1, null, list);
        assertEquals(View.GONE, driver.findViewById(R.id.usermessage).getVisibility());
        assertEquals("B|Bob|Change bin|2026-01-01 09:00", texts(driver, R.id.lblDriverUserID, R.id.drivername, R.id.drivermessage, R.id.drivertime));
        // Row 2 is id 3 with an empty USERID, so label and name are both empty and the joined text
        // starts with two bars.
        assertEquals("||No name", texts(adapter.getView(2, null, list), R.id.lblUserID, R.id.name, R.id.message));
    }

    @Test
    public void offlineKeepsOldMessagesAndUpdatesKnownOnes() throws Exception {
        // Restarts the device with null in place of "MOBILE"; the local store keeps the rows setUp
        // wrote.
        Context context = Device.start(null);
        // Local id 1 with stale text, so the download has a known row to overwrite.
        db.sqlite().addMessage(new MessagesTable(1, Device.ID, "old", "stale", "Anna", 0, 1, 0, 0, 0, 0, 0));
        ParamsTable config = new ConfigDBHandler(context).getConfig();
        // No activity runs in this test, so the shared manager is built here from the stored
        // config before the thread is started.
        JaltavoBaseActivity.mysqlManager = new MysqlManager(config);
        new DownloadMessagesThread(context, config, Device.ID).start();
        join(DownloadMessagesThread.class);
        List<MessagesTable> messages = db.sqlite().getAllMessages();
        // Four rows: the local 999 kept, plus office rows 1, 2 and 3 of this device.
        assertEquals(4, messages.size());
        assertEquals("old text", db.sqlite().getMessage(999).getMessage());
        assertEquals("Bin moved", db.sqlite().getMessage(1).getMessage());
    }

    /**
     * Reads each id's TextView text in the order given and joins them with "|". Empty texts
     * therefore show as adjacent bars, and every id must belong to a TextView.
     */
    private static String texts(View row, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(((TextView) row.findViewById(id)).getText().toString());
        return String.join("|", out);
    }
}
