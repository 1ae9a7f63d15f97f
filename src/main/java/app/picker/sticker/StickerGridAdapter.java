/*
 * Backs one page of the sticker picker: a grid of square thumbnails for a single asset folder. Its
 * constructor fetches or creates this folder's selection list in a map shared across pages, sizes
 * cells from the screen width, and picks a columns value from device memory and the first
 * sticker's width. Binding marks selected cells, starts an async thumbnail load and tags each view
 * with its position, which StickerClickListener reads to toggle selection.
 */
package app.picker.sticker;

import android.support.v4.util.ArrayMap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.editor.text.StickerPageFragment;
import app.gallery.AppDrawable;
import app.gallery.MemoryApplication;
import app.media.AsyncBitmapLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerGridAdapter extends RecyclerView.Adapter
{
    public static class StickerViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView thumb;

        public StickerViewHolder(View view, android.view.View.OnClickListener listener)
        {
            super(view);
            // The item view is the ImageView itself, so the clicked view and the tagged thumb are
            // the same object.
            thumb = (ImageView)view;
            view.setOnClickListener(listener);
        }
    }


    public Activity activity;
    public View.OnClickListener clickListener;
    public int columns;
    public Bitmap emptyBitmap;
    public StickerPageFragment fragment;
    public String folderName;
    public int maxSelection;
    /**
     * The same list object stored in selectedMap under folderName, so toggles here count toward
     * the cross-folder total.
     */
    public List<String> selected;
    public Map<String, List<String>> selectedMap;
    /**
     * Sticker file names in this folder; a view's position tag indexes into this array.
     */
    public String stickers[];
    public int thumbPadding;
    public int thumbSize;

    public StickerGridAdapter(StickerPageFragment pageFragment, ArrayMap<String, List<String>> selectionMap, int maxCount, String folder, String stickerNames[])
    {
        clickListener = new StickerClickListener(this);
        folderName = folder;
        stickers = stickerNames;
        maxSelection = maxCount;
        selectedMap = selectionMap;
        selected = selectionMap.get(folder);
        // A folder with no entry gets a new empty list put into the map, so later adapters for it
        // share that list.
        if(selected == null)
        {
            selected = new ArrayList<>();
            selectionMap.put(folder, selected);
        }
        activity = pageFragment.getActivity();
        fragment = pageFragment;
        emptyBitmap = BitmapFactory.decodeResource(activity.getResources(), AppDrawable.default_empty_photo);
        int screenWidth = MemoryApplication.getScreenWidth(activity);
        // Four cells span 80% of the width: a 1080 px screen gives 216 px thumbs and padding 13 px
        // (13.5 truncated).
        thumbSize = (int)((0.8D * (double)screenWidth) / 4D);
        thumbPadding = (int)((0.05D * (double)screenWidth) / 4D);
        int firstWidth = 0;
        try
        {
            BitmapFactory.Options options;
            options = new BitmapFactory.Options();
            // Only the bounds of the first sticker are decoded, to learn its width. A non-empty
            // array is required because stickerNames[0] is read directly.
            options.inJustDecodeBounds = true;
            String firstPath = "thumbs/stickers/" + folder + "/" + stickerNames[0];
            InputStream stream = activity.getAssets().open(firstPath);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            firstWidth = options.outWidth;
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        // Within this class columns only goes to loadScaledAsset; it is 4 on a low-memory device
        // or when the first sticker is wider than 300 px, else 2.
        columns = 2;
        if(MemoryApplication.isLowMemoryClass(activity) || firstWidth > 300)
            columns = 4;
    }

    public int getItemCount()
    {
        return stickers.length;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        StickerViewHolder stickerHolder = (StickerViewHolder)holder;
        String sticker = stickers[position];
        // Background is set on every bind because recycled views may carry the other state.
        if(selected.contains(sticker))
            stickerHolder.itemView.setBackgroundColor(0xa0ffffff);
        else
            stickerHolder.itemView.setBackgroundResource(AppDrawable.btn_clickable_bg);
        String path = "thumbs/stickers/" + folderName + "/" + sticker;
        AsyncBitmapLoader.loadScaledAsset(activity, path, stickerHolder.thumb, emptyBitmap, columns);
        stickerHolder.thumb.setTag(Integer.valueOf(position));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each cell is a thumbSize square, with thumbPadding used as both margin and inner
        // padding.
        layoutParams.height = layoutParams.width = thumbSize;
        layoutParams.setMargins(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
        imageView.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
        imageView.setLayoutParams(layoutParams);
        return new StickerViewHolder(imageView, clickListener);
    }

}
