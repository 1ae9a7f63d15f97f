/*
 * Shows a settings screen whose visible preferences and random-operation choices depend on two
 * intent extras, a mode and a type, each defaulting to 1. The activity only hosts
 * SettingsFragment. The fragment trims the preference category by type and mode, maps the mode to
 * three string-array resources, and fills a multi-select list from them. The selected operations
 * are stored in PrefStore as a string set under "PREF_SETTINGS_RANDOM_OPS" followed by the mode
 * number, so each mode keeps its own selection. getSelectedRandomOps reads that same key from
 * outside the screen and falls back to the mode's defaults when nothing has been saved.
 */
package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.storage.PrefStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EditorSettingsActivity extends AppCompatActivity {

    /**
     * The fragment listens for shared-preference changes only between onResume and onPause. While
     * it is visible, a change to PREF_CAPTURE_N enables or disables PREF_RANDOM_EFFECT.
     */
    public static class SettingsFragment extends PreferenceFragment implements
            SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
        /**
         * Both are read once from the hosting activity's intent in onCreate. Mode also picks the
         * storage key and the resource arrays.
         */
        public int mode;
        public int type;

        /**
         * Parallel arrays: entries[i] is the label shown for entryValues[i], and buildSummary
         * relies on them having the same length and order. defaultValues seeds the selection when
         * nothing is stored.
         */
        public String[] entries;
        public String[] entryValues;
        public String[] defaultValues;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The preferences must be inflated before the findPreference calls below, which
            // otherwise find nothing to remove.
            addPreferencesFromResource(XmlIds.preferences);

            mode = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_MODE", 1);
            type = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_TYPE", 1);

            PreferenceCategory prefCategory = (PreferenceCategory) findPreference("PREF_SETTINGS");
            // Type 1 drops the three capture-related preferences. Any other type drops
            // PREF_LARGE_OUTPUT and keeps PREF_RANDOM_EFFECT and PREF_CAPTURE_N only for mode 3.
            if(type == 1) {
                prefCategory.removePreference(findPreference("PREF_SHOW_AFTER_CAPTURE"));
                prefCategory.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                prefCategory.removePreference(findPreference("PREF_CAPTURE_N"));
            }
            else {
                prefCategory.removePreference(findPreference("PREF_LARGE_OUTPUT"));

                if(mode != 3) {
                    prefCategory.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                    prefCategory.removePreference(findPreference("PREF_CAPTURE_N"));
                }
                else {
                    // In mode 3, PREF_RANDOM_EFFECT starts enabled only when PREF_CAPTURE_N is
                    // already stored as true. onSharedPreferenceChanged keeps it in step
                    // afterwards.
                    boolean checked = PrefStore.instance.prefs.getBoolean("PREF_CAPTURE_N", false);
                    findPreference("PREF_RANDOM_EFFECT").setEnabled(checked);
                }
            }

            // Each mode picks its entries, values and defaults together, and a mode not listed,
            // such as 0, falls to the default camera arrays. This table must stay in step with the
            // one in getSelectedRandomOps, or the screen and its callers would see different
            // defaults for the same mode.
            int settingsEntries = 0, settingsValues = 0, settingsDefaultValues = 0;

            switch (mode) {
                case 11:
                    settingsEntries = ArrayIds.defaultEditorRandomOpsEntries;
                    settingsValues = ArrayIds.defaultEditorRandomOpsValues;
                    settingsDefaultValues = ArrayIds.defaultEditorRandomOpsDefaultValues;
                    break;

                case 21:
                    settingsEntries = ArrayIds.blenderEditorRandomOpsEntries;
                    settingsValues = ArrayIds.blenderEditorRandomOpsValues;
                    settingsDefaultValues = ArrayIds.blenderEditorRandomOpsDefaultValues;
                    break;

                case 41:
                    settingsEntries = ArrayIds.shapeEditorRandomOpsEntries;
                    settingsValues = ArrayIds.shapeEditorRandomOpsValues;
                    settingsDefaultValues = ArrayIds.shapeEditorRandomOpsDefaultValues;
                    break;

                case 31:
                    settingsEntries = ArrayIds.collageEditorGRandomOpsEntries;
                    settingsValues = ArrayIds.collageEditorGRandomOpsValues;
                    settingsDefaultValues = ArrayIds.collageEditorGRandomOpsDefaultValues;
                    break;

                case 32:
                    settingsEntries = ArrayIds.collageEditorSRandomOpsEntries;
                    settingsValues = ArrayIds.collageEditorSRandomOpsValues;
                    settingsDefaultValues = ArrayIds.collageEditorSRandomOpsDefaultValues;
                    break;

                case 33:
                    settingsEntries = ArrayIds.collageEditorFRandomOpsEntries;
                    settingsValues = ArrayIds.collageEditorFRandomOpsValues;
                    settingsDefaultValues = ArrayIds.collageEditorFRandomOpsDefaultValues;
                    break;

                case 51:
                    settingsEntries = ArrayIds.mirrorEditorRandomOpsEntries;
                    settingsValues = ArrayIds.mirrorEditorRandomOpsValues;
                    settingsDefaultValues = ArrayIds.mirrorEditorRandomOpsDefaultValues;
                    break;

                // Modes 6 and 61 share the blur arrays, so they show the same choices. Because the
                // key includes the mode number, they still keep separate saved selections.
                case 6:
                case 61:
                    settingsEntries = ArrayIds.blurEditorRandomOpsEntries;
                    settingsValues = ArrayIds.blurEditorRandomOpsValues;
                    settingsDefaultValues = ArrayIds.blurEditorRandomOpsDefaultValues;
                    break;

                case 7:
                    settingsEntries = ArrayIds.pipEditorRandomOpsEntries;
                    settingsValues = ArrayIds.pipEditorRandomOpsValues;
                    settingsDefaultValues = ArrayIds.pipEditorRandomOpsDefaultValues;
                    break;

                case 101:
                    settingsEntries = ArrayIds.squareEditorRandomOpsEntries;
                    settingsValues = ArrayIds.squareEditorRandomOpsValues;
                    settingsDefaultValues = ArrayIds.squareEditorRandomOpsDefaultValues;
                    break;

                case 1:
                    settingsEntries = ArrayIds.defaultCameraRandomOpsEntries;
                    settingsValues = ArrayIds.defaultCameraRandomOpsValues;
                    settingsDefaultValues = ArrayIds.defaultCameraRandomOpsDefaultValues;
                    break;

                case 2:
                    settingsEntries = ArrayIds.blenderCameraRandomOpsEntries;
                    settingsValues = ArrayIds.blenderCameraRandomOpsValues;
                    settingsDefaultValues = ArrayIds.blenderCameraRandomOpsDefaultValues;
                    break;

                case 4:
                    settingsEntries = ArrayIds.shapeCameraRandomOpsEntries;
                    settingsValues = ArrayIds.shapeCameraRandomOpsValues;
                    settingsDefaultValues = ArrayIds.shapeCameraRandomOpsDefaultValues;
                    break;

                case 3:
                    settingsEntries = ArrayIds.collageCameraRandomOpsEntries;
                    settingsValues = ArrayIds.collageCameraRandomOpsValues;
                    settingsDefaultValues = ArrayIds.collageCameraRandomOpsDefaultValues;
                    break;

                case 5:
                    settingsEntries = ArrayIds.mirrorCameraRandomOpsEntries;
                    settingsValues = ArrayIds.mirrorCameraRandomOpsValues;
                    settingsDefaultValues = ArrayIds.mirrorCameraRandomOpsDefaultValues;
                    break;

                case 71:
                    settingsEntries = ArrayIds.pipCameraRandomOpsEntries;
                    settingsValues = ArrayIds.pipCameraRandomOpsValues;
                    settingsDefaultValues = ArrayIds.pipCameraRandomOpsDefaultValues;
                    break;

                default:
                    settingsEntries = ArrayIds.defaultCameraRandomOpsEntries;
                    settingsValues = ArrayIds.defaultCameraRandomOpsValues;
                    settingsDefaultValues = ArrayIds.defaultCameraRandomOpsDefaultValues;
            }

            // All three fields are filled here, before getSelectedOperations and buildSummary read
            // them below.
            entries = getResources().getStringArray(settingsEntries);
            entryValues = getResources().getStringArray(settingsValues);
            defaultValues = getResources().getStringArray(settingsDefaultValues);

            MultiSelectListPreference multiPref = (MultiSelectListPreference) findPreference("PREF_RANDOM_OPERATIONS");
            multiPref.setEntries(entries);
            multiPref.setEntryValues(entryValues);
            // The values come from the per-mode key, not from the preference's own key, so the
            // list shows what was saved for this mode.
            multiPref.setValues(getSelectedOperations());
            multiPref.setSummary(buildSummary());
            // Each click reloads the checked values from the per-mode key. Returning true marks
            // the click as handled.
            multiPref.setOnPreferenceClickListener(preference -> {
                multiPref.setValues(getSelectedOperations());
                return true;
            });
            // The chosen set is written under the per-mode key with commit, which writes
            // synchronously, and the summary is then rebuilt from the stored set. Returning true
            // lets the preference accept the new value too. A null value leaves the stored set and
            // the summary unchanged.
            multiPref.setOnPreferenceChangeListener((preference, value) -> {
                if (value != null) {
                    Set<String> selections = (Set<String>) value;
                    PrefStore.instance.editor.putStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, selections).commit();
                    multiPref.setSummary(buildSummary());
                }
                return true;
            });
        }

        @Override
        public void onPause() {
            // Unregistering before super.onPause pairs with the registration in onResume, so the
            // listener is not left registered while the fragment is paused.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only PREF_CAPTURE_N is handled. Its stored boolean, defaulting to false, enables or
            // disables PREF_RANDOM_EFFECT.
            if (key.equals("PREF_CAPTURE_N")) {
                boolean checked = sharedPreferences.getBoolean(key, false);
                findPreference("PREF_RANDOM_EFFECT").setEnabled(checked);
            }
        }

        /**
         * Returns the stored set for this mode, or a new set of defaultValues when the key is
         * absent or PrefStore has no instance. Example: mode 61 reads "PREF_SETTINGS_RANDOM_OPS61"
         * and, if that key is unset, returns the blur defaults.
         */
        public final Set<String> getSelectedOperations() {
            Set<String> selections = new HashSet<>(Arrays.asList(defaultValues));
            if (PrefStore.instance != null)
                selections = PrefStore.instance.prefs.getStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, selections);
            return selections;
        }

        /**
         * Maps each selected value to its label by a linear search of entryValues, upper-cases the
         * label and prepends it, so labels come out in reverse order of the set's iteration.
         * Example: values "a" then "b" with labels "Blur" and "Crop" give "[CROP]  [BLUR]  ". A
         * value with no matching entry shows as "[]". The finished tags fill the format argument
         * of the summary string resource.
         */
        public final String buildSummary() {
            String tags = "";
            for (String value : getSelectedOperations()) {
                String tagName = "";
                for (int i = 0; i < entries.length; i++) {
                    if (value.equals(entryValues[i])) {
                        tagName = entries[i];
                        break;
                    }
                }
                tags = "[" + tagName.toUpperCase() + "]  " + tags;
            }
            return getString(StringIds.pref_random_operations_summary, tags);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }
    }

    /**
     * Static counterpart of getSelectedOperations for callers outside the settings screen. It uses
     * the same mode table and key but resolves only the defaults array, then returns the stored
     * set or those defaults. It reads PrefStore.instance directly, so PrefStore must already be
     * initialized.
     */
    public static Set<String> getSelectedRandomOps(int mode, Context context) {
        int settingsDefaultValues;

        switch (mode) {
            case 11:
                settingsDefaultValues = ArrayIds.defaultEditorRandomOpsDefaultValues;
                break;
            case 21:
                settingsDefaultValues = ArrayIds.blenderEditorRandomOpsDefaultValues;
                break;
            case 41:
                settingsDefaultValues = ArrayIds.shapeEditorRandomOpsDefaultValues;
                break;
            case 6:
            case 61:
                settingsDefaultValues = ArrayIds.blurEditorRandomOpsDefaultValues;
                break;
            case 31:
                settingsDefaultValues = ArrayIds.collageEditorGRandomOpsDefaultValues;
                break;
            case 32:
                settingsDefaultValues = ArrayIds.collageEditorSRandomOpsDefaultValues;
                break;
            case 33:
                settingsDefaultValues = ArrayIds.collageEditorFRandomOpsDefaultValues;
                break;
            case 51:
                settingsDefaultValues = ArrayIds.mirrorEditorRandomOpsDefaultValues;
                break;
            case 101:
                settingsDefaultValues = ArrayIds.squareEditorRandomOpsDefaultValues;
                break;
            case 7:
                settingsDefaultValues = ArrayIds.pipEditorRandomOpsDefaultValues;
                break;
            case 1:
                settingsDefaultValues = ArrayIds.defaultCameraRandomOpsDefaultValues;
                break;
            case 2:
                settingsDefaultValues = ArrayIds.blenderCameraRandomOpsDefaultValues;
                break;
            case 4:
                settingsDefaultValues = ArrayIds.shapeCameraRandomOpsDefaultValues;
                break;
            case 5:
                settingsDefaultValues = ArrayIds.mirrorCameraRandomOpsDefaultValues;
                break;
            case 3:
                settingsDefaultValues = ArrayIds.collageCameraRandomOpsDefaultValues;
                break;
            case 71:
                settingsDefaultValues = ArrayIds.pipCameraRandomOpsDefaultValues;
                break;
            default:
                settingsDefaultValues = ArrayIds.defaultCameraRandomOpsDefaultValues;
        }

        String[] defaultValues = context.getResources().getStringArray(settingsDefaultValues);

        Set<String> selections = new HashSet<>(Arrays.asList(defaultValues));
        selections = PrefStore.instance.prefs.getStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, selections);
        return selections;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the toolbar and content_frame views used below.
        setContentView(LayoutIds.activity_editor_and_camera_settings);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment reads mode and type from this activity's intent, so those extras must be
        // set on the intent that starts the activity.
        getFragmentManager().beginTransaction().replace(ViewIds.content_frame, new SettingsFragment()).commit();

        initExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // Respond to the action bar's Up/Home button
            onBackPressed();
        }
        // Returns true for every item, so no item is passed on to the superclass handling.
        return true;
    }

    /**
     * Hook for subclasses, called at the end of onCreate after the fragment transaction is
     * committed. It is empty here.
     */
    public void initExtras() {
    }
}
