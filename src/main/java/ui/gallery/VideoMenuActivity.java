/*
 * A video editor menu whose only override maps request codes to classes: 101 gives VideoGenerator,
 * 203 MusicSelectorActivity and 102 SlideshowCodecService, while any other code returns null.
 */
package ui.gallery;

import app.resources.VideoEditorActivity;

import com.brivovia.videolib.MusicSelectorActivity;
import com.brivovia.videolib.VideoGenerator;
import com.brivovia.videolib.service.media.SlideshowCodecService;

public class VideoMenuActivity extends VideoEditorActivity {

    @Override
    public Class<?> getItemClass(int requestCode) {
        Class<?> cls = null;
        switch (requestCode) {
            case 101:
                cls = VideoGenerator.class;
                break;
            case 203:
                cls = MusicSelectorActivity.class;
                break;
            case 102:
                cls = SlideshowCodecService.class;
                break;
            default:
                break;
        }
        return cls;
    }
}
