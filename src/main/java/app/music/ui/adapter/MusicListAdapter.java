/*
 * Shows each MediaKey as a row with a title and a use button. Only the row equal to selectedItem
 * shows the button. One shared listener, the owning fragment, gets clicks from both the row and
 * the button, and it tells them apart by view id and reads the item from the view's tag. The
 * typeface, if set, is applied when a row's views are first created.
 */
package app.music.ui.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.model.MediaKey;

import java.util.List;

public class MusicListAdapter extends Adapter<ViewHolder> {
    public List<MediaKey> items;
    public MediaKey selectedItem;
    public Typeface typeface;
    
    public View.OnClickListener clickListener;

    public MusicListAdapter(View.OnClickListener clickListener, List<MediaKey> items) {
        this.clickListener = clickListener;
        this.items = items;
    }

    public int getItemCount() {
        // items must not be null. The fragment passes the list it loaded in onCreate.
        return items.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicViewHolder viewHolder = (MusicViewHolder)holder;
        MediaKey item = items.get(position);
        // A null entry skips binding, so a reused row keeps showing whatever it last held.
        if(item != null){
            if(item.equals(selectedItem)){
                // The button's tag is refreshed only while it is visible. INVISIBLE views receive
                // no clicks, so a stale tag on a hidden button is never read.
                viewHolder.useButton.setTag(item);
                viewHolder.useButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.useButton.setVisibility(View.INVISIBLE);
            }
            viewHolder.itemView.setTag(item);
            // For example, label "Song" with source "3:25" shows "Song (3:25)", and a null source
            // shows just "Song".
            viewHolder.titleView.setText(item.source == null ? item.label : item.label+" ("+item.source+")");

            viewHolder.itemView.setOnClickListener(clickListener);
            viewHolder.useButton.setOnClickListener(clickListener);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.item_music, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        // The 10 px margins on every side are set on each newly inflated row.
        lp.setMargins(10, 10, 10, 10);
        view.setLayoutParams(lp);
        MusicViewHolder viewHolder = new MusicViewHolder(view);
        // The typeface is set only when a holder is created, so rows created before it was
        // assigned keep the default font.
        if(typeface != null){
            viewHolder.titleView.setTypeface(typeface);
        }
        return viewHolder;
    }

    public static class MusicViewHolder extends ViewHolder {
        public TextView titleView;
        public Button useButton;
        public MusicViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(ResourceIds.item_music_tv);
            this.useButton = itemView.findViewById(ResourceIds.item_music_use);
        }
    }
}
