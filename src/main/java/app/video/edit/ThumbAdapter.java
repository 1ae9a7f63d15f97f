/*
 * Draws each filter in an OpsGridFragment's items as a square image cell, reading the list from
 * the fragment on every call so that changes appear on the next redraw.
 */
package app.video.edit;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.filter.Filter;
import app.storage.ImageFiles;

public class ThumbAdapter extends BaseAdapter{
	public final OpsGridFragment fragment;
	public final AbsListView.LayoutParams params;

	public ThumbAdapter(OpsGridFragment fragment, AbsListView.LayoutParams params) {
		this.fragment = fragment;
		this.params = params;
	}

	@Override
	public int getCount() {
		return fragment.items == null ? 0 : fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and new ones get 10 px of padding on each side.
		if (convertView == null) {
			ImageView imageView = new ImageView(fragment.getActivity());
			imageView.setPadding(10, 10, 10, 10);
			convertView = imageView;
		}


		// Size is set on every call, including for reused cells, from the square params the
		// fragment built.
		convertView.setLayoutParams(params);
		if (position < fragment.items.size()) {
			Filter op = fragment.items.get(position);

			ImageView imageView = ((ImageView) convertView);

			String thumbPath = op.getThumbPath();

			// An asset thumbnail path takes priority; otherwise the filter's own bitmap is shown.
			if(thumbPath != null){
				Bitmap bitmap = ImageFiles.instance.readAssetBitmap(thumbPath);
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageBitmap(op.getBitmap());
			}
			fragment.updateItemBackground(position, imageView);
		}

		return convertView;
	}
}
