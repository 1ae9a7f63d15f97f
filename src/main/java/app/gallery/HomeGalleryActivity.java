/*
 * Lets the user pick photos from the device's image store. It queries MediaStore, groups the rows
 * into albums, and shows either an album list or one album's photo grid in a single RecyclerView.
 * Chosen photos go into selectedPhotos in pick order, each mirrored by a thumbnail in a horizontal
 * header strip; the package's listener classes reach this state through the static accessors. The
 * next button sets busy and starts MediaTaskUtil, whose onProgress and onComplete callbacks update
 * the label and pass the chosen paths to the onPathsChosen hook.
 */
package app.gallery;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.activity.EditorActivity;
import app.album.model.Album;
import app.album.model.Photo;
import app.album.picker.adapter.AlbumAdapter;
import app.media.ImageLoader;
import app.media.AsyncBitmapLoader;
import app.media.MediaThumbnailLoader;
import app.media.picker.MediaTaskUtil;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeGalleryActivity extends AppCompatActivity implements
        MediaTaskUtil.ProgressCallback {

    /**
     * Columns in the photo grid; also divides screenWidth to size each thumbnail.
     */
    private static final int NUM_COLUMNS = 4;

    /**
     * Stays empty until loadImageData finds photos. When none are found, views and photoAdapter
     * stay null, so later code checks for null.
     */
    public List<Album> albums;
    /**
     * One entry per pick, so a photo chosen twice appears twice. Leaving aside items still sliding
     * out, its order matches the children of selectedLayout, which removeSelectedPhoto relies on.
     */
    public List<Photo> selectedPhotos;
    /**
     * Index into albums of the last album opened; the album label returns here when leaving the
     * album list.
     */
    public int selectedAlbum;

    public Drawable selectedBorder;
    /**
     * Cap on selectedPhotos, checked by PhotoClickListener before a photo is added.
     */
    public int maxSelected;

    public int screenWidth;
    public int screenHeight;
    /**
     * Shared by every preview: showPhotoPreview sets inSampleSize on it and toggles
     * inJustDecodeBounds on each call.
     */
    public BitmapFactory.Options decodeOptions;

    /**
     * Used only for preview sampling; filled from the same source as screenWidth.
     */
    public int displayWidth;
    public int displayHeight;

    public MediaThumbnailLoader imageLoader;

    public GridLayoutManager gridManager;
    public LinearLayoutManager linearManager;


    public RecyclerView photoGrid;
    public AppBarLayout appBar;
    public ProgressBar busyBar;
    public TextView busyLabel;
    public FloatingActionButton nextFab;
    public AlbumAdapter photoAdapter;
    /**
     * Set when the next button starts processing and cleared in onResume; while set, onBtnClick
     * and both click listeners ignore taps.
     */
    public boolean busy;

    public RelativeLayout headerLayout;
    public HorizontalScrollView headerScroll;
    /**
     * Header strip with one child per selected photo, each tagged with its Photo; a child whose
     * tag is null is sliding out and about to be removed.
     */
    public LinearLayout selectedLayout;
    public TextView albumLabel;
    public ImageView deleteAllButton;


    /**
     * Built during field initialisation, so both exist before onCreate runs.
     */
    public View.OnClickListener photoClickListener = new PhotoClickListener(this);
    public View.OnClickListener deleteClickListener = new SelectedPhotoClickListener(this);


    /**
     * These accessors return the live fields, so any view or adapter they expose is null until
     * loadImageData binds it.
     */
    public static MediaThumbnailLoader getImageLoader(HomeGalleryActivity activity) {
        return activity.imageLoader;
    }

    public static boolean isProcessing(HomeGalleryActivity activity) {
        return activity.busy;
    }

    public static ImageView getDeleteAllButton(HomeGalleryActivity activity) {
        return activity.deleteAllButton;
    }

    public static LinearLayout getSelectedLayout(HomeGalleryActivity activity) {
        return activity.selectedLayout;
    }

    public static HorizontalScrollView getHeaderScroll(HomeGalleryActivity activity) {
        return activity.headerScroll;
    }

    public static AlbumAdapter getPhotoAdapter(HomeGalleryActivity activity) {
        return activity.photoAdapter;
    }

    public static List getAlbums(HomeGalleryActivity activity) {
        return activity.albums;
    }

    public static List getSelectedPhotos(HomeGalleryActivity activity) {
        return activity.selectedPhotos;
    }

    public static Drawable getSelectedBorder(HomeGalleryActivity activity) {
        return activity.selectedBorder;
    }

    public static int getScreenWidth(HomeGalleryActivity activity) {
        return activity.screenWidth;
    }

    public static int getScreenHeight(HomeGalleryActivity activity) {
        return activity.screenHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_home_gallery);

        selectedPhotos = new ArrayList<>();
        // With this cap, once 100 photos are selected the next pick shows a toast instead.
        maxSelected = 100;

        screenWidth = MemoryApplication.getScreenWidth(this);
        screenHeight = MemoryApplication.getScreenHeight(this);

        gridManager = new GridLayoutManager(this, NUM_COLUMNS);
        linearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        int imageThumbSize = getResources().getDimensionPixelSize(DimenIds.image_thumbnail_size);

        decodeOptions = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
        // alpha.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        displayWidth = MemoryApplication.getScreenWidth(this);
        displayHeight = MemoryApplication.getScreenHeight(this);

        ImageLoader.ImageCacheParams cacheParams = new ImageLoader.ImageCacheParams(this, "myimageloader");
        cacheParams.setMemCacheSizePercent(0.25f);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        // The loader must be fully set up here: loadImageData hands it to AlbumAdapter, and
        // onResume, onPause and onDestroy use it without a null check.
        imageLoader = new MediaThumbnailLoader(this, imageThumbSize, opts);
        imageLoader.defaultBitmap = BitmapFactory.decodeResource(imageLoader.resources, DrawableIds.default_empty_photo);
        imageLoader.initialize(getSupportFragmentManager(), cacheParams);

        // Loads right away; if AppUtils.hasStoragePermission fails here, onRequestPermissionsResult retries later.
        loadImageData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Retries the load for any request code once AppUtils.hasStoragePermission(this) passes.
        if(AppUtils.hasStoragePermission(this)) {
            loadImageData();
        }
    }

    public final void loadImageData() {

        // When AppUtils.hasStoragePermission(this) is false, nothing is loaded and no view is bound.
        if(!AppUtils.hasStoragePermission(this)){
            AppUtils.requestStoragePermission(this, false);
            return;
        }

        long startTime = System.currentTimeMillis();

        // Replaced on each call, so a retry after a permission grant starts from an empty list.
        albums = new ArrayList<>();

        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.ImageColumns.ORIENTATION
        };


        // Rows come newest-modified first, so each album receives its photos in that order. The
        // selection string closes the parentheses the provider puts around a WHERE clause,
        // appending a GROUP BY on projection columns 1 and 2.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, // columns
                "1) GROUP BY 1,(2", // where
                null, // selectionArgs
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // A null cursor or empty result leaves albums empty, which ends in the toast below.
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                int bucketNameColumnId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int bucketIdColumnId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);

                int photoIdColumnId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int photoOrientationColumnId = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);

                do {
                    final int albumId = cursor.getInt(bucketIdColumnId);

                    // Linear search, so loading costs rows times albums comparisons; the first row
                    // seen for a bucket creates its album and sets its name.
                    Album album = findAlbumById(albumId);
                    if (album == null) {
                        album = new Album();
                        album.id = albumId;
                        album.name = cursor.getString(bucketNameColumnId);
                        albums.add(album);
                    }

                    Photo pic = new Photo();
                    pic.id = cursor.getLong(photoIdColumnId);
                    pic.orientation = cursor.getInt(photoOrientationColumnId);
                    pic.height = 0;

                    album.addPhoto(pic);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Uses Album's natural ordering; switchAlbumMode(0) later opens whichever album sorts
        // first.
        Collections.sort(albums);

        long endTime = System.currentTimeMillis();
        new StringBuilder("loadImageData() time:").append(endTime - startTime).toString();

        if (albums.size() == 0) { // no photos found
            Toast toast = Toast.makeText(this, "No photos found in your device", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        appBar = (AppBarLayout) findViewById(IdRes.header_abl);

        headerLayout = (RelativeLayout) findViewById(IdRes.home_header);
        headerScroll = (HorizontalScrollView) findViewById(IdRes.header_selected_hsv);
        selectedLayout = (LinearLayout) findViewById(IdRes.header_selected_ll);
        nextFab = (FloatingActionButton) findViewById(IdRes.next_fab);
        deleteAllButton = (ImageView) findViewById(IdRes.header_delete_all);
        busyBar = (ProgressBar) findViewById(IdRes.busy_pb);
        busyLabel = (TextView) findViewById(IdRes.busy_tv);

        // Raises the app bar above its siblings so the grid does not draw over it.
        appBar.bringToFront();

        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/NoticiaText-Regular.ttf");

        // For example, a 1080 px wide screen gives 270 px thumbnails.
        final int thumbSize = screenWidth / NUM_COLUMNS;

        photoAdapter = new AlbumAdapter(imageLoader, this, photoClickListener, albums, thumbSize, false);

        photoGrid = (RecyclerView) findViewById(IdRes.photo_grid_rv);

        photoGrid.setLayoutManager(gridManager);
        photoGrid.setAdapter(photoAdapter);

        // On each scroll-state change except settling, this listener clears the loader's pause
        // flag.
        photoGrid.addOnScrollListener(new ScrollPauseListener(HomeGalleryActivity.this));

        photoAdapter.setTypeface(customFont);


        selectedBorder = getResources().getDrawable(DrawableIds.selected_photo_border);
        photoAdapter.setSelectedBackground(selectedBorder);

        albumLabel = (TextView) findViewById(IdRes.header_album_tv);

        // Toggles between the album list (-1) and the last opened album.
        albumLabel.setOnClickListener(view -> {
            int targetAlbum;
            if (photoAdapter.currentAlbum == -1) {
                targetAlbum = selectedAlbum;
            } else {
                targetAlbum = -1;
            }
            switchAlbumMode(targetAlbum);
        });

        albumLabel.setTypeface(customFont);

        // Children are copied first because each non-animated removal detaches a child and shifts
        // later positions. With two items, each removal finds its item at position 0 and drops
        // selectedPhotos entry 0. Items already sliding out have no tag and are skipped.
        deleteAllButton.setOnClickListener(view -> {
            final int childCount = selectedLayout.getChildCount();
            final View[] children = new View[childCount];

            for (int i = 0; i < childCount; ++i) {
                children[i] = selectedLayout.getChildAt(i);
            }

            for (View child : children) {
                removeSelectedPhoto(child, false);
            }
        });

        // Opens the first sorted album as a grid; must follow the albumLabel assignment, since
        // switchAlbumMode sets its text.
        switchAlbumMode(0);
        onImagesLoaded();
    }

    /**
     * Empty hook that receives the chosen file paths from onComplete.
     */
    public void onPathsChosen(String[] paths) {}

    /**
     * Empty hook, called once views and the adapter are bound after a successful load.
     */
    public void onImagesLoaded() {}

    /**
     * -1 shows the album list in a linear layout; any other value must be a valid albums index and
     * shows that album as a grid. Setting currentAlbum and then notifying makes the adapter rebind
     * every row for the new mode.
     */
    public final void switchAlbumMode(int targetAlbum) {
        if (targetAlbum == -1) { // on first glance
            photoGrid.setLayoutManager(linearManager);
            albumLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.btn_back_up_d, 0);
        } else {
            albumLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.btn_back_down_d, 0);
            selectedAlbum = targetAlbum;
            albumLabel.setText(albums.get(targetAlbum).name);
            photoGrid.setLayoutManager(gridManager);
        }
        photoAdapter.currentAlbum = targetAlbum;
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when no album has the id, which loadImageData treats as a new bucket.
     */
    public Album findAlbumById(int id) {
        for(Album album : albums) {
            if(id == album.id) return album;
        }
        return null;
    }

    /**
     * Each view is null-checked because views are bound only after photos are found. The app bar,
     * grid and button fade to 0.1 alpha while the progress views show.
     */
    public void showLoading() {
        if(busyBar != null)
            busyBar.setVisibility(View.VISIBLE);

        if(busyLabel != null)
            busyLabel.setVisibility(View.VISIBLE);


        if(appBar != null)
            appBar.animate().alpha(0.1f);

        if(photoGrid != null)
            photoGrid.animate().alpha(0.1f);

        if(nextFab != null)
            nextFab.animate().alpha(0.1f);
    }

    public void hideLoading() {
        if(busyBar != null)
            busyBar.setVisibility(View.GONE);

        if(busyLabel != null) {
            busyLabel.setVisibility(View.GONE);
            // Clearing the text keeps a stale progress count from showing next time.
            busyLabel.setText("");
        }

        if(appBar != null)
            appBar.animate().alpha(1.0f);

        if(photoGrid != null)
            photoGrid.animate().alpha(1.0f);

        if(nextFab != null)
            nextFab.animate().alpha(1.0f);
    }

    /**
     * Samples the image down by powers of two until it has at most twice the display's pixel
     * count. It then decodes it into a full-screen dialog with a transparent background that
     * closes on a tap or a touch outside.
     */
    public final void showPhotoPreview(Uri contentUri) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        final ImageView cropView = new ImageView(this);

        String cpath = AppUtils.getFilePath(this, contentUri);

        // This first pass reads only the dimensions into outWidth and outHeight.
        decodeOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(cpath, decodeOptions);

        // Calculate inSampleSize
        int imageHeight = decodeOptions.outHeight;
        int imageWidth = decodeOptions.outWidth;
        int scale = 1;

        // Example: a 1080x1920 display allows 4,147,200 pixels. A 4000x3000 image (12,000,000)
        // halves once to 2000x1500 (3,000,000), so scale is 2.
        int minReqPixels = displayWidth * 2 * displayHeight;
        while (imageHeight * imageWidth > minReqPixels) {
            scale *= 2;
            imageWidth = imageWidth/2;
            imageHeight = imageHeight/2;
        }
        decodeOptions.inSampleSize = scale;

        // Decode bitmap with inSampleSize set
        decodeOptions.inJustDecodeBounds = false;

        cropView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        AsyncBitmapLoader.loadFile(this, cpath, cropView, null, decodeOptions);

        dialog.addContentView(cropView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    public static void showPhotoPreviewFor(HomeGalleryActivity activity, Uri contentUri) {
        activity.showPhotoPreview(contentUri);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-enables the loader after onPause told its tasks to exit early; the adapter refresh
        // redraws thumbnails and count badges.
        imageLoader.setExitTasksEarly(false);

        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }

        // Returning from the rate link, the profile link or processing clears busy and restores
        // full opacity.
        busy = false;
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        imageLoader.setPauseWork(false);
        imageLoader.setExitTasksEarly(true);
        imageLoader.flushCache();
    }

    @Override
    public void onDestroy() {
        new StringBuilder("num of Editor instances:").append(EditorActivity.instanceCount).toString();
        // The shared cache is cleared only when no EditorActivity instance remains, so an open
        // editor keeps it.
        if (EditorActivity.instanceCount == 0) {
            MediaTaskUtil.clearMultiCache(this);
        }
        imageLoader.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onBtnClick(View view) {
        // disable clicks if is processing something before
        if(busy) return;
        int id = view.getId();

        if (id == IdRes.next_fab) {
            // Processing needs at least one selected photo; otherwise a toast states the minimum
            // of 1.
            if(selectedPhotos.size() > 0) {
                busy = true;
                showLoading();
                // Progress returns through onProgress and completion through onComplete; busy
                // stays true until onResume.
                MediaTaskUtil.notifyResult(3, this);
            }
            else {
                Toast toast = Toast.makeText(this, getString(ResourceIds.str_min_selected_photos, 1), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        else if (id == IdRes.btn_home_rate) {
            // if user wants to rate the app
            showLoading();

            // The loading overlay dims the screen on the way out, and onResume hides it on return.
            AppUtils.rateApp(this);
        }

        else if (id == IdRes.btn_home_instagram) {
            // if user wants to visit instagram profile
            showLoading();

            AppUtils.openInstagramProfile(this);
        }
    }

    @Override
    public void onProgress(int percentage) {
        new StringBuilder("onProgress() progress:").append(percentage).toString();
        if (busyLabel.getVisibility() == View.VISIBLE)
            busyLabel.setText(new StringBuilder().append(percentage).append("/").append(selectedPhotos.size()));
    }

    @Override
    public void onComplete(int result) {

        // The result code is not used. Paths keep selection order, so a photo picked twice appears
        // twice, and nothing is reported for an empty selection.
        if(selectedPhotos.size() > 0){
            final String[] paths = new String[selectedPhotos.size()];
            for (int i = 0; i < paths.length; ++i)
                paths[i] = selectedPhotos.get(i).path;
            onPathsChosen(paths);
        }
    }

    public static void selectAlbum(HomeGalleryActivity activity, int index) {
        activity.switchAlbumMode(index);
    }

    /** adds a photo to header **/
    public final void addSelectedPhoto(final View view, final Photo photo) {

        final View parentView = LayoutInflater.from(this).inflate(LayoutIds.item_selector_footer_photo, null);
        // The tag lets removeSelectedPhoto find the Photo. The delete button must sit directly in
        // this root, because SelectedPhotoClickListener passes the button's parent.
        parentView.setTag(photo);

        final ImageView deleteButton = (ImageView) parentView.findViewById(IdRes.item_selector_delete_iv);
        deleteButton.setOnClickListener(deleteClickListener);

        final ImageView imgView = (ImageView) parentView.findViewById(IdRes.item_selector_footer_iv);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageLoader.loadImage(String.valueOf(photo.id), new Object[]{0, photo.id, photo.orientation}, imgView);

        // The side is 70% of 80% of the header height: a 200 px header gives 160, then a 112 px
        // square.
        final double headerSize = (int) (headerLayout.getHeight() * 0.8);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        layoutParams.width = (int) (headerSize * 0.7);
        layoutParams.height = layoutParams.width;
        imgView.setLayoutParams(layoutParams);

        selectedLayout.addView(parentView);

        // Registered after addView so it runs on the next layout pass, once the strip's new width
        // is known; FooterLayoutListener unregisters itself after one call.
        selectedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this, parentView));
    }

    public final void removeSelectedPhoto(View parentView, boolean animate) {
        // Only header items carry a Photo tag, so anything else is ignored, as is an item still
        // sliding out, which has dropped its tag.
        if(parentView == null || parentView.getTag() == null) return;

        final Photo photo = (Photo) parentView.getTag();

        int index = selectedLayout.indexOfChild(parentView);
        // The header child's position, less the items still sliding out before it, is used as the
        // selectedPhotos index, and a position outside the list is ignored.
        for (int i = index - 1; i >= 0; --i)
            if (selectedLayout.getChildAt(i).getTag() == null) --index;
        // Example: with children [sliding, B, C], C sits at position 2 with one tagless child
        // before it, so selectedPhotos entry 1 is removed.
        if (index == -1 || index >= selectedPhotos.size()) return;

        new StringBuilder("parentView.height():").append(parentView.getHeight()).toString();
        // Clearing the tag first makes later taps and the index correction skip this item. It then
        // slides down by its own height, and ViewRemover detaches it at the end.
        if(animate) {
            parentView.setTag(null);
            parentView.animate().translationY(parentView.getHeight()).withEndAction(new ViewRemover(this, parentView));
        }
        else {
            selectedLayout.removeView(parentView);
        }
        // count tracks how many times this photo is in selectedPhotos; remove(int) drops the entry
        // by position, not by equality.
        --photo.count;
        selectedPhotos.remove(index);
        // The last removal undoes what PhotoClickListener does on the first pick: the logo returns
        // and delete-all hides.
        if (selectedPhotos.size() == 0) {
            findViewById(IdRes.header_logo_iv).setVisibility(View.VISIBLE);
            deleteAllButton.setVisibility(View.GONE);
        }
        // unmark from photo grid
        for (int i = 0; i < photoGrid.getChildCount(); ++i) {
            final View child = photoGrid.getChildAt(i);
            if (child == null) continue;
            // Only grid children now attached are updated; album rows and other tags are skipped.
            // A child showing this photo loses its border, and its badge shows the remaining count
            // or hides at zero.
            if (!(child.getTag() instanceof Photo)) continue;

            final Photo medium = (Photo) child.getTag();
            if (medium.id != photo.id) continue;
            child.setBackground(null);
            final TextView tv = (TextView) child.findViewById(IdRes.item_count_tv);
            if (photo.count == 0)
                tv.setVisibility(View.GONE);
            else {
                tv.setText(String.valueOf(photo.count));
            }
        }
    }

    public static void removeSelectedPhotoView(HomeGalleryActivity activity, View view, boolean animate) {
        activity.removeSelectedPhoto(view, animate);
    }

    public static void addSelectedPhotoView(HomeGalleryActivity activity, View view, Photo photo) {
        activity.addSelectedPhoto(view, photo);
    }
}
