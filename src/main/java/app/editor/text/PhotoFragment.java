/*
 * Shows one image file in a zoomable view. onCreate reads the file path and sample size from the
 * arguments and prepares RGB_565 decode options plus a placeholder bitmap. onCreateView then hands
 * the path, view, placeholder and options to AsyncBitmapLoader. Without a path the layout is
 * returned with nothing loaded.
 */
package app.editor.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.gallery.AppDrawable;
import app.gallery.IdRes;
import app.gallery.LayoutIds;
import app.media.AsyncBitmapLoader;

import app.util.AppUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

public class PhotoFragment extends Fragment {
    public ImageViewTouch photoView;
    public File photoFile;
    public BitmapFactory.Options decodeOptions;
    public Bitmap placeholder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle; a missing size key reads as 0.
        String path = arguments.getString("BUNDLE_PATH");
        int inSampleSize = arguments.getInt("BUNDLE_IN_SAMPLE_SIZE");
        if(path != null) {
            this.photoFile = new File(path);
            this.decodeOptions = new BitmapFactory.Options();
            // RGB_565 takes two bytes per pixel instead of four and drops alpha; a sample size of
            // 4 decodes a quarter of each side, one sixteenth of the pixels.
            this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            this.decodeOptions.inSampleSize = inSampleSize;
            this.placeholder = BitmapFactory.decodeResource(getResources(), AppDrawable.default_empty_photo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(LayoutIds.fragment_photo, container, false);
        this.photoView = mainView.findViewById(IdRes.photo_iv);
        if(this.photoFile != null) {
            this.photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            AsyncBitmapLoader.loadFile(getActivity().getApplication(), this.photoFile.getAbsolutePath(), this.photoView, this.placeholder, this.decodeOptions);
        }
        return mainView;
    }

    @Override
    public void onDestroyView() {
        Log.d("PhotoFragment", "onDestroyView()");
        // Guarded because photoView is only assigned in onCreateView.
        if(this.photoView != null) AppUtils.detachDrawable(this.photoView.getBackground());
        super.onDestroyView();
    }
}
