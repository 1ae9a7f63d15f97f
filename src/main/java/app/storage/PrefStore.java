/*
 * Keeps one process-wide holder of the default SharedPreferences and a single editor opened at
 * construction, so all callers share that editor. getInstance returns null while no instance
 * exists and the context passed in is null.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefStore {
	
	public static PrefStore instance;
	public SharedPreferences prefs;
	
    public SharedPreferences.Editor editor;

	public PrefStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}
	
	public static PrefStore getInstance(final Context context) {
		
		if (instance == null) { 
			synchronized (PrefStore.class) {
				if (instance == null && context != null){
					instance = new PrefStore(context.getApplicationContext()); 
				}
			}
		}
		
		return instance;

	}



}
