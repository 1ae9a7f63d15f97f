/*
 * Specializes the shared gallery screen: loadPhotos refills the inherited photos list with
 * existing files under the image root folder, and openPhoto starts one activity for .mp4 entries
 * and another for .jpg entries. Videos are started for a result under request 101, both from a tap
 * and at launch when an INTENT_OUT_PATH extra names a file. An OK result for 101 is stored in
 * editedFile and editorType, while other results go to the base class. The options menu opens a
 * sister app, a slideshow share or a collage picker.
 */
package app.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.gallery.IdRes;
import app.storage.ImageFiles;

import app.util.AppUtils;

import java.io.File;
import java.util.List;

public class GalleryActivity extends app.gallery.GalleryActivity {

    /**
     * Filled only from an OK result for request 101, taken from the INTENT_FILE and
     * INTENT_EDITOR_TYPE extras; editorType falls back to 0 when that extra is missing.
     */
    public File editedFile;
    public int editorType;

    @Override
    public void openPhoto(int position, boolean isAfterEdit) {
        File photo = null;
        Object item = photos.get(position);
        if (item instanceof File) {
            photo = (File) item;
        }

        // Non-File entries and files deleted since the last load are skipped silently.
        if (photo == null || photo.exists() == false)
            return;

        // The extension match is case-sensitive, so a name like clip.MP4 or shot.png opens
        // nothing.
        if (photo.getName().endsWith(".mp4")) {
            Intent i;
            i = new Intent(GalleryActivity.this, getActivityClass(301));
            i.putExtra("INTENT_FILE", photo);
            // Request 101, so this player's result lands in the same case as the player started
            // from onCreate.
            startActivityForResult(i, 101);
        } else if (photo.getName().endsWith(".jpg")) {
            Intent i;
            File f = (File) photos.get(position);
            i = new Intent(GalleryActivity.this, getActivityClass(402));
            i.putExtra("INTENT_POSITION", position);
            i.putExtra("INTENT_FILE", f);
            i.putExtra("INTENT_IS_AFTER_EDIT", isAfterEdit);
            startActivity(i);
        }
    }

    @Override
    public void loadPhotos() {
        // Cleared first so repeated loads do not duplicate entries; a null listing leaves the list
        // empty.
        photos.clear();
        String selection = null;
        List<File> filesSelected = AppUtils.listMediaFiles(ImageFiles.instance.getRootFolder(), selection);
        if (filesSelected != null) {
            for (File file : filesSelected) {
                if (file != null && file.exists()) {
                    photos.add(file);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    editedFile = (File) data.getSerializableExtra("INTENT_FILE");
                    editorType = data.getIntExtra("INTENT_EDITOR_TYPE", 0);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent() != null && getIntent().getExtras() != null) {
            String vinephoto_out_path = getIntent().getExtras().getString("INTENT_OUT_PATH");
            // The path is not checked for existence here; the started activity receives the File
            // as is.
            if(vinephoto_out_path != null) {
                File f = new File(vinephoto_out_path);
                Intent i = new Intent(GalleryActivity.this, getActivityClass(301));
                i.putExtra("INTENT_FILE", f);
                startActivityForResult(i, 101);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.menu_videocollage) {
            shouldRefresh = true;
            AppUtils.openInSisterApp(this, ImageFiles.instance.getRootFolder(), "com.velsavex.videocollage");
        } else {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == IdRes.menu_slideshow) {
                shareSlideshow();
            } else if (itemId == IdRes.menu_collage) {
                shouldRefresh = true;
                Intent picker_intent = new Intent(GalleryActivity.this, getActivityClass(401));
                // The picker is limited to 1 to 15 files, scoped to the image root folder.
                picker_intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
                picker_intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
                picker_intent.putExtra("ACTION_SPECIFIC_FOLDER", ImageFiles.instance.getRootFolder().getAbsolutePath());
                picker_intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
                startActivity(picker_intent);

            }
        }

        // Every item, matched or not, reports as handled, so none reach the base class handler.
        return true;
    }
}
