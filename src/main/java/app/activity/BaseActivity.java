package app.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.gallery.IdRes;

/** Editor host base: the busy indicator (busy_pb), callable from any thread. */
public class BaseActivity extends AppCompatActivity {

    public void showBusy() {
        setBusy(View.VISIBLE);
    }

    public void hideBusy() {
        setBusy(View.GONE);
    }

    /** Shown while a save runs; the editor's updateState hides it with hideBusy. */
    public void showProgress() {
        setBusy(View.VISIBLE);
    }

    private void setBusy(int visibility) {
        runOnUiThread(() -> {
            View pb = findViewById(IdRes.busy_pb);
            if (pb != null) pb.setVisibility(visibility);
        });
    }
}
