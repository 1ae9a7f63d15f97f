/*
 * Counts down slideshow playback, updating the editor's progress bar, playbackProgress and GL
 * overlay on each tick, and resets play controls at the end. photoTick, stored on the editor,
 * cycles once per photo and triggers applyOperation midway.
 */
package app.resources;

import android.os.CountDownTimer;

import app.slideshow.gl.SlideshowGLView;

public class ProgressTimer extends CountDownTimer {

	public final VideoEditorActivity editor;
	public final float factor;

	public ProgressTimer(VideoEditorActivity editor, long millisInFuture, long countDownInterval, float factor) {
		super(millisInFuture, countDownInterval);
		this.editor = editor;
		this.factor = factor;
	}

	@Override
	public void onFinish() {
		editor.progressBar.setProgress(100);
		editor.resetPlayControls();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Treats photoPaths.length*factor*1000 ms as the whole run: with 4 photos, factor 1 and
		// 2000 ms left, the bar shows 100-50 = 50 and playbackProgress is 0.5.
		editor.progressBar.setProgress(
				(int)(100-1.0f*millisUntilFinished/(editor.photoPaths.length*factor*10.0f)));
		editor.playbackProgress = 1-1.0f*millisUntilFinished/(editor.photoPaths.length*factor*1000.0f);
		// The operation fires at exactly half the cycle, for example tick 25 when factor is 1.
		float progress = editor.photoTick * 1.0f / (50.0f*factor);
		if (progress==0.5)
			editor.applyOperation();
		((SlideshowGLView) editor.overlayView).setProgress(progress);
		// The tick wraps once it reaches 50 * factor
		if (editor.photoTick==50.0f*factor){
			editor.photoTick = 0;
		} else
			editor.photoTick++;
	}
}
