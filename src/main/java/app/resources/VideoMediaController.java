/*
 * A MediaController subclass whose constructor ignores its host argument and passes only the
 * context.
 */
package app.resources;

import android.content.Context;
import android.widget.MediaController;

public class VideoMediaController extends MediaController {
    public VideoMediaController(VideoPlayerActivity host, Context context) {
        super(context);
    }
}
