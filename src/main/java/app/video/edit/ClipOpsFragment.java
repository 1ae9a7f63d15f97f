/*
 * Grid of operations whose items come from the hosting editor activity's filter list.
 */
package app.video.edit;

import app.editor.VideoEditorActivity;

public class ClipOpsFragment extends OpsGridFragment {

	@Override
	public void loadItems() {
		items = ((VideoEditorActivity) getActivity()).getFilterList();
	}
}
