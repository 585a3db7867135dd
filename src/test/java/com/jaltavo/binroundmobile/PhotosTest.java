/*
 * Covers the photo controls of RoundItemEdit for item 21, which setUp prepares through
 * Items.mysqlRound. Add Photo must start a camera capture with an output URI named item id,
 * underscore and the next number, plus .JPG. The number is one past the highest existing photo of
 * that item only. A returned result lists the file, and tapping a list row deletes both the file
 * and the row.
 */
package com.jaltavo.binroundmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * Base of the content URI the camera writes to; the photo file name is appended.
     */
    static final String PROVIDER = "content://com.jaltavo.binroundmobile.provider/BinroundMobile/";

    @Before
    public void setUp() throws Exception {
        Items.mysqlRound("21:Photos");
    }

    @Test
    public void cameraPhotoStoredListedAndDeletedByTap() throws Exception {
        RoundItemEdit a = Items.open(21);
        IntentForResult cam = addPhoto(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        assertEquals(1888, cam.requestCode);
        assertEquals(Uri.parse(PROVIDER + "21_1.JPG"), cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Creates the file the camera would have written, before the result comes back.
        File shot = Items.photo(a, "21_1.JPG");
        // Returns the same intent with RESULT_OK and no data, as the camera app would.
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
        ListView list = a.findViewById(R.id.item_photos);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("21_1.JPG", line1(list.getAdapter(), 0));
        assertTrue(shot.length() > 0);
        // With 21_1.JPG present, the next capture is numbered 2.
        assertEquals(Uri.parse(PROVIDER + "21_2.JPG"), addPhoto(a).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // Tapping row 0 deletes the photo file and removes it from the list.
        list.performItemClick(null, 0, 0);
        assertFalse(shot.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void photoNumberedAfterHighestOfThisItemOnly() throws Exception {
        RoundItemEdit a = Items.open(21);
        Items.photo(a, "21_1.JPG");
        Items.photo(a, "21_3.JPG");
        // 210_7.JPG belongs to item 210: its name also begins with "21" but must not count. Only
        // 21_1 and 21_3 count, so the next number is 3 + 1 = 4.
        Items.photo(a, "210_7.JPG");
        assertEquals(Uri.parse(PROVIDER + "21_4.JPG"), addPhoto(a).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ListAdapter photos = a.generatePhotos();
        // Only item 21's two photos are listed.
        assertEquals(2, photos.getCount());
        assertTrue(line1(photos, 0).startsWith("21_") && line1(photos, 1).startsWith("21_"));
    }

    private static IntentForResult addPhoto(RoundItemEdit a) {
        a.findViewById(R.id.btnAddPhoto).performClick();
        // Returns the started intent for result, so a test can check its action, request code and
        // output URI.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @SuppressWarnings("unchecked")
    private static String line1(ListAdapter adapter, int position) {
        return ((Map<String, String>) adapter.getItem(position)).get("LINE1");
    }
}
