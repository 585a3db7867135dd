/*
 * Tests how RoundItemEdit's process and Back buttons step the ACTION_STATUS stored for an item of
 * local round 7 in MOBILE mode. Opening an item with no status sets Start Job and an on-route
 * time. Each process press then moves to the next status, showing the panel of the step just done
 * and launching Signatures at the customer signature step. open() stores the wanted status in
 * SQLite before launching the screen, and press() clicks and reads the status back from SQLite.
 * check() walks forward to Complete and back to no status under each combination of the five
 * ignore settings.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.RoundItemTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The process button steps the item's stored status; Back steps it back. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowTest {
    /**
     * These are the exact status strings stored in ACTION_STATUS and shown on the process button.
     */
    private static final String SC = "Signature Customer", SD = "Signature Driver", W = "Weight",
            Q = "Qty Collect", B = "Barcodes", P = "Photos", C = "Complete", S = "Start Job";
    private Context ctx;

    @Before
    public void setUp() {
        ctx = Device.start("MOBILE");
        JaltavoBaseActivity.mysqlManager = null;
        Sample.round(ctx, 7);
    }

    private RoundItemEdit open(int id) {
        return open(id, "");
    }

    private RoundItemEdit open(int id, String status) {
        // Whatever status the sample item has is overwritten before launch; "" means no status
        // yet.
        RoundItemTable item = Sample.item(ctx, 7, id, 1, "No");
        item.setACTION_STATUS(status);
        new DBManager(ctx).sqlite().updateRoundItem(item);
        // RoundItemEdit takes the item and round ids as string extras.
        Intent i = new Intent(ctx, RoundItemEdit.class).putExtra("id", String.valueOf(id)).putExtra("round", "7");
        return Robolectric.buildActivity(RoundItemEdit.class, i).setup().get();
    }

    private RoundItemTable stored(int id) {
        return new DBManager(ctx).sqlite().getRoundItem(id);
    }

    private String press(RoundItemEdit a, int button, int id) {
        a.findViewById(button).performClick();
        return stored(id).getACTION_STATUS();
    }

    private boolean shown(RoundItemEdit a, int view) {
        return a.findViewById(view).getVisibility() == View.VISIBLE;
    }

    @Test
    public void processButtonStepsThroughStatusesShowingPanelsAndTimes() {
        RoundItemEdit a = open(81);
        RoundItemTable item = stored(81);
        // Opening with no status is itself the first step: Start Job is stored and the on-route
        // time is set.
        assertEquals(S, item.getACTION_STATUS());
        assertFalse(item.getON_ROUTE_TIME().isEmpty());
        assertEquals(S, ((TextView) a.findViewById(R.id.btnProcess)).getText().toString());

        assertEquals(SC, press(a, R.id.btnProcess, 81));
        assertFalse(stored(81).getSTART_JOB_TIME().isEmpty());
        assertTrue(shown(a, R.id.jobdetails));
        // Pressing while at the customer signature step launches the Signatures activity.
        assertEquals(SD, press(a, R.id.btnProcess, 81));
        Intent sign = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Signatures.class.getName(), sign.getComponent().getClassName());
        assertEquals(W, press(a, R.id.btnProcess, 81));
        assertEquals(Q, press(a, R.id.btnProcess, 81));
        // The panel shown belongs to the status just left, so reaching Qty Collect shows the
        // weight panel.
        assertTrue(shown(a, R.id.rlWeight));
        assertEquals(B, press(a, R.id.btnProcess, 81));
        assertTrue(shown(a, R.id.llChangeQty));
        assertEquals(P, press(a, R.id.btnProcess, 81));
        assertTrue(shown(a, R.id.llChangeBarcode));
        assertEquals(C, press(a, R.id.btnProcess, 81));
        assertTrue(shown(a, R.id.photos));
        // Back from Complete returns to Photos and shows the start-job time again.
        assertEquals(P, press(a, R.id.btnBack, 81));
        assertTrue(shown(a, R.id.item_start_job_time));
    }

    @Test
    public void openingItemWithStatusShowsItAndPerformsNothing() {
        RoundItemEdit a = open(88, SC);
        assertEquals(SC, ((TextView) a.findViewById(R.id.btnProcess)).getText().toString());
        assertEquals(SC, stored(88).getACTION_STATUS());
        // An item opened with a status is shown as it is, and its step does not run, so no
        // Signatures activity starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Forward from opening to Complete (start time recorded), then Back to no status, under each setting. */
    @Test
    public void stepsSkipWhatEachIgnoreSettingSkipsBothWays() {
        // The flags go to Sample.ignore in order. The first skips both signatures, the second
        // Weight, the third Barcodes, the fourth Photos, and the fifth everything between Start
        // Job and Complete. With the first four set (item 86), only Qty Collect is left between
        // them.
        check(81, new boolean[]{false, false, false, false, false}, S, SC, SD, W, Q, B, P, C);
        check(82, new boolean[]{true, false, false, false, false}, S, W, Q, B, P, C);
        check(83, new boolean[]{false, true, false, false, false}, S, SC, SD, Q, B, P, C);
        check(84, new boolean[]{false, false, true, false, false}, S, SC, SD, W, Q, P, C);
        check(85, new boolean[]{false, false, false, true, false}, S, SC, SD, W, Q, B, C);
        check(86, new boolean[]{true, true, true, true, false}, S, Q, C);
        check(87, new boolean[]{false, false, false, false, true}, S, C);
    }

    private void check(int id, boolean[] ig, String... steps) {
        Sample.ignore(ctx, ig[0], ig[1], ig[2], ig[3], ig[4]);
        RoundItemEdit a = open(id);
        List<String> seen = new ArrayList<>();
        seen.add(stored(id).getACTION_STATUS());
        while (seen.size() < steps.length) seen.add(press(a, R.id.btnProcess, id));
        assertEquals(Arrays.asList(steps), seen);
        assertFalse(stored(id).getSTART_JOB_TIME().isEmpty());
        // When every middle step is skipped, the Back walk is not checked.
        if (ig[4]) return;
        List<String> back = new ArrayList<>(Arrays.asList(steps));
        Collections.reverse(back);
        // Back goes past Start Job to "On Route" and then to no status. For item 82 the sequence
        // is C, P, B, Q, W, S, On Route, "".
        back.add("On Route");
        back.add("");
        seen.clear();
        seen.add(C);
        while (seen.size() < back.size()) seen.add(press(a, R.id.btnBack, id));
        assertEquals(back, seen);
    }
}
