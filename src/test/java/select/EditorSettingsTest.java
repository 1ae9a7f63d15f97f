/*
 * Opens the settings screen for mode 11 and type 1, checks which preferences it keeps, then
 * changes the random-operations set through the preference's listener and reads it back from the
 * store and the static getter. The PrefStore singleton is rebuilt first, so values stored by
 * earlier tests cannot leak in.
 */
package select;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceFragment;

import app.gallery.EditorSettingsActivity;
import app.gallery.ViewIds;
import app.storage.PrefStore;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorSettingsTest {
    @Test
    public void photoEditorModeStoresAndReadsBackRandomOps() {
        // Clearing the static instance makes the next getInstance build a new store on this test's
        // application.
        PrefStore.instance = null;
        PrefStore.getInstance(RuntimeEnvironment.getApplication());
        EditorSettingsActivity a = Robolectric.buildActivity(EditorSettingsActivity.class, new Intent()
                .putExtra("INTENT_SETTINGS_MODE", 11).putExtra("INTENT_SETTINGS_TYPE", 1)).setup().get();
        // Before any change, mode 11 reports "0" and "1".
        assertEquals(new HashSet<>(Arrays.asList("0", "1")), EditorSettingsActivity.getSelectedRandomOps(11, a));
        PreferenceFragment f = (PreferenceFragment) a.getFragmentManager().findFragmentById(ViewIds.content_frame);
        // type 1 keeps the output size and drops the capture options
        assertNull(f.findPreference("PREF_CAPTURE_N"));
        assertNotNull(f.findPreference("PREF_LARGE_OUTPUT"));
        MultiSelectListPreference ops = (MultiSelectListPreference) f.findPreference("PREF_RANDOM_OPERATIONS");
        // The listener returns true to accept the value. The key is PREF_SETTINGS_RANDOM_OPS
        // followed by the mode, e.g. mode 11 gives PREF_SETTINGS_RANDOM_OPS11.
        assertTrue(ops.getOnPreferenceChangeListener().onPreferenceChange(ops, Collections.singleton("1")));
        assertEquals(Collections.singleton("1"), PrefStore.instance.prefs.getStringSet("PREF_SETTINGS_RANDOM_OPS11", null));
        assertEquals(Collections.singleton("1"), EditorSettingsActivity.getSelectedRandomOps(11, a));
        // The summary names the chosen operations by label; "1" appears as FRAME.
        assertEquals("Used by random: [FRAME]  ", ops.getSummary().toString());
    }
}
