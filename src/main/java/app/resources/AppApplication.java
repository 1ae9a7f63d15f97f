/*
 * Application subclass that enables multidex loading while the base context attaches, and creates
 * the MediaManager instance when the app starts.
 */
package app.resources;

import android.support.multidex.MultiDex;

import android.content.Context;

import app.gallery.MemoryApplication;
import app.media3.MediaManager;

public class AppApplication extends MemoryApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MediaManager.getInstance(this);
    }
}
