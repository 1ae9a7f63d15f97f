/*
 * Runs once per process to initialize the PrefStore, ImageFiles and MobileAds singletons and to
 * cache device facts in fields: memory class, screen size, density and navigation bar height. The
 * static helpers read those fields by casting an activity's application to this class, so they
 * work only when this class is the app's application class.
 */
package app.gallery;

import android.app.Application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.util.DebugLog;
import app.storage.ImageFiles;
import app.storage.PrefStore;

import com.google.android.gms.ads.MobileAds;

public class MemoryApplication extends Application {

    public int memoryClass;
    public int screenWidth;
    public int screenHeight;
    public float density;
    public int navigationBarHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefStore.getInstance(this);
        ImageFiles.getInstance(this);
        MobileAds.initialize(this, getString(StringIds.app_admob_id));

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Per-app heap budget in megabytes, used by the low and high thresholds below.
        memoryClass  = activityManager.getMemoryClass();
        long maxMemory = Runtime.getRuntime().maxMemory();

        DebugLog.begin("memoryClass:").append(memoryClass).append(" maxMemory:").append(maxMemory).toString();

        // screen size & density & navigation bar height
        //screen size
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // These metrics describe the app's usable display area, so the navigation bar is not
        // counted in screenWidth and screenHeight.
        display.getMetrics(outMetrics);
        screenWidth  = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        //screen density
        density = outMetrics.density;
        int densityDpi = outMetrics.densityDpi;

        //navigation bar height
        Display defaultDisplay = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point appUsableSize = new Point();
        defaultDisplay.getSize(appUsableSize);

        Point realScreenSize = new Point();
        defaultDisplay.getRealSize(realScreenSize);

        Point navBarSize = null;
        // A narrower usable width means the bar sits at the side and takes no height. Example:
        // real 1920x1080, usable 1794x1080 gives (126, 0) and navigationBarHeight 0.
        if(appUsableSize.x < realScreenSize.x){
            navBarSize = new Point(realScreenSize.x - appUsableSize.x, 0);
        }
        else if(appUsableSize.y < realScreenSize.y){
            // A shorter usable height means the bar sits at the bottom. Example: real 1080x1920
            // and usable 1080x1794 give navigationBarHeight 126.
            navBarSize = new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }
        else{
            // No difference in either dimension gives (0, 0), so navigationBarHeight is 0.
            navBarSize = new Point();
        }

        navigationBarHeight = navBarSize.y;

        DebugLog.begin("screenWidth:").append(screenWidth)
                .append(" screenHeight:").append(screenHeight)
                .append(" density:").append(density)
                .append(" densityDpi:").append(densityDpi).toString();
        DebugLog.begin("navigationBarHeight:").append(navigationBarHeight).toString();
    }

    public static boolean isLowMemoryClass(Activity activity) {
        // A memory class of 32 MB or less counts as low and 128 MB or more as high, so a 64 MB
        // device is neither.
        return ((MemoryApplication)activity.getApplication()).memoryClass <= 32;
    }

    public static boolean isHighMemory(Activity activity) {
        return ((MemoryApplication)activity.getApplication()).memoryClass >= 128;
    }

    public static int getScreenWidth(Activity activity) {
        return ((MemoryApplication)activity.getApplication()).screenWidth;
    }

    public static int getScreenHeight(Activity activity) {
        return ((MemoryApplication)activity.getApplication()).screenHeight;
    }

    public static int getNavigationBarHeight(Activity activity) {
        return ((MemoryApplication)activity.getApplication()).navigationBarHeight;
    }

    /**
     * Unlike the cached fields, this queries the system on each call and returns its device-wide
     * low-memory flag.
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        return memInfo.lowMemory;
    }
}
