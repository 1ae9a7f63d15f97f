/*
 * Renderer service that only chooses which activity class belongs to a numeric task type.
 */
package com.brivovia.videolib.service.media;

import ui.gallery.MediaPickerActivity;
import slideshow.render.SlideshowRenderer;

import com.brivovia.videolib.VideoGenerator;

public class SlideshowCodecService extends SlideshowRenderer {

    @Override
    public Class<?> getActivityClass(int taskType){
        // Task type 101 maps to VideoGenerator and 102 to MediaPickerActivity; any other value
        // returns null, which callers must handle.
        switch (taskType) {
            case 101:
                return VideoGenerator.class;
            case 102:
                return MediaPickerActivity.class;
        }
        return null;
    }
}
