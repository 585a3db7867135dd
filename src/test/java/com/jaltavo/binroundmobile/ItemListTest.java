/*
 * Checks the item list of round 7 shown by JobDisplay: which items it shows and in what order,
 * what tapping an item or going back starts, and when the round gets marked complete. Each test
 * seeds items with Sample.item before open builds the screen, and next takes the activity the
 * screen started.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.RoundItemTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The item list of one round. */
@RunWith(RobolectricTestRunner.class)
public class ItemListTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = Device.start("MOBILE");
        Sample.round(ctx, 7);
    }

    private JobDisplay open() {
        Intent i = new Intent(ctx, JobDisplay.class).putExtra("roundno", "7");
        return Robolectric.buildActivity(JobDisplay.class, i).setup().get();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsOpenItemsInOrderShowsCompletedWhenUntickedAndOpensTapped() {
        // Items 73, 72 and 71 are added with list orders 3, 2 and 1; the list shows 71 then 73,
        // following list order, while completed item 72 is hidden.
        Sample.item(ctx, 7, 73, 3, "No");
        Sample.item(ctx, 7, 72, 2, "YES");
        Sample.item(ctx, 7, 71, 1, "No");
        JobDisplay list = open();
        ListView lv = list.findViewById(R.id.roundList);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(71, ((RoundItemTable) lv.getAdapter().getItem(0)).getID());
        assertEquals(73, ((RoundItemTable) lv.getAdapter().getItem(1)).getID());

        ((CheckBox) list.findViewById(R.id.cbHideComplete)).setChecked(false);
        // Unticking the box brings back item 72, which appears at position 1 between the other
        // two.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals(72, ((RoundItemTable) lv.getAdapter().getItem(1)).getID());

        // Position 2 is now item 73, so the started intent carries id "73" and round "7"; the
        // round stays not complete because it still has open items.
        shadowOf(lv).performItemClick(2);
        Intent edit = next();
        assertEquals(RoundItemEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals("73", edit.getStringExtra("id"));
        assertEquals("7", edit.getStringExtra("round"));
        assertEquals("No", new DBManager(ctx).sqlite().getRound(7).getCOMPLETE());
    }

    @Test
    public void backAndDrawerGoBackReturnToRounds() {
        Sample.item(ctx, 7, 71, 1, "No");
        // Back and the drawer's Go Back item each start the rounds screen; after Go Back, the list
        // screen is also finishing.
        open().onBackPressed();
        assertEquals(BinroundMobile.class.getName(), next().getComponent().getClassName());
        JobDisplay list = open();
        NavigationView nav = list.findViewById(R.id.nav_view);
        list.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_goBack));
        assertEquals(BinroundMobile.class.getName(), next().getComponent().getClassName());
        assertEquals(true, list.isFinishing());
    }

    @Test
    public void roundWithNoOpenItemsIsMarkedComplete() {
        // The only item is already complete, so just opening the list sets the round's COMPLETE to
        // "Yes".
        Sample.item(ctx, 7, 71, 1, "Yes");
        open();
        assertEquals("Yes", new DBManager(ctx).sqlite().getRound(7).getCOMPLETE());
    }
}
