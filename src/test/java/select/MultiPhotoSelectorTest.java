/*
 * Tests the multi-photo selector: picking within a minimum and maximum, removing picks from the
 * footer strip, leaving by Up without storage access, the single pick through the system picker,
 * and the collage route from saved creations into the editor. open writes three small PNGs into
 * one album folder, indexes them through MediaProvider and launches the selector with a minimum
 * and maximum of 2. cell lays the recycler out at a fixed size before each lookup. The collage
 * test runs the editor's GL renderer callbacks by hand with a do-nothing GL10.
 */
package select;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.activity.EditorActivity;
import app.gallery.IdRes;
import app.gallery.MultiPhotoSelectorActivity;
import app.gallery.ResourceIds;
import app.storage.ImageFiles;
import com.android.providers.media.MediaProvider;
import editor.render.EditorGLView;
import ui.gallery.MediaPickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiPhotoSelectorTest {
    /**
     * Cell positions refer to what the grid shows at that moment: the album first, and the photos
     * once it is opened.
     */
    private static View cell(MultiPhotoSelectorActivity a, int position) {
        RecyclerView rv = a.findViewById(IdRes.photo_grid_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // findViewHolderForAdapterPosition only finds laid-out holders, so each lookup first
        // forces a 480 by 1600 measure and layout.
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private File dir;

    private MultiPhotoSelectorActivity open(String action) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh temporary folder on each call, so tests do not see each other's photos.
        dir = Files.createTempDirectory("photos").toFile();
        // All three go into one subfolder, so the scan makes a single album named Big.
        for (String name : new String[]{"Big/1.png", "Big/2.png", "Big/3.png"}) {
            File f = new File(dir, name);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // The .png name makes the provider index each file as image/png.
                Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Registers the provider under the authority "media" and indexes the new folder.
        Robolectric.setupContentProvider(MediaProvider.class, "media").scan(dir);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MultiPhotoSelectorActivity.class).setAction(action)
                .putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 2).putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 2);
        MultiPhotoSelectorActivity a = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, in).setup().get();
        // Lets the posted loading work finish before cells are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void collagePickWithinMaxReturnsPaths() throws Exception {
        MultiPhotoSelectorActivity a = open("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        // The first click opens the album, so the following positions are photos.
        cell(a, 0).performClick(); // the album
        cell(a, 0).performClick();
        cell(a, 2).performClick();
        assertEquals(2, a.selectorFragment.footerSelectedLayout.getChildCount());
        // The header shows selected count over the maximum.
        assertEquals("2 / 2", a.selectorFragment.headerCountView.getText().toString());
        // A third pick goes past the maximum of 2: a toast must name the limit and the selection
        // must stay at two.
        cell(a, 1).performClick();
        assertEquals(a.getString(ResourceIds.str_exceed_max_selected_photos, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.selectorFragment.selectedPhotos.size());

        // Invokes the done listener directly, with a null view.
        a.selectorFragment.doneClickListener.onClick(null);
        assertTrue(a.isFinishing());
        String[] paths = shadowOf(a).getResultIntent().getStringArrayExtra("INTENT_PATHS");
        assertEquals(2, paths.length);
        for (String p : paths) assertTrue(p, new File(p).isFile() && p.startsWith(new File(dir, "Big").getPath()));
        // The two returned paths must be different files.
        assertNotEquals(paths[0], paths[1]);
    }

    @Test
    public void stripRemovalsWhileOneSlidesOutRemoveTheirOwnPhotos() throws Exception {
        MultiPhotoSelectorActivity a = open("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        for (int i : new int[]{0, 0, 2}) cell(a, i).performClick(); // the album, then two photos
        // the first slides out; before it is gone the second's remove is tapped
        a.selectorFragment.footerSelectedLayout.getChildAt(0).findViewById(IdRes.item_selector_delete_iv).performClick();
        a.selectorFragment.footerSelectedLayout.getChildAt(1).findViewById(IdRes.item_selector_delete_iv).performClick();
        // Both photos must leave the selection, each removal taking its own photo.
        assertEquals(0, a.selectorFragment.selectedPhotos.size());
        assertEquals("0 / 2", a.selectorFragment.headerCountView.getText().toString());
    }

    @Test
    public void upBeforeStorageIsGrantedLeaves() {
        // Started without the storage grant and without extras.
        MultiPhotoSelectorActivity a = Robolectric.buildActivity(MultiPhotoSelectorActivity.class).setup().get();
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void singlePickReturnsTheSystemPickerChoice() throws Exception {
        MultiPhotoSelectorActivity a = open("ACTION_PICK");
        a.findViewById(IdRes.header_gallery).performClick();
        assertEquals("android.intent.action.OPEN_DOCUMENT", shadowOf(a).getNextStartedActivity().getAction());
        Uri uri;
        // Takes the first indexed image id and builds its content uri, the kind of uri a system
        // picker result carries.
        try (Cursor c = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, null)) {
            c.moveToFirst();
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
        }
        // Request code 102 with -1, the value of Activity.RESULT_OK.
        a.onActivityResult(102, -1, new Intent().setData(uri));
        assertTrue(a.isFinishing());
        String[] paths = shadowOf(a).getResultIntent().getStringArrayExtra("INTENT_PATHS");
        assertEquals(1, paths.length);
        assertTrue(paths[0], new File(paths[0]).isFile());
    }

    @Test
    public void savedCreationsCollageGridOpensThePhotoEditorOnBothPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Uses the same target/storage folder as the saved-creations tests and clears it first.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/storage").toAbsolutePath());
        File root = ImageFiles.instance.getRootFolder();
        for (File f : root.listFiles()) f.delete();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(root, name))) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(MediaProvider.class, "media").scan(root);
        MediaPickerActivity saved = Robolectric.buildActivity(MediaPickerActivity.class).setup().get();
        // The intent this menu item starts is used below to build the selector, so the selector
        // sees the extras the gallery set.
        shadowOf(saved).clickMenuItem(IdRes.menu_collage);
        MultiPhotoSelectorActivity a = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, shadowOf(saved).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Here the first two cells are picked directly, without opening an album first.
        cell(a, 0).performClick();
        cell(a, 1).performClick();
        a.findViewById(IdRes.btn_grid_collage).performClick();

        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), in.getComponent().getClassName());
        String[] paths = in.getStringArrayExtra("INTENT_PATHS");
        // Sorted so the comparison does not depend on selection order.
        Arrays.sort(paths);
        assertArrayEquals(new String[]{new File(root, "a.jpg").getPath(), new File(root, "b.jpg").getPath()}, paths);
        File out = new File(in.getStringExtra("INTENT_OUT_PATH"));
        // The output file must be placed in the saved-creations folder.
        assertEquals(root, out.getParentFile());
        EditorActivity e = Robolectric.buildActivity(EditorActivity.class, in).setup().get();
        EditorGLView gl = (EditorGLView) e.editor.operationView;
        // GL draws nothing here: the renderer callbacks are played by hand, as in PhotoEditorTest.
        GL10 g = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, x) -> null);
        // Surface creation, a 600 by 600 size and one frame, in the order GLSurfaceView calls a
        // renderer.
        gl.onSurfaceCreated(g, null);
        gl.onSurfaceChanged(g, 600, 600);
        gl.onDrawFrame(g);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // One overlay per picked photo is expected.
        assertEquals(2, gl.overlays.size());
        e.findViewById(IdRes.action_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Another frame after done, then an idle, before the output file must hold data.
        gl.onDrawFrame(g);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.length() > 0);
    }
}
