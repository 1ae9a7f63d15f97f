/*
 * Shows the .jpg photos under the image root folder in a swipeable pager, starting at the file
 * passed in the launching intent, and applies every action to the file held in currentFile.
 * onCreate lists the files, resolves the start page and installs PhotoPagerAdapter, which builds
 * one PhotoFragment per photo, or a single page for currentFile when afterEdit is set. Buttons and
 * menu items share, delete, inspect or set the current file, or hand it to other apps by package
 * name. A result with request code 1, or a resume after handing a file off, raises
 * GalleryActivity.shouldRefresh and calls notifyDataSetChanged, whose getItemPosition reloads each
 * live page in place.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import app.activity.LoadingListener;
import app.dialog.ConfirmDialogBuilder;
import app.editor.text.PhotoFragment;
import app.media.AsyncBitmapLoader;
import app.storage.ImageFiles;

import app.util.AppUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Acts as the LoadingListener, and its showLoading and hideLoading toggle the busy_pb progress
 * view.
 */
public class PhotoViewActivity extends AppCompatActivity implements LoadingListener {

    /**
     * Holds the .jpg files in the order AppUtils.listMediaFiles returns them, and a pager position
     * indexes this list.
     */
    public List<File> photoFiles;
    /**
     * Every share, delete, info and hand-off action uses this file. onCreate takes it from the
     * intent, then replaces it with the list entry at currentPosition when the list is not empty.
     */
    public File currentFile;
    public int currentPosition;
    /**
     * When true, the pager shows a single page for currentFile and onCreateOptionsMenu adds no
     * items.
     */
    public boolean afterEdit;
    public PhotoPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ShareActionProvider shareProvider;
    public Intent shareIntent;
    /**
     * Holds the decode sample size given to each PhotoFragment, fixed at 1 or 2 in onCreate.
     */
    public int sampleSize;
    /**
     * onBtnClick sets this when it hands the file to another app, and onResume checks it to
     * refresh the pages.
     */
    public boolean returnedFromEditor;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK counts. The refresh reloads every page through
        // getItemPosition.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Raises the static flag on GalleryActivity before refreshing this pager.
            GalleryActivity.shouldRefresh = true;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void onBtnClick(View view){
        // With no photos or no current file, every button is ignored, so the branches below use
        // currentFile without a null check.
        if (photoFiles ==null||photoFiles.size()==0||currentFile==null)
            return;
        int id=view.getId();
        if (id== IdRes.btn_editor_shape){
            onEditorShape();
        } else if (id==IdRes.btn_editor_default){
            onEditorDefault();
        }else if (id== IdRes.messenger_send_btn){
            // The send button opens the system share chooser rather than one particular app.
            AppUtils.shareWithChooser(this, currentFile, "image/*");
        } else {
            // Each remaining id opens currentFile in another app picked by package name, one
            // package per button id.
            File file = currentFile;
            if (id == IdRes.btn_editor_adjust)
                AppUtils.openInSisterApp(this, file, "com.velsavex.photoeditor");
            else if (id == IdRes.btn_editor_square)
                AppUtils.openInSisterApp(this, file, "com.velsavex.squarephoto");
            else if (id == IdRes.btn_editor_mirror)
                AppUtils.openInSisterApp(this, file, "com.velsavex.mirrorphoto");
            else if (id == IdRes.btn_editor_pip)
                AppUtils.openInSisterApp(this, file, "com.velsavex.pip");
            else if (id == IdRes.btn_editor_mirrorblur)
                AppUtils.openInSisterApp(this, file, "com.velsavex.mirrorblur");
            else if (id == IdRes.btn_editor_blurcamera)
                AppUtils.openInSisterApp(this, file, "com.velsavex.blurcamera");
            else if (id == IdRes.btn_editor_blendercamera)
                AppUtils.openInSisterApp(this, file, "com.velsavex.blendercamera");
            else if (id == IdRes.btn_editor_squarevideo)
                AppUtils.openInSisterApp(this, file, "com.velsavex.squarevideo");
            else if (id == IdRes.btn_editor_videocollage)
                AppUtils.openInSisterApp(this, file, "com.velsavex.videocollage");
            else if (id == IdRes.btn_editor_slideshow)
                AppUtils.openInSisterApp(this, file, "com.velsavex.photoslideshow");
            else if (id == IdRes.btn_editor_face_camera)
                AppUtils.openInSisterApp(this, file, "com.velsavex.facecamera");
            else if (id == IdRes.btn_editor_reversevideo)
                AppUtils.openInSisterApp(this, file, "com.velsavex.reversevideo");
            else if (id == IdRes.btn_editor_compressvideo)
                AppUtils.openInSisterApp(this, file, "com.velsavex.videocompress");
            // Set for every id that reaches this branch, even one that matches none of the checks
            // above. onResume then reloads the pages.
            returnedFromEditor = true;
        }
    }

