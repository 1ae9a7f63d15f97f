/*
 * Plays one video file passed as INTENT_FILE and offers sharing, deletion, renaming, details and
 * editor hand-offs for it. onCreate reads the file, wires a media controller to the VideoView and
 * builds the delete and rename dialog builders once; menu items later fill in their message or
 * input view and show them. onResume reloads the file and starts playback each time, or finishes
 * when no file was given. Editor buttons end the screen with RESULT_OK, the file and an editor
 * type, and a successful delete or rename sets the gallery's static shouldRefresh flag before
 * finishing.
 */
package app.resources;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.VideoView;

import app.activity.LoadingListener;
import app.storage.ImageFiles;
import app.media3.MediaManager;

import app.util.AppUtils;

import java.io.File;
import java.lang.reflect.Field;

public class VideoPlayerActivity extends AppCompatActivity implements LoadingListener {

    /**
     * Taken from the launch extras in onCreate; when null, the button handler does nothing and
     * onResume finishes the screen.
     */
    public File videoFile;

    public VideoView videoView;
    /**
     * Built once in onCreate; the delete message and the rename input are attached right before
     * each show.
     */
    public AlertDialog.Builder deleteDialog;
    /**
     * Reused buffer handed to MediaManager.showVideoInfo each time details are requested.
     */
    public StringBuilder infoBuilder;
    public AlertDialog.Builder renameDialog;
    /**
     * Recreated for every rename so the dialog gets a fresh field prefilled with the current name.
     */
    public EditText renameInput;

    @Override
    public void showLoading() {
        // Layouts without the progress bar are tolerated; the call then does nothing.
        if (findViewById(ResourceIds.busy_pb) != null) {
            findViewById(ResourceIds.busy_pb).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (findViewById(ResourceIds.busy_pb) != null) {
            findViewById(ResourceIds.busy_pb).setVisibility(View.GONE);
        }
    }

    public void onBtnClick(View v) {
        int id = v.getId();
        // Editor buttons return RESULT_OK with INTENT_FILE and INTENT_EDITOR_TYPE, 101 for square
        // video and 102 for video collage, matching the extras GalleryActivity reads for request
        // 101.
        if(videoFile != null) {
            if(id == ResourceIds.btn_share) {
                AppUtils.shareWithChooser(this, videoFile, "video/*");
            }
            else if(id == ResourceIds.btn_editor_squarevideo) {
                Intent data = new Intent();
                data.putExtra("INTENT_FILE", videoFile);
                data.putExtra("INTENT_EDITOR_TYPE", 101);
                setResult(RESULT_OK, data);
                finish();
            }
            else if(id == ResourceIds.btn_editor_videocollage) {
                Intent data = new Intent();
                data.putExtra("INTENT_FILE", videoFile);
                data.putExtra("INTENT_EDITOR_TYPE", 102);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_video_player);
        infoBuilder = new StringBuilder();
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The screen must be launched with extras; INTENT_FILE may still be absent, leaving
        // videoFile null.
        Bundle extras = getIntent().getExtras();
        videoFile = (File) extras.getSerializable("INTENT_FILE");

        extras.getBoolean("INTENT_IS_AFTER_EDIT", false);

        videoView = (VideoView) findViewById(ResourceIds.local_vv);
        MediaController controller = new VideoMediaController(this, this);
        // VideoView implements the player-control interface, so the controller's play, pause and
        // seek act on it.
        controller.setMediaPlayer(videoView);
        videoView.setMediaController(controller);


        deleteDialog = new AlertDialog.Builder(VideoPlayerActivity.this, StyleIds.AppCompatAlertDialogStyle);
        deleteDialog.setTitle(StringResources.menu_remove);

        deleteDialog.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (videoFile != null) {
                // The path is captured before deleting so the media scanner can still be told
                // which entry vanished; a failed delete leaves the screen open.
                String path = videoFile.getAbsolutePath();
                boolean deleted = videoFile.delete();
                if (deleted) {
                    ImageFiles.scanDeletedFile(VideoPlayerActivity.this, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    app.gallery.GalleryActivity.shouldRefresh = true;
                    finish();
                }
            }
        });

        deleteDialog.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
        });

