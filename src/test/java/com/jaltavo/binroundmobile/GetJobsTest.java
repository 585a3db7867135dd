/*
 * Exercises Get Jobs on the rounds screen through the drawer, pull to refresh and a notification
 * intent, against office ROUND rows seeded by each test. Office rounds marked R for this device
 * are stored locally, marked P in the office and listed. Local rounds that the office now gives to
 * another device or driver, voids, or leaves without a device are dropped, with a "has been
 * reallocated" toast. The static helpers, also used by RoundsScreenTest and SyncTest, seed office
 * and local rows, start the download, and wait for its thread before idling the main looper.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListAdapter;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.handlers.SQLiteHandler;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.jaltavo.PullToRefresh.PullRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Get Jobs on the rounds screen (drawer, pull to refresh, notification launch). */
@RunWith(RobolectricTestRunner.class)
public class GetJobsTest {

    @Before
    public void emptyOffice() throws Exception {
        Office.up();
    }

    @Test
    public void drawerStoresRoundsWithItemsMarksThemPAndDropsReallocatedAndVoided() throws Exception {
        BinroundMobile a = launch("WIFI", true, null);
        // The device ID is stored upper-cased for round 101, so the office match on the ID has to
        // ignore case; round 102 belongs to another device and has to stay R.
        office(101, "R", Device.ID.toUpperCase(), "Bob", "No");
        item(5001, 101);
        item(5002, 101);
        office(102, "R", "other-device", "Bob", "No");
        office(200, "P", "other-device", "Bob", "No");
        // Rounds 200, 201 and 202 are already on the device: 200 now belongs to another device and
        // 201 is voided (V), so both are dropped, while 202 still matches and stays listed.
        local(200, "Bob");
        office(201, "P", Device.ID, "Bob", "V");
        local(201, "Bob");
        office(202, "P", Device.ID, "Bob", "No");
        local(202, "Bob");
        getJobs(a);
        // The list holds 101, newly fetched with its two items, and 202, which was kept.
        assertEquals("[101, 202]", shown(a).toString());
        assertEquals(2, sqlite().getRoundItems(101).size());
        assertEquals("P", status(101));
        assertEquals("R", status(102));
        assertEquals(" 200 has been reallocated. \n 201 has been reallocated. \n", ShadowToast.getTextOfLatestToast());
        // The progress dialog has been closed after the download and shows that some progress was
        // made.
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(pd.isShowing());
        assertTrue(pd.getProgress() > 0);
    }

    @Test
    public void pullToRefreshInQueryModeStoresRoundsAndDropsReallocatedAndVoided() throws Exception {
        BinroundMobile a = launch("MOBILE", false, null);
        office(300, "P", Device.ID, "Ann", "No");
        // Round 300's office driver differs from its local driver, which counts as a reallocation
        // just like round 302's V.
        local(300, "Bob");
        office(302, "P", Device.ID, "Bob", "V");
        local(302, "Bob");
        office(301, "R", Device.ID.toUpperCase(), "Bob", "No");
        pull(a);
        // pull starts the download thread without waiting for it, so the test waits for the thread
        // field, joins the thread, and then idles to run what the thread posted.
        Device.await(() -> a.btnDownloadThread != null);
        a.btnDownloadThread.join();
        idle();
        assertEquals("[301]", shown(a).toString());
        assertEquals("P", status(301));
        assertEquals(" 300 has been reallocated. \n 302 has been reallocated. \n", ShadowToast.getTextOfLatestToast());
        // mRefreshing false shows that the pull layout's refresh indicator was stopped.
        assertFalse((Boolean) ReflectionHelpers.getField(a.mPullRefreshLayout, "mRefreshing"));
    }

    @Test
    public void aRoundLeftWithoutDeviceOrDriverIsDroppedAndTheCheckGoesOn() throws Exception {
        BinroundMobile a = launch("WIFI", true, null);
        // Round 200 has a null device, driver and complete in the office; it is dropped and the
        // check still goes on to 201, so the list ends up empty.
        office(200, "P", null, null, null);
        local(200, "Bob");
        office(201, "P", "other-device", "Bob", "No");
        local(201, "Bob");
        getJobs(a);
        assertEquals("[]", shown(a).toString());
    }

    @Test
    public void aDeviceIdWithCapitalsHasItsRoundMarkedPByAnOfficeThatComparesByCase() throws Exception {
        launch("WIFI", true, null);
        // A mixed-case ANDROID_ID is set and the screen is rebuilt, so the app reads the ID with
        // its capitals.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "Test-Device-1");
        BinroundMobile a = Robolectric.buildActivity(BinroundMobile.class).setup().get();
        office(101, "R", "Test-Device-1", "Bob", "No");
        // With a case-sensitive PDA_IMEI, round 101 can only be marked P if the app sends the ID
        // with its capitals unchanged; the finally block restores the case-insensitive collation
        // for the other tests.
        Office.sql("ALTER TABLE ROUND MODIFY PDA_IMEI VARCHAR(64) COLLATE utf8mb4_bin DEFAULT ''");
        try {
            getJobs(a);
        } finally {
            Office.sql("ALTER TABLE ROUND MODIFY PDA_IMEI VARCHAR(64) COLLATE utf8mb4_general_ci DEFAULT ''");
        }
        assertEquals("P", status(101));
    }

