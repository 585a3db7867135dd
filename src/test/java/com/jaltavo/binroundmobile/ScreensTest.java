/*
 * Checks that each main screen can be built from its start intent with one local round (7) and one
 * item (71), and that the views its code looks up exist with the expected widget types. open runs
 * an activity through Robolectric's full setup, and has asserts that the view for an id is an
 * instance of a type. The failure message gives the activity and resource name, so it points at
 * the view that is wrong. A single test opens Options, BinroundMobile, JobDisplay, RoundItemEdit
 * and Signatures in turn, and all of them share the same data.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.navigation.NavigationView;
import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.jaltavo.PullToRefresh.PullRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen opens from its start intent with sample rows and has the views its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static <T extends Activity> T open(Class<T> cls, Intent i) {
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * getResourceEntryName turns the id into its resource name for the failure message.
     */
    private static void has(Activity a, int id, Class<?> type) {
        assertTrue(a.getClass().getSimpleName() + " " + a.getResources().getResourceEntryName(id),
                type.isInstance(a.findViewById(id)));
    }

    @Test
    public void everyScreenOpensWithItsViews() {
        // Mobile connection with no MysqlManager; round 7 and its one item 71 are then written to
        // the local store.
        Context ctx = Device.start("MOBILE");
        JaltavoBaseActivity.mysqlManager = null;
        Sample.round(ctx, 7);
        Sample.item(ctx, 7, 71, 1, "No");

        Options o = open(Options.class, new Intent(ctx, Options.class));
        has(o, R.id.paramsheadergrid, RelativeLayout.class);
        has(o, R.id.item_serial, EditText.class);
        has(o, R.id.btnSubmit, ActionProcessButton.class);
        has(o, R.id.item_scales, Spinner.class);
        has(o, R.id.item_ignore_process, Switch.class);
        // The drawer menu's third item must be the parameters entry.
        assertEquals(R.id.nav_parameters, ((NavigationView) o.findViewById(R.id.nav_view)).getMenu().getItem(2).getItemId());

        BinroundMobile b = open(BinroundMobile.class, new Intent(ctx, BinroundMobile.class));
        has(b, R.id.drawer_layout, DrawerLayout.class);
        has(b, R.id.main_swipe, PullRefreshLayout.class);
        ListView rounds = b.findViewById(R.id.jobList);
        assertEquals(1, rounds.getAdapter().getCount());
        // getView with no recycled view inflates a fresh row, which must contain item_round_no.
        assertTrue(rounds.getAdapter().getView(0, null, rounds).findViewById(R.id.item_round_no) instanceof TextView);

        JobDisplay j = open(JobDisplay.class, new Intent(ctx, JobDisplay.class).putExtra("roundno", "7"));
        has(j, R.id.cbHideComplete, CheckBox.class);
        ListView items = j.findViewById(R.id.roundList);
        // Site 71 is the site text that Sample.item builds for id 71.
        assertEquals("Site 71", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.item_site)).getText());

        // The extras carry the item id 71 and round 7 as strings.
        RoundItemEdit e = open(RoundItemEdit.class, new Intent(ctx, RoundItemEdit.class).putExtra("id", "71").putExtra("round", "7"));
        has(e, R.id.btnProcess, ActionProcessButton.class);
        has(e, R.id.spBinType, Spinner.class);
        has(e, R.id.weightList, ListView.class);
        has(e, R.id.messageBox, RelativeLayout.class);
        has(e, R.id.trWeights, TableRow.class);
        has(e, R.id.send_message_btn, ImageButton.class);
        assertEquals(R.id.nav_complete, ((NavigationView) e.findViewById(R.id.nav_view)).getMenu().getItem(5).getItemId());
        // With only one item in round 7, the sequence label reads 1 Of 1.
        assertEquals("1 Of 1", ((TextView) e.findViewById(R.id.lblsequence)).getText().toString());

        Signatures s = open(Signatures.class, new Intent(ctx, Signatures.class).putExtra("isDriver", false));
        has(s, R.id.myview, ViewGroup.class);
        has(s, R.id.lblPrintName, EditText.class);
        has(s, R.id.btnFinish, Button.class);
    }
}
