package com.facebook.share.a;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.dialog.ConfirmDialogBuilder;
import app.resources.StringResources;
import app.storage.StoragePermissionHandler;

/**
 * The app's shared helpers: permissions, bitmaps and GL textures, media files, sharing.
 */
public final class x {

    private x() {
    }

    /** Storage permission granted. */
    public static boolean f(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Camera permission granted. */
    public static boolean e(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Explains why storage is needed; its OK button asks for it, its cancel finishes when finishOnDeny. */
    public static void a(Activity activity, boolean finishOnDeny) {
        Message message = Message.obtain(new StoragePermissionHandler(finishOnDeny, activity));
        new ConfirmDialogBuilder(activity, StringResources.permission_write_request,
                StringResources.permission_request_write_external_storage,
                android.R.string.cancel, android.R.string.ok, message).show();
    }

    /** Asks for storage, with the explanation first when the system wants one. */
    public static void b(Activity activity, boolean finishOnDeny) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            a(activity, finishOnDeny);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    /** File path of a file or MediaStore Uri (its _data column), or null. */
    public static String a(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the app's Instagram profile. */
    public static void c(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + activity.getString(StringResources.instagram_tag).substring(1))));
    }

    /** Opens the app's store page to rate it. */
    public static void d(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
