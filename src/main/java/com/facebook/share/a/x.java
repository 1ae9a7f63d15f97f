package com.facebook.share.a;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;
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

    /** Decodes a picture file at the given sample size; null when it cannot. */
    public static Bitmap a(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes a picture file halved while it still covers reqW x reqH; null when it cannot. */
    public static Bitmap a(String path, int reqW, int reqH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (reqW > 0 && reqH > 0 && options.outWidth / (sample * 2) >= reqW && options.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return a(path, sample);
    }

    /** Uploads the bitmap as a new linear, edge-clamped texture; -1 when it cannot. */
    public static int a(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return -1;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == 0) return -1;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            a(ids[0]);
            return -1;
        }
        return ids[0];
    }

    /** Compiles a shader; on failure appends the compiler's log to log and answers 0. */
    public static int a(int shaderType, String source, StringBuilder log) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            log.append(" CompileError(").append(shaderType).append("):").append(GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Deletes a GL texture. */
    public static void a(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    /** Detaches a drawable from its view; its bitmap may be a shared resource, so it is not recycled. */
    public static void a(Drawable drawable) {
        if (drawable != null) drawable.setCallback(null);
    }
}
