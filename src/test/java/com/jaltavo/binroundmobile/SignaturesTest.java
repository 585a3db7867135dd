/*
 * Checks the customer and driver signature flow on RoundItemEdit for item 41, set up by
 * Items.mysqlRound, which returns the DBManager used for the local checks. Pressing process starts
 * Signatures for a result. sign builds that activity from the captured intent, fills in the print
 * name, presses Finish or Cancel and hands the result code and intent back to RoundItemEdit. Each
 * signature is then checked in local SQLite, in the image view and, through Device.await, in the
 * office ROUNDITEM row, which is updated after the result is handled.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.RoundItemTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignaturesTest {
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        db = Items.mysqlRound("41:Signature Customer");
    }

    /** Opens the item at Signature Customer and presses the process button. */
    private static RoundItemEdit openAndPress() {
        RoundItemEdit a = Items.open(41);
        a.findViewById(R.id.btnProcess).performClick();
        return a;
    }

    @Test
    public void customerFromWorkflowDriverFromDrawerStoredShownAndUploaded() throws Exception {
        RoundItemEdit a = openAndPress();
        IntentForResult sig = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Signatures.class.getName(), sig.intent.getComponent().getClassName());
        // The default of true means this passes only if isDriver was set to false explicitly.
        assertFalse(sig.intent.getBooleanExtra("isDriver", true));
        sign(a, sig, "Jo Bloggs", 1);

        RoundItemTable item = db.sqlite().getRoundItem(41);
        assertNotNull(item.getCsig());
        assertEquals("Jo Bloggs", item.getCsig_Name());
        // The sign time is stored as yyyy-MM-dd HH:mm:ss, and the same string is then matched in
        // the office row.
        assertTrue(item.getSignTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertNotNull(((ImageView) a.findViewById(R.id.item_custSig)).getDrawable());
        // The upload is asynchronous, so the office row is polled until CSIG, CSIG_NAME and
        // SIGNTIME all match.
        Device.await(() -> Office.rows("SELECT ID FROM ROUNDITEM WHERE ID = 41 AND CSIG IS NOT NULL "
                + "AND CSIG_NAME = 'Jo Bloggs' AND SIGNTIME = ?", item.getSignTime()).size() == 1);

        NavigationView nav = a.findViewById(R.id.nav_view);
        // The driver signature is started from the drawer menu item, not from the process button.
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_driver_signature));
        sig = shadowOf(a).getNextStartedActivityForResult();
        // Here the default is false, so the extra must be set to true.
        assertTrue(sig.intent.getBooleanExtra("isDriver", false));
        sign(a, sig, null, 1);
        assertNotNull(db.sqlite().getRoundItem(41).getDsig());
        // After the driver signs, the item's action status becomes Signature Driver.
        assertEquals("Signature Driver", db.sqlite().getRoundItem(41).getACTION_STATUS());
        assertNotNull(((ImageView) a.findViewById(R.id.item_driverSig)).getDrawable());
        Device.await(() -> Office.rows("SELECT ID FROM ROUNDITEM WHERE ID = 41 AND DSIG IS NOT NULL").size() == 1);
    }

    @Test
    public void cancelledSignatureStoresNothing() {
        RoundItemEdit a = openAndPress();
        // Button 2 is Cancel, so Signatures returns result code 2.
        sign(a, shadowOf(a).getNextStartedActivityForResult(), null, 2);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // No customer signature is stored after a cancel.
        assertNull(db.sqlite().getRoundItem(41).getCsig());
    }

    /** Signs on the Signatures screen (1 = Finish, 2 = Cancel) and hands its result back. */
    private static void sign(RoundItemEdit a, IntentForResult sig, String name, int button) {
        // Built from the captured intent so Signatures sees the same extras RoundItemEdit sent.
        Signatures s = Robolectric.buildActivity(Signatures.class, sig.intent).setup().get();
        // Runs anything Signatures posted during setup before the name is typed.
        shadowOf(Looper.getMainLooper()).idle();
        if (name != null) ((EditText) s.findViewById(R.id.lblPrintName)).setText(name);
        s.findViewById(button == 1 ? R.id.btnFinish : R.id.btnCancel).performClick();
        ShadowActivity done = shadowOf(s);
        // The result code equals the button number: Finish returns 1 and Cancel returns 2.
        assertEquals(button, done.getResultCode());
        // The result is handed back to RoundItemEdit as if Signatures had finished for real.
        shadowOf(a).receiveResult(sig.intent, done.getResultCode(), done.getResultIntent());
    }
}
