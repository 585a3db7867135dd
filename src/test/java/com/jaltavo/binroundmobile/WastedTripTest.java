/*
 * Tests the wasted-trip flow on the item edit screen for item 31 of a MySQL-mode round. A reason
 * is entered, the camera is requested with code 1999, and a photo is placed before the OK result
 * returns. The item is then a complete wasted trip, and a change message reaches both local
 * storage and the office. Undo with confirmation clears the item again. A cancelled camera leaves
 * the item unchanged, and a reason that is unchanged or empty is refused after the camera returns.
 * requestWasted drives the buttons and returns the camera request that each test answers through
 * receiveResult.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.RoundItemTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class WastedTripTest {
    /**
     * Gives the tests access to the local SQLite copy prepared by Items.mysqlRound.
     */
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        db = Items.mysqlRound("31");
    }

    @Test
    public void reasonAndPhotoMakeWastedTripThenUndoClearsIt() throws Exception {
        RoundItemEdit a = Items.open(31);
        IntentForResult cam = requestWasted(a, "Gate locked");
        assertEquals(1999, cam.requestCode);
        // The photo file is put in place before the OK result arrives, so the screen finds one
        // photo when it handles the result.
        Items.photo(a, "31_1.JPG");
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);

        RoundItemTable item = db.sqlite().getRoundItem(31);
        assertTrue(item.getWASTEDTRIP());
        assertEquals("Gate locked", item.getWASTED_REASON());
        assertEquals("Complete", item.getACTION_STATUS());
        assertEquals(1, a.generatePhotos().getCount());
        assertEquals(1, db.sqlite().getAllMessages().size());
        // The office MESSAGES row is polled for because it arrives later than the local message:
        // one row flagged CHANGEWASTEDREASON for this device, ending "to Gate locked".
        Device.await(() -> Office.rows("SELECT ID FROM MESSAGES WHERE CHANGEWASTEDREASON = 1 AND PDA_IMEI = ? "
                + "AND MESSAGE LIKE '%to Gate locked'", Device.ID).size() == 1);

        a.findViewById(R.id.btnUndoWasted).performClick();
        // Undo asks for confirmation first, so nothing changes until the dialog's confirm button
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(com.jaltavo.jaltavo.R.id.confirm_button).performClick();
        item = db.sqlite().getRoundItem(31);
        assertFalse(item.getWASTEDTRIP());
        // Undo resets the reason to an empty string, not null, and hides the wasted row.
        assertEquals("", item.getWASTED_REASON());
        assertEquals(View.GONE, a.findViewById(R.id.trWasted).getVisibility());
    }

    @Test
    public void cancelledCameraLeavesItemAsItWas() {
        RoundItemEdit a = Items.open(31);
        shadowOf(a).receiveResult(requestWasted(a, "Gate locked").intent, Activity.RESULT_CANCELED, null);
        assertEquals("Wasted Trips Require a photo to be taken", ShadowToast.getTextOfLatestToast());
        assertFalse(db.sqlite().getRoundItem(31).getWASTEDTRIP());
        // After a cancel, Add Photo still starts the camera, with its own request code 1888 rather
        // than the wasted-trip 1999.
        a.findViewById(R.id.btnAddPhoto).performClick();
        assertEquals(1888, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void unchangedOrEmptyReasonRefused() throws Exception {
        // The stored reason is set to "Gate locked" first, so typing it again counts as unchanged.
        // Both cases go through the full camera round trip before the toast appears.
        RoundItemTable item = db.sqlite().getRoundItem(31);
        item.setWASTED_REASON("Gate locked");
        db.sqlite().updateRoundItem(item);
        RoundItemEdit a = Items.open(31);
        String[][] cases = {{"Gate locked", "Customer Wasted reason has not changed"}, {"", "Customer wasted reason cannot be changed to empty"}};
        for (String[] c : cases) {
            IntentForResult cam = requestWasted(a, c[0]);
            Items.photo(a, "31_1.JPG");
            shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(db.sqlite().getRoundItem(31).getWASTEDTRIP());
    }

    /**
     * Checks that the wasted panel opens, then returns the activity request started by
     * btnRequestWasted so the test can answer it.
     */
    private static IntentForResult requestWasted(RoundItemEdit a, String reason) {
        a.findViewById(R.id.btnWastedTrip).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llWasted).getVisibility());
        ((EditText) a.findViewById(R.id.etWasted)).setText(reason);
        a.findViewById(R.id.btnRequestWasted).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }
}
