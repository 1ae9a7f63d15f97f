/*
 * Fragment that lets the user pick one of five per-slide intervals from a radio group and shows
 * the total time that choice gives. onCreateView inflates the layout, shows the total, wires the
 * group's listener to selectInterval and checks the button at selectedIndex. selectInterval maps a
 * button id to an index and refreshes the total. getInterval returns the chosen value from the
 * shared intervals array.
 */
package app.slideshow;

import android.support.v4.app.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.VideoEditorActivity;

public class IntervalFragment extends Fragment {
    /**
     * Static and mutable, so every instance reads the same array, where index i holds i + 1.
     */
    public static float[] intervals = new float[]{1f, 2f, 3f, 4f, 5f};
    /**
     * Defaults to index 1, which gives an interval of 2.
     */
    public int selectedIndex = 1;
    public TextView totalText;

    public IntervalFragment() {
    }

    /**
     * The total is slide count times the selected interval, e.g. 6 slides at index 1 gives 12. It
     * is 0 when the activity is not a VideoEditorActivity.
     */
    public final void updateTotalTime() {
        if (totalText != null) {
            int photoCount = 0;
            if(getActivity() instanceof VideoEditorActivity){
                photoCount = ((VideoEditorActivity) getActivity()).getPhotoCount();
            }
            totalText.setText(getString(StringResources.total_time, photoCount * intervals[selectedIndex]));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.frag_interval_slideshow, container, false);
        totalText = view.findViewById(ResourceIds.total_tv);
        // Runs before the group is wired, so the first total uses the default index.
        updateTotalTime();
        RadioGroup rg = view.findViewById(ResourceIds.interval_rg);
        rg.setOnCheckedChangeListener((radioGroup, checkedId) -> selectInterval(checkedId));
        ((RadioButton) rg.getChildAt(selectedIndex)).setChecked(true);
        // Checking a button that was already checked does not fire the listener, so this call
        // brings the index and total into line with the checked id.
        selectInterval(rg.getCheckedRadioButtonId());
        return view;
    }

    public final void selectInterval(int id) {
        // An id that matches none of the five buttons, such as -1 when nothing is checked, leaves
        // selectedIndex unchanged but still refreshes the total.
        if (id == ResourceIds.s1_rb) selectedIndex = 0;
        else if (id == ResourceIds.s2_rb) selectedIndex = 1;
        else if (id == ResourceIds.s3_rb) selectedIndex = 2;
        else if (id == ResourceIds.s4_rb) selectedIndex = 3;
        else if (id == ResourceIds.s5_rb) selectedIndex = 4;
        updateTotalTime();
    }

    public float getInterval() {
        return intervals[selectedIndex];
    }
}