    public void onEditorShape(){
    }

    public void onEditorDefault(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_photo);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Sample size 2 (half width and height) on low-memory-class devices, 1 otherwise.
        sampleSize = MemoryApplication.isLowMemoryClass(this) ? 2 : 1;

        // The launching intent must carry an extras bundle, because each of these three reads
        // dereferences it without a check.
        currentPosition = getIntent().getExtras().getInt("INTENT_POSITION");
        afterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT", false);
        currentFile = (File)getIntent().getExtras().getSerializable("INTENT_FILE");
        photoFiles = AppUtils.listMediaFiles(ImageFiles.instance.getRootFolder(), ".jpg");
        // The start page comes from the file's place in the fresh listing, matched by File.equals
        // on the path. A file missing from the list gives -1, which falls back to page 0.
        currentPosition = photoFiles.indexOf(currentFile);
        if (currentPosition==-1)
            currentPosition = 0;
        viewPager = (ViewPager) findViewById(IdRes.photos_pager);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        String msg = "position:"+currentPosition+" files size:"+photoFiles.size();
        viewPager.setCurrentItem(currentPosition);
        // Guards the empty listing: with no files, 0 < 0 is false and currentFile keeps the
        // intent's file; otherwise it becomes the file on the chosen page.
        if (currentPosition< photoFiles.size())
            currentFile = photoFiles.get(currentPosition);
        // true asks ViewPager to draw pages from last to first, the order some transformers need.
        viewPager.setPageTransformer(true, new ScalePageTransformer(this));