    @Test
    public void notificationLaunchRunsGetJobsAndSaysWhenThereIsNone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BinroundMobile.class).putExtra("action", "GetJobs");
        BinroundMobile a = launch("WIFI", true, intent);
        // The notification extra starts the download during setup, so the thread already exists
        // and can be joined at once.
        a.btnDownloadThread.join();
        // Notification launch says "No new Round." while query mode says "No new Rounds."; each
        // test checks its own text.
        Device.await(() -> "No new Round.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No new Round.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queryModeSaysWhenThereIsNone() throws Exception {
        BinroundMobile a = launch("WIFI", false, null);
        getJobs(a);
        Device.await(() -> "No new Rounds.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No new Rounds.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getJobsAfterOpeningSettingsStillSaysWhenThereIsNone() throws Exception {
        BinroundMobile a = launch("WIFI", false, null);
        // Opening Settings from the drawer first must not stop a later Get Jobs from reporting.
        drawer(a, R.id.nav_Settings);
        getJobs(a);
        Device.await(() -> "No new Rounds.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noNetworkToastsAndSendsNothing() throws Exception {
        // With no network, neither the drawer nor a pull starts a thread: round 101 stays R in the
        // office and no round is stored.
        BinroundMobile a = launch(null, true, null);
        office(101, "R", Device.ID, "Bob", "No");
        drawer(a, R.id.nav_getJobs);
        assertEquals("No Internet Access detected. Please connect to Mobile data", ShadowToast.getTextOfLatestToast());
        pull(a);
        // The pull's toast can arrive later, so the test waits for it by its ending.
        Device.await(() -> ShadowToast.getTextOfLatestToast().endsWith("mobile Data"));
        assertFalse((Boolean) ReflectionHelpers.getField(a.mPullRefreshLayout, "mRefreshing"));
        assertNull(a.btnDownloadThread);
        assertEquals("R", status(101));
        assertEquals(0, sqlite().getRoundCount());
    }

    // ---- shared by RoundsScreenTest and SyncTest ----

    /** With Office.up() done: registers the device in MySQL or query mode with the given network and opens the rounds screen. */
    static BinroundMobile launch(String network, boolean mysql, Intent intent) throws Exception {
        // The network and ID are set before registering and before the screen is built.
        // mysqlManager is a static shared by the screens, set to null in query mode so that a
        // manager left by an earlier test is not reused.
        Context ctx = Device.start(network);
        ParamsTable p = Office.register(ctx, mysql);
        JaltavoBaseActivity.mysqlManager = mysql ? new MysqlManager(p) : null;
        // Grants the base activity's permissions, when it declares any, so the screen finds them
        // granted during setup.
        if (JaltavoBaseActivity.PERMISSIONS != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(JaltavoBaseActivity.PERMISSIONS);
        return Robolectric.buildActivity(BinroundMobile.class, intent).setup().get();
    }

    static void getJobs(BinroundMobile a) throws Exception {
        // Needs a network: the drawer only starts the download, and joining btnDownloadThread here
        // relies on the thread having been created, which the no-network test shows does not
        // happen without a connection.
        drawer(a, R.id.nav_getJobs);
        a.btnDownloadThread.join();
        idle();
    }

    static void drawer(BinroundMobile a, int id) {
        com.google.android.material.navigation.NavigationView nav = a.findViewById(R.id.nav_view);
        // performIdentifierAction runs the menu item as a tap would, without opening the drawer.
        nav.getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Calls the layout's listener directly, read from its mListener field, instead of performing a
     * pull gesture.
     */
    static void pull(BinroundMobile a) {
        ((PullRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.mPullRefreshLayout, "mListener")).onRefresh();
    }

    static void office(int no, String status, String imei, String driver, String complete) throws Exception {
        // Only the round number, status, device ID, driver and complete flag vary; the date, job
        // type, quantity and vehicle are the same for every round.
        Office.sql("INSERT INTO ROUND (ROUNDNO, ROUNDDATE, JOBTYPE, ROUNDNAME, QTYCOLLECT, VEHICLEREG, PDA_STATUS, PDA_IMEI, DRIVERNAME, COMPLETE) "
                + "VALUES (?, '2024-05-01', 'TRADE', ?, 3, 'AB12CDE', ?, ?, ?, ?)", no, "Round " + no, status, imei, driver, complete);
    }

    static void item(int id, int round) throws Exception {
        // LISTORDER takes the item's ID, so items are listed in ID order.
        Office.sql("INSERT INTO ROUNDITEM (ID, ROUNDNO, LISTORDER, BINTYPE, QTYBIN, COMPLETE) VALUES (?, ?, ?, '1100L', 2, 'No')", id, round, id);
    }

    static void local(int no, String driver) {
        // Local rounds are always status P for this device, so only the office row decides whether
        // each one is kept.
        sqlite().addRound(new RoundTable(no, "2024-05-01", "TRADE", "Round " + no, 3, 0, "AB12CDE", "P", Device.ID, driver));
    }

    static SQLiteHandler sqlite() {
        return new DBManager(RuntimeEnvironment.getApplication()).sqlite();
    }

    static String status(int no) throws Exception {
        // Reads the office status of one round, taking the first matching row.
        return (String) Office.rows("SELECT PDA_STATUS FROM ROUND WHERE ROUNDNO = ?", no).get(0).get("PDA_STATUS");
    }

    /** The round numbers the screen's list shows. */
    static List<Integer> shown(BinroundMobile a) {
        List<Integer> nos = new ArrayList<>();
        ListAdapter adapter = a.roundListView.getAdapter();
        // A null adapter gives an empty list, which the "[]" assertion relies on.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) nos.add(((RoundTable) adapter.getItem(i)).getROUNDNO());
        return nos;
    }

    static void idle() {
        // Runs what has been posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
