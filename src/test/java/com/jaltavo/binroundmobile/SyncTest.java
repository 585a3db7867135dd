/*
 * Tests the Complete drawer entry, which uploads each round marked complete on the device to the
 * office database and then drops it from the device. The setup puts rounds 101 and 102 in the
 * office and downloads them with getJobs. It then edits item 5001 in the local SQLite copy, adds
 * two weights, writes a JPEG to the app's BinroundMobile folder and flags round 101 complete. Each
 * test changes office or local data, calls complete(), and checks the office rows, the round list
 * shown, the local items and the PDA status. The cases are a normal upload, a reassigned round, a
 * round with no driver, a missing photo folder, and a rerun after a failed step.
 */
package com.jaltavo.binroundmobile;

import static com.jaltavo.binroundmobile.GetJobsTest.drawer;
import static com.jaltavo.binroundmobile.GetJobsTest.getJobs;
import static com.jaltavo.binroundmobile.GetJobsTest.item;
import static com.jaltavo.binroundmobile.GetJobsTest.launch;
import static com.jaltavo.binroundmobile.GetJobsTest.office;
import static com.jaltavo.binroundmobile.GetJobsTest.shown;
import static com.jaltavo.binroundmobile.GetJobsTest.sqlite;
import static com.jaltavo.binroundmobile.GetJobsTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.jaltavo.binroundmobile.handlers.SQLiteHandler;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.WeightsTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Drawer Complete syncs the rounds complete on the device to the office (MySQL mode). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The activity launched in setup; shown(a) reads the rounds it lists.
     */
    private BinroundMobile a;

    /** Rounds 101 and 102 downloaded; the driver has worked item 5001 and completed round 101. */
    @Before
    public void workedRound() throws Exception {
        Office.up();
        a = launch("WIFI", true, null);
        // Both rounds carry this device's ID and driver Bob, so getJobs downloads both; two tests
        // later change DRIVERNAME in the office to break this match.
        office(101, "R", Device.ID, "Bob", "No");
        item(5001, 101);
        office(102, "R", Device.ID, "Bob", "No");
        item(5002, 102);
        getJobs(a);
        // Every value set below on the local item reappears, joined with "|", in the office row
        // checked by the upload test.
        SQLiteHandler local = sqlite();
        RoundItemTable it = local.getRoundItem(5001);
        it.setBINTYPE("660L");
        it.setBINREF("REF9");
        it.setACTUAL(2);
        // The item weight of 12.5 equals the two weight rows added below (7.5 + 5.0); the rerun
        // test expects the round WEIGHT to be 12.5, not 25.
        it.setWEIGHT(12.5);
        it.setCUSTORDER("PO7");
        it.setMANTICKET("T1");
        it.setCOMMENTS("Left by gate");
        it.setBARCODE("BC123");
        // The signature bytes have no meaning; the upload test only checks that CSIG and DSIG are
        // non-null in the office.
        it.setCsig(new byte[]{1, 2, 3});
        it.setDsig(new byte[]{4, 5});
        it.setCsig_Name("Ann");
        it.setSignTime("2024-05-01 10:00:00");
        local.updateRoundItem(it);
        local.addWeight(new WeightsTable(101, 5001, 1, 7.5, "2024-05-01 10:01:00"));
        local.addWeight(new WeightsTable(101, 5001, 2, 5.0, "2024-05-01 10:02:00"));
        // The photo is named JOBNO_N.JPG, and the upload test expects that exact name in JOBPHOTO;
        // aRoundIsCompletedWhenNoPhotoWasEverTaken deletes the file and this folder.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "BinroundMobile");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "5001_1.JPG"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RoundTable r = local.getRound(101);
        // Only round 101 is flagged, so round 102 must stay on the device with status P.
        r.setCOMPLETE("Yes");
        local.updateRound(r);
    }

    @Test
    public void completeUploadsTheRoundMarksItTAndRemovesItFromTheDevice() throws Exception {
        complete();
        Map<String, Object> item = Office.rows("SELECT * FROM ROUNDITEM WHERE ID = 5001").get(0);
        // WASTEDTRIP arrives as 0 because setup never sets it.
        assertEquals("660L|REF9|2|12.5|PO7|T1|0|Left by gate|Ann|2024-05-01 10:00:00", item.get("BINTYPE") + "|" + item.get("BINREF") + "|"
                + item.get("ACTUAL") + "|" + item.get("WEIGHT") + "|" + item.get("CUSTORDER") + "|" + item.get("MANTICKET") + "|"
                + item.get("WASTEDTRIP") + "|" + item.get("COMMENTS") + "|" + item.get("CSIG_NAME") + "|" + item.get("SIGNTIME"));
        assertNotNull(item.get("CSIG"));
        assertNotNull(item.get("DSIG"));
        assertEquals("BC123", Office.rows("SELECT CODE FROM BARCODES WHERE COLID = 5001").get(0).get("CODE"));
        assertEquals(2, Office.rows("SELECT * FROM JOBWEIGHT WHERE ID = 5001 AND ROUNDNO = 101").size());
        assertEquals("5001_1.JPG", Office.rows("SELECT IMAGE_NAME FROM JOBPHOTO WHERE JOBNO = 5001").get(0).get("IMAGE_NAME"));
        Map<String, Object> round = Office.rows("SELECT * FROM ROUND WHERE ROUNDNO = 101").get(0);
        // ACTUALQTY and QTYCOLLECT are both 2, the ACTUAL set on the only item of round 101.
        assertEquals("T|Yes|2|2", round.get("PDA_STATUS") + "|" + round.get("COMPLETE") + "|" + round.get("ACTUALQTY") + "|" + round.get("QTYCOLLECT"));
        assertEquals("[102]", shown(a).toString());
        // Round 101's items are gone from local SQLite, and 102 keeps its P status.
        assertEquals(0, sqlite().getRoundItems(101).size());
        assertEquals("P", status(102));
    }

    @Test
    public void aRoundReassignedMeanwhileIsNotCompleted() throws Exception {
        // The office now names driver Ann instead of Bob, so the round no longer belongs to this
        // device's driver.
        Office.sql("UPDATE ROUND SET DRIVERNAME = 'Ann' WHERE ROUNDNO = 101");
        complete();
        assertEquals("P", status(101));
        // 1100L is the office's own value, so the local 660L was never written.
        assertEquals("1100L", Office.rows("SELECT BINTYPE FROM ROUNDITEM WHERE ID = 5001").get(0).get("BINTYPE"));
        assertEquals("[101, 102]", shown(a).toString());
    }

    @Test
    public void aRoundLeftWithoutADriverIsNotCompletedAndTheNextRoundStillIs() throws Exception {
        // Round 102 is also flagged complete, to show that refusing 101 does not stop the sync
        // from completing 102.
        Office.sql("UPDATE ROUND SET DRIVERNAME = NULL WHERE ROUNDNO = 101");
        RoundTable r = sqlite().getRound(102);
        r.setCOMPLETE("Yes");
        sqlite().updateRound(r);
        complete();
        assertEquals("P", status(101));
        assertEquals("T", status(102));
    }

    @Test
    public void aRoundIsCompletedWhenNoPhotoWasEverTaken() throws Exception {
        // Removing both the file and the folder checks that completion does not need the photos
        // folder to exist.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "BinroundMobile");
        new File(dir, "5001_1.JPG").delete();
        dir.delete();
        complete();
        assertEquals("T", status(101));
    }

    @Test
    public void aSyncRunAgainAfterAFailedStepCountsTheRoundWeightOnce() throws Exception {
        // With the office item deleted, a sync step fails and round 101 stays P; item() then
        // re-adds it and a second run completes the round. WEIGHT 12.5 rather than 25 shows the
        // weight is counted once across the two runs.
        Office.sql("DELETE FROM ROUNDITEM WHERE ID = 5001");
        complete();
        assertEquals("P", status(101));
        item(5001, 101);
        complete();
        Map<String, Object> round = Office.rows("SELECT * FROM ROUND WHERE ROUNDNO = 101").get(0);
        assertEquals("T|12.5", round.get("PDA_STATUS") + "|" + round.get("WEIGHT"));
    }

    private void complete() throws Exception {
        // The sync ends off the test thread, so callers may only assert after the latest dialog
        // has stopped showing.
        drawer(a, R.id.nav_Complete);
        Device.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