        // show the overflow menu even on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reaches a private static framework field by reflection, and setting it to false
            // makes the platform report no permanent menu key. A platform without the field throws
            // NoSuchFieldException, which the catch absorbs.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField!=null){
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This hook runs last in onCreate, after the pager and currentFile are settled.
        onPhotosReady();
    }

    public void onPhotosReady(){

    }

    /**
     * FragmentStatePagerAdapter keeps fragments only for nearby pages and saves the state of the
     * rest, so each photo is decoded when its page comes near.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Example: with afterEdit set, a listing of 12 files still yields 1 page, showing
            // currentFile.
            int size = photoFiles.size();
            if (afterEdit)
                size = 1;
            return size;
        }

        /** One page: the photo at position (the edited file after an edit), decoded at sampleSize. */
        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Path and sample size travel as fragment arguments, so a page rebuilt from saved
            // state gets the same values back.
            args.putString("BUNDLE_PATH", (afterEdit ? currentFile : photoFiles.get(position)).getAbsolutePath());
            args.putInt("BUNDLE_IN_SAMPLE_SIZE", sampleSize);
            PhotoFragment fragment = new PhotoFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged calls this for each live fragment, and the cast assumes every
            // page is a PhotoFragment.
            PhotoFragment photoFragment = (PhotoFragment) object;
            // A fragment without a file is left untouched.
            if (photoFragment.photoFile!=null){
                // Resets zoom to fit the screen and detaches the old background drawable, then
                // asynchronously reloads the same path, so changes written to the file appear
                // without rebuilding the page.
                photoFragment.photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                AppUtils.detachDrawable(photoFragment.photoView.getBackground());
                AsyncBitmapLoader.loadFile(photoFragment.getActivity().getApplication(), photoFragment.photoFile.getAbsolutePath(), photoFragment.photoView, photoFragment.placeholder, photoFragment.decodeOptions);
            }
            // Every page keeps its place; the reload above refreshes its picture
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After an edit no items are inflated, yet returning true still lets the empty menu show.
        if (!afterEdit) {
            getMenuInflater().inflate(MenuIds.activity_photo, menu);

            try {
                // The share setup is wrapped, so any failure is only printed and the inflated menu
                // still works.
                shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(IdRes.menu_share));
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // attachShareFile needs a non-null provider and file; otherwise the provider is
                // left without a share intent.
                if (shareProvider != null && currentFile != null)
                    attachShareFile(shareIntent, currentFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up button finishes the activity; every other item needs a current file and does
        // nothing without one.
        if (itemId == android.R.id.home){
            finish();
        } else if (currentFile!=null) {
            File file = currentFile;
            // The network items go to their AppUtils helpers, while messenger and share both use
            // the system chooser.
            if (itemId== IdRes.btn_instagram)
                AppUtils.shareToInstagram(this, file, "image/*");
            else if (itemId== IdRes.btn_facebook)
                AppUtils.shareToFacebook(this, file, "image/*", 2);
            else if (itemId== IdRes.btn_whatsapp)
                AppUtils.shareToWhatsApp(this, file, "image/*");
            else if (itemId== IdRes.btn_twitter)
                AppUtils.shareToTwitter(this, file, "image/*");
            else if (itemId== IdRes.btn_messenger)
                AppUtils.shareWithChooser(this, file, "image/*");
            else if (itemId== IdRes.btn_share)
                AppUtils.shareWithChooser(this,file,"image/*");
            else if (itemId== IdRes.btn_set_as){
                // ATTACH_DATA with a file Uri and the image/jpg type lets the chooser list apps
                // that accept attached image data.
                Uri data=Uri.fromFile(file);
                Intent intent= new Intent("android.intent.action.ATTACH_DATA");
                intent.setDataAndType(data, "image/jpg");
                intent.putExtra("mimeType", "image/jpg");
                try {
                    startActivity(Intent.createChooser(intent, "Set As"));
                }catch(Exception e){
                    // Any exception from starting the chooser is printed and reported by a toast,
                    // so the activity keeps running.
                    e.printStackTrace();
                    ImageFiles.showToast(this, "This operation is not supported.");
                }
            }else if (itemId== IdRes.btn_delete){
                // No file is removed here: the dialog receives this Message, which targets a
                // FileDeleteHandler built on this activity, together with cancel and OK labels.
                Message message = Message.obtain(new FileDeleteHandler(this));

                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this, ResourceIds.title_warning, ResourceIds.str_message_delete, android.R.string.cancel, android.R.string.ok,
                        message);
                builder.show();
            } else if (itemId== IdRes.btn_info){
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the header for width and height without allocating pixels; if
                // decoding fails, both stay -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                String resolution = "Resolution: " + options.outWidth+"x"+options.outHeight;
                String size = "Size: " + AppUtils.formatFileSize(file.length());
                String fileName = "Path: " + file.getAbsolutePath();
                // This gives three lines, for example "Resolution: 4000x3000", then the formatted
                // size, then the absolute path.
                String msg = resolution+"\n"+size+"\n"+fileName;
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this, getString(ResourceIds.photo_info), msg, getString(android.R.string.ok));
                builder.show();
            }
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    /**
     * Points the share provider at the file's content Uri from AppUtils, with the caption string
     * as text. shareProvider must be non-null before this call.
     */
    public final void attachShareFile(Intent intent, File file) {
        Uri uri = AppUtils.getContentUri(this, file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, getString(ResourceIds.instagram_tag));
        shareProvider.setShareIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume hides the progress view, whatever was shown before.
        hideLoading();
        // After a file was handed to another app, every live page reloads so that changes written
        // to the file appear.
        if (returnedFromEditor) {
            GalleryActivity.shouldRefresh = true;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        // The progress view is looked up by id on each call and may be missing from the layout, in
        // which case nothing happens.
        if (findViewById(IdRes.busy_pb) != null)
            findViewById(IdRes.busy_pb).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (findViewById(IdRes.busy_pb) != null)
            findViewById(IdRes.busy_pb).setVisibility(View.GONE);
    }
}
