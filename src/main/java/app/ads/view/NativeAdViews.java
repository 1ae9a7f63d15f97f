package app.ads.view;

import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;

/**
 * Views of a native ad cell, kept in the cell's tag.
 */
public class NativeAdViews {
    public RatingBar ratingBar;
    public TextView titleView;
    public TextView bodyView;
    public Button callToAction;
    public MediaView mediaView;
    public RelativeLayout root;
    public AdChoicesView adChoicesView;
}
