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

/**
 * Grid of one folder's sticker thumbnails. Selections are kept per folder, keyed by folder name,
 * in a map shared with the other pages.
 */
public class StickerGridAdapter extends RecyclerView.Adapter
{
    public static class StickerViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView thumb;

        public StickerViewHolder(View view, android.view.View.OnClickListener onclicklistener)
        {
            super(view);
            thumb = (ImageView)view;
            view.setOnClickListener(onclicklistener);
        }
    }


    public Activity activity;
    public View.OnClickListener clickListener;
    public int columns;
    public Bitmap emptyBitmap;
    public StickerPageFragment fragment;
    public String folderName;
    public int maxSelection;
    public List<String> selected;
    public Map<String, List<String>> selectedMap;
    public String stickers[];
    public int thumbPadding;
    public int thumbSize;

    public StickerGridAdapter(StickerPageFragment stickerpagefragment, ArrayMap<String, List<String>> selectionMap, int i, String s, String as[])
    {
        clickListener = new StickerClickListener(this);
        folderName = s;
        stickers = as;
        maxSelection = i;
        selectedMap = selectionMap;
        // Reuses this folder's list so selections survive the adapter being rebuilt. On first use
        // the list is created and stored in the map.
        selected = selectionMap.get(s);
        if(selected == null)
        {
            selected = new ArrayList<>();
            selectionMap.put(s, selected);
        }
        activity = stickerpagefragment.getActivity();
        fragment = stickerpagefragment;
        emptyBitmap = BitmapFactory.decodeResource(activity.getResources(), AppDrawable.default_empty_photo);
        i = MemoryApplication.getScreenWidth(activity);
        // The sizes are fractions of screen width over four. For example, 1080 px gives a 216 px
        // thumb and 13 px padding.
        thumbSize = (int)((0.80000000000000004D * (double)i) / 4D);
        thumbPadding = (int)((0.050000000000000003D * (double)i) / 4D);
        byte byte0 = 0;
        int j = byte0;
        try
        {
            BitmapFactory.Options options;
            options = new BitmapFactory.Options();
            // Only the bounds of the first sticker are decoded, to learn its width. A non-empty
            // array is required because as[0] is read directly.
            options.inJustDecodeBounds = true;
            s = "thumbs/stickers/" + s + "/" + as[0];
            InputStream stream = activity.getAssets().open(s);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            j = ((BitmapFactory.Options) (options)).outWidth;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // Two columns by default, four on low-memory devices or when the first sticker is wider
        // than 300 px. An unreadable asset leaves the width at 0.
        columns = 2;
        if(MemoryApplication.isLowMemoryClass(activity) || j > 300)
            columns = 4;
    }

    public int getItemCount()
    {
        return stickers.length;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        StickerViewHolder stickerviewholder = (StickerViewHolder)viewholder;
        String sticker = stickers[i];
        // Uses the same highlight and reset as the click listener so rebound cells match the
        // selection.
        if(selected.contains(sticker))
            stickerviewholder.itemView.setBackgroundColor(0xa0ffffff);
        else
            stickerviewholder.itemView.setBackgroundResource(AppDrawable.btn_clickable_bg);
        String s = "thumbs/stickers/" + folderName + "/" + sticker;
        AsyncBitmapLoader.loadScaledAsset(activity, s, stickerviewholder.thumb, emptyBitmap, columns);
        // The click listener reads this tag as the index into stickers.
        stickerviewholder.thumb.setTag(Integer.valueOf(i));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        ImageView imageview = new ImageView(viewgroup.getContext());
        RecyclerView.LayoutParams layoutparams = new RecyclerView.LayoutParams(-2, -2);
        // The wrap-content sizes are overridden, so every cell is a thumbSize square.
        layoutparams.height = layoutparams.width = thumbSize;
        layoutparams.setMargins(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
        imageview.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
        imageview.setLayoutParams(layoutparams);
        return new StickerViewHolder(imageview, clickListener);
    }

}
