/*
 * Supplies a pager with two fixed tabs. Tab 0 holds the bundled asset tracks and tab 1 holds the
 * device's music. Both fragments are created once in the constructor, and the same instances are
 * returned on every getItem call.
 */
package app.music.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.resources.StringResources;
import app.music.ui.AssetMusicFragment;
import app.music.ui.MediaStoreMusicFragment;

public class MusicPagerAdapter extends FragmentPagerAdapter {
    public Context context;
    public MediaStoreMusicFragment myMusicFragment;
    public AssetMusicFragment featuredFragment;

    public MusicPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.featuredFragment = new AssetMusicFragment();
        this.myMusicFragment = new MediaStoreMusicFragment();
    }

    /**
     * Titles come from string resources, and any position other than 0 or 1 gets an empty title.
     */
    public CharSequence getPageTitle(int position) {
        switch(position) {
            case 0:
                return this.context.getString(StringResources.music_featured);
            case 1:
                return this.context.getString(StringResources.music_my);
            default:
                return "";
        }
    }

    public Fragment getItem(int position) {

        switch(position) {
            case 0:
                return this.featuredFragment;
            case 1:
                return this.myMusicFragment;
            default:
                // The pager asks only for positions below getCount, so this branch is not reached.
                return null;
        }
    }


    /**
     * This count must match the two cases handled in getItem and getPageTitle.
     */
    public int getCount() {
        return 2;
    }
}
