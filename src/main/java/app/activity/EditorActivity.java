/*
 * Hosts the photo editor. It counts live instances and builds the MainEditor only once storage
 * permission is held, either in onCreate or after the permission result. It forwards lifecycle
 * events, clicks, back presses and activity results to the editor. Until permission arrives the
 * editor field is null, and each forwarding method checks for that.
 */
package app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.dialog.ConfirmDialogBuilder;
import app.editor.anim.MainEditor;
import app.gallery.LayoutIds;
import app.resources.StringResources;

import app.util.AppUtils;

/**
 * The photo editor's host: started with INTENT_PATHS (optional INTENT_OUT_PATH,
 * INTENT_DONE_TO_FINISH, INTENT_PBO_RENDER); the editors count their open instances here.
 */
public class EditorActivity extends BaseActivity {
    /**
     * Raised in onCreate and lowered in onDestroy, and shared by every instance of this class, so
     * it counts activities created and not yet destroyed.
     */
    public static int instanceCount;
    public MainEditor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        setContentView(LayoutIds.activity_photo_editor);
        if (AppUtils.hasStoragePermission(this)) {
            editor = new MainEditor(this);
        } else {
            AppUtils.requestStoragePermission(this, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The null check keeps a repeated permission result from building a second editor; if
        // permission is still missing, nothing is built.
        if (editor == null && AppUtils.hasStoragePermission(this)) {
            editor = new MainEditor(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (editor != null) editor.resumeEditor();
    }

    @Override
    protected void onPause() {
        if (editor != null) editor.pauseEditor();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        instanceCount--;
        super.onDestroy();
    }

    public void onBtnClick(View v) {
        if (editor != null) editor.handleSelection(v.getId());
    }

    public void refresh() {
        invalidateOptionsMenu();
    }

    /** Back closes a text or sticker panel, then the open helper or menu, then asks to quit. */
    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped first by the default handling, which also runs
        // whenever no editor exists.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 || editor == null) {
            super.onBackPressed();
        } else if (editor.dismissCurrentHelper()) {
            // The handler runs on the main looper and finishes the activity only when arg1 carries
            // BUTTON_POSITIVE.
            Message m = Message.obtain(new Handler(Looper.getMainLooper(), msg -> {
                if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) finish();
                return true;
            }));
            new ConfirmDialogBuilder(this, StringResources.title_warning, StringResources.str_quit_without_saving,
                    android.R.string.cancel, android.R.string.ok, m).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results, and any result that arrives while the editor is null, are dropped.
        if (resultCode != RESULT_OK || editor == null) return;
        if (requestCode == 1004) {
            editor.applyCropResult();
        } else if (requestCode == 1006) {
            editor.applyTiltResult();
        } else if (requestCode == 1002 && data != null) {
            // Only the first path of the returned array replaces the photo; an empty or missing
            // array is ignored.
            String[] paths = data.getStringArrayExtra("INTENT_PATHS");
            if (paths != null && paths.length > 0) editor.replacePhoto(paths[0]);
        }
    }
}
