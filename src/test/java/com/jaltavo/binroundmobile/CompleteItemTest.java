/*
 * Checks what the item screen's Complete step does in MySQL mode. It marks the item YES on the
 * device and uploads the item, its barcode, weight and photo, and the round totals, to the office.
 * It then opens the next item, the rounds screen or the item list. Each test builds a round with
 * Items.mysqlRound, opens an item with Items.open and presses Complete through complete, which
 * idles the main looper until an activity has been started.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CompleteItemTest {
    private DBManager db;

    @Test
    public void completeUploadsItemThenOpensNextItem() throws Exception {
        // "51:Complete" puts item 51 at its Complete step; item 52 follows it in list order, so
        // completing 51 is expected to open 52.
        db = Items.mysqlRound("51:Complete", "52");
        RoundItemTable item = db.sqlite().getRoundItem(51);
        item.setBARCODE("BC-0051");
        // A signature and the signer's name are stored so that the upload has CSIG and CSIG_NAME
        // to carry.
        item.setCsig(new byte[]{7, 7});
        item.setCsig_Name("Jo Bloggs");
        db.sqlite().updateRoundItem(item);
        Items.photo(RuntimeEnvironment.getApplication(), "51_1.JPG");
        RoundItemEdit a = Items.open(51);
        ((EditText) a.findViewById(R.id.etWeight)).setText("120");
        // The weight is confirmed before completing; the test expects this 120 in JOBWEIGHT with
        // WEIGHTID 1 and in the round's WEIGHT total.
        a.findViewById(R.id.btnConfirmWeight).performClick();

        Intent next = complete(a);
        assertEquals(RoundItemEdit.class.getName(), next.getComponent().getClassName());
        assertEquals("52", next.getStringExtra("id"));
        assertEquals("YES", db.sqlite().getRoundItem(51).getCOMPLETE());
        Map<String, Object> row = Office.rows("SELECT * FROM ROUNDITEM WHERE ID = 51").get(0);
        assertEquals("YES", row.get("COMPLETE"));
        // The expected 2 matches the QTYBIN of 2 that mysqlRound gives every item.
        assertEquals(2, row.get("ACTUAL"));
        assertEquals(120.0, row.get("WEIGHT"));
        assertEquals("Jo Bloggs", row.get("CSIG_NAME"));
        assertNotNull(row.get("CSIG"));
        assertEquals(1, Office.rows("SELECT * FROM BARCODES WHERE COLID = 51 AND CODE = 'BC-0051'").size());
        assertEquals(1, Office.rows("SELECT * FROM JOBWEIGHT WHERE ROUNDNO = ? AND ID = 51 AND WEIGHTID = 1 AND WEIGHT = 120", Items.ROUND).size());
        assertEquals(1, Office.rows("SELECT * FROM JOBPHOTO WHERE JOBNO = 51 AND IMAGE_NAME = '51_1.JPG' AND IMAGE IS NOT NULL").size());
        assertEquals(1, Office.rows("SELECT * FROM ROUND WHERE ROUNDNO = ? AND ACTUALQTY = 2 AND WEIGHT = 120", Items.ROUND).size());
    }

    @Test
    public void lastItemMarksRoundCompleteAndOpensRounds() throws Exception {
        // Item 51 is marked YES beforehand, so 52 is the last open item; completing it should
        // close the round with COMPLETE YES and PDA_STATUS C.
        db = Items.mysqlRound("51", "52:Complete");
        RoundItemTable first = db.sqlite().getRoundItem(51);
        first.setCOMPLETE("YES");
        db.sqlite().updateRoundItem(first);
        assertEquals(BinroundMobile.class.getName(), complete(Items.open(52)).getComponent().getClassName());
        RoundTable round = db.sqlite().getRound(Items.ROUND);
        assertEquals("YES", round.getCOMPLETE());
        assertEquals("C", round.getPDA_STATUS());
    }

    @Test
    public void dontGoToNextItemReturnsToItemList() throws Exception {
        db = Items.mysqlRound("51:Complete", "52");
        // With dont_go_to_next_item set, completing returns to the item list for this round
        // instead of opening item 52.
        Items.settings(db, s -> s.setDont_go_to_next_item(true));
        Intent next = complete(Items.open(51));
        assertEquals(JobDisplay.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(Items.ROUND), next.getStringExtra("roundno"));
    }

    /** Presses the process button on the Complete step and waits for the screen that follows. */
    private static Intent complete(RoundItemEdit a) throws Exception {
        // The button has to read "Complete" first, so a test whose item is at some other step
        // fails here instead of pressing that step.
        assertEquals("Complete", ((android.widget.TextView) a.findViewById(R.id.btnProcess)).getText().toString());
        a.findViewById(R.id.btnProcess).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity to take;
        // Device.await fails after about ten seconds if no intent appears.
        Device.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
