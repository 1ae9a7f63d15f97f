/*
 * Tests the saved-creations gallery, the video player and the photo viewer against real files in
 * one shared storage folder. setUp grants storage, redirects external storage, empties the root
 * folder and clears the static refresh flag, so each test starts from only the files put writes.
 * put gives each file a chosen modification time, which decides its place in the lists. The tests
 * then drive the activities through Robolectric controllers and check started intents, results,
 * toasts, dialogs and files on disk. GalleryActivity.shouldRefresh is static state shared across
 * tests, so its reset in setUp matters.
 */
package saved;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.GridView;
import android.widget.VideoView;

import app.gallery.GalleryActivity;
import app.gallery.PhotoViewActivity;
import app.resources.StringResources;
import app.storage.ImageFiles;
import com.brivovia.photoslideshow.R;
import ui.gallery.AdHostActivity;
import ui.gallery.MediaPickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17-19: the saved-creations gallery, the video player and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class SavedCreationsTest {
    /**
     * The app's root folder under the redirected storage; set in setUp and written by put.
     */
    File root;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One storage folder for all tests: FileProvider keeps the roots it saw first.
        Path storage = Paths.get("target/storage").toAbsolutePath();
        // Private and public external storage point at the same folder, so both resolve to one
        // place.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // Read only after the storage paths are set above.
        root = ImageFiles.instance.getRootFolder();
        // The folder outlives each test, so files left by earlier tests are removed here.
        for (File f : root.listFiles()) f.delete();
        // Later tests set or check this flag, so it must start false.
        GalleryActivity.shouldRefresh = false;
    }

    /**
     * Writes 64 zero bytes and then sets the modification time in milliseconds; a larger time
     * means a newer file.
     */
    File put(String name, long time) throws IOException {
        File f = new File(root, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        f.setLastModified(time);
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryOpensEachSavedFileAndHandsEditsOn() throws IOException {
        File video = put("b.mp4", 2000000), photo = put("a.jpg", 1000000);
        put("notes.txt", 3000000);
        ActivityController<MediaPickerActivity> c = Robolectric.buildActivity(MediaPickerActivity.class).setup();
        MediaPickerActivity g = c.get();
        // Newest first: b.mp4 at 2000000 comes before a.jpg at 1000000, and notes.txt is left out
        // although it is newest.
        assertEquals(Arrays.asList(video, photo), g.photos);
        GridView grid = g.findViewById(R.id.photo_gv);
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        // Position 1 is the photo, so the viewer is expected with that file as INTENT_FILE.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(g).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo, viewer.getSerializableExtra("INTENT_FILE"));
        // Position 0 is the video, which must open the player for a result with request code 101.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult player = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(AdHostActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals(101, player.requestCode);

        // Pausing before the result and resuming after it follows the lifecycle of returning from
        // the player.
        c.pause();
        shadowOf(g).receiveResult(player.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_FILE", video).putExtra("INTENT_EDITOR_TYPE", 101));
        c.resume();
        assertEquals("market://details?id=com.velsavex.squarevideo", shadowOf(g).getNextStartedActivity().getDataString());
        photo.delete();
        // After the photo is deleted, a pause and resume must drop it from the list.
        c.pause().resume();
        assertEquals(Arrays.asList(video), g.photos);

        // Launched with INTENT_OUT_PATH, the gallery must open the player on that file at once.
        MediaPickerActivity notified = Robolectric.buildActivity(MediaPickerActivity.class,
                new Intent().putExtra("INTENT_OUT_PATH", video.getPath())).setup().get();
        assertEquals(video, shadowOf(notified).getNextStartedActivityForResult().intent.getSerializableExtra("INTENT_FILE"));
    }

    @Test
    public void galleryMenuFollowsTheSavedFilesOnRefresh() throws IOException {
        ActivityController<MediaPickerActivity> c = Robolectric.buildActivity(MediaPickerActivity.class).setup();
        Menu menu = ((Toolbar) c.get().findViewById(R.id.toolbar)).getMenu();
        // Runs posted main-looper work before the menu is inspected.
        idle();
        // No slideshow entry while the folder is empty.
        assertNull(menu.findItem(R.id.menu_slideshow));
        put("a.jpg", 1000000);
        GalleryActivity.shouldRefresh = true;
        // The new file shows up only after the flag is set and the activity resumes.
        c.pause().resume();
        idle();
        assertNotNull(menu.findItem(R.id.menu_slideshow));
    }

    @Test
    public void playerPlaysSharesAndHandsTheVideoOn() throws IOException {
        File video = put("clip.mp4", 1000000);
        AdHostActivity p = Robolectric.buildActivity(AdHostActivity.class, new Intent().putExtra("INTENT_FILE", video)).setup().get();
        assertEquals(video.getAbsolutePath(), shadowOf((VideoView) p.findViewById(R.id.local_vv)).getVideoPath());
        p.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(p).getNextStartedActivity().getAction());
        p.findViewById(R.id.btn_editor_videocollage).performClick();
        // The collage button must hand back editor type 102, unlike the 101 used above, and
        // finish.
        assertEquals(102, shadowOf(p).getResultIntent().getIntExtra("INTENT_EDITOR_TYPE", 0));
        assertTrue(p.isFinishing());
    }

    /**
     * Opens the rename dialog, types the name into renameInput, confirms and runs the posted work.
     */
    static void rename(AdHostActivity p, String name) {
        shadowOf(p).clickMenuItem(R.id.menu_rename);
        p.renameInput.setText(name);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void playerRenamesOnlyToNewNamesAndDeletesWithItsMediaRow() throws IOException {
        File video = put("clip.mp4", 1000000), renamed = new File(root, "new.mp4");
        put("taken.mp4", 1000000);
        AdHostActivity p = Robolectric.buildActivity(AdHostActivity.class, new Intent().putExtra("INTENT_FILE", video)).setup().get();
        // An empty name and an existing name must each show their error toast and leave the file
        // and activity alone.
        rename(p, "");
        assertEquals(p.getString(StringResources.error_filename_empty), ShadowToast.getTextOfLatestToast());
        rename(p, "taken.mp4");
        assertEquals(p.getString(StringResources.error_filename_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(video.exists() && !p.isFinishing());
        rename(p, "new.mp4");
        // A new name must move the file, finish the player and ask the gallery to refresh.
        assertTrue(renamed.exists() && !video.exists() && p.isFinishing() && GalleryActivity.shouldRefresh);

        p = Robolectric.buildActivity(AdHostActivity.class, new Intent().putExtra("INTENT_FILE", renamed)).setup().get();
        shadowOf(p).clickMenuItem(R.id.menu_remove);
        // The confirmation names the file by its current, renamed name.
        assertEquals("Remove new.mp4?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(renamed.exists());
        // getDeleteStatements records each delete sent through the content resolver; the first
        // must target the external video table.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                shadowOf(p.getContentResolver()).getDeleteStatements().get(0).getUri());
        assertTrue(p.isFinishing());
    }

    @Test
    public void viewerPagesSharesAndDeletesOnlyAfterConfirming() throws IOException {
        // Newest first, p2 is at index 0 and p1 at index 1.
        File older = put("p1.jpg", 1000000), newer = put("p2.jpg", 2000000);
        PhotoViewActivity v = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent().putExtra("INTENT_FILE", older).putExtra("INTENT_POSITION", 7)).setup().get();
        ViewPager pager = v.findViewById(R.id.photos_pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(newer, v.currentFile);
        // The share intent follows the page now shown.
        assertTrue(((Uri) v.shareIntent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("p2.jpg"));
        // Registers this package as installed before the adjust button is pressed.
        shadowOf(v.getPackageManager()).addPackage("com.velsavex.photoeditor");
        v.findViewById(R.id.btn_editor_adjust).performClick();
        assertEquals("image/*", shadowOf(v).getNextStartedActivity().getType());

        shadowOf(v).clickMenuItem(R.id.btn_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the dialog keeps the file and the viewer open.
        assertTrue(newer.exists() && !v.isFinishing());
        shadowOf(v).clickMenuItem(R.id.btn_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming deletes only the current file and closes the viewer.
        assertTrue(!newer.exists() && older.exists() && v.isFinishing());
    }
}
