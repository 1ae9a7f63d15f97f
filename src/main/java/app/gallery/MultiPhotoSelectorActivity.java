/*
 * Lets the user pick several images through a MultiPhotoSelectorFragment, then returns their file
 * paths to the caller, forwards them to another activity, or opens them in EditorActivity as a
 * collage. The fragment exists only after initialize runs once storage permission is held, so
 * selectorFragment is null until then. Collage clicks and selection completion show a busy overlay
 * and go through MediaTaskUtil.notifyResult with task 2 or 3, and onComplete then calls
 * startCollage or returnSelection. The submitting and destroyed flags block repeat or late
 * submissions. Images from the system picker or a clip result come in through onActivityResult and
 * join the fragment's selection.
 */
package app.gallery;


import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.EditorActivity;
import app.media.picker.MediaTaskUtil;
import app.media.picker.MultiPhotoSelectorFragment;
import app.album.model.Photo;
import app.media.AsyncBitmapLoader;
import app.storage.ImageFiles;
import app.util.AppUtils;

import java.io.File;
import java.util.List;

public class MultiPhotoSelectorActivity extends AppCompatActivity implements MultiPhotoSelectorFragment.SelectionListener, MediaTaskUtil.ProgressCallback {
   /**
    * Request codes that onActivityResult switches on; REQUEST_DONE_TO_FINISH covers both the
    * collage editor and forwardActivity.
    */
   private static final int REQUEST_DONE_TO_FINISH = 101;
   private static final int REQUEST_SYSTEM_PICKER = 102;
   private static final int REQUEST_PICK_IMAGE = 103;
   /**
    * Defaults to ACTION_MULTIPLE_PICK; returnSelection takes the multi-path branch whenever the
    * action contains that text, and otherwise returns at most one path.
    */
   public String action;
   public int maxNum;
   public int minNum;
   public Class<?> forwardActivity;
   public String specificFolder;
   /**
    * Set while a result is being handed on, so startCollage and returnSelection run at most once;
    * cleared again on a rejected selection and in onResume.
    */
   public boolean submitting;
   public boolean destroyed;
   /**
    * Set when a system picker result was handed to the fragment, so the next onResume keeps the
    * busy overlay up once instead of hiding it.
    */
   public boolean returningFromPicker;
   public FrameLayout fragmentLayout;
   public TextView busyText;
   public ProgressBar busyProgress;
   /**
    * Id of the collage button last clicked; startCollage maps it to an editor layout.
    */
   public int selectedCollageId;
   public MultiPhotoSelectorFragment selectorFragment;
   /**
    * Shared by the bounds pass and the real decode in onImageSelected, so its flags are switched
    * on each use.
    */
   public BitmapFactory.Options decodeOptions;
   public int screenWidth;
   public int screenHeight;

   /**
    * The bundle becomes the fragment's arguments; the fragment is only added to the layout later
    * in initialize.
    */
   public void createFragment(Bundle state) {
      this.selectorFragment = (MultiPhotoSelectorFragment)android.support.v4.app.Fragment.instantiate(this, MultiPhotoSelectorFragment.class.getName(), state);
   }

   /**
    * Writes the values handed to the fragment as arguments; minNum is not passed, and an empty
    * folder string is left out just as null is.
    */
   public void saveState(Bundle state) {
      state.putInt("EXTRA_MAX_COUNT", this.maxNum);
      state.putString("EXTRA_ACTION", this.action);
      if (this.specificFolder != null && !"".equals(this.specificFolder)) {
         state.putString("EXTRA_SPECIFIC_PATH", this.specificFolder);
      }

   }

   /**
    * Undoes showBusy: restores full opacity on the fragment area and clears the text so an old
    * count such as "3/10" is not shown next time.
    */
   public void hideBusy() {
      if (this.busyProgress != null) {
         this.busyProgress.setVisibility(View.GONE);
      }

      if (this.busyText != null) {
         this.busyText.setVisibility(View.GONE);
         this.busyText.setText("");
      }

      this.fragmentLayout.animate().alpha(1.0F);
   }

   // Task 2 is started by onCollageBtnClick, task 3 by onSelectionComplete.
   @Override
   public void onComplete(int taskId) {
      if (taskId == 2) {
         this.startCollage();
      } else if (taskId == 3) {
         this.returnSelection();
      }

   }

   @Override
   public void onSelectionComplete() {
      // The overlay goes up before task 3 is handed to MediaTaskUtil, whose completion reaches
      // returnSelection through onComplete.
      this.showBusy();
      MediaTaskUtil.notifyResult(3, this);
   }

