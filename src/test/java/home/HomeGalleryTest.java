/*
 * Exercises the home gallery against photos written into a temporary folder and scanned into the
 * media provider; each subfolder forms an album named after it. open() scans the folder, launches
 * HomeActivity and idles the looper. cell() lays out the grid so that adapter positions have bound
 * views to tap. The tests cover album switching, selecting one photo several times with a count
 * badge, the selected strip and its deletes, and Next passing the paths in tap order. They also
 * cover the empty case and the rate and social buttons.
 */
package home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.album.model.Photo;
import app.gallery.IdRes;
import com.android.providers.media.MediaProvider;
import com.brivovia.photoslideshow.HomeActivity;
import com.brivovia.photoslideshow.SlideshowMediaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeGalleryTest {
    private File dir;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new folder per test, so albums never carry over between tests.
        dir = Files.createTempDirectory("photos").toFile();
    }

    private void photo(String name) throws Exception {
        File f = new File(dir, name);
        // Creates the album folder named by the path's first part, such as Big for Big/1.png.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8 by 8 PNG is enough for the scan to list it as an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private HomeActivity open() {
        // Scanned before launch, so the photos are already in the provider when the screen first
        // loads.
        Robolectric.setupContentProvider(MediaProvider.class, "media").scan(dir);
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets loads posted to the main thread finish before the test reads the grid.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View cell(HomeActivity a, int position) {
        RecyclerView rv = a.findViewById(IdRes.photo_grid_rv);
        // Exact 480 by 1600 specs give the grid a real size, so rows for every position used here
        // get bound; without a layout the holder lookup would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void picksPhotosFromTheAlbumsInTapOrder() throws Exception {
        photo("Small/s.png");
        photo("Big/1.png");
        photo("Big/2.png");
        HomeActivity a = open();
        TextView album = a.findViewById(IdRes.header_album_tv);
        // largest album first, opened at once
        assertEquals("Big", album.getText().toString());
        // Tapping the header switches the grid from the open album's photos to the list of albums,
        // marked by currentAlbum -1; here there are two albums.
        album.performClick();
        assertEquals(-1, a.photoAdapter.currentAlbum);
        assertEquals(2, a.photoAdapter.getItemCount());
        // Position 1 is Small, since albums are ordered largest first; tapping it opens that
        // album.
        cell(a, 1).performClick();
        assertEquals("Small", album.getText().toString());
        // Selects s.png, the first entry of the selection.
        cell(a, 0).performClick();
        album.performClick();
        // Back in the album list, position 0 opens Big again.
        cell(a, 0).performClick();
        cell(a, 1).performClick();
        // Tapping the same photo twice selects it twice, and its badge counts the selections.
        cell(a, 1).performClick();
        // The path is read from the cell's tag, so the test does not rely on the order the scan
        // gave.
        String big2 = ((Photo) cell(a, 1).getTag()).path;
        assertEquals("2", ((TextView) cell(a, 1).findViewById(IdRes.item_count_tv)).getText().toString());
        LinearLayout strip = a.findViewById(IdRes.header_selected_ll);
        // One strip entry per selection, duplicates included: s.png, then the same Big photo
        // twice.
        assertEquals(3, strip.getChildCount());
        assertEquals(new File(dir, "Small/s.png").getPath(), a.selectedPhotos.get(0).path);
        assertEquals(big2, a.selectedPhotos.get(2).path);

        // zoom previews the photo
        cell(a, 0).findViewById(IdRes.item_zoom_iv).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // "delete all" clears the strip and the badges; the strip's delete removes that one
        a.findViewById(IdRes.header_delete_all).performClick();
        assertEquals(0, strip.getChildCount());
        assertEquals(0, a.selectedPhotos.size());
        // Clearing resets each photo's count, so the badge of the photo selected twice is hidden.
        assertEquals(View.GONE, cell(a, 1).findViewById(IdRes.item_count_tv).getVisibility());
        cell(a, 0).performClick();
        cell(a, 1).performClick();
        cell(a, 0).performClick();
        // The selection is now position 0, position 1, then position 0 again.
        String big1 = a.selectedPhotos.get(0).path;
        // Removing the middle strip entry drops only that selection, leaving position 0's photo
        // twice.
        strip.getChildAt(1).findViewById(IdRes.item_selector_delete_iv).performClick();
        assertEquals(2, a.selectedPhotos.size());

        // Next hands the paths in tap order to the slideshow editor
        a.findViewById(IdRes.next_fab).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SlideshowMediaActivity.class.getName(), next.getComponent().getClassName());
        // Both remaining selections are the same photo, in the order they were tapped.
        assertArrayEquals(new String[]{big1, big1}, next.getStringArrayExtra("INTENT_PATHS"));

    }

    @Test
    public void stripDeletesWhileAnItemSlidesOutRemoveTheirOwnPhotos() throws Exception {
        // All three photos sit in one album, which therefore opens at once.
        for (int i = 0; i < 3; i++) photo("Big/" + i + ".png");
        HomeActivity a = open();
        for (int i = 0; i < 3; i++) cell(a, i).performClick();
        Photo first = a.selectedPhotos.get(0), second = a.selectedPhotos.get(1), third = a.selectedPhotos.get(2);
        LinearLayout strip = a.findViewById(IdRes.header_selected_ll);
        // the second slides out; before it is gone the third's delete and then delete all are tapped
        strip.getChildAt(1).findViewById(IdRes.item_selector_delete_iv).performClick();
        // While the second entry slides out it still holds index 1, so index 2 is still the third
        // photo's entry, and its delete must remove that photo.
        strip.getChildAt(2).findViewById(IdRes.item_selector_delete_iv).performClick();
        assertEquals(java.util.Collections.singletonList(first), a.selectedPhotos);
        a.findViewById(IdRes.header_delete_all).performClick();
        assertEquals(0, a.selectedPhotos.size());
        // All three counts are back to 0, including the second's, which the first delete removed.
        assertArrayEquals(new int[]{0, 0, 0}, new int[]{first.count, second.count, third.count});
    }

    @Test
    public void noPhotosShowsTheToastAndNextNeedsOne() {
        HomeActivity a = open();
        // With an empty folder the scan finds nothing, and the screen says so at launch.
        assertEquals("No photos found in your device", ShadowToast.getTextOfLatestToast());
        // Called directly with nothing selected, to reach the minimum-selection check.
        a.onBtnClick(a.findViewById(IdRes.next_fab));
        // The minimum-selection message is formatted with 1.
        assertEquals(a.getString(app.gallery.ResourceIds.str_min_selected_photos, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAndInstagramOpenTheirPages() {
        HomeActivity a = open();
        a.findViewById(IdRes.btn_home_rate).performClick();
        Intent rate = shadowOf(a).getNextStartedActivity();
        // Rate opens the store page of the app's own package.
        assertEquals("market://details?id=com.brivovia.photoslideshow", rate.getDataString());
        a.findViewById(IdRes.btn_home_instagram).performClick();
        Intent insta = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, insta.getAction());
        // The social button opens a web page through a view intent.
        assertTrue(insta.getDataString().startsWith("https://instagram.com/"));
    }
}
