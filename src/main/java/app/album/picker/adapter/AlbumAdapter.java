/*
 * Feeds a RecyclerView with either the album list or the photos of one album, chosen by
 * currentAlbum. getItemCount and getItemViewType both read that field, so changing it changes both
 * the item count and the item type, and the list must be refreshed afterwards. onCreateViewHolder
 * inflates and sizes an album row (type 0) or a photo cell (type 1). onBindViewHolder fills the
 * row or cell, starts thumbnail loads through imageLoader and tags each view with its Album or
 * Photo. The single shared clickListener can then read from the tag what was tapped.
 */
package app.album.picker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gallery.IdRes;
import app.gallery.LayoutIds;
import app.media.ImageLoader;
import app.album.model.Album;
import app.album.model.Photo;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case no thumbnails are loaded.
     */
    public ImageLoader imageLoader;
    public View.OnClickListener clickListener;
    public List<Album> albums;
    // -1 shows the album list, any other value the photos of that album
    public int currentAlbum;
    /**
     * The constructor sets this to -1 and copies it into currentAlbum, so the adapter opens on the
     * album list.
     */
    public int defaultAlbum;
    /**
     * Edge length in pixels, used to size album thumbnails and photo cells.
     */
    public int itemSize;
    public Drawable selectedBackground;
    public Typeface typeface;
    /**
     * In select mode a picked photo shows a check mark instead of its count, and the zoom icon is
     * hidden.
     */
    public boolean selectMode;


    public AlbumAdapter(ImageLoader imageLoader, Context context, View.OnClickListener clickListener, List<Album> albums, int itemSize, boolean selectMode) {
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        this.albums = albums;
        this.itemSize = itemSize;
        this.selectMode = selectMode;
        this.defaultAlbum = -1;
        this.currentAlbum = defaultAlbum;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public int getItemCount() {
        // An album index past the end gives an empty list instead of an exception.
        if (currentAlbum == -1)
            return albums.size();
        if (currentAlbum < albums.size())
            return albums.get(currentAlbum).photos.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an album row and type 1 a photo cell, the only two types onCreateViewHolder
        // builds.
        return (currentAlbum == -1) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        if (holder instanceof AlbumViewHolder)
        {
            Album album = albums.get(position);
            AlbumViewHolder albumHolder = (AlbumViewHolder)holder;
            albumHolder.nameView.setText(album.name);
            albumHolder.countView.setText(String.valueOf(album.photos.size()));
            // The album's first photo serves as its cover; loadImage gets the photo id as a string
            // key plus an argument array of 0, the id and the orientation.
            if (imageLoader!=null)
                imageLoader.loadImage(String.valueOf(album.getPhoto(0).id),
                        new Object[]{0,album.getPhoto(0).id,album.getPhoto(0).orientation},albumHolder.thumbnail);
            // The tag carries the album to clickListener, which receives only the view.
            holder.itemView.setTag(album);
            return;
        }
        if (holder instanceof PhotoViewHolder){
            Photo photo = albums.get(currentAlbum).getPhoto(position);
            if (selectMode){
                ImageView zoomView = ((PhotoViewHolder) holder).zoomView;
                if (zoomView!=null)
                    zoomView.setVisibility(View.GONE);
            }
            // A positive count marks the photo as picked. Holders are reused for other positions,
            // so both branches set every indicator and the background; without the else branch, a
            // recycled cell would keep the marks of an earlier picked photo.
            if (photo.count > 0) {
                if (selectMode)
                {
                    ((PhotoViewHolder) holder).countView.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).checkView.setVisibility(View.VISIBLE);
                }
                else {
                    ((PhotoViewHolder) holder).checkView.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).countView.setVisibility(View.VISIBLE);
                    ((PhotoViewHolder) holder).countView.setText(String.valueOf(photo.count));
                }
                holder.itemView.setBackground(selectedBackground);
            }
            else{
                ((PhotoViewHolder) holder).checkView.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).countView.setVisibility(View.GONE);
                holder.itemView.setBackground(null);
            }
            if (imageLoader!=null)
                imageLoader.loadImage(String.valueOf(photo.id),
                        new Object[]{0,photo.id,photo.orientation},((PhotoViewHolder) holder).thumbnail);
            // Both the cell and the zoom icon carry the photo, so the shared listener can act on
            // either one.
            holder.itemView.setTag(photo);
            ((PhotoViewHolder) holder).zoomView.setTag(photo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_selector_album, parent, false);
            viewHolder = new AlbumViewHolder(v, clickListener);
            // Makes the thumbnail a square itemSize wide; the cast relies on the layout placing it
            // inside a LinearLayout.
            LinearLayout.LayoutParams thumbnailParams = (LinearLayout.LayoutParams)((AlbumViewHolder) viewHolder).thumbnail.getLayoutParams();
            thumbnailParams.width = itemSize;
            thumbnailParams.height = itemSize;
            ((AlbumViewHolder) viewHolder).thumbnail.setLayoutParams(thumbnailParams);
            if (typeface!=null){
                ((AlbumViewHolder) viewHolder).nameView.setTypeface(typeface);
                ((AlbumViewHolder) viewHolder).countView.setTypeface(typeface);
            }
        }
        else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_selector_photo, parent, false);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
            // The 5-pixel margin on each side plus a width of itemSize minus 10 keeps each cell's
            // total footprint at itemSize. For example, itemSize 200 gives a 190-pixel cell taking
            // 200 pixels in all.
            params.setMargins(5,5,5,5);
            params.width = itemSize-10;
            params.height = itemSize-10;
            v.setLayoutParams(params);
            // After the holder is built, the count badge is sized to a square 30 percent of
            // itemSize, truncated to int, for example 60 by 60 when itemSize is 200.
            viewHolder = new PhotoViewHolder(v, clickListener);
            ((PhotoViewHolder) viewHolder).countView.setWidth((int) (itemSize*0.3));
            ((PhotoViewHolder) viewHolder).countView.setHeight((int) (itemSize*0.3));
        }
        // Any view type other than 0 or 1 returns null; getItemViewType only produces those two.
        return viewHolder;
    }

    public void setSelectedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    /**
     * Holds one album row with its cover thumbnail, name and photo count; a tap anywhere on the
     * row fires clickListener.
     */
    protected static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;
        public TextView countView;

        public AlbumViewHolder(View v, View.OnClickListener clickListener) {
            super(v);
            thumbnail = (ImageView) v.findViewById(IdRes.item_selector_iv);
            nameView = (TextView) v.findViewById(IdRes.item_selector_name_tv);
            countView = (TextView) v.findViewById(IdRes.item_selector_count_tv);
            v.setOnClickListener(clickListener);
        }
    }
    /**
     * Holds one photo cell; the zoom and check icons are looked up only if the inflated layout
     * contains them, and otherwise their fields stay null.
     */
    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView zoomView;
        public ImageView checkView;
        public TextView countView;

        public PhotoViewHolder(View v, View.OnClickListener clickListener) {
            super(v);
            thumbnail = (ImageView) v.findViewById(IdRes.item_selector_iv);
            countView = (TextView) v.findViewById(IdRes.item_count_tv);
            if (v.findViewById(IdRes.item_zoom_iv)!=null){
                zoomView = (ImageView) v.findViewById(IdRes.item_zoom_iv);
                // The zoom icon shares the cell's listener, so that listener must tell the two
                // apart by the view it receives.
                zoomView.setOnClickListener(clickListener);
            }
            if (v.findViewById(IdRes.item_check_iv)!=null){
                checkView = (ImageView) v.findViewById(IdRes.item_check_iv);
            }
            v.setOnClickListener(clickListener);
        }
    }
}
