/*
 * Runs after the splash delay, starting the activity's target class and then finishing the splash.
 * A missing or main-action intent is replaced by a fresh one, while other intents are redirected
 * to the target.
 */
package app.gallery;

import android.content.Intent;

public class SplashLauncher implements Runnable {
    public final SplashActivity activity;

    public SplashLauncher(SplashActivity splashActivity) {
        this.activity =splashActivity;
    }
    @Override
    public void run() {
        Intent intent = activity.getIntent();
        if (intent == null) intent = new Intent(activity, SplashActivity.getTargetClass(activity));
        else if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            intent = new Intent(activity, SplashActivity.getTargetClass(activity));
        } else {
            // Reuse the incoming intent, redirected to the target activity
            intent.setClass(activity, SplashActivity.getTargetClass(activity));
            // setFlags replaces existing flags, so the splash's caller receives the target's
            // result.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
