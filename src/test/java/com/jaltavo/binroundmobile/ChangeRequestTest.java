/*
 * Drives the item screen's change-request buttons for item 91 of round 7 in MySQL mode and checks
 * three results: the device's item row is updated, one local message is stored per accepted
 * request with its change flags, and the same rows reach the office MESSAGES table. setUp stores
 * the device data before the screen opens and then waits for the bin-type spinner to fill. request
 * types into a field and presses its button, and refused checks the toast that a rejected request
 * raises.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.BinTypeTable;
import com.jaltavo.binroundmobile.tables.MessagesTable;
import com.jaltavo.binroundmobile.tables.RoundItemTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Change requests from the item screen, stored on the device and sent to MESSAGES (MySQL mode). */
@RunWith(RobolectricTestRunner.class)
public class ChangeRequestTest {
    private Context ctx;
    private RoundItemEdit a;
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        Office.up();
        ctx = Device.start("MOBILE");
        // MySQL mode is set before the screen is built, so the screen opens in that mode and its
        // requests are sent to the office.
        Sample.mysqlMode(ctx);
        db = new DBManager(ctx);
        db.sqlite().addBinType(new BinTypeTable("1100L", 0, 0, 0, 0));
        db.sqlite().addBinType(new BinTypeTable("660L", 0, 0, 0, 0));
        Sample.round(ctx, 7);
        RoundItemTable item = Sample.item(ctx, 7, 91, 1, "No");
        // The barcode is saved before the screen opens, so BC1 is the current value that the
        // barcode request is compared with.
        item.setBARCODE("BC1");
        db.sqlite().updateRoundItem(item);
        a = Robolectric.buildActivity(RoundItemEdit.class, new Intent(ctx, RoundItemEdit.class)
                .putExtra("id", "91").putExtra("round", "7")).setup().get();
        Spinner sp = a.findViewById(R.id.spBinType);
        // Waits up to about five seconds (500 × 10 ms) for the spinner to hold at least three
        // entries, idling the main looper so that work posted there by another thread is applied;
        // the first test's setSelection(2) depends on that entry.
        for (int i = 0; i < 500 && sp.getCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A field of 0 means the request has no text field, as with the bin type, whose new value
     * comes from the spinner.
     */
    private void request(int field, String value, int button) {
        if (field != 0) ((EditText) a.findViewById(field)).setText(value);
        a.findViewById(button).performClick();
    }

    @Test
    public void eachChangeUpdatesItemStoresMessageAndSendsItWithItsFlag() throws Exception {
        ((Spinner) a.findViewById(R.id.spBinType)).setSelection(2);
        request(0, null, R.id.btnRequestChangeBinType);
        request(R.id.etBinRef, "REF9", R.id.btnRequestChangeBinRef);
        request(R.id.etOrderNo, "PO9", R.id.btnRequestChangeOrderNo);
        request(R.id.etBarcode, "BC9", R.id.btnRequestChangeBarcode);
        request(R.id.etQty, "3", R.id.btnRequestChangeQty);
        request(R.id.etNotes, "Back gate", R.id.btnRequestChangeNotes);

        RoundItemTable item = db.sqlite().getRoundItem(91);
        assertEquals("660L", item.getBINTYPE());
        assertEquals("REF9", item.getBINREF());
        assertEquals("PO9", item.getCUSTORDER());
        assertEquals("BC9", item.getBARCODE());
        assertEquals(3, item.getACTUAL());
        assertEquals("Back gate", item.getCOMMENTS());

        List<MessagesTable> local = db.sqlite().getAllMessages();
        assertEquals(6, local.size());
        // Each row holds the bin type, bin ref, order number and barcode flags of one message, in
        // the order the requests were made; the quantity and notes requests set none of the four.
        int[][] flags = {{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        for (int i = 0; i < 6; i++) {
            MessagesTable m = local.get(i);
            // The four flags are joined into one string, for example "0100" for the bin ref
            // request, so a single assertion shows which flag differs.
            assertEquals(flags[i][0] + "" + flags[i][1] + flags[i][2] + flags[i][3], m.getChange_bin_type() + ""
                    + m.getChange_bin_ref() + m.getChange_order_no() + m.getChange_barcode());
        }
        assertTrue(local.get(0).getMessage().endsWith("from 1100L to 660L"));

        List<Map<String, Object>> sent = null;
        // Sending runs on another thread, so the office table is polled every 20 ms, for up to
        // about ten seconds, until six rows for this device arrive.
        for (int i = 0; i < 500 && (sent == null || sent.size() < 6); i++) {
            Thread.sleep(20);
            sent = Office.rows("SELECT * FROM MESSAGES WHERE PDA_IMEI = ?", Device.ID);
        }
        assertEquals(6, sent.size());
        for (int i = 0; i < 6; i++) {
            // Each office row is found by its message text, so the check does not depend on the
            // order in which the rows were sent.
            Map<String, Object> r = Office.rows("SELECT * FROM MESSAGES WHERE MESSAGE = ?", local.get(i).getMessage()).get(0);
            assertEquals(flags[i][0] + "" + flags[i][1] + flags[i][2] + flags[i][3], "" + r.get("CHANGEBINTYPE")
                    + r.get("CHANGEBINREF") + r.get("CHANGEORDERNO") + r.get("CHANGEBARCODE"));
            assertEquals("Dan", r.get("USERID"));
        }
    }

    /** The order number's and quantity's requests say what they change from, whatever the bin ref. */
    @Test
    public void requestsSayFromTheirOwnField() {
        // Empties the bin ref of the screen's static current item, so the expected "from PO91" and
        // "from 2" can only come from the order number and quantity the sample item holds.
        ReflectionHelpers.<RoundItemTable>getStaticField(RoundItemEdit.class, "roundItem").setBINREF("");
        request(R.id.etOrderNo, "PO9", R.id.btnRequestChangeOrderNo);
        request(R.id.etQty, "3", R.id.btnRequestChangeQty);
        List<MessagesTable> local = db.sqlite().getAllMessages();
        assertTrue(local.get(0).getMessage().endsWith("Order Number from PO91 to PO9"));
        assertTrue(local.get(1).getMessage().endsWith("Actual Lift from 2 to 3"));
    }

    /** Each request is refused with its toast when unchanged or empty, and nothing is stored. */
    @Test
    public void unchangedOrEmptyRequestsAreRefused() {
        // With the spinner untouched the bin type is unchanged, so this request is refused first.
        request(0, null, R.id.btnRequestChangeBinType);
        assertEquals("Bin Type has not been changed", ShadowToast.getTextOfLatestToast());
        refused(R.id.etBinRef, "", R.id.btnRequestChangeBinRef, "Bin Ref cannot be changed to be empty");
        refused(R.id.etBinRef, "REF91", R.id.btnRequestChangeBinRef, "Bin Ref has not been changed");
        refused(R.id.etOrderNo, "PO91", R.id.btnRequestChangeOrderNo, "Customer Order Number has not been changed");
        refused(R.id.etOrderNo, "", R.id.btnRequestChangeOrderNo, "Customer Order Number cannot be changed to be empty");
        refused(R.id.etBarcode, "BC1", R.id.btnRequestChangeBarcode, "Customer Barcode has not changed");
        refused(R.id.etBarcode, "", R.id.btnRequestChangeBarcode, "Customer Barcode cannot be changed to empty");
        refused(R.id.etQty, "2", R.id.btnRequestChangeQty, "Actual Lift has not been changed");
        refused(R.id.etQty, "", R.id.btnRequestChangeQty, "Actual Lift cannot be changed to be empty");
        refused(R.id.etNotes, "Gate code 1", R.id.btnRequestChangeNotes, "Notes has not been changed");
        refused(R.id.etNotes, "", R.id.btnRequestChangeNotes, "Note cannot be changed to be empty");
        // After eleven refusals no message exists, and the item still holds every value it had
        // before.
        assertEquals(0, db.sqlite().getAllMessages().size());
        RoundItemTable item = db.sqlite().getRoundItem(91);
        assertEquals("1100L REF91 PO91 BC1 2 Gate code 1", item.getBINTYPE() + " " + item.getBINREF() + " "
                + item.getCUSTORDER() + " " + item.getBARCODE() + " " + item.getACTUAL() + " " + item.getCOMMENTS());
    }

    /**
     * Only the latest toast is read, so each refusal has to raise its own toast for the check to
     * be meaningful.
     */
    private void refused(int field, String value, int button, String toast) {
        request(field, value, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
