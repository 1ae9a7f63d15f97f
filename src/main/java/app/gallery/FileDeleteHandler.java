/*
 * Handles a message whose arg1 carries a DialogInterface button code for the photo viewer. On the
 * positive button it deletes the host's current file, notifies the media store, flags
 * GalleryActivity to refresh and closes the viewer.
 */
package app.gallery;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import app.storage.ImageFiles;

public class FileDeleteHandler extends Handler {
   public final PhotoViewActivity host;

   public FileDeleteHandler(PhotoViewActivity activity) {
      this.host = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      // Only BUTTON_POSITIVE deletes. A failed delete leaves the media store, the refresh flag and the
      // viewer unchanged.
      if(msg.arg1 != DialogInterface.BUTTON_NEGATIVE && msg.arg1 == DialogInterface.BUTTON_POSITIVE) {
         // The path is read before the delete so it can still be passed to the media scan once the
         // file is gone.
         String path = this.host.currentFile.getAbsolutePath();
         if(this.host.currentFile.delete()) {
            ImageFiles.scanDeletedFile(this.host, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            GalleryActivity.shouldRefresh = true;
            this.host.finish();
         }

      }
   }
}
