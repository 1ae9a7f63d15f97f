/*
 * Fragment that only inflates the menu layout and returns it, with no listeners or state of its
 * own, so the layout supplies all its content.
 */
package app.video.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import app.resources.LayoutIds;

public class MenuFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.frag_menu, container, false);
		return view;
	}

}
