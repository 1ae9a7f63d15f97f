/*
 * Advances VideoGeneratorActivity's progress bar by one per run and, once progress times stepSize
 * reaches maxProgress, cancels and clears the activity's progress timer. Example: with stepSize 50
 * and maxProgress 1000 the bar climbs to 20, and the next run stops the timer. The bar's new value
 * is posted to the UI thread.
 */
package app.resources;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {

    public final int stepSize;
    public final int maxProgress;
    public final VideoGeneratorActivity activity;

    public ProgressTimerTask(VideoGeneratorActivity activity, int stepSize, int maxProgress) {
        super();
        this.activity = activity;
        this.stepSize = stepSize;
        this.maxProgress = maxProgress;
    }

    @Override
    public void run() {
        int progress = VideoGeneratorActivity.getProgressBar(activity).getProgress();
        if (progress * stepSize < maxProgress) {
            activity.runOnUiThread(() -> VideoGeneratorActivity.getProgressBar(activity).setProgress(progress + 1));
        } else if (VideoGeneratorActivity.getProgressTimer(activity) != null) {
            VideoGeneratorActivity.getProgressTimer(activity).cancel();
            VideoGeneratorActivity.setProgressTimer(activity, null);
        }
    }
}
