/*
 * Keeps one process-wide instance holding the application context, and offers helpers that format
 * a millisecond duration and show a video's details in a dialog. getInstance must run before
 * MediaUtils opens any "music/" path, because that code reads assets through the static instance's
 * context.
 */
package app.media3;

import android.content.Context;

import app.util.DebugLog;
import app.dialog.ConfirmDialogBuilder;
import app.media2.VideoInfo;
import app.resources.StringResources;

import app.util.AppUtils;

import java.io.File;

public class MediaManager {
    public static MediaManager instance;

    public Context context = null;

    public MediaManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking creates the instance once; later calls return it and ignore the
     * context passed in.
     */
    public static MediaManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Truncates to whole seconds, then splits into minutes and seconds: 125500 ms gives 125 s, so
     * 2 minutes and 5 seconds, each below 10 and so each padded via DebugLog.join with "0".
     * Minutes are not wrapped into hours, so 3725000 ms gives 62 minutes.
     */
    public static String formatDuration(long ms) {
        ms /= 1000;
        long minutes = ms / 60;
        long seconds = ms % 60;
        String result = (minutes < 10 ? DebugLog.join("", "0") : "") + minutes + ":";
        return (seconds < 10 ? DebugLog.join(result, "0") : result) + seconds;
    }


    /**
     * A null file shows nothing. Otherwise the message lists resolution, duration, file size and
     * absolute path, shown in a dialog with a single OK button.
     */
    public static void showVideoInfo(Context ctx, File video, StringBuilder log) {
        if (video != null) {
                VideoInfo info = AppUtils.getVideoInfo(ctx, video.getAbsolutePath(), log);
                String msg = DebugLog.start("Resolution: ")
                        .append(info.width).append("x").append(info.height)
                        .append("\nDuration: ").append(formatDuration(info.durationMs))
                        .append("\nSize: ").append(AppUtils.formatFileSize(video.length()))
                        .append("\nPath: ").append(video.getAbsoluteFile()).toString();

                new ConfirmDialogBuilder(ctx, ctx.getString(StringResources.video_info),
                        msg, ctx.getString(android.R.string.ok)).show();
            
        }
    }

}
