/*
 * Tests weight entry for item 11 of a MySQL-mode round. Confirming a typed weight adds a numbered
 * WeightsTable row and raises both the item total and the static round total; tapping a list row
 * removes it. Empty and zero weights are refused. A VWS scale is simulated with Robolectric
 * Bluetooth shadows: scale() pairs a device named like the indicator setting, opens the screen,
 * and a helper thread waits for the handler's socket and feeds it packets. The read tests check
 * what btnReadWeight writes into etWeight, and the clear test reads what the screen sends back on
 * the socket.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltavo.binroundmobile.configuration.VWSHandler;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.WeightsTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class WeightsTest {
    /**
     * Two packets with 12.5kg and 3kg, which the read test expects summed to 15.5.
     */
    static final String PACKETS = "$GPVWS,1,ST,GS,01,A,12.5kg,ok\r\n$GPVWS,2,ST,GS,01,A,3kg,ok\r\n";
    private DBManager db;
    /**
     * The feeder thread in scale() sets this field and the test thread reads it in
     * clearScalesSendsRequest, so it is volatile.
     */
    private volatile BluetoothSocket socket;

    @Before
    public void setUp() throws Exception {
        db = Items.mysqlRound("11:Weight");
    }

    @Test
    public void confirmAddsNumberedWeightsRaisesTotalsAndTapRemoves() {
        // A weight for a different item, 12, in the same round; after the tap removal, item 12
        // must still have its row.
        db.sqlite().addWeight(new WeightsTable(Items.ROUND, 12, 1, 40, "2024-05-01 08:00:00"));
        RoundItemEdit a = Items.open(11);
        confirm(a, "120");
        confirm(a, "30.5");
        List<WeightsTable> weights = db.sqlite().getRoundItemWeights(11);
        assertEquals(2, weights.size());
        // The second confirmed weight is numbered 2, and the totals become 120 + 30.5 = 150.5 on
        // both the item and the round.
        assertEquals(2, weights.get(1).getWeightid());
        assertEquals(30.5, weights.get(1).getWeight(), 0.001);
        assertEquals(150.5, item().getWEIGHT(), 0.001);
        // RoundItemEdit holds the round in a static field named round, read here by reflection.
        assertEquals(150.5, ReflectionHelpers.<RoundTable>getStaticField(RoundItemEdit.class, "round").getWEIGHT(), 0.001);

        ((ListView) a.findViewById(R.id.weightList)).performItemClick(null, 0, 0);
        assertEquals(1, db.sqlite().getRoundItemWeights(11).size());
        assertEquals(1, db.sqlite().getRoundItemWeights(12).size());
        assertEquals(30.5, item().getWEIGHT(), 0.001);
    }

    @Test
    public void emptyOrZeroWeightRefused() {
        RoundItemEdit a = Items.open(11);
        // The empty and zero weights both give the same toast.
        for (String w : new String[]{"", "0"}) {
            confirm(a, w);
            assertEquals("Weight must not be empty or Zero", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, db.sqlite().getRoundItemWeights(11).size());
    }

    @Test
    public void noIndicatorHidesScaleButtons() {
        RoundItemEdit a = Items.open(11);
        // The scale buttons are hidden when no indicator is set in settings.
        assertEquals(View.GONE, a.findViewById(R.id.btnReadWeight).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnClearScales).getVisibility());
    }

    @Test
    public void readWeightFillsFieldWithScaleTotal() {
        RoundItemEdit a = scale(PACKETS);
        a.findViewById(R.id.btnReadWeight).performClick();
        assertEquals("15.5", ((EditText) a.findViewById(R.id.etWeight)).getText().toString());
    }

    @Test
    public void faultOrShortPacketsLeaveFieldEmpty() {
        // One packet has "fault" where the weight belongs, and the other stops after three fields.
        RoundItemEdit a = scale("$GPVWS,1,ST,GS,01,A,fault,ok\r\n$GPVWS,2,ST\r\n");
        a.findViewById(R.id.btnReadWeight).performClick();
        assertEquals("", ((EditText) a.findViewById(R.id.etWeight)).getText().toString());
    }

    @Test
    public void silentScaleEndsTheReadAndLeavesFieldEmpty() {
        RoundItemEdit a = scale("");
        VWSHandler vws = ReflectionHelpers.getField(a, "vwsHandler");
        Timer guard = new Timer(true); // a read still waiting after 10 s is ended with a weight of 99
        guard.schedule(new TimerTask() {
            public void run() {
                ReflectionHelpers.setField(vws, "totalWeight", 99f);
            }
        }, 10000);
        // The click returns only when the read has ended, so the guard is cancelled afterwards and
        // does not fire in a later test.
        a.findViewById(R.id.btnReadWeight).performClick();
        guard.cancel();
        assertEquals("", ((EditText) a.findViewById(R.id.etWeight)).getText().toString());
    }

    @Test
    public void clearScalesSendsRequest() throws Exception {
        RoundItemEdit a = scale("");
        a.findViewById(R.id.btnClearScales).performClick();
        // 9 is the length of "$GPVWS?\r\n" (seven characters plus CR and LF), so the wait ends
        // once the whole request has been written.
        Device.await(() -> socket != null && shadowOf(socket).getOutputStreamSink().available() >= 9);
        byte[] sent = new byte[9];
        shadowOf(socket).getOutputStreamSink().read(sent);
        assertEquals("$GPVWS?\r\n", new String(sent));
    }

    @Test
    public void clearScalesWithoutPairedScaleSaysNotConnected() {
        // An indicator is named, but no Bluetooth device is bonded, so no connection can be made.
        Items.settings(db, s -> s.setIndicator("VWS-2"));
        Items.open(11).findViewById(R.id.btnClearScales).performClick();
        assertEquals("Device not connected.", ShadowToast.getTextOfLatestToast());
    }

    private static void confirm(RoundItemEdit a, String weight) {
        ((EditText) a.findViewById(R.id.etWeight)).setText(weight);
        a.findViewById(R.id.btnConfirmWeight).performClick();
    }

    private static RoundItemTable item() {
        // RoundItemEdit keeps the open item in the static field roundItem.
        return ReflectionHelpers.getStaticField(RoundItemEdit.class, "roundItem");
    }

    /** A paired scale named like the indicator; once the screen opens its socket, the packets arrive. */
    private RoundItemEdit scale(String packets) {
        // The device name must match the indicator setting; the MAC address has no further use.
        Items.settings(db, s -> s.setIndicator("VWS-1"));
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("VWS-1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        RoundItemEdit a = Items.open(11);
        VWSHandler vws = ReflectionHelpers.getField(a, "vwsHandler");
        // The thread polls the handler's mBluetoothSocket every 10 ms until the screen has opened
        // it, keeps it in socket for the clear test, then feeds the packets. An empty string feeds
        // nothing, which gives a silent scale.
        new Thread(() -> {
            try {
                while ((socket = ReflectionHelpers.getField(vws, "mBluetoothSocket")) == null) Thread.sleep(10);
                shadowOf(socket).getInputStreamFeeder().write(packets.getBytes());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        return a;
    }
}
