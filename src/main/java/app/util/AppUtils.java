/*
 * Static helpers with no fields or shared state, grouped around a few call chains. Audio runs from
 * a source file through decodeAudioToPcm into a raw PCM file. writeWavFile puts a 44-byte header
 * in front of that file, and encodeWavToAac skips exactly those 44 bytes before feeding an AAC
 * encoder whose output MuxerTask.drain hands to a recorder. Pictures go through
 * decodeSampledBitmap, which picks a sample size for decodeBitmap, and then through loadTexture;
 * the GL helpers need a current GLES 2.0 context on the calling thread. The sharing, store and
 * promo methods all funnel through the private share, installed and store helpers.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.database.Cursor;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import app.dialog.ConfirmDialogBuilder;
import app.media.codec.CodecSelector;
import app.media.muxer.BaseMuxerRecorder;
import app.media.muxer.track.MuxerTask;
import app.media2.VideoInfo;
import app.media3.MediaManager;
import app.resources.StringResources;
import app.storage.StoragePermissionHandler;
import app.util.Logger;

import com.brivovia.videolib.model.PromoData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The app's shared helpers: permissions, bitmaps and GL textures, media files, sharing.
 */
public final class AppUtils {

    /**
     * Private, so this class of static methods is never instantiated.
     */
    private AppUtils() {
    }

    /** Storage permission granted. */
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Camera permission granted. */
    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Explains why storage is needed; its OK button asks for it, its cancel finishes when finishOnDeny. */
    public static void showStoragePermissionRationale(Activity activity, boolean finishOnDeny) {
        // Message.obtain with a handler makes that handler the message's target, so when the
        // message is sent it is handled by a StoragePermissionHandler holding finishOnDeny and the
        // activity.
        Message message = Message.obtain(new StoragePermissionHandler(finishOnDeny, activity));
        new ConfirmDialogBuilder(activity, StringResources.permission_write_request,
                StringResources.permission_request_write_external_storage,
                android.R.string.cancel, android.R.string.ok, message).show();
    }

