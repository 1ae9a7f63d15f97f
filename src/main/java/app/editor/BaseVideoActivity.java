/*
 * Base activity for the video editor screens, holding the preview views, toolbar, output settings
 * and the swapping of editor fragments. onCreate calls initEditor, which needs storage permission;
 * with it, the intent extras give the output path, and a valid video leads to initFragments and
 * initViews, otherwise a dialog closes the screen. After the first layout, PreviewSizeListener
 * squares the preview and updatePreviewSize picks the output size. Panels replace each other in
 * editor_fl through currentFragment, while the text and sticker pickers are added over full_fl on
 * the back stack. Hooks such as getStickers, addText, preparePlayback and hasChanges have empty or
 * fixed defaults here.
 */
package app.editor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.EditorActivity;
import app.util.DebugLog;
import app.dialog.ConfirmDialogBuilder;
import app.editor.text.StickerPickerFragment;
import app.util.Logger;
import app.media3.MediaManager;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.sticker.DefaultModeActivity;
import app.sticker.StickerListFragment;
import app.sticker.TextListFragment;
import app.storage.ImageFiles;
import app.video.edit.MenuFragment;
import video.layer.model.ScalableLayer;

import app.util.AppUtils;
import com.velsavex.corevideo.view.progress.MyProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseVideoActivity extends AppCompatActivity {
    /**
     * Appended to the timestamp name whenever an output path is generated.
     */
    public String outputExtension = ".mp4";

    /**
     * Set when an export is launched and cleared in onResume, so at most one export starts per
     * visit.
     */
    public boolean isGenerated;
    public boolean fromOtherApp;
    public int editorState;
    public String outputPath;

    /**
     * Only replay sets this here.
     */
    public boolean playAfterSeek;
    /**
     * Set true in onCreate; while false, the text and sticker buttons always open the pickers
     * instead of the list panels.
     */
    public boolean canInteract;

    /**
     * PreviewSizeListener sets both previewSize and previewWidth to the measured width of
     * videoLayout.
     */
    public int previewSize;
    public int previewWidth;
    /**
     * Square output size chosen from previewWidth by updatePreviewSize and sent with the export.
     */
    public int outputWidth;
    public int outputHeight;

    public View toolbarView;
    public Toolbar toolbar;
    public View backButton;
    public TextView actionText;
    public RelativeLayout videoLayout;
    public MyProgressBar progressBar;

    public ViewGroup rootLayout;

    /**
     * Time of the last text or sticker addition, which AudioVideoActivity uses to ignore a done
     * tap within 1500 ms of it.
     */
    public long startTimeMs;

    public ImageView playButton;
    public ImageView replayButton;
    public ImageView pauseButton;

    /**
     * Collects context such as the output path so that logError can log it with each exception. It
     * is created in onCreate before initEditor runs.
     */
    public StringBuilder logBuilder;

    public DefaultModeActivity textPanel;
    public StickerPickerFragment stickerFragment;

    public Fragment currentFragment;
    public Fragment defaultFragment;
    /**
     * Hook returning the activity class for an export mode; null here.
     */
    public Class<?> getItemClass(int mode) {
        return null;
    }
    public void removeSticker(ScalableLayer item) {
    }
    public void removeText(ScalableLayer item) {
    }
    public boolean isBusy(){
        return false;
    }
    public List<? extends ScalableLayer> getStickers() {
        return null;
    }
    public List<? extends ScalableLayer> getTexts() {
        return null;
    }
    public TextListFragment textFragment;
    public StickerListFragment stickerListFragment;
    public boolean hasChanges() {
        return false;
    }
    public boolean isValidVideo(){
        return true;
    }
    public void addText(String path) {

    }
    public void stopPlayback() {
        if (this.playButton != null) {
            this.playButton.setVisibility(View.VISIBLE);
        }
        if (this.replayButton != null) {
            this.replayButton.setVisibility(View.GONE);
        }
        if (this.pauseButton != null) {
            this.pauseButton.setVisibility(View.GONE);
        }
    }
    /**
     * Only acts when the current fragment is not already attached, so calling it again for the
     * same fragment does nothing. commitAllowingStateLoss lets the swap go through even after the
     * state has been saved. The back button shows on every panel except the default.
     */
    public void showCurrentFragment() {
        if (this.currentFragment != null && !this.currentFragment.isAdded()) {
            try {
                FragmentTransaction supportFragmentTransaction = getSupportFragmentManager().beginTransaction();
                supportFragmentTransaction.replace(ResourceIds.editor_fl, this.currentFragment);
                supportFragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                logError(e);
            }
            if (this.currentFragment == this.defaultFragment) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * A missing or empty INTENT_OUT_PATH falls back to a timestamped file in the app root folder,
     * e.g. root/<timestamp>.mp4.
     */
    public void readIntentExtras(Intent src) {
        this.outputPath = src.getStringExtra("INTENT_OUT_PATH");
        if (this.outputPath == null || TextUtils.isEmpty(this.outputPath)) {
            this.outputPath = new File(ImageFiles.getRootFolder(MediaManager.instance.context),
                    ImageFiles.timestampName() + this.outputExtension).getAbsolutePath();
        }
        this.logBuilder.append(" pOutputPath:").append(this.outputPath);
        this.fromOtherApp = src.getBooleanExtra("INTENT_FROM_OTHER_APP", false);

    }
    public void addStickers(String[] stickerPaths) {

    }
    /**
     * Stamps the edit time after adding, which starts the delay before done is accepted.
     */
    public void onStickersPicked(String[] stickerPaths) {
        this.addStickers(stickerPaths);
        this.startTimeMs = System.currentTimeMillis();

    }
    public void prepareIntent(Intent src) {
    }
    /**
     * Pauses the preview, then tells the picker how many more stickers fit under the limit of 10:
     * with 3 on the video, MAX_STICKER_COUNT is 7. The existing arguments bundle is reused, so
     * only the first call attaches a new one. The picker is added over full_fl on the back stack,
     * so back removes it.
     */
    public void showStickerFragment(int currentStickers) {
        this.showPlayControls();
        Bundle arguments = this.stickerFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            this.stickerFragment.setArguments(arguments);
        }

        arguments.putInt("MAX_STICKER_COUNT", 10 - currentStickers);

        try {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(ResourceIds.full_fl, this.stickerFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception exception) {
            exception.printStackTrace();
            this.logError(exception);
        }

    }
    public void showPlayControls() {
        this.playButton.setVisibility(View.VISIBLE);
        this.replayButton.setVisibility(View.VISIBLE);
        if (this.pauseButton != null) {
            this.pauseButton.setVisibility(View.GONE);
        }

    }
    /**
     * Creates the panels and pickers and wires them to this activity. It must run before any
     * fragment switch, since the pickers and defaultFragment are null until then.
     */
    public void initFragments() {
        this.defaultFragment = new MenuFragment();
        this.textFragment = new TextListFragment();
        stickerListFragment = new StickerListFragment();
        this.textPanel = new DefaultModeActivity();
        this.stickerFragment = new StickerPickerFragment();
        // The text panel hands over the saved text image, the sticker picker the chosen stickers.
        this.textPanel.saveListener = (path, text) -> addText(path);
        this.textFragment.host = new TextOverlaySource(this);
        this.stickerFragment.listener = this::onStickersPicked;
        this.stickerListFragment.host = new StickerOverlaySource(this);
    }
    /**
     * Uses the layout's Toolbar as the action bar with no title and no insets. It inflates the
     * editor toolbar layout without attaching it, the LinearLayout only supplying layout params,
     * and adds it to the toolbar with action_tv shown and action_random hidden.
     */
    public void setupToolbar() {
        this.toolbar = rootLayout.findViewById(ResourceIds.toolbar);
        this.setSupportActionBar(this.toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        this.toolbar.setContentInsetsAbsolute(0, 0);
        this.toolbarView = this.getLayoutInflater().inflate(LayoutIds.toolbar_video_editor, new LinearLayout(this), false);
        this.actionText = this.toolbarView.findViewById(ResourceIds.action_tv);
        this.actionText.setVisibility(View.VISIBLE);
        this.toolbarView.findViewById(ResourceIds.action_random).setVisibility(View.GONE);
        this.toolbar.addView(this.toolbarView);
    }
    public void showStickerPanel() {
        this.showStickerFragment(this.getStickers().size());
    }
    public void showTextPanel() {
        showPlayControls();

        try {
            FragmentTransaction supportFragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            supportFragmentTransaction.add(ResourceIds.full_fl, this.textPanel);
            supportFragmentTransaction.addToBackStack(null);
            supportFragmentTransaction.commit();
        } catch (Exception exception) {
            exception.printStackTrace();
            this.logError(exception);
        }

    }
    /**
     * Logs whether storage permission was held, then shows a dialog on the UI thread whose OK
     * button finishes the activity.
     */
    public void showInvalidVideoDialog(Exception exception) {
        boolean isWriteGranted = AppUtils.hasStoragePermission(this);

        this.logBuilder.append(" isWritePermissionGranted:").append(isWriteGranted);
        this.logError(exception);

        runOnUiThread(() -> {
            new AlertDialog.Builder(this, StyleResources.AppCompatAlertDialogStyle).setTitle("Not Valid Video File")
                    .setMessage("We cannot find a video stream in your selected video file")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                finish();
            }).show();
        });
    }
    /**
     * Adds the new text image path and stamps the edit time, as onStickersPicked does.
     */
    public void onTextPicked(String prev, String current) {
        this.addText(current);
        this.startTimeMs = System.currentTimeMillis();
    }
    /**
     * Appends the exception message to the running log, then logs that whole text and the
     * exception; the builder keeps growing across calls.
     */
    public void logError(Exception e) {
        this.logBuilder.append(" Message:").append(e.getMessage());
        Logger.log(this.logBuilder.toString());
        Logger.log(e);
    }

    /**
     * When the export screen (request 102) returns INTENT_DONE_TO_FINISH, the same flag is
     * returned to this activity's caller and the activity finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            if (data != null) {
                if (data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                    Intent dst = new Intent();
                    dst.putExtra("INTENT_DONE_TO_FINISH", true);
                    this.setResult(Activity.RESULT_OK, dst);
                    finish();
                }
            }
        }
    }

    /**
     * An overlaid picker is popped first. Otherwise, unless busy, a secondary panel returns to the
     * default one. On the default panel, hasChanges true takes the normal back action, and false
     * shows a confirmation dialog built with a message for FinishHandler.
     */
    @Override
    public void onBackPressed() {
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.getSupportFragmentManager().popBackStack();
        } else {
            if (!this.isBusy()) {

                if (this.currentFragment != this.defaultFragment) {
                    this.currentFragment = this.defaultFragment;
                    this.showCurrentFragment();
                } else if (this.hasChanges()) {
                    super.onBackPressed();
                } else {
                    Message m = Message.obtain(new FinishHandler(this));
                    new ConfirmDialogBuilder(this,
                            StringResources.title_warning, StringResources.str_quit_without_saving,
                            android.R.string.cancel, android.R.string.ok, m)
                            .show();
                }
            }
        }
    }

    /**
     * With interaction allowed and at least one item, the text and sticker buttons open the
     * matching list panel, or a toast above 10 items; with none they open the picker to add the
     * first. Example: 0 texts opens showTextPanel, 4 opens textFragment, 11 shows the limit toast.
     */
    public void onBtnClick(View view) {
        int id = view.getId();
        this.isBusy();
        if (id == ResourceIds.btn_editor_text) {
            int current = this.getTexts().size();
            if (this.canInteract && current > 0) {
                if (current > 10) {
                    ImageFiles.showToast(this, this.getString(StringResources.str_max_sticker));
                    return;
                }

                this.currentFragment = this.textFragment;
                this.showCurrentFragment();
            } else {
                this.showTextPanel();
            }
        } else if (id == ResourceIds.btn_editor_sticker) {
            int current = this.getStickers().size();
            if (this.canInteract && current > 0) {
                if (current > 10) {
                    ImageFiles.showToast(this, this.getString(StringResources.str_max_sticker));
                    return;
                }

                this.currentFragment = this.stickerListFragment;
                this.showCurrentFragment();
            } else {
                this.showStickerPanel();
            }
        } else if (id == ResourceIds.action_cancel) {
            this.onBackPressed();
        } else if (id == ResourceIds.back_btn) {
            if (this.currentFragment != this.defaultFragment) {
                this.currentFragment = this.defaultFragment;
                this.showCurrentFragment();
            }
        }

    }

    /**
     * logBuilder is created before initEditor because readIntentExtras and logError append to it.
     * The instanceCount increment is balanced in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logBuilder = new StringBuilder("BaseVideoUIActivity");
        canInteract = true;
        editorState = 1;
        EditorActivity.instanceCount++;
        initEditor();
    }

    @Override
    public void onDestroy() {
        EditorActivity.instanceCount--;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isBusy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any permission result re-runs initEditor when AppUtils.hasStoragePermission(this) holds. Each successful run reads
        // the extras again and rebuilds the fragments and views.
        if (AppUtils.hasStoragePermission(this)) {
            initEditor();
        }
    }

    @Override
    public void onResume() {
        // Clearing isGenerated on return lets the next export tap launch again.
        super.onResume();
        this.isGenerated = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subclasses load their playback here; AudioVideoActivity builds its MediaPlayer.
        preparePlayback();

    }

    @Override
    public void onStop() {
        // Stopping resets the controls. In AudioVideoActivity this also releases the player, which
        // onStart rebuilds through preparePlayback.
        this.stopPlayback();
        super.onStop();
    }

    @Override
    public void onTrimMemory(int trimMemoryLevel) {
        super.onTrimMemory(trimMemoryLevel);
        DebugLog.log("trimMemoryLevel:", trimMemoryLevel);
    }
    public final void initEditor() {
        // the editor is only set up once the storage permission is granted
        if (AppUtils.hasStoragePermission(this)) {
            this.readIntentExtras(getIntent());
            // Without a valid video the dialog closes the activity, so fragments and views are
            // never built.
            if (isValidVideo()) {
                this.initFragments();
                this.initViews();
            } else {
                this.showInvalidVideoDialog(new Exception("Input Video is not Valid."));
            }
        } else {
            // Without permission, the request is made and onRequestPermissionsResult calls this
            // again once it is granted.
            AppUtils.requestStoragePermission(this, true);
        }
    }

    /**
     * The views are looked up after the fragments exist. Replay starts hidden, and
     * PreviewSizeListener is registered to size the preview once it has been laid out.
     */
    public void initViews() {
        backButton = findViewById(ResourceIds.back_btn);
        rootLayout =  findViewById(ResourceIds.root_rl);
        videoLayout =  rootLayout.findViewById(ResourceIds.video_rl);
        progressBar =  findViewById(ResourceIds.play_pb);
        playButton =  videoLayout.findViewById(ResourceIds.play_iv);
        replayButton =  videoLayout.findViewById(ResourceIds.replay_iv);
        replayButton.setVisibility(View.GONE);
        pauseButton =  videoLayout.findViewById(ResourceIds.pause_iv);
        setupToolbar();
        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewSizeListener(this));
    }

    /**
     * Maps preview width to a square output: 1400 or more gives 960, 1000 to 1399 gives 720 and
     * below 1000 gives 640. For example, 1080 gives 720 by 720.
     */
    public void updatePreviewSize() {
        DebugLog.begin("onPreviewSizeFixed previewWidth:").append(this.previewWidth).toString();
        if (this.previewWidth >= 1400) {
            this.outputWidth = this.outputHeight = 960;
        } else if (this.previewWidth >= 1000) {
            this.outputWidth = this.outputHeight = 720;
        } else {
            this.outputWidth = this.outputHeight = 640;
        }
    }

    public void preparePlayback() {

    }

    public void replay() {
        this.resetPlayControls();
        this.playAfterSeek = true;
    }

    public void resetPlayControls() {
        if (this.pauseButton != null) {
            this.pauseButton.setVisibility(View.GONE);
        }

        this.playButton.setVisibility(View.VISIBLE);
    }


}
