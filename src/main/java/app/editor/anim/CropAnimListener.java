/*
 * When the animation it listens to ends, this starts a crop activity whose class name comes from a
 * string resource, with request code 1004. It passes the host's first image path as input and a
 * hidden ".crop.jpg" file in the cache directory as output.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import app.gallery.ResourceIds;

import java.io.File;

public class CropAnimListener extends AnimatorListenerAdapter {

    public final MainEditor host;

    public CropAnimListener(MainEditor host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (host.context != null) {
            try {
                // The activity class is looked up by name at run time. If the name doesn't
                // resolve, the stack trace is printed and no activity starts.
                Class<?> cls = Class.forName(host.context.getString(ResourceIds.activity_photo_crop));
                Intent photoCropIntent = new Intent(host.context, cls);
                File photoCropTemp = new File(host.context.getCacheDir(), ".crop.jpg");
                photoCropIntent.putExtra("INTENT_IN_PATH", host.imagePaths.get(0));
                photoCropIntent.putExtra("INTENT_OUT_PATH", photoCropTemp.getAbsolutePath());
                host.context.startActivityForResult(photoCropIntent, 1004);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
