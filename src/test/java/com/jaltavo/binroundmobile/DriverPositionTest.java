/*
 * Checks that each press of the item screen's process button stores the latest network-provider
 * location in the device settings and sends it to the office SETTINGS table. It also checks that
 * location updates stop once the screen is destroyed. at feeds a location through the shadow
 * LocationManager, and sent polls the office rows until the sending thread has written the
 * expected pair.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The process button stores the last known network position and sends it to SETTINGS. */
@RunWith(RobolectricTestRunner.class)
public class DriverPositionTest {

    @Test
    public void processButtonSendsLastKnownNetworkPositionUntilTheScreenCloses() throws Exception {
        Office.up();
        Context ctx = Device.start("MOBILE");
        Sample.mysqlMode(ctx);
        Sample.round(ctx, 7);
        Sample.item(ctx, 7, 95, 1, "No");
        ActivityController<RoundItemEdit> c = Robolectric.buildActivity(RoundItemEdit.class, new Intent(ctx, RoundItemEdit.class)
                .putExtra("id", "95").putExtra("round", "7")).setup();
        RoundItemEdit a = c.get();

        a.findViewById(R.id.btnProcess).performClick();  // no fix yet: nothing stored or sent
        // Before any location has been fed, the stored latitude stays empty and the office has no
        // SETTINGS row.
        assertEquals("", new DBManager(ctx).sqlite().getSettings().getLatitude());
        assertEquals(0, Office.rows("SELECT * FROM SETTINGS").size());

        at(ctx, 53.48, -2.24);
        a.findViewById(R.id.btnProcess).performClick();
        // sent returns whatever it read last, so on a timeout the assertion shows the rows that
        // did arrive.
        assertEquals("53.48,-2.24", sent("53.48,-2.24"));
        at(ctx, 53.5, -2.3);
        a.findViewById(R.id.btnProcess).performClick();
        // sent joins all of the device's rows with ";", so an added second row instead of an
        // updated one would make this differ from the single pair.
        assertEquals("53.5,-2.3", sent("53.5,-2.3"));
        SettingsTable s = new DBManager(ctx).sqlite().getSettings();
        // The device settings keep only the last position, read through the table's getLongditude
        // accessor.
        assertEquals("53.5,-2.3", s.getLatitude() + "," + s.getLongditude());
        // the GPS updates end with the item screen
        c.pause().stop().destroy();
        // No listener left registered shows that the screen removed its location updates when it
        // was destroyed.
        assertEquals(0, shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
    }

    private static void at(Context ctx, double lat, double lon) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // The location carries the current time, as a real reading would.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** The device's SETTINGS rows, polled until the sending thread has written the expected position. */
    private static String sent(String expected) throws Exception {
        String got = "";
        // Polls every 20 ms for up to about six seconds, rebuilding the string from every SETTINGS
        // row for this device on each pass.
        for (int i = 0; i < 300 && !got.endsWith(expected); i++) {
            Thread.sleep(20);
            got = "";
            for (Map<String, Object> r : Office.rows("SELECT LATITUDE, LONGDITUDE FROM SETTINGS WHERE PDA_IMEI = ?", Device.ID))
                got += (got.isEmpty() ? "" : ";") + r.get("LATITUDE") + "," + r.get("LONGDITUDE");
        }
        return got;
    }
}
