/*
 * Gives Robolectric's device a fixed ANDROID_ID and a chosen connected network, and lets tests
 * wait for work that other threads post back to the main looper. start is called before a screen
 * is built, because the screens read the ID and the network. await idles the looper between checks
 * of a Check.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Test support: the device's identity and network, which Robolectric leaves unset. */
public final class Device {
    public static final String ID = "test-device-1";

    private Device() {}

    /** Sets ANDROID_ID and the connected network: "WIFI", "MOBILE" or null for none. */
    public static Context start(String network) {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ID);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are registered, connected or not, so a query for either type returns
        // an info; only the named type is connected and made the active network.
        for (String type : new String[]{"WIFI", "MOBILE"}) {
            int t = type.equals("WIFI") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            boolean up = type.equals(network);
            NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, t, 0, up, up);
            // Sets the type name so that getTypeName on the info reports "WIFI" or "MOBILE".
            ReflectionHelpers.setField(info, "mTypeName", type);
            shadowOf(cm).setNetworkInfo(t, info);
            if (up) shadowOf(cm).setActiveNetworkInfo(info);
        }
        // With null, neither type matches, so both are left disconnected and the active network is
        // cleared, and the app sees no connection.
        if (network == null) shadowOf(cm).setActiveNetworkInfo(null);
        return context;
    }

    /** Idles the main looper, which worker threads post to, until done holds; fails after 10 s. */
    public static void await(Check done) throws Exception {
        // 200 rounds with a 50 ms sleep give about ten seconds; the check runs right after each
        // idle, so a result just posted by a worker thread is seen at once.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.ok()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    public interface Check {
        boolean ok() throws Exception;
    }
}