   public void initialize() {
      Intent intent = this.getIntent();
      // Runs only once storage permission is held, from onCreate or onRequestPermissionsResult.
      this.action = intent.getAction();
      if (this.action == null) {
         this.action = "ACTION_MULTIPLE_PICK";
      }

      this.decodeOptions = new BitmapFactory.Options();
      // RGB_565 stores two bytes per pixel, half of ARGB_8888, for the preview decode.
      this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
      this.screenWidth = MemoryApplication.getScreenWidth(this);
      this.screenHeight = MemoryApplication.getScreenHeight(this);
      if (intent.getExtras() != null) {
         // Missing keys fall back to the same defaults as missing extras: at least 0 and at most
         // 15 photos.
         this.minNum = intent.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0);
         this.maxNum = intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
         this.specificFolder = intent.getStringExtra("ACTION_SPECIFIC_FOLDER");
         this.forwardActivity = (Class)intent.getSerializableExtra("ACTION_FORWARD_ACTIVITY");
      } else {
         this.minNum = 0;
         this.maxNum = 15;
      }

      // The arguments are built after the limits are read, so the fragment sees the intent's
      // maximum rather than zero.
      Bundle bundle = new Bundle();
      this.saveState(bundle);
      this.createFragment(bundle);
      this.busyProgress = (ProgressBar)this.findViewById(IdRes.busy_pb);
      this.busyText = (TextView)this.findViewById(IdRes.busy_tv);
      this.fragmentLayout = (FrameLayout)this.findViewById(IdRes.fragment_fl);
      String message = "maxNumOfSelected:" + this.maxNum;
      android.support.v4.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      transaction.add(IdRes.fragment_fl, this.selectorFragment, null);
      // commit schedules the add, so the fragment attaches to fragment_fl after this method
      // returns.
      transaction.commit();
   }

   /**
    * Runs on task 2: checks the minimum, resolves each photo to a file path and opens the editor
    * chosen by selectedCollageId.
    */
   public void startCollage() {
      if (!this.submitting && !this.destroyed) {
         this.submitting = true;
         this.hideBusy();
         List<Photo> selections = this.selectorFragment.selectedPhotos;
         // With too few photos a toast is shown and submitting and the fragment's loading flag,
         // set by onCollageBtnClick, are cleared so the user can try again.
         if (selections.size() < this.minNum) {
            ImageFiles.showToast(this, this.getString(ResourceIds.str_min_selected_photos, this.minNum));
            this.submitting = false;
            this.selectorFragment.loading = false;
            return;
         }

         int i = 0;
         String[] paths = new String[selections.size()];

         for (Photo photo : selections) {
            String photoPath = photo.path;
            // Photos without a stored path are resolved from a media store URI built from their
            // id.
            if (photoPath == null) {
               Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id));
               photoPath = AppUtils.getFilePath(this, uri);
            }
            paths[i++] = photoPath;
         }

         // Grid maps to layout 1, curve to 2 unless there are more than 9 photos (12 photos with
         // curve use 1), and free to 3. Any other id launches nothing, and submitting stays set
         // until onResume.
         if (this.selectedCollageId == IdRes.btn_grid_collage) {
            this.launchCollageEditor(paths, this.getEditorClass(1));
         } else if (this.selectedCollageId == IdRes.btn_curve_collage) {
            if (paths.length > 9) {
               this.launchCollageEditor(paths, this.getEditorClass(1));
            } else {
               this.launchCollageEditor(paths, this.getEditorClass(2));
            }
         } else if (this.selectedCollageId == IdRes.btn_free_collage) {
            this.launchCollageEditor(paths, this.getEditorClass(3));
         }
      }

   }

   /**
    * submitting is set afterwards so nothing more is submitted while the activity
    * finishes.
    */
   public void setResultAndFinish(Intent intent) {
      this.setResult(RESULT_OK, intent);
      this.finish();
      this.submitting = true;
   }

   /**
    * Runs on task 3: builds INTENT_PATHS from the selection and either returns it or passes it to
    * forwardActivity. The launching intent itself is reused, so its extras travel with the result.
    */
   public void returnSelection() {
      if (!this.submitting && !this.destroyed) {
         List<Photo> selections = this.selectorFragment.selectedPhotos;
         Intent intent = this.getIntent();
         if (this.action.contains("ACTION_MULTIPLE_PICK")) {
            int index = 0;
            String[] paths = new String[selections.size()];

            for (Photo photo : selections) {
               String path = photo.path;
               // A stored path is used directly only when height is 0; otherwise the path is
               // resolved from the photo's media store id.
               if (path != null && photo.height == 0) {
                  paths[index++] = path;
               } else {
                  path = AppUtils.getFilePath(this, this.getImageUri(photo));
                  paths[index++] = path;
               }
            }

            // The minimum is checked after resolving; for example minNum 2 with one selected photo
            // shows the toast and restores the idle state.
            if (paths.length < this.minNum) {
               this.submitting = false;
               this.selectorFragment.loading = false;
               this.hideBusy();
               ImageFiles.showToast(this, this.getString(ResourceIds.str_min_selected_photos, this.minNum));
               return;
            }

            intent.putExtra("INTENT_PATHS", paths);
         } else if (selections.size() == 1) {
            Photo[] photos = selections.toArray(new Photo[selections.size()]);
            Photo photo = photos[0];
            String path = photo.path;
            if (path != null && photo.height == 0) {
               intent.putExtra("INTENT_PATHS", new String[]{path});
            } else {
               String resolvedPath = AppUtils.getFilePath(this, this.getImageUri(photo));
               // A path that cannot be resolved adds no extra, but the intent is still returned
               // below.
               if (resolvedPath != null) {
                  intent.putExtra("INTENT_PATHS", new String[]{resolvedPath});
               }
            }

            selections.clear();
         }

         // The forward activity receives the same intent, and its REQUEST_DONE_TO_FINISH result
         // may close this activity too.
         if (this.forwardActivity != null) {
            intent.setClass(this, this.forwardActivity);
            this.startActivityForResult(intent, REQUEST_DONE_TO_FINISH);
            this.submitting = true;
         } else {
            this.setResultAndFinish(intent);
         }

      }
   }

   public void openSystemPicker() {
      this.showBusy();
      Intent intent;
      // KitKat and later use the document picker, older versions a GET_CONTENT chooser; both
      // report back under REQUEST_SYSTEM_PICKER.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         intent = new Intent("android.intent.action.OPEN_DOCUMENT");
         intent.addCategory("android.intent.category.OPENABLE");
         intent.setType("image/*");
         this.startActivityForResult(intent, REQUEST_SYSTEM_PICKER);
      } else {
         intent = new Intent();
         intent.setType("image/*");
         intent.setAction("android.intent.action.GET_CONTENT");
         this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SYSTEM_PICKER);
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      if (resultCode != RESULT_OK) {
         super.onActivityResult(requestCode, resultCode, intent);
      } else {
         switch(requestCode) {
         case REQUEST_DONE_TO_FINISH:
            // The editor or forward activity asks to close the whole chain by returning
            // INTENT_DONE_TO_FINISH true; this activity passes the flag to its own caller and
            // finishes.
            if (intent != null && intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
               Intent result = new Intent();
               result.putExtra("INTENT_DONE_TO_FINISH", true);
               this.setResult(RESULT_OK, result);
               this.finish();
            }
            break;
         case REQUEST_SYSTEM_PICKER:
            Uri data = intent.getData();
            if (data != null) {
               String path = AppUtils.getFilePath(this, data);
               String message = "onActivityResult() path:" + path;
               if (path != null && this.selectorFragment != null) {
                  // Marks the return so onResume keeps the overlay; the image is added only when
                  // the fragment is not loading, and the done listener then runs as if tapped.
                  this.returningFromPicker = true;
                  if (!this.selectorFragment.loading) {
                     Photo photo = new Photo();
                     photo.path = path;
                     MediaTaskUtil.resolvePath(photo, this.selectorFragment.getActivity());
                     this.selectorFragment.selectedPhotos.add(photo);
                     this.selectorFragment.doneClickListener.onClick(null);
                  }
               }
            }
            break;
         case REQUEST_PICK_IMAGE:
            ClipData clipData = intent.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
               // Each clip item's URI is resolved to a path in order, and all paths are handed to
               // the fragment at once.
               String[] paths = new String[clipData.getItemCount()];
               for (int i = 0; i < paths.length; i++) {
                  paths[i] = AppUtils.getFilePath(this, clipData.getItemAt(i).getUri());
               }

               if (this.selectorFragment != null) {
                  this.selectorFragment.addSelectedPaths(paths);
               }
            }
            break;
         default:
            super.onActivityResult(requestCode, resultCode, intent);
         }
      }

   }

   @Override
   public void onBackPressed() {
      if (this.selectorFragment != null) {
         // refreshSelection decides: true leaves the activity, false keeps it open and resets the
         // title.
         if (this.selectorFragment.refreshSelection()) {
            super.onBackPressed();
         } else {
            this.setTitle(ResourceIds.app_name);
         }
      } else {
         super.onBackPressed();
      }

   }

   public void onCollageBtnClick(View v) {
      // Remembers the pressed button and marks the fragment as loading, which also stops system
      // picker results from being added, before task 2 reaches startCollage through onComplete.
      this.selectedCollageId = v.getId();
      this.selectorFragment.loading = true;
      this.showBusy();
      MediaTaskUtil.notifyResult(2, this);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutIds.activity_multi_photo_selector);
      // If AppUtils.hasStoragePermission fails, AppUtils.requestStoragePermission is called instead, and initialize is retried from
      // onRequestPermissionsResult.
      if (AppUtils.hasStoragePermission(this)) {
         this.initialize();
      } else {
         AppUtils.requestStoragePermission(this, true);
      }

   }

   @Override
   public void onDestroy() {
      String message = "num of Editor instances:" + EditorActivity.instanceCount;
      // The multi-select cache is cleared only when no EditorActivity instance is counted, so an
      // open editor keeps its data.
      if (EditorActivity.instanceCount == 0) {
         MediaTaskUtil.clearMultiCache(this);
      }

      // Task completions arriving after this start nothing in startCollage or returnSelection.
      this.destroyed = true;
      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         // Before initialize has run there is no fragment, and Up leaves as Back does.
         if (this.selectorFragment == null || this.selectorFragment.refreshSelection()) {
            this.finish();
         } else {
            this.setTitle(ResourceIds.app_name);
         }
      }

      // Every item is reported as handled, not only home.
      return true;
   }

   @Override
   public void onProgress(int progress) {
      // Shown as "done/total", for example "3/10", and only while the busy text is visible.
      if (this.busyText.getVisibility() == View.VISIBLE && this.selectorFragment.selectedPhotos != null) {
         this.busyText.setText(progress + "/" + this.selectorFragment.selectedPhotos.size());
      }

   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // initialize runs only when permission is now held; after a denial the activity stays
      // without a fragment.
      if (AppUtils.hasStoragePermission(this)) {
         if (AppUtils.hasStoragePermission(this)) {
            this.initialize();
         } else {
            AppUtils.requestStoragePermission(this, true);
         }
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      if (this.selectorFragment != null) {
         // Coming back from the system picker keeps the overlay once, since that path already
         // started the done action; any other return hides it.
         if (this.returningFromPicker) {
            this.returningFromPicker = false;
         } else {
            this.hideBusy();
         }

         if (this.specificFolder != null) {
            // With a fixed folder the fragment's selection is refreshed on each resume.
            this.selectorFragment.refreshSelection();
         }
      }

      // Cleared on every resume, so after returning from an editor or forward activity a new
      // submission can start.
      this.submitting = false;
   }

   @Override
   public void onImageSelected(Uri imageUri) {
      final Dialog dialog = new Dialog(this);
      // No title and a fully transparent background, so only the image shows, and a tap on it
      // closes the dialog.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setCanceledOnTouchOutside(true);
      ImageView imageView = new ImageView(this);
      String path = AppUtils.getFilePath(this, imageUri);
      // The bounds pass reads only the size into outWidth and outHeight, without decoding pixels.
      this.decodeOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, this.decodeOptions);
      int height = this.decodeOptions.outHeight;
      int width = this.decodeOptions.outWidth;

      // Halve the decoded size until it fits within twice the screen area.
      int sampleSize;
      // Example: a 1080 x 1920 screen gives a limit of 4,147,200 pixels; a 4000 x 3000 image
      // (12,000,000) halves once to 2000 x 1500 (3,000,000), so sampleSize is 2.
      for(sampleSize = 1; height * width > this.screenWidth * 2 * this.screenHeight; width /= 2) {
         height /= 2;
         sampleSize *= 2;
      }

      this.decodeOptions.inSampleSize = sampleSize;
      // Switched back so the loader decodes real pixels with the computed inSampleSize.
      this.decodeOptions.inJustDecodeBounds = false;
      imageView.setOnClickListener((v)->{
         dialog.cancel();
      });
      AsyncBitmapLoader.loadFile(this, path, imageView, null, this.decodeOptions);
      dialog.addContentView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      dialog.show();
   }

   public void showBusy() {
      if (this.busyProgress != null) {
         this.busyProgress.setVisibility(View.VISIBLE);
      }

      if (this.busyText != null) {
         this.busyText.setVisibility(View.VISIBLE);
      }

      this.fragmentLayout.animate().alpha(0.1F);
   }

   public final void launchCollageEditor(String[] paths, Class<?> collageActivityClass) {
      // A null or empty list launches nothing. Each launch gets a new timestamped .jpg output path
      // under getRootFolder.
      if (paths != null && paths.length > 0) {
         Intent intent = new Intent(this, collageActivityClass);
         intent.putExtra("INTENT_OUT_PATH", new File(ImageFiles.instance.getRootFolder(), ImageFiles.timestampName() + ".jpg").getAbsolutePath());
         intent.putExtra("INTENT_PATHS", paths);
         this.startActivityForResult(intent, REQUEST_DONE_TO_FINISH);
      }

   }

   /**
    * The layout number is not used; every layout opens EditorActivity.
    */
   public Class<?> getEditorClass(int layout) {
      return EditorActivity.class;
   }

   /**
    * Builds a media store content URI with the photo's id appended as the last path segment.
    */
   public Uri getImageUri(Photo photo) {
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id));
   }

}
