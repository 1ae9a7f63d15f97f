/*
 * Base for thumbnail grids of filters: a subclass fills items through loadItems, ThumbAdapter
 * draws them, and a tap selects one. Items, the adapter and the selected background are kept on
 * the fragment, so a rebuilt grid view reuses the same data and selection.
 */
package app.video.edit;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import android.support.v4.app.Fragment;

import app.gallery.MemoryApplication;
import app.filter.Filter;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

import java.util.List;

public abstract class OpsGridFragment extends Fragment {
	public int thumbSize;
	public Drawable selectedBackground;
	public BaseAdapter adapter;
	public List<Filter> items;
	public OnItemSelectedListener listener;
    /**
     * Starts at 0, so the first cell has the border before any tap.
     */
    public int selectedIndex;

    public abstract void loadItems();

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cells are square at an eighth of the screen width, so a 1080 px screen gives 135 px
		// cells.
		thumbSize = MemoryApplication.getScreenWidth(getActivity()) / 8;

		if(selectedBackground == null){
			selectedBackground = getActivity().getResources().getDrawable(DrawableResources.border_selected_video_op);
		}

		// Skipped when items is already set, which keeps a list assigned earlier.
		if (items == null) {
			loadItems();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.frag_grid, container, false);
		GridView grid = (GridView) view.findViewById(ResourceIds.ops_gv);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(thumbSize, thumbSize);
		if (adapter == null) {
			adapter = new ThumbAdapter(this, params);
		}

		grid.setAdapter(adapter);
		grid.setOnItemClickListener((parent, itemView, position, id) -> selectItem(position));
		return view;
	}

	public void updateItemBackground(int position, ImageView imageView) {
		if (position == selectedIndex) {
			imageView.setBackgroundDrawable(selectedBackground);
		} else {
			imageView.setBackgroundDrawable(null);
		}
	}

	/**
	 * Records the index, reports the chosen filter, then redraws the grid so updateItemBackground
	 * moves the border; the index must fall within items.
	 */
	public void selectItem(int index) {
		selectedIndex = index;
		if(listener != null){
			listener.onItemSelected(index,items.get(index));
		}
		adapter.notifyDataSetChanged();
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int index,Filter filter);
	}

}
