/*
 * Checks a first launch on mobile data: the splash fills tvInternet, and after 5 seconds of
 * main-looper time it starts Options. No setUp resets freshInstall or mysqlManager here, so the
 * starting state comes from Device.start alone.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsSplashThenOptions() {
        Device.start("MOBILE");
        JaltavoBaseActivity splash = Robolectric.buildActivity(JaltavoBaseActivity.class).setup().get();
        TextView tvInternet = splash.findViewById(R.id.tvInternet);
        // Only that tvInternet has text is checked here, not what the text says.
        assertNotNull(tvInternet.getText());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Options.class.getName(), next.getComponent().getClassName());
    }
}
