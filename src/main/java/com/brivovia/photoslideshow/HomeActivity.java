/*
 * Opens the slideshow screen with the chosen media paths once the user has picked them.
 */
package com.brivovia.photoslideshow;

import android.content.Intent;

import ui.gallery.BaseMediaActivity;

public class HomeActivity extends BaseMediaActivity {

    @Override
    public void onPathsChosen(String[] outPaths){
        Intent intent = new Intent(HomeActivity.this, SlideshowMediaActivity.class);
        // The receiving activity must read the paths array under this same key.
        intent.putExtra("INTENT_PATHS", outPaths);
        startActivity(intent);
    }
}
