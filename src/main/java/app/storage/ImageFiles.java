/*
 * Helpers for the app's image storage: choosing a root folder for saved pictures, decoding bitmaps
 * from the APK assets, writing JPEGs and registering them with the media scanner, plus small
 * utilities for names, toasts, package info and cache files. A process-wide instance built by
 * getInstance holds the application context, and the instance methods use it. getCacheFile reads
 * that instance directly, so getInstance must have run before getCacheFile is called.
 */
package app.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import app.gallery.MemoryApplication;
import app.gallery.ResourceIds;
import app.util.Logger;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFiles {

    /**
     * Set lazily by getInstance; getCacheFile reads it without a null check.
     */
    public static ImageFiles instance;

    public Context context;

    public ImageFiles(final Context context) {
        this.context = context;
    }

    /**
     * Prefers the public external directory named by the root_folder string and falls back to a
     * folder of the same name under internal files storage. Returns null when neither can be
     * created, and the failure is logged together with the storage-permission state gathered in
     * log.
     */
    public static File getRootFolder(final Context context) {

        StringBuilder log = new StringBuilder("Permission Granted:");
        log.append(AppUtils.hasStoragePermission(context));

        File sharedFolder = null;

        // The public directory is tried when media is mounted or when the primary storage cannot
        // be removed.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {

            //get the mounted root application directory
            sharedFolder = Environment.getExternalStoragePublicDirectory(context.getString(ResourceIds.root_folder));

            log.append(" Folder: MEDIA_MOUNTED:" + sharedFolder.getAbsolutePath());

            // An existing folder is kept; a failed mkdirs clears the result so the internal
            // fallback below runs.
            if (!sharedFolder.exists() && !sharedFolder.mkdirs()) {
                log.append(" Error to create folder(1).");
                sharedFolder = null;
            }
        }

        if (sharedFolder == null) {
            sharedFolder = new File(context.getFilesDir(), context.getString(ResourceIds.root_folder));

            log.append(" Folder: getFilesDir():" + sharedFolder.getAbsolutePath());

            if (!sharedFolder.exists() && !sharedFolder.mkdirs()) {
                log.append(" Error to create folder(2).");
                sharedFolder = null;
            }
        }

        if (sharedFolder == null || !sharedFolder.exists()) {
            Logger.log(1, "getRootFolder() failed.", log.toString());
            Logger.logException(new Exception("getRootFolder failed."));
        }

        return sharedFolder;
    }

    public static ImageFiles getInstance(final Context context) {

        // Double-checked creation: the outer test skips locking once the instance is set, and the
        // inner test stops two threads from both constructing it. Storing the application context
        // means no activity is held.
        if (instance == null) {
            synchronized (ImageFiles.class) {
                if (instance == null) {
                    instance = new ImageFiles(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public File getRootFolder() {
        return getRootFolder(context);
    }

    public Bitmap decodeAssetBitmap(final String name, int sampleSize) {

        Bitmap bitmap = null;

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        boolean isLowMemory = MemoryApplication.isLowMemory(context);

        // Under low memory the sample size grows by one, so a request of 1 becomes 2, halving
        // width and height and quartering the pixel count.
        if (isLowMemory) {
            sampleSize += 1;
        }
        
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = config;

            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(e);
        } catch (OutOfMemoryError e) {
            Logger.logException(e);
            Logger.log("readAssetBitmap() isLowMemory:" + isLowMemory + "  OutOfMemoryError.");
        } finally {
        	if (is != null) {
	            try {
	            	is.close();
	            } catch (IOException e) {
	            	e.printStackTrace();
	            }
        	}
        }

        return bitmap;
    }

    /**
     *
     * @param bmp a bitmap to save to file.
     * @param path a full path name to save to.
     * @throws FileNotFoundException If fail to create an output stream.
     */
    public void saveBitmap(final Bitmap bmp, final String path) throws IOException {

        // Null or recycled bitmaps are skipped silently. Otherwise the bitmap is written as a
        // quality-100 JPEG, registered with the media scanner and then recycled, so the caller
        // must not use bmp afterwards.
        if (bmp != null && !bmp.isRecycled()) {
	        File file = new File(path);
	        
	        FileOutputStream fos     = new FileOutputStream(file);
	
	        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        
	        fos.flush();
	        fos.close();

	        scanFile(context, path);
	        
	        bmp.recycle();
        }
    }

    public Bitmap readAssetBitmap(final String name) {
        return decodeAssetBitmap(name, 1);
    }

    /**
     * Produces eight date digits, an underscore and six 24-hour time digits; Locale.US keeps the
     * digits ASCII whatever the device locale.
     */
    public static String timestampName() {
	    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
	    return df.format(new Date());
	}

    @SuppressWarnings("deprecation")
    public static void showToast(final Context context, final String text) {
	    Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    
	    toast.show();
	}

    public static PackageInfo getAppPackageInfo(final Context context) {
	    PackageManager pm = context.getPackageManager();
	    
	    PackageInfo pkg = null;
	    
	    try {
	    	pkg = pm.getPackageInfo(context.getPackageName(), 0);
	
	    } catch (PackageManager.NameNotFoundException e) {
	    	// When the app's own package is not found, an empty PackageInfo with an empty name is
	    	// returned, so callers never get null.
	    	pkg = new PackageInfo();
	    	pkg.packageName = "";
		}
	    
	    return pkg;
	}
    
	/**
	 * Deletes any existing file of that name in the cache directory and returns the path without
	 * creating the file, giving the caller an empty slot to write to.
	 */
	public static File getCacheFile(final String name) {
		
		File file = new File(instance.context.getCacheDir(), name);
		
		if (file.exists()) {
			file.delete();
		}
		
		return file;
	}
	
	public static void scanFile(final Context context, final String path) {
		try {
			String scanMessage = "scanAddedFile() path:" + path;
			
			// A null MIME type lets the scanner infer the type; exceptions are printed rather than
			// thrown.
			MediaScannerConnection.scanFile(context, new String[] {path}, null, new OnScanCompletedListener() {
	
	            @Override
	            public void onScanCompleted(final String path, final Uri uri) {
	            	String finishedMessage = "Finished scanning " + path +  " New row: " + uri;
	            }
	        });
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void scanDeletedFile(final Context context, final String path,
            final Uri uri) {
        try {
            String scanMessage = "scanDeletedFile() path:" + path;
            
            // Removes the rows at uri whose _data column equals path; errors are only printed.
            context.getContentResolver().delete(uri, "_data=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
