package com.facebook.share.a;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.dialog.ConfirmDialogBuilder;
import app.media2.VideoInfo;
import app.resources.StringResources;
import app.storage.StoragePermissionHandler;

import java.io.File;
import java.util.Locale;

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

    /** Video facts from the file's metadata; width and height as shown (swapped at 90/270); never null. */
    public static VideoInfo b(Context context, String path, StringBuilder log) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            info.rotation = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            boolean turned = info.rotation == 90 || info.rotation == 270;
            float w = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            float h = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.width = turned ? h : w;
            info.height = turned ? w : h;
            info.durationMs = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.hasAudio = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null;
            info.hasVideo = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != null;
            info.mime = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            info.fileSize = String.valueOf(new File(path).length());
        } catch (Exception e) {
            log.append(e);
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static float parse(String value) {
        return value == null ? 0 : Float.parseFloat(value);
    }

    /** File size for people: "980 B", "1.2 KB", "3.4 MB". */
    public static String a(long bytes) {
        if (bytes < 1024) return bytes + " B";
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    /** The files of dir ending in ext (null: ".jpg" and ".mp4"), newest first; null when dir cannot be listed. */
    public static java.util.List<File> a(File dir, String ext) {
        File[] files = dir == null ? null : dir.listFiles(f -> f.isFile() && (ext == null
                ? f.getName().endsWith(".jpg") || f.getName().endsWith(".mp4") : f.getName().endsWith(ext)));
        if (files == null) return null;
        java.util.List<File> list = new java.util.ArrayList<>(java.util.Arrays.asList(files));
        list.sort((p, q) -> Long.compare(q.lastModified(), p.lastModified()));
        return list;
    }
}
