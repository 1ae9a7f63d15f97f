package app.gallery;

import android.content.Intent;

public class SplashLauncher implements Runnable {
    public final SplashActivity activity;

    public SplashLauncher(SplashActivity splashActivity) {
        this.activity =splashActivity;
    }
    @Override
    public void run() {
        Intent _intent = activity.getIntent();
        if (_intent == null) _intent = new Intent(activity, SplashActivity.getTargetClass(activity));
        else if (Intent.ACTION_MAIN.equals(_intent.getAction())) {
            _intent = new Intent(activity, SplashActivity.getTargetClass(activity));
        } else {
            // Reuse the incoming intent, redirected to the target activity
            _intent.setClass(activity, SplashActivity.getTargetClass(activity));
            _intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        activity.startActivity(_intent);
        activity.finish();
    }
}
