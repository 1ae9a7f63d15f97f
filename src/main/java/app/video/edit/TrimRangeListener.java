/*
 * Turns user moves of the trim bar into millisecond start and end times on the fragment and the
 * editor, and refreshes the length text.
 */
package app.video.edit;

import android.widget.TextView;

import app.editor.EditorCallback;
import app.editor.VideoEditorActivity;

import com.jaygoo.widget.OnRangeChangedListener;

import com.jaygoo.widget.RangeSeekBar;

public class TrimRangeListener implements OnRangeChangedListener {
    public final TrimFragment trimFragment;
    public final TextView lengthView;

    public TrimRangeListener(TrimFragment trimFragment, TextView lengthView) {
        this.trimFragment = trimFragment;
        this.lengthView = lengthView;
    }

    @Override
	public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
		if (isFromUser) {
			// Only the thumb whose value differs from the cached seconds is pushed, so moving one
			// end does not resend the other.
			if (min != trimFragment.startSec) {
				// Seconds become whole milliseconds by truncation (2.75 gives 2750), and the
				// editor is reached by casting the listener to EditorCallback.
				trimFragment.startTimeMs = (int) (1000.0f * min);
				if (trimFragment.listener != null) {
					((EditorCallback) trimFragment.listener).editor.setVideoStartTime(trimFragment.startTimeMs);
				}
				trimFragment.startSec = min;
			}
			if (max != trimFragment.endSec) {
				trimFragment.endTimeMs = (int) (1000.0f * max);
				if (trimFragment.listener != null) {
					((EditorCallback) trimFragment.listener).editor.setVideoEndTime(trimFragment.endTimeMs);
				}
				trimFragment.endSec = max;
			}
			// The text shows the span in seconds on every user move, even when neither value
			// changed.
			trimFragment.setDurationText(lengthView, max - min);
		}
	}

	@Override
	public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
	}

	@Override
	public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
	}
}
