/*
 * Trim panel that takes the clip length and the current start and end in milliseconds from its
 * arguments, shows them on a two-thumb range bar in seconds, and displays the selected length as
 * text. TrimRangeListener writes user changes back into the millisecond and second fields. The
 * bar's rules and values are applied in onResume, which runs after onCreateView has found the bar.
 */
package app.video.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringResources;

import app.util.Logger;

import com.jaygoo.widget.RangeSeekBar;

public class TrimFragment extends Fragment {
	public TrimListener listener;
	public RangeSeekBar rangeBar;
	/**
	 * Last known thumb positions in seconds, which the range listener compares against to tell
	 * which thumb moved.
	 */
	public float startSec;
	public float endSec;
	public int lengthMs;
	public int endTimeMs;
	public int startTimeMs;

	public interface TrimListener {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lengthMs = getArguments().getInt("BUNDLE_VIDEO_LENGTH");
		startTimeMs = getArguments().getInt("BUNDLE_VIDEO_START_TIME");
		endTimeMs = getArguments().getInt("BUNDLE_VIDEO_END_TIME");
		String.format("durationInMs:%s, startTimeMs:%s, endTimeMs:%s", lengthMs, startTimeMs, endTimeMs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.frag_trim, container, false);

		rangeBar = (RangeSeekBar) view.findViewById(ResourceIds.range_trim_sb);
		TextView lengthView = (TextView) view.findViewById(ResourceIds.video_duration_tv);
		this.startSec = (1.0f * startTimeMs / 1000);
		this.endSec = (1.0f * endTimeMs / 1000);

		rangeBar.setOnRangeChangedListener(new TrimRangeListener(this, lengthView));
		// Initial text is the selected span, so a start of 1500 and an end of 6500 give 5.0
		// seconds.
		setDurationText(lengthView, (1.0f * (endTimeMs - startTimeMs)) / 1000);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.rangeBar = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		float duration = (1.0f * lengthMs) / 1000;
		// reverse is 2 seconds, or 0.1 below the duration for clips of 2 seconds or less (1.5 s
		// gives 1.4), so it stays below duration.
		float reverse = 2.0f >= duration ? duration - 0.1f : 2.0f;
		String.format("reverse:%s, duration:%s", reverse, duration);
		// A zero-length clip skips setup, and failures from the bar are logged rather than thrown.
		if (reverse < duration && duration > 0.0f) {
			try {
				rangeBar.setRules(0.0F, duration, reverse, 1);
				rangeBar.setValue(1.0f * startTimeMs / 1000, 1.0f * endTimeMs / 1000);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.logException(e);
			}

		}
	}

	public final void setDurationText(TextView lengthView, float seconds) {
		lengthView.setText(getString(StringResources.total_time, seconds));
	}
}
