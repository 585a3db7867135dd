/*
 * Tests BinroundMobile's round list using helpers from GetJobsTest. office and local put round
 * rows in place, and launch opens the screen in MySQL mode (true) or query mode (false), as the
 * test names pair them. A tap is checked by waiting for the activity to finish and reading the
 * next started intent, a long press by the dialog its listener shows, and back presses by the
 * dialogs they raise. deleteRound runs the DeleteRound thread directly and collects the message
 * codes its handler receives, so its outcomes can be checked without the screen.
 */
package com.jaltavo.binroundmobile;

import static com.jaltavo.binroundmobile.GetJobsTest.getJobs;
import static com.jaltavo.binroundmobile.GetJobsTest.item;
import static com.jaltavo.binroundmobile.GetJobsTest.launch;
import static com.jaltavo.binroundmobile.GetJobsTest.local;
import static com.jaltavo.binroundmobile.GetJobsTest.office;
import static com.jaltavo.binroundmobile.GetJobsTest.shown;
import static com.jaltavo.binroundmobile.GetJobsTest.sqlite;
import static com.jaltavo.binroundmobile.GetJobsTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.threads.DeleteRound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The rounds screen: open a round, remove a round, exit. */
@RunWith(RobolectricTestRunner.class)
public class RoundsScreenTest {

    @Before
    public void emptyOffice() throws Exception {
        Office.up();
    }

    @Test
    public void tapOpensTheRoundAfterTheReallocationCheck() throws Exception {
        // The office row is assigned to this device, has a driver and is not voided, so the
        // reallocation check lets the tap open the round.
        office(101, "P", Device.ID, "Bob", "No");
        local(101, "Bob");
        BinroundMobile a = launch("WIFI", true, null);
        assertOpens(a, "101");
    }

    @Test
    public void tapOpensTheRoundInQueryMode() throws Exception {
        local(101, "Bob");
        BinroundMobile a = launch("WIFI", false, null);
        assertOpens(a, "101");
    }

