/*
 * Supplies showGridMenu's thumbnail grid with one ImageView per entry in the menu's items, each
 * sized by the shared params. Each cell shows its thumbnail from the asset path, or else from the
 * item's bitmap, and the cell at selectedIndex gets the selected background. Menu state is read on
 * every call, so notifyDataSetChanged after changing selectedIndex or items is enough to refresh
 * it. A null list gives zero cells.
 */
package app.editor.anim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.storage.ImageFiles;
import app.filter.Filter;

import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {
    public final OperationMenu editor;
    public final AbsListView.LayoutParams params;

    public ThumbnailAdapter(OperationMenu menu, AbsListView.LayoutParams params) {
        this.editor = menu;
        this.params = params;
    }

    @Override
    public int getCount() {
        List<Filter> list = this.editor.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View cell;
        if (view == null) {
            cell = new ImageView(this.editor.context);
            // Only new cells get the border-width padding, which leaves room for the selection
            // border around the image; recycled cells keep it.
            int i = this.editor.borderWidth;
            cell.setPadding(i, i, i, i);
        } else {
            cell = view;
        }
        cell.setLayoutParams(this.params);
        // Guards against a position past the end of the list; such a cell is returned without
        // being refilled.
        if (position < this.editor.items.size()) {
            Filter item = this.editor.items.get(position);
            ImageView imageView = (ImageView) cell;
            app.util.AppUtils.detachDrawable(imageView.getBackground());
            if (item.getThumbPath() != null) {
                imageView.setImageBitmap(ImageFiles.instance.readAssetBitmap(item.getThumbPath()));
            } else {
                imageView.setImageBitmap(item.getBitmap());
            }
            // Clearing the background of cells that are not selected matters, because a recycled
            // view may still carry the selected border from another position.
            if (position == this.editor.selectedIndex) {
                imageView.setBackgroundDrawable(this.editor.selectedBackground);
            } else {
                imageView.setBackgroundDrawable(null);
            }
        }
        return cell;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return (long) position;
    }
}
