/*
 * Shows the image files found in ImageFiles' root folder in a two-column grid, opens a photo on
 * tap, and offers slideshow and collage actions from the menu. Loading needs storage permission:
 * refreshPhotos either reloads the photos and the adapter or asks for permission, and
 * onRequestPermissionsResult retries. getActivityClass, createAdapter, initViews and
 * onItemSizeChanged return null or do nothing here, so a subclass supplies the adapter, the target
 * activities and the item-size handling. GalleryLayoutListener measures the grid once and stores
 * the cell size through the static item-size accessors.
 */
package app.gallery;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.storage.ImageFiles;
import app.util.DebugLog;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    public GridView photoGrid;
    /**
     * Holds File objects; openPhoto casts each entry back to File.
     */
    public List<Object> photos;
    public BaseAdapter adapter;

    /**
     * Cell size in pixels, written by GalleryLayoutListener. It is 0 until the first layout pass.
     */
    public int itemSize;

    /**
     * Static, so it outlives any one activity instance. It is set before the collage picker opens
     * and checked in onResume to reload the photos on return.
     */
    static public boolean shouldRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_gallery);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoGrid = (GridView) findViewById(ViewIds.photo_gv);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            photoGrid.setNestedScrollingEnabled(true);
        }

        photos = new ArrayList<Object>();
        // The adapter must exist before refreshPhotos runs, because refreshPhotos notifies it. A
        // subclass must return a non-null adapter here.
        adapter = createAdapter();

        //setup itemSize for adjusting square box without stretching the image
        photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GalleryLayoutListener(this));


        // Tapping a cell opens that photo with afterEdit set to false.
        photoGrid.setOnItemClickListener((parent, view, position, id) -> openPhoto(position, false));

        initViews();

        refreshPhotos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when photos exist. refreshPhotos invalidates the menu, so this
        // runs again after each reload.
        if(photos != null && photos.size() > 0)
            getMenuInflater().inflate(MenuIds.activity_gallery, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {// Respond to the action bar's Up/Home button
            finish();
        }
        else if(id == ViewIds.menu_slideshow) {
            shareSlideshow();
        }
        else if(id == ViewIds.menu_collage) {

            // Set before launching so that onResume reloads the grid when the user returns from
            // the collage flow.
            shouldRefresh = true;

            Intent intent = new Intent(this, getActivityClass(401));
            // Asks the picker for between 1 and 15 images from the root folder.
            intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
            intent.putExtra("ACTION_SPECIFIC_FOLDER", ImageFiles.instance.getRootFolder().getAbsolutePath());
            intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reloads after any permission result, but only if AppUtils.hasStoragePermission(this) holds.
        if(AppUtils.hasStoragePermission(this))
            refreshPhotos();
    }

    public Class<?> getActivityClass(int activityId) {
        return null;
    }

    public BaseAdapter createAdapter() {
        return null;
    }

    public void initViews() {
    }

    public void onItemSizeChanged(int newItemSize) {
    }

    /**
     * The position indexes photos directly, so it must match the adapter's order. Activity id 402
     * picks the viewer, and the File is passed as a serializable extra.
     */
    public void openPhoto(int position, boolean afterEdit) {
        File file = (File) photos.get(position);

        Intent intent = new Intent(this, getActivityClass(402));
        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_FILE", file);
        intent.putExtra("INTENT_IS_AFTER_EDIT", afterEdit);
        this.startActivity(intent);
    }

    /**
     * Extension filter passed to listMediaFiles; a subclass overrides it to show other file types.
     */
    public String getFileExtension() {
        return ".jpg";
    }

    public void onBtnClick(View v) {
        if (v.getId() == ViewIds.btn_gallery_camera) {
            try {
                Class cameraClass = Class.forName(this.getString(StringIds.activity_gallery_camera));
                Intent gotoCamera = new Intent(this, cameraClass);
                startActivity(gotoCamera);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // The gallery finishes even when the camera class cannot be found.
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DebugLog.begin("onResume() shouldRefresh:").append(shouldRefresh).toString();

        if(shouldRefresh) {
            refreshPhotos();
            adapter.notifyDataSetChanged();
        }
    }

    public void shareSlideshow() {
        AppUtils.openInSisterApp(this, ImageFiles.instance.getRootFolder(), "com.example.photoslideshow");
    }

    public final void refreshPhotos() {
        // If AppUtils.hasStoragePermission(this) fails, photos keeps its previous contents and AppUtils.requestStoragePermission is called instead. The
        // menu is rebuilt, since its items depend on whether there are photos.
        if(AppUtils.hasStoragePermission(this)) {
            loadPhotos();
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        }
        else {
            AppUtils.requestStoragePermission(this, false);
        }
    }

    public void loadPhotos() {
        // The list is cleared first, so a null result from AppUtils.listMediaFiles leaves the gallery empty. Files
        // that no longer exist are skipped.
        photos.clear();

        List<File> files = AppUtils.listMediaFiles(ImageFiles.instance.getRootFolder(), getFileExtension());

        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists())
                    photos.add(file);
            }
        }
    }

    /**
     * Static accessors used by GalleryLayoutListener. setItemSize returns the value it stored.
     */
    static public int getItemSize(GalleryActivity galleryActivity) {
        return galleryActivity.itemSize;
    }

    static public int setItemSize(GalleryActivity galleryActivity, int itemSize) {
        galleryActivity.itemSize = itemSize;
        return itemSize;
    }
}
