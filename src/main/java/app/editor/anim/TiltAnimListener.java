/*
 * When the animation ends, this starts a tilt activity whose class name comes from a string
 * resource, with request code 1006. It passes the host's first image path as a one-element array,
 * a hidden ".tilt.jpg" cache file as output, and two boolean flags.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import app.gallery.ResourceIds;

import java.io.File;

public class TiltAnimListener extends AnimatorListenerAdapter {

    public final MainEditor host;

    public TiltAnimListener(MainEditor host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (host.context != null) {
            try {
                // If the class name doesn't resolve, the stack trace is printed and nothing
                // starts. With a null context, nothing happens at all.
                Class<?> cls = Class.forName(host.context.getString(ResourceIds.activity_photo_tilt));
                Intent photoTiltIntent = new Intent(host.context, cls);
                File photoTiltTemp = new File(host.context.getCacheDir(), ".tilt.jpg");
                photoTiltIntent.putExtra("INTENT_PATHS", new String[]{host.imagePaths.get(0)});
                photoTiltIntent.putExtra("INTENT_OUT_PATH", photoTiltTemp.getAbsolutePath());
                photoTiltIntent.putExtra("INTENT_DONE_TO_FINISH", true);
                photoTiltIntent.putExtra("INTENT_PBO_RENDER", false);
                host.context.startActivityForResult(photoTiltIntent, 1006);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
