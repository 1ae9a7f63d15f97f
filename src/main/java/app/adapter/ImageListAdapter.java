/*
 * A list adapter that shows one ImageView per entry in the list it was given and fills every row
 * with the same placeholder bitmap, which is decoded once in the constructor. Recycled rows are
 * reused through a ThumbnailHolder kept in the view's tag.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.gallery.AppDrawable;
import app.gallery.MemoryApplication;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {
	public int itemSize;
	public Activity activity;
	public List<Object> items;
	public BitmapFactory.Options decodeOptions;
	public Bitmap placeholderBitmap;

	public ImageListAdapter(Activity activity, List<Object> objectList) {
		super();
		
		this.activity=activity;
		items=objectList;
		this.decodeOptions=new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888, and it keeps no
		// alpha channel.
		this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		// larger lists on low-memory devices are decoded at a coarser sample size
		int inSampleSize=2;
		// Example: on a device that is not high-memory, a list of 7 items gives a sample size of 4
		// and a list of 6 gives 2. A sample size of 4 decodes at a quarter of the width and
		// height.
		if(!MemoryApplication.isHighMemory(activity) && objectList.size()>6) inSampleSize=4;
		decodeOptions.inSampleSize = inSampleSize;

		placeholderBitmap=BitmapFactory.decodeResource(activity.getResources(), AppDrawable.default_empty_photo);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return this.items==null?0:this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailHolder holder;
		// A new ImageView is built only when there is no recycled view. Its tag carries the
		// holder, so a recycled view skips both creation and lookup.
		if (convertView == null) {
			ImageView thumbnail = new ImageView(parent.getContext());
			holder = new ThumbnailHolder();
			holder.thumbnail = thumbnail;
			thumbnail.setTag(holder);
			convertView = thumbnail;
		} else {
			holder = (ThumbnailHolder) convertView.getTag();
		}
		// Every row gets the same shared placeholder Bitmap instance.
		holder.thumbnail.setImageBitmap(placeholderBitmap);
		return convertView;
	}
	
	public static class ThumbnailHolder {
		public ImageView thumbnail;
	}
}