    /** Asks for storage, with the explanation first when the system wants one. */
    public static void requestStoragePermission(Activity activity, boolean finishOnDeny) {
        // This is true only after an earlier denial; on a first request, or after the user chose
        // not to be asked again, the system request is made directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showStoragePermissionRationale(activity, finishOnDeny);
        } else {
            // 101 is the request code that the activity's onRequestPermissionsResult receives back
            // for this request.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    /** Path of the file a picker returned as the intent's Uri (a cached copy when it has no path); null without a Uri. */
    public static String getPickedFilePath(Context context, Intent intent) {
        // A null intent and an intent without data both end in null before any lookup.
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) return null;
        // A direct path, when the provider exposes one, avoids copying.
        String path = getFilePath(context, uri);
        if (path != null) return path;
        // Every non-word character of the last path segment becomes an underscore, so a segment
        // "image:42" gives the cache file "picked_image_42"; picking a Uri with the same last
        // segment again overwrites the earlier copy.
        File out = new File(context.getCacheDir(), ("picked_" + uri.getLastPathSegment()).replaceAll("\\W", "_"));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass writes only the n
            // bytes actually read.
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getPath();
        } catch (Exception e) {
            // Any failure, such as a provider that cannot be opened or a full cache, yields null
            // instead of an exception.
            return null;
        }
    }

    /** File path of a file or MediaStore Uri (its _data column), or null. */
    public static String getFilePath(Context context, Uri uri) {
        // A file Uri already carries the path, so no provider query is needed.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // try-with-resources accepts a null cursor and skips closing it; an empty cursor gives
        // null, and a provider without a _data column throws, which also ends in null.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Video facts from the file's metadata; width and height as shown (swapped at 90/270); never null. */
    public static VideoInfo getVideoInfo(Context context, String path, StringBuilder log) {
        // The result is created up front so the caller gets an object even when the retriever
        // fails; fields not reached keep their defaults.
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            // parse turns a missing key into 0, so an absent rotation counts as unrotated.
            info.rotation = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Example: a 1920x1080 recording with rotation 90 is stored as width 1080 and height
            // 1920, the size it has on screen.
            boolean turned = info.rotation == 90 || info.rotation == 270;
            float w = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            float h = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.width = turned ? h : w;
            info.height = turned ? w : h;
            info.durationMs = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // These keys are checked only for presence, so any non-null value, whatever its text,
            // counts as true.
            info.hasAudio = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) != null;
            info.hasVideo = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) != null;
            info.mime = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            // File.length gives 0 for a missing file, stored here as the string "0".
            info.fileSize = String.valueOf(new File(path).length());
        } catch (Exception e) {
            // A bad data source or a non-numeric metadata value lands here; the exception text
            // goes into the caller's log and the partly filled info is still returned.
            log.append(e);
        } finally {
            try {
                // Release runs on every path, and its own exceptions are dropped so they cannot
                // replace the result.
                r.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static float parse(String value) {
        // Null stands for an absent metadata key and becomes 0; non-numeric text throws
        // NumberFormatException to the caller.
        return value == null ? 0 : Float.parseFloat(value);
    }

    /** File size for people: "980 B", "1.2 KB", "3.4 MB". */
    public static String formatFileSize(long bytes) {
        // Values under 1024 stay whole bytes with no decimal.
        if (bytes < 1024) return bytes + " B";
        // The unit index is the floor of log base 1024; 5,000,000 bytes gives about 2.22, so unit
        // 2, and 5,000,000 / 1,048,576 ≈ 4.77 prints as "4.8 MB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        // Locale.US keeps the decimal separator a dot whatever the device language; unit - 1
        // indexes "KMGT" because unit 0 was handled above.
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    /** The files of dir ending in ext (null: ".jpg" and ".mp4"), newest first; null when dir cannot be listed. */
    public static java.util.List<File> listMediaFiles(File dir, String ext) {
        // A null dir skips listing; the filter keeps regular files only, and the suffix match is
        // case-sensitive, so "photo.JPG" is left out.
        File[] files = dir == null ? null : dir.listFiles(f -> f.isFile() && (ext == null
                ? f.getName().endsWith(".jpg") || f.getName().endsWith(".mp4") : f.getName().endsWith(ext)));
        // listFiles gives null when dir is not a directory or cannot be read, and that null is
        // passed on rather than an empty list.
        if (files == null) return null;
        java.util.List<File> list = new java.util.ArrayList<>(java.util.Arrays.asList(files));
        // Comparing q before p sorts by modification time, newest first; List.sort is stable, so
        // files with equal times keep the listing's order.
        list.sort((p, q) -> Long.compare(q.lastModified(), p.lastModified()));
        return list;
    }

    /** Decodes a picture file at the given sample size; null when it cannot. */
    public static Bitmap decodeBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes each side at half size, a quarter of the pixels;
        // BitmapFactory treats values of 1 or less as 1.
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes a picture file halved while it still covers reqW x reqH; null when it cannot. */
    public static Bitmap decodeSampledBitmap(String path, int reqW, int reqH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000x3000 file with reqW 1000 and reqH 750 doubles to 2 (2000x1500) and then
        // to 4 (1000x750), and stops because 4000 / 8 = 500 is below 1000, so it decodes at sample
        // 4; a zero or negative request keeps sample 1, the full size.
        while (reqW > 0 && reqH > 0 && options.outWidth / (sample * 2) >= reqW && options.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return decodeBitmap(path, sample);
    }

    /** Uploads the bitmap as a new linear, edge-clamped texture; -1 when it cannot. */
    public static int loadTexture(Bitmap bitmap) {
        // -1 is the failure value because 0 is GL's own "no texture" name.
        if (bitmap == null || bitmap.isRecycled()) return -1;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // A name of 0 means no texture was generated, for example when no context is current.
        if (ids[0] == 0) return -1;
        // The new texture stays bound to GL_TEXTURE_2D on the active unit after return, so later
        // calls on that target act on it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filters without mipmaps are set because the upload creates only level 0; clamping
        // keeps edge texels from wrapping, and GLES 2.0 needs it for non-power-of-two sizes.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The upload uses the bitmap's own format and type; the bitmap is not recycled here and
        // stays with the caller.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Any pending GL error after the upload counts as failure, and the half-made texture is
        // deleted so its name does not leak.
        if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            deleteTexture(ids[0]);
            return -1;
        }
        return ids[0];
    }

    /** Compiles a shader; on failure appends the compiler's log to log and answers 0. */
    public static int compileShader(int shaderType, String source, StringBuilder log) {
        // The compile status is read back afterwards because glCompileShader itself returns
        // nothing.
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // On failure the shader object is deleted and 0 is returned, which GL treats as no shader,
        // so callers must check for 0 before attaching; log is written only on this path.
        if (status[0] == 0) {
            log.append(" CompileError(").append(shaderType).append("):").append(GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Deletes a GL texture. */
    public static void deleteTexture(int textureId) {
        // GL ignores names that are 0 or unused; the call must run in the context that owns the
        // texture.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    /** Detaches a drawable from its view; its bitmap may be a shared resource, so it is not recycled. */
    public static void detachDrawable(Drawable drawable) {
        // Clearing the callback stops the drawable from holding a reference to its view, so the
        // view can be collected; a null drawable is ignored.
        if (drawable != null) drawable.setCallback(null);
    }

    /** The output video exists and is not empty. */
    public static boolean isOutputValid(Context context, String path, StringBuilder log) {
        // File.length is 0 for a missing file, so a missing output and an empty one both count as
        // invalid; the result also goes into log.
        boolean valid = path != null && new File(path).length() > 0;
        log.append(" outputValid:").append(valid);
        return valid;
    }

    /** Decodes the audio of a file or "music/" asset to 16-bit PCM, keeping startUs..endUs. */
    public static void decodeAudioToPcm(String src, String pcmOut, int startUs, int endUs) throws IOException {
        // Both releases sit in the finally block, and decoder starts null so a failure before it
        // exists skips its release; int microseconds limit startUs and endUs to about 2147
        // seconds.
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        try (FileOutputStream out = new FileOutputStream(pcmOut)) {
            // Sources starting with "music/" are read from the app's assets through
            // MediaManager.instance.context, which must be set first; AssetManager.openFd works
            // only on assets stored uncompressed.
            if (src.startsWith("music/")) {
                AssetFileDescriptor afd = MediaManager.instance.context.getAssets().openFd(src);
                extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else {
                extractor.setDataSource(src);
            }
            int track = CodecSelector.selectTrackIndex(extractor, true);
            // A negative index is treated as no audio track and reported as an IOException.
            if (track < 0) throw new IOException("No audio track in " + src);
            MediaFormat format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            // Seeking to the previous sync point can start before startUs; the output filter below
            // drops those earlier buffers.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            decoder = CodecSelector.createDecoder(format, format.getString(MediaFormat.KEY_MIME), null);
            decoder.configure(format, null, null, 0);
            decoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                // Once end of stream is queued, no more input is dequeued and the loop only drains
                // output; 10000 is a 10 ms timeout in microseconds.
                int in = inputDone ? -1 : decoder.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                    long time = extractor.getSampleTime();
                    // Input ends when the extractor runs out (size negative) or a sample lies past
                    // endUs; that sample is not queued, and an empty buffer with the end-of-stream
                    // flag goes in its place.
                    inputDone = size < 0 || time > endUs;
                    decoder.queueInputBuffer(in, 0, inputDone ? 0 : size, time, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
                // Negative results such as try-again or format-changed are skipped and the loop
                // goes round again.
                int o = decoder.dequeueOutputBuffer(info, 10000);
                if (o >= 0) {
                    // Trimming works per decoded buffer: a buffer is kept whole when its start
                    // time lies in startUs..endUs, so the output can run slightly past endUs but
                    // never starts before startUs.
                    if (info.size > 0 && info.presentationTimeUs >= startUs && info.presentationTimeUs <= endUs) {
                        byte[] chunk = new byte[info.size];
                        ByteBuffer buffer = decoder.getOutputBuffer(o);
                        // Reading starts at info.offset and takes info.size bytes, the valid
                        // region of the output buffer.
                        buffer.position(info.offset);
                        buffer.get(chunk);
                        out.write(chunk);
                    }
                    // Every dequeued buffer is released, written or not, so the decoder can reuse
                    // it.
                    decoder.releaseOutputBuffer(o, false);
                    // The loop ends only when the decoder emits the end-of-stream flag, which
                    // follows the flagged input above.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                }
            }
        } finally {
            extractor.release();
            if (decoder != null) decoder.release();
        }
    }

    /** Wraps 16-bit PCM in a 44-byte RIFF/WAVE header. */
    public static void writeWavFile(int sampleRate, int channelMask, int channels, String pcm, String wav) throws IOException {
        File in = new File(pcm);
        // The PCM length fills both size fields, so the PCM file must be complete before this
        // runs.
        int length = (int) in.length();
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian RIFF layout: chunk size 36 + data length, a 16-byte fmt chunk with format
        // 1 (PCM), channels and rate; for 44100 Hz stereo the byte rate is 44100 * 2 * 2 = 176400
        // and the block align 2 * 2 = 4, at 16 bits per sample.
        h.put("RIFF".getBytes()).putInt(36 + length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(sampleRate).putInt(sampleRate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(length);
        try (FileInputStream is = new FileInputStream(in); FileOutputStream os = new FileOutputStream(wav)) {
            // The header is written first, then the PCM bytes are copied unchanged behind it.
            os.write(h.array());
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
        }
    }

    /** AAC-encodes the samples of a WAV file into the recorder's audio track. */
    public static void encodeWavToAac(BaseMuxerRecorder recorder, File wav, int sampleRate, int channels, int channelFormat, int type) throws IOException {
        // AAC-LC at 128000 bit/s with the caller's rate and channel count.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        MediaCodec encoder = CodecSelector.createEncoder(format, MediaFormat.MIMETYPE_AUDIO_AAC, null);
        try (FileInputStream in = new FileInputStream(wav)) {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // Skips the 44-byte header that writeWavFile writes, so only sample bytes reach the
            // encoder.
            in.skip(44);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long bytes = 0;
            int track = -1;
            boolean inputDone = false;
            while (true) {
                int i = inputDone ? -1 : encoder.dequeueInputBuffer(10000);
                if (i >= 0) {
                    ByteBuffer buffer = encoder.getInputBuffer(i);
                    // Each read is sized to the input buffer's free space, so a chunk never
                    // overflows it.
                    byte[] chunk = new byte[buffer.remaining()];
                    int n = in.read(chunk);
                    // A read of 0 or -1 ends input: an empty buffer with the end-of-stream flag is
                    // queued, and later passes skip input.
                    inputDone = n <= 0;
                    if (!inputDone) buffer.put(chunk, 0, n);
                    // Timestamps come from bytes consumed at 2 bytes per sample per channel; at
                    // 44100 Hz stereo, 88200 bytes in gives 88200 * 1000000 / 176400 = 500000 us.
                    encoder.queueInputBuffer(i, 0, Math.max(n, 0), bytes * 1000000L / (2L * channels * sampleRate),
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    bytes += Math.max(n, 0);
                }
                // drain takes and returns the muxer track index, starting from -1, and receives
                // info so that the end-of-stream check below can read its flags.
                track = MuxerTask.drain(encoder, recorder, false, track, info);
                // The loop ends only once info carries the end-of-stream flag.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
            }
        } finally {
            // The encoder is released on every path; the WAV stream is closed by
            // try-with-resources.
            encoder.release();
        }
    }

    /** A content Uri for the file through the app's FileProvider. */
    public static Uri getContentUri(Context context, File file) {
        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared in the manifest; FileProvider throws IllegalArgumentException for a file
        // outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /** Sends the file to the given app, or through a chooser when it is not installed. */
    private static void share(Activity activity, File file, String mime, String pkg) {
        // The read grant lets the receiving app open the content Uri without holding storage
        // permission itself.
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, getContentUri(activity, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null package, or one that is not installed, goes to a chooser titled with the app's
        // name.
        if (pkg != null && installed(activity, pkg)) {
            activity.startActivity(intent.setPackage(pkg));
        } else {
            activity.startActivity(Intent.createChooser(intent, activity.getString(StringResources.app_name)));
        }
    }

    private static boolean installed(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // only case answered false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's store page, in the store app or else in the browser. */
    private static void store(Activity activity, String pkg) {
        try {
            // The market scheme opens a store app; when none handles it, ActivityNotFoundException
            // falls back to the store's web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /** Share to Facebook. */
    public static void shareToFacebook(Activity activity, File file, String mime, int type) {
        share(activity, file, mime, "com.facebook.katana");
    }

    /** Share to Instagram. */
    public static void shareToInstagram(Activity activity, File file, String mime) {
        share(activity, file, mime, "com.instagram.android");
    }

    /** Share through the system chooser. */
    public static void shareWithChooser(Activity activity, File file, String mime) {
        share(activity, file, mime, null);
    }

    /** Share to Twitter. */
    public static void shareToTwitter(Activity activity, File file, String mime) {
        share(activity, file, mime, "com.twitter.android");
    }

    /** Share to WhatsApp. */
    public static void shareToWhatsApp(Activity activity, File file, String mime) {
        share(activity, file, mime, "com.whatsapp");
    }

    /** Opens the file in a sister app, or that app's store page when it is not installed. */
    public static void openInSisterApp(Activity activity, File file, String pkg) {
        if (installed(activity, pkg)) {
            share(activity, file, file.getName().endsWith(".jpg") ? "image/*" : "video/*", pkg);
        } else {
            store(activity, pkg);
        }
    }

    /** Feedback by mail. */
    public static void sendFeedback(Activity activity) {
        // ACTION_SENDTO with a bare mailto: limits matching apps to mail clients; the subject is
        // the app name plus " feedback".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringResources.app_name) + " feedback");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a mail app nothing is shown; the exception is only logged.
            Logger.logException(e);
        }
    }

    /** Rate dialog OK: this app's store page. */
    public static void onRateDialogOk(Activity activity, DialogInterface dialog, int which) {
        // The dialog is dismissed before leaving for the store page.
        dialog.dismiss();
        store(activity, activity.getPackageName());
    }

    /** Feedback dialog OK. */
    public static void onFeedbackDialogOk(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        sendFeedback(activity);
    }

    /** Promo title. */
    public static String getPromoTitle(Resources resources, String pkg) {
        // Each promo getter builds a new PromoData per call; nothing is cached between them.
        return new PromoData().getTitle(resources, pkg);
    }

    /** Promo summary. */
    public static String getPromoSummary(Resources resources, String pkg) {
        return new PromoData().getSummary(resources, pkg);
    }

    /** Promo banner drawable. */
    public static int getPromoBanner(Resources resources, String pkg) {
        return new PromoData().getBannerId(resources, pkg);
    }

    /** Promo logo drawable. */
    public static int getPromoLogo(Resources resources, String pkg) {
        return new PromoData().getLogoId(resources, pkg);
    }

    /** Opens a promoted app when installed, else its store page. */
    public static void openPromoApp(Activity activity, String pkg) {
        // getLaunchIntentForPackage is null both when the package is absent and when it has no
        // launcher activity; either case opens the store page.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            store(activity, pkg);
        }
    }

    /** Opens the app's Instagram profile. */
    public static void openInstagramProfile(Activity activity) {
        // substring(1) drops the first character of the tag string, so a tag "@name" yields the
        // profile path "name".
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + activity.getString(StringResources.instagram_tag).substring(1))));
    }

    /** Opens the app's store page to rate it. */
    public static void rateApp(Activity activity) {
        // Opens the same store page as the rate dialog's OK, without a dialog to dismiss.
        store(activity, activity.getPackageName());
    }
}
