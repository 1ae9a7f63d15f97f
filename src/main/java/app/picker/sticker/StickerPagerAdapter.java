/*
 * Supplies one StickerPageFragment per folder icon name. On a page request it lists the asset
 * folder named by the icon without its .png suffix, sorts the files numerically, caches the array
 * by position, and passes the folder name and array to a new fragment through its arguments.
 */
package app.picker.sticker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;

import android.content.Context;
import android.os.Bundle;

import app.editor.text.StickerPageFragment;

import app.util.Logger;

import java.util.Arrays;

public class StickerPagerAdapter extends FragmentPagerAdapter {

    public Context context;
    public String folderNames[];
    public ArrayMap<Integer, String[]> stickerCache;

    public StickerPagerAdapter(FragmentManager fragmentManager, Context context, String folderIcons[]) {
        super(fragmentManager);
        this.context = context;
        folderNames = folderIcons;
        // Keyed by page position, sized to the folder count.
        stickerCache = new ArrayMap<>(folderNames.length);
    }

    public Fragment getItem(int position) {
        String stickers[];
        String listed[];
        String folderPath;
        String folderName;
        // Listing runs only on the first request for a position; if it fails nothing is cached, a
        // later call retries, and this call passes a null array.
        if(stickerCache.get(position) == null)
            try {
                folderName = folderNames[position];
                // For example, cats.png becomes cats and the listed folder is
                // thumbs/stickers/cats.
                folderName = folderName.substring(0, folderName.lastIndexOf(".png"));
                folderPath = "thumbs/stickers/" + folderName;
                listed = context.getAssets().list(folderPath);
                Arrays.sort(listed, new StickerNameComparator(this));
                stickerCache.put(position, listed);
            }
            catch(Exception exception) {
                exception.printStackTrace();
                Logger.logError(exception);
            }
        stickers = stickerCache.get(position);
        folderName = folderNames[position];
        // Recomputed outside the try, so a name without .png throws here even though the same
        // failure above was caught.
        folderName = folderName.substring(0, folderName.lastIndexOf(".png"));
        StickerPageFragment pageFragment = new StickerPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_FOLDER_NAME", folderName);
        bundle.putStringArray("BUNDLE_STICKERS", stickers);
        new StringBuilder("getItem() folderName:").append(folderNames[position]).toString();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    public int getCount() {
        return folderNames.length;
    }
}
