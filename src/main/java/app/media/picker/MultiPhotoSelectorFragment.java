/*
 * Loads image rows from the device's external media store through a cursor loader and groups them
 * by bucket id into Album objects. The grouped list is the same object handed to an AlbumAdapter
 * shown in a RecyclerView. onCreate reads the limit, action and optional folder path from the
 * arguments and builds the thumbnail loader. onCreateView then wires the toolbar, the list and an
 * action-dependent footer before starting the loader. Picked photos are kept in selectedPhotos and
 * mirrored in a footer strip with an "n / max" counter by addFooterItem, and the listener classes
 * reach this state through the static accessors at the end.
 */
package app.media.picker;

import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.AppDrawable;
import app.gallery.DimenIds;
import app.gallery.IdRes;
import app.gallery.LayoutIds;
import app.gallery.MemoryApplication;
import app.gallery.MultiPhotoSelectorActivity;
import app.media.ImageLoader;
import app.media.MediaThumbnailLoader;
import app.album.picker.adapter.AlbumAdapter;
import app.album.model.Album;
import app.album.model.Photo;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiPhotoSelectorFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String ACTION_MULTIPLE_PICK_FOR_COLLAGE = "ACTION_MULTIPLE_PICK_FOR_COLLAGE";
    public static final String ACTION_MULTIPLE_PICK = "ACTION_MULTIPLE_PICK";

    public RecyclerView photoGrid;
    public AlbumAdapter adapter;

    /**
     * Albums built from the cursor; this exact list is passed to the adapter in onCreate, so
     * filling it in onLoadFinished changes what the adapter shows without handing it a new list.
     */
    public List<Album> buckets;
    public MediaThumbnailLoader imageFetcher;
    public List<Photo> selectedPhotos;
    public int screenWidth;
    public int screenHeight;
    /**
     * Guard for addSelectedPaths: while true, further path batches are ignored; onResume resets it
     * to false.
     */
    public boolean loading;

    public String action;
    /**
     * When non-null, the album whose first photo's file path contains this text becomes the
     * adapter's default album, and the list uses the grid layout instead of the linear one.
     */
    public String specificPath;

    public LinearLayout footerLayout;
    public HorizontalScrollView footerScrollView;
    public LinearLayout footerSelectedLayout;
    public Button footerCountButton;
    public LinearLayoutManager linearManager;
    public GridLayoutManager gridManager;
    public int maxCount;
    public Drawable selectedBorder;
    public int countButtonWidth;
    public TextView headerCountView;

    /**
     * Each listener is built at field initialisation with this fragment, so listeners exist before
     * onCreate runs.
     */
    public View.OnClickListener itemClickListener = new ItemClickListener(this);

    public View.OnClickListener deleteClickListener = new ItemRemoveListener(this);
    /**
     * Passed as the fourth load argument for every footer thumbnail in addFooterItem.
     */
    public BitmapFactory.Options decodeOptions;
    public View.OnClickListener doneClickListener = new DoneClickListener(this);

    public interface SelectionListener {
        void onImageSelected(Uri uri);

        void onSelectionComplete();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Four columns to match the adapter item size below, which is screenWidth / 4 (a 1080 px
        // screen gives 270 px cells).
        gridManager = new GridLayoutManager(getActivity(), 4);
        linearManager = new LinearLayoutManager(getActivity());
        int imageThumbSize = getResources().getDimensionPixelSize(DimenIds.image_thumbnail_size);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving thumbnail memory at the cost of
        // alpha and some color depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        ImageLoader.ImageCacheParams imageCacheParams = new ImageLoader.ImageCacheParams(getActivity(), "myimageloader");
        // The memory cache may use a quarter of the available memory budget.
        imageCacheParams.setMemCacheSizePercent(0.25f);
        imageFetcher = new MediaThumbnailLoader(getActivity(), imageThumbSize, options);
        imageFetcher.defaultBitmap = BitmapFactory.decodeResource(imageFetcher.resources, AppDrawable.default_empty_photo);
        imageFetcher.initialize(getActivity().getSupportFragmentManager(), imageCacheParams);
        // Lists and screen size are only set when still empty, so values already present on the
        // instance are kept.
        if (buckets == null) {
            buckets = new ArrayList();
        }
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList();
        }
        if (screenWidth == 0) {
            screenWidth = MemoryApplication.getScreenWidth(getActivity());
        }
        if (screenHeight == 0) {
            screenHeight = MemoryApplication.getScreenHeight(getActivity());
        }
        this.adapter = new AlbumAdapter(imageFetcher, getActivity(), this.itemClickListener, this.buckets, this.screenWidth / 4, false);
        this.adapter.typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NoticiaText-Regular.ttf");
        this.selectedBorder = getResources().getDrawable(AppDrawable.selected_photo_border);
        this.adapter.selectedBackground = this.selectedBorder;
        Bundle arguments = getArguments();
        // With arguments, missing keys fall back to Bundle defaults: 0 for EXTRA_MAX_COUNT and
        // null for the strings; the early return skips the defaults below.
        if (arguments != null) {
            this.maxCount = arguments.getInt("EXTRA_MAX_COUNT");
            this.action = arguments.getString("EXTRA_ACTION");
            this.specificPath = arguments.getString("EXTRA_SPECIFIC_PATH");
            return;
        }
        // Without arguments the picker allows 15 photos in plain multiple-pick mode.
        this.maxCount = 15;
        this.action = ACTION_MULTIPLE_PICK;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(LayoutIds.frag_multi_photo_selector, null);
        Toolbar toolbar = (Toolbar) root.findViewById(IdRes.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        photoGrid = (RecyclerView) root.findViewById(IdRes.photo_grid_rv);
        // A folder path means one album is opened directly, so photos go in the grid; otherwise
        // the linear manager lists albums.
        if (specificPath != null) {
            photoGrid.setLayoutManager(gridManager);
        } else {
            photoGrid.setLayoutManager(this.linearManager);
        }
        photoGrid.setAdapter(adapter);
        photoGrid.addOnScrollListener(new ScrollStateListener(this));
        footerLayout = (LinearLayout) root.findViewById(IdRes.footer);
        // Both action constants contain "ACTION_MULTIPLE_PICK", so either of them keeps the
        // footer. Any other action hides it and shows a header that opens the activity's system
        // picker.
        if (!action.contains(ACTION_MULTIPLE_PICK)) {
            footerLayout.setVisibility(View.GONE);
            final View headerGallery = root.findViewById(IdRes.header_gallery);
            headerGallery.setVisibility(View.VISIBLE);
            headerGallery.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (getActivity() != null) {
                        ((MultiPhotoSelectorActivity) getActivity()).openSystemPicker();
                    }
                }
            });
        } else {
            footerCountButton = (Button) root.findViewById(IdRes.footer_count_btn);
            footerScrollView = (HorizontalScrollView) footerLayout.findViewById(IdRes.footer_selected_hsv);
            footerSelectedLayout = (LinearLayout) footerLayout.findViewById(IdRes.footer_selected_ll);
            final LinearLayout linearLayout = (LinearLayout) root.findViewById(IdRes.footer);
            ViewTreeObserver viewTreeObserver = linearLayout.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new SquareResizeListener(this, linearLayout));
            // Collage mode moves the "n / max" counter into the header, hides the count button,
            // sets its width to 0 and shows the collage footer section.
            if (action.equals(ACTION_MULTIPLE_PICK_FOR_COLLAGE)) {
                countButtonWidth = 0;
                headerCountView = (TextView) root.findViewById(IdRes.header_count_tv);
                headerCountView.setVisibility(View.VISIBLE);
                headerCountView.setText(selectedPhotos.size() + " / " + maxCount);
                linearLayout.setVisibility(View.VISIBLE);
                footerCountButton.setVisibility(View.GONE);
                root.findViewById(IdRes.footer_collage_ll).setVisibility(View.VISIBLE);
            } else {
                // The counter reads like "3 / 15" for three picks against the default limit;
                // tapping it runs the done listener.
                footerCountButton.setText(selectedPhotos.size() + " / " + maxCount);
                footerCountButton.setOnClickListener(doneClickListener);
            }
        }

        // Starts loader 0 with this fragment as its callbacks, reusing an existing loader if present.
        LoaderManager.getInstance(this).initLoader(0, null, this);

        return root;
    }

    @Override
    public void onDestroy() {
        // The fetcher is destroyed before the references are dropped, so its caches and tasks are
        // released while still reachable.
        imageFetcher.destroy();
        imageFetcher = null;
        selectedBorder = null;
        adapter = null;
        buckets = null;
        selectedPhotos = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        headerCountView = null;
        footerLayout = null;
        footerScrollView = null;
        footerSelectedLayout = null;
        footerCountButton = null;
        photoGrid = null;
        linearManager = null;
        gridManager = null;
        // Emptying buckets matters because onLoadFinished only fills the list when it is empty, so
        // the next cursor delivery rebuilds the albums.
        buckets.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Work is unpaused and pending tasks are told to exit early so background loads stop
        // promptly, then the cache is flushed.
        imageFetcher.setPauseWork(false);
        imageFetcher.setExitTasksEarly(true);
        imageFetcher.flushCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing loading lets addSelectedPaths accept a new batch after the fragment returns;
        // the adapter is redrawn because loads may have been cut short on pause.
        loading = false;
        imageFetcher.setExitTasksEarly(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the row id, album name, album id and orientation are read. The date_modified DESC
        // order means each album's photos are added newest first.
        String[] projection = new String[]{"_id", "bucket_display_name", "bucket_id", "orientation"};
        String selection = "1) GROUP BY 1, (2";
        return new CursorLoader(getActivity(), uri, projection, selection, null, "date_modified DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Photo photo;
        int bucketNameColumn;
        int bucketIdColumn;
        int idColumn;
        int bucketId = 0;
        // The list is filled only when it exists and is empty, so a later delivery with albums
        // already present leaves them untouched.
        if (this.buckets != null && this.buckets.size() == 0) {
            this.buckets.clear();
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
                    bucketIdColumn = cursor.getColumnIndex("bucket_id");
                    idColumn = cursor.getColumnIndex("_id");
                    int orientationColumn = cursor.getColumnIndex("orientation");
                    do {
                        bucketId = cursor.getInt(bucketIdColumn);
                        Album found = null;
                        // Linear search for an album with this bucket id; the first row of a new
                        // bucket creates the album and takes its display name.
                        for (Album candidate : buckets) {
                            if (bucketId == candidate.id) {
                                found = candidate;
                                break;
                            }
                        }

                        Album bucket = found;
                        if (bucket == null) {
                            bucket = new Album();
                            bucket.id = bucketId;
                            bucket.name = cursor.getString(bucketNameColumn);
                            buckets.add(bucket);
                        }

                        photo = new Photo();
                        photo.id = cursor.getLong(idColumn);
                        // The orientation column is stored in orientation, and height stays 0.
                        // addFooterItem passes orientation on to the image loader.
                        photo.orientation = cursor.getInt(orientationColumn);
                        photo.height = 0;
                        bucket.addPhoto(photo);
                    } while (cursor.moveToNext());
                }
                // Albums are reordered by Album's own ordering, so the indices used below refer to
                // the sorted list.
                Collections.sort(this.buckets);
                if (specificPath != null && this.buckets != null) {
                    // i counts every album, including skipped empty ones, so it stays equal to the
                    // album's list position; the first match wins.
                    int i = 0;
                    for (Album album : this.buckets) {
                        if (album != null && album.photos.size() > 0) {
                            // The album's first photo, the newest by the sort order, is turned
                            // into a content URI and resolved to a file path for the match.
                            Uri photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(album.photos.get(0).id));
                            String path = AppUtils.getFilePath(getActivity(), photoUri);
                            if (path != null && path.contains(specificPath)) {
                                this.adapter.defaultAlbum = i;
                                this.adapter.currentAlbum = i;
                                getActivity().setTitle(album.name);
                                break;
                            }
                        }
                        i++;
                    }
                }

                // Only reached when the cursor had rows; an empty or null cursor leaves the
                // adapter unchanged.
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }

    /**
     * Restores the layout manager for the current mode and jumps back to the default album.
     * Returns true if it was already showing, false if it switched (default 2, current 5: current
     * becomes 2, returns false).
     */
    public boolean refreshSelection() {
        boolean alreadyDefault = true;
        if (specificPath != null) {
            photoGrid.setLayoutManager(gridManager);
        } else {
            photoGrid.setLayoutManager(linearManager);
        }
        if (adapter.currentAlbum != adapter.defaultAlbum) {
            adapter.currentAlbum = adapter.defaultAlbum;
            adapter.notifyDataSetChanged();
            alreadyDefault = false;
        }
        return alreadyDefault;
    }

    public void addSelectedPaths(String[] paths) {
        // Null input, or a batch arriving while a previous one is still in progress, is ignored.
        if (paths != null && !loading) {
            loading = true;

            Photo photo;
            for(String path : paths) {
                photo = new Photo();
                photo.path = path;
                // Each path is resolved into the photo by MediaTaskUtil before it is added to the
                // selection.
                MediaTaskUtil.resolvePath(photo, this.getActivity());
                this.selectedPhotos.add(photo);
            }
            // Finishes the pick straight away by invoking the done listener with a null view.
            doneClickListener.onClick(null);
        }
    }

    /**
     * Adds one thumbnail to the footer strip. It does not add the photo to selectedPhotos, so the
     * counters show the list size as it stands when this runs.
     */
    public static void addFooterItem(MultiPhotoSelectorFragment fragment, Photo photo){
        LayoutInflater inflater = LayoutInflater.from(fragment.footerSelectedLayout.getContext());
        final View itemLayout = inflater.inflate(LayoutIds.item_selector_footer_photo,null);
        // The item view carries its Photo as tag, so listeners on it can tell which selection it
        // shows.
        itemLayout.setTag(photo);

        final ImageView deleteView = (ImageView)itemLayout.findViewById(IdRes.item_selector_delete_iv);
        deleteView.setOnClickListener(fragment.deleteClickListener);

        final ImageView thumbnailView = (ImageView)itemLayout.findViewById(IdRes.item_selector_footer_iv);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        MediaThumbnailLoader fetcher = fragment.imageFetcher;
        Object[] loadArgs = new Object[4];
        loadArgs[0] = 0;
        loadArgs[1] = Long.valueOf(photo.id);
        loadArgs[2] =photo.orientation;
        loadArgs[3] = fragment.decodeOptions;
        // The photo id string is the cache key; the arguments pass the id, orientation and decode
        // options on to the thumbnail loader.
        fetcher.loadImage(String.valueOf(photo.id), loadArgs, thumbnailView);

        int footerHeight = fragment.footerLayout.getHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)thumbnailView.getLayoutParams();
        // Thumbnails are square at 70% of the footer height: a 100 px footer gives 70 x 70. A
        // footer not yet laid out has height 0, giving a 0-size thumbnail.
        layoutParams.height = layoutParams.width = (int)(footerHeight * 0.7);
        thumbnailView.setLayoutParams(layoutParams);

        fragment.footerSelectedLayout.addView(itemLayout);

        ViewTreeObserver viewTreeObserver = fragment.footerSelectedLayout.getViewTreeObserver();

        // The slide-in listener is registered after addView so it runs on the layout pass that
        // includes the new item.
        viewTreeObserver.addOnGlobalLayoutListener(new SlideInListener(fragment, itemLayout));
        fragment.footerCountButton.setText(fragment.selectedPhotos.size() + " / " + fragment.maxCount);

        // The header counter exists only in collage mode.
        if(fragment.headerCountView != null){
            fragment.headerCountView.setText(fragment.selectedPhotos.size() + " / " + fragment.maxCount);

        }
    }

    /**
     * Static accessors below give the listener classes access to the fragment's fields.
     */
    public static TextView getHeaderCountView(MultiPhotoSelectorFragment fragment){
        return fragment.headerCountView;
    }

    public static boolean isLoading(MultiPhotoSelectorFragment fragment){
        return fragment.loading;
    }

    public static GridLayoutManager getGridManager(MultiPhotoSelectorFragment fragment){
        return fragment.gridManager;
    }

    public static RecyclerView getPhotoGrid(MultiPhotoSelectorFragment fragment){
        return fragment.photoGrid;
    }

    public static String getAction(MultiPhotoSelectorFragment fragment){
        return fragment.action;
    }

    public static List getSelectedPhotos(MultiPhotoSelectorFragment fragment){
        return fragment.selectedPhotos;
    }

    public static int getMaxCount(MultiPhotoSelectorFragment fragment){
        return fragment.maxCount;
    }

    /**
     * Returns the stored width so the call can be used as an expression.
     */
    public static int setCountButtonWidth( MultiPhotoSelectorFragment fragment, int countButtonWidth){
        fragment.countButtonWidth = countButtonWidth;
        return countButtonWidth;
    }

    public static Drawable getSelectedBorder(MultiPhotoSelectorFragment fragment){
        return fragment.selectedBorder;
    }
    public static int getScreenWidth(MultiPhotoSelectorFragment fragment){
        return fragment.screenWidth;
    }

    public static View.OnClickListener getDoneClickListener(MultiPhotoSelectorFragment fragment){
        return fragment.doneClickListener;
    }

    public static int getCountButtonWidth(MultiPhotoSelectorFragment fragment){
        return fragment.countButtonWidth;
    }


    public static LinearLayout getFooterSelectedLayout(MultiPhotoSelectorFragment fragment){
        return fragment.footerSelectedLayout;
    }

    public static int getScreenHeight(MultiPhotoSelectorFragment fragment){
        return fragment.screenHeight;
    }

    public static HorizontalScrollView getFooterScrollView(MultiPhotoSelectorFragment fragment){
        return fragment.footerScrollView;
    }

    /**
     * Returns the value it stored, so callers can set and test the flag in one expression.
     */
    public static boolean setLoading (MultiPhotoSelectorFragment fragment, boolean isLoading){
        fragment.loading = isLoading;
        return isLoading;
    }

    public static Button getFooterCountButton(MultiPhotoSelectorFragment fragment){
        return fragment.footerCountButton;
    }

}