    @Test
    public void tapOnAVoidedRoundOrOneLeftWithoutADriverShowsTheNoticeAndDropsIt() throws Exception {
        // Round 101 is marked V at the office and round 102 has no driver; both are on the device.
        office(101, "P", Device.ID, "Bob", "V");
        local(101, "Bob");
        office(102, "P", Device.ID, null, "No");
        local(102, "Bob");
        BinroundMobile a = launch("WIFI", true, null);
        for (String no : new String[]{"101", "102"}) {
            // The toast is reset so the await waits for this tap's notice and not the previous
            // one.
            ShadowToast.reset();
            // Each tap is at position 0 because the first round is dropped after its notice, which
            // moves 102 to the top.
            a.roundListView.performItemClick(null, 0, 0);
            Device.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(" " + no + " has been reallocated. \n", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("[]", shown(a).toString());
        assertFalse(a.isFinishing());
        // No JobDisplay was started and the screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void longPressNoKeepsTheRoundYesRemovesItWithItsItemsAndMarksItD() throws Exception {
        office(101, "R", Device.ID, "Bob", "No");
        item(5001, 101);
        BinroundMobile a = launch("WIFI", true, null);
        // getJobs brings the office round onto the device, as the [101] check below shows.
        getJobs(a);
        // Cancel on the first long-press dialog leaves the round listed.
        longPress(a).findViewById(com.jaltavo.jaltavo.R.id.cancel_button).performClick();
        assertEquals("[101]", shown(a).toString());
        Dialog confirm = longPress(a);
        assertEquals("Remove Job From Device?", ((android.widget.TextView) confirm.findViewById(com.jaltavo.jaltavo.R.id.title_text)).getText().toString());
        confirm.findViewById(com.jaltavo.jaltavo.R.id.confirm_button).performClick();
        // Removal finishes asynchronously, hence the wait for the list to empty.
        Device.await(() -> shown(a).isEmpty());
        assertEquals("[]", shown(a).toString());
        // Removal clears round 101's local items and sets its office status to D.
        assertEquals(0, sqlite().getRoundItems(101).size());
        assertEquals("D", status(101));
    }

    @Test
    public void longPressYesInQueryModeRemovesTheRoundFromTheDevice() throws Exception {
        local(101, "Bob");
        BinroundMobile a = launch("WIFI", false, null);
        longPress(a).findViewById(com.jaltavo.jaltavo.R.id.confirm_button).performClick();
        Device.await(() -> shown(a).isEmpty());
        assertEquals(0, sqlite().getRoundCount());
    }

    @Test
    public void deleteRoundRemovesTheRoundWithItsOwnItems() throws Exception {
        local(101, "Bob");
        sqlite().addRoundItem(new RoundItemTable(101, 5001, "1100L", "NO", 0));
        sqlite().addRoundItem(new RoundItemTable(102, 101, "1100L", "NO", 0));
        // Round 102's item has id 101, the same number as the deleted round, and it survives.
        // Deletion therefore matches items by round number, not by item id, and success sends the
        // single code 1.
        assertEquals("[1]", deleteRound("").toString());
        assertEquals(0, sqlite().getRoundCount());
        assertEquals(0, sqlite().getRoundItems(101).size());
        assertEquals(1, sqlite().getRoundItems(102).size());
    }

    @Test
    public void deleteRoundWithPasswordOnKeepsTheRoundUnlessThePasswordIsChecked() throws Exception {
        Office.sql("INSERT INTO USERS VALUES ('PDA', 'secret')");
        local(101, "Bob");
        Items.settings(new DBManager(RuntimeEnvironment.getApplication()), s -> s.setPassword(true));
        // With the password setting on, a wrong password gives code 6.
        assertEquals("[6]", deleteRound("wrong").toString());
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        try {
            // The right password also gives 6 here, because http.proxyPort points at a closed port
            // and the check cannot reach the server.
            assertEquals("[6]", deleteRound("secret").toString());
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        // Neither attempt removed the round.
        assertEquals(1, sqlite().getRoundCount());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() throws Exception {
        BinroundMobile a = launch("WIFI", false, null);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and raises no dialog.
        a.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false); // the close animation does not run here
        a.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel dismisses the exit question and the activity keeps running.
        ask.findViewById(com.jaltavo.jaltavo.R.id.cancel_button).performClick();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // Back again raises a new exit dialog; its confirm button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(com.jaltavo.jaltavo.R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Taps the first row and waits for the activity to finish. The started intent must target
     * JobDisplay and carry the round number as a string in the roundno extra.
     */
    private static void assertOpens(BinroundMobile a, String roundNo) throws Exception {
        a.roundListView.performItemClick(null, 0, 0);
        Device.await(a::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JobDisplay.class.getName(), next.getComponent().getClassName());
        assertEquals(roundNo, next.getStringExtra("roundno"));
    }

    /** Runs DeleteRound on round 101 in query mode and gives the codes its handler received. */
    private static List<Integer> deleteRound(String password) throws Exception {
        // Registers the WIFI device in query mode; the returned ParamsTable is passed to
        // DeleteRound.
        ParamsTable p = Office.register(Device.start("WIFI"), false);
        List<Integer> codes = new ArrayList<>();
        // Messages to this handler are only delivered when the main looper runs, so join alone is
        // not enough and the looper is idled before the codes are read.
        Handler handler = new Handler(Looper.getMainLooper(), m -> codes.add(m.what));
        // Taking the round from sqlite().getRound(101) ties this helper to round 101.
        DeleteRound delete = new DeleteRound(RuntimeEnvironment.getApplication(), handler, null, sqlite().getRound(101), password, p);
        delete.start();
        delete.join();
        GetJobsTest.idle();
        return codes;
    }

    private static Dialog longPress(BinroundMobile a) {
        // The long-click listener is called directly at position 0, with no touch. The latest
        // dialog is the confirmation it showed, and it must be showing.
        a.roundListView.getOnItemLongClickListener().onItemLongClick(a.roundListView, null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }
}
