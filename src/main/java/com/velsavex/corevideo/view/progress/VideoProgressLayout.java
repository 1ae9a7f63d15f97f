/*
 * Hosts a segmented progress bar, an end point marker and a minimum marker, all found by id after
 * inflation. setMax must come before setProgress: it fixes the scale and starts the end point's
 * fade. setProgress then moves the bar, slides the marker and highlights the minimum view once the
 * marker passes it.
 */
package com.velsavex.corevideo.view.progress;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.resources.ResourceIds;
import ui.anim.ProgressAnimEndListener;

public class VideoProgressLayout extends FrameLayout {
    public SegProgressBar progressBar;
    public View endPoint;
    public int max;
    public float pixelsPerUnit;
    public View minView;
    public int minLeftMargin;
    public boolean minHighlighted;
    public AnimatorSet animatorSet;


    public VideoProgressLayout(Context context) {
        super(context);
    }


    public VideoProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        if (animatorSet != null) {
            // The listeners are removed first so that cancelling does not fire their end callbacks
            // on a detached view.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (SegProgressBar) findViewById(ResourceIds.svideo_progress);
        endPoint = findViewById(ResourceIds.video_end_point);
        minView = findViewById(ResourceIds.svideo_progress_min);
    }

    public void setMax(int max) {
        this.max = max;
        progressBar.setMax(this.max);

        // The scale uses the screen width, not this view's width; a max of zero makes it infinite.
        pixelsPerUnit = getResources().getDisplayMetrics().widthPixels * 1F / this.max;
        final View view = endPoint;
        animatorSet = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
        fadeIn.setDuration(300L);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
        fadeOut.setDuration(300L);
        // The fade out plays first, then the fade in, 300 ms each.
        animatorSet.play(fadeIn).after(fadeOut);
        animatorSet.addListener(new ProgressAnimEndListener(this, view));
        animatorSet.start();
    }

    public void setProgress(float progress) {
        // With max 1000 on a 1080 px screen, progress 0.5 gives position 500 and x 540, so the
        // marker moves 544 px.
        float position = this.max * progress;
        float x = this.pixelsPerUnit * position;
        progressBar.setProgress((int) position);
        endPoint.setTranslationX(4.0F + x);
        if ((!this.minHighlighted) && (x > this.minLeftMargin)) {
            // The flag limits this to a single color change; nothing here clears it.
            minView.setBackgroundColor(0xFFFFD200);
            minHighlighted = true;
        }
    }

    public void setProgressMinViewLeftMargin(int centerX) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) minView.getLayoutParams();
        // Centres the view on centerX: a width of 20 at centerX 300 gives a margin of 290.
        marginLayoutParams.leftMargin = (centerX - marginLayoutParams.width / 2);
        minView.setLayoutParams(marginLayoutParams);
        minLeftMargin = marginLayoutParams.leftMargin;
    }


    public static AnimatorSet getAnimatorSet(VideoProgressLayout layout) {
        return layout.animatorSet;
    }
}
