package app.editor.anim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.storage.ImageFiles;
import app.filter.Filter;

import java.util.List;

/**
 * Grid adapter over the menu's items. Each cell is an ImageView padded by borderWidth, and only
 * the cell at selectedIndex gets the selected background.
 */
public class ThumbnailAdapter extends BaseAdapter {
    public final OperationMenu editor;
    public final AbsListView.LayoutParams params;

    public ThumbnailAdapter(OperationMenu ee, AbsListView.LayoutParams p) {
        this.editor = ee;
        this.params = p;
    }

    @Override
    public int getCount() {
        List<Filter> list = this.editor.items;
        // A null item list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int p, View view, ViewGroup parent) {
        View mView;
        if (view == null) {
            mView = new ImageView(this.editor.context);
            int i = this.editor.borderWidth;
            mView.setPadding(i, i, i, i);
        } else {
            mView = view;
        }
        mView.setLayoutParams(this.params);
        // A position past the list end leaves the view's image and background as they were.
        if (p < this.editor.items.size()) {
            Filter item = this.editor.items.get(p);
            ImageView imageView = (ImageView) mView;
            app.util.AppUtils.detachDrawable(imageView.getBackground());
            // An asset thumbnail path takes precedence over the item's own bitmap.
            if (item.getThumbPath() != null) {
                imageView.setImageBitmap(ImageFiles.instance.readAssetBitmap(item.getThumbPath()));
            } else {
                imageView.setImageBitmap(item.getBitmap());
            }
            if (p == this.editor.selectedIndex) {
                imageView.setBackgroundDrawable(this.editor.selectedBackground);
            } else {
                // This is cleared explicitly, because a recycled view may still carry the selected
                // background.
                imageView.setBackgroundDrawable(null);
            }
        }
        return mView;
    }

    @Override
    public Object getItem(int p) {
        return null;
    }

    @Override
    public long getItemId(int p) {
        return (long) p;
    }
}
