/*
 * Launches the app's launcher activity the way the system would, then follows each activity that
 * screen starts, for at most three screens, printing each class name. Office.up and Device.start
 * run first, so the app starts with a mobile network and a fixed ANDROID_ID.
 */
package com.jaltavo.binroundmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the manifest's launcher activity as Android does, under
 * Robolectric, with the office stand-ins up, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Office.up();
        Context context = Device.start("MOBILE");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The loop ends when a screen starts no further activity, or after three screens, so
        // screens that keep starting each other cannot run it forever.
        for (int screen = 0; intent != null && intent.getComponent() != null && screen < 3; screen++) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildActivity(cls, intent).setup();
            System.out.println("Screen: " + cls.getSimpleName());
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