        renameDialog = new AlertDialog.Builder(VideoPlayerActivity.this, StyleIds.AppCompatAlertDialogStyle);
        renameDialog.setTitle(StringResources.menu_rename);
        renameDialog.setPositiveButton(android.R.string.ok,
                (dialog, which) -> {
                    // The typed text becomes the whole new name, extension included, in the same
                    // folder: renaming clip.mp4 to trip gives a file named trip.
                    String filename = renameInput.getText().toString();
                    if(filename == null || "".equals(filename)) {
                        ImageFiles.showToast(VideoPlayerActivity.this, getString(StringResources.error_filename_empty));
                        return;
                    }

                    File toRename = new File(videoFile.getParentFile(), filename);
                    // An existing name is refused with a toast instead of being overwritten; a
                    // false result from renameTo keeps the screen open without a message.
                    if(toRename.exists() == false) {
                        boolean renamed = videoFile.renameTo(toRename);
                        if(renamed) {
                            app.gallery.GalleryActivity.shouldRefresh = true;
                            finish();
                        }
                    }
                    else {
                        ImageFiles.showToast(VideoPlayerActivity.this, getString(StringResources.error_filename_exists));
                    }
                });

        renameDialog.setNegativeButton(android.R.string.cancel, (dialog, which) -> {

        });


        // Pretend there is no hardware menu key so the overflow menu is always shown
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection on a private framework field; if it is missing or inaccessible the
            // exception is swallowed and the default menu behavior stays.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {

        }

       // Extension hooks run last, after the views and dialogs exist; both are empty here.
       setupExtras();
       initAds();

    }

    /**
     * Empty hook run before initAds.
     */
    public void setupExtras() {

    }

    /** Hook for a banner, run after setupExtras. */
    public void initAds() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ActivityLayouts.activity_video_player, menu);

        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // case removes the Instagram item.
            pm.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        if(!app_installed){
            menu.removeItem(ResourceIds.menu_instagram);
        }

        // share
        try{

            // The share intent is fixed at menu creation with a content URI for videoFile and the
            // tag text; any failure is printed and the menu still shows.
            MenuItem item = menu.findItem(ResourceIds.menu_share);
            ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
            if(shareActionProvider != null) {

                Intent shared_intent = new Intent(Intent.ACTION_SEND);
                shared_intent.setType("video/mp4");
                shared_intent.putExtra(
                        Intent.EXTRA_STREAM,
                        AppUtils.getContentUri(this, videoFile));
                shared_intent.putExtra(Intent.EXTRA_TEXT,
                        getString(StringResources.instagram_tag));
                shareActionProvider.setShareIntent(shared_intent);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
        } else if(itemId == ResourceIds.menu_instagram) {
            AppUtils.shareToInstagram(this, videoFile, "video/*");
        }
        else if(itemId == ResourceIds.btn_twitter) {
            AppUtils.shareToTwitter(this, videoFile, "video/*");
        }
        else if(itemId == ResourceIds.btn_whatsapp) {
            AppUtils.shareToWhatsApp(this, videoFile, "video/*");
        }
        else if(itemId == ResourceIds.btn_messenger) {
            AppUtils.shareWithChooser(this, videoFile, "video/*");
        }
        else if(itemId == ResourceIds.btn_share) {
            AppUtils.shareWithChooser(this, videoFile, "video/*");
        }
        else if(itemId == ResourceIds.menu_remove) {
            if(videoFile != null) {
                // The confirmation message is formatted with the file name, for example clip.mp4.
                deleteDialog.setMessage(getString(StringResources.str_confirm_to_remove, videoFile.getName()));
                deleteDialog.show();
            }


        }
        else if(itemId == ResourceIds.menu_rename) {
            if(videoFile != null) {
                renameInput = new EditText(this);
                renameInput.setText(videoFile.getName());
                renameDialog.setView(renameInput);
                renameDialog.show();
            }
        }
        else if (itemId == ResourceIds.btn_info) {
            MediaManager.showVideoInfo(this, videoFile, infoBuilder);
        }


        // Returns the base result instead of true, so handled items also pass through the base
        // class.
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onResume() {
        super.onResume();
        hideLoading();
        // setVideoPath reopens the file on each resume, so playback starts again from the
        // beginning after the user returns to the screen.
        if(videoFile != null) {
            videoView.setVideoPath(videoFile.getAbsolutePath());
            videoView.start();
        }
        else {
            finish();
        }

    }
}
