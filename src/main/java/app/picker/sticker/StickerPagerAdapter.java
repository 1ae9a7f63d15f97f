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

    public StickerPagerAdapter(FragmentManager supportfragmentmanager, Context context1, String as[]) {
        super(supportfragmentmanager);
        context = context1;
        folderNames = as;
        stickerCache = new ArrayMap<>(folderNames.length);
    }

    public Fragment getItem(int i) {
        String as[];
        String as1[];
        String s;
        String s1;
        // Each folder's sorted asset listing is cached by page index. If listing fails, nothing is
        // cached, the page gets a null sticker array, and the next call retries.
        if(stickerCache.get(i) == null)
            try {
                s1 = folderNames[i];
                // The asset folder is the name minus its last ".png"; a name lacking ".png"
                // throws.
                s1 = s1.substring(0, s1.lastIndexOf(".png"));
                s = "thumbs/stickers/" + s1;
                as1 = context.getAssets().list(s);
                // Sorted numerically so pages show stickers in file-number order.
                Arrays.sort(as1, new StickerNameComparator(this));
                stickerCache.put(i, as1);
            }
            catch(Exception exception) {
                exception.printStackTrace();
                Logger.logError(exception);
            }
        as = stickerCache.get(i);
        s1 = folderNames[i];
        s1 = s1.substring(0, s1.lastIndexOf(".png"));
        StickerPageFragment stickerfragment = new StickerPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_FOLDER_NAME", s1);
        bundle.putStringArray("BUNDLE_STICKERS", as);
        new StringBuilder("getItem() folderName:").append(folderNames[i]).toString();
        stickerfragment.setArguments(bundle);
        return stickerfragment;
    }

    public int getCount() {
        return folderNames.length;
    }
}
