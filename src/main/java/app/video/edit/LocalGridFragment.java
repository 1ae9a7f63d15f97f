/*
 * Grid of operations filled with the default textures from the texture catalog.
 */
package app.video.edit;

import app.storage.TextureCatalog;

public class LocalGridFragment extends OpsGridFragment {

	@Override
	public void loadItems() {
		items = TextureCatalog.getDefaultTextures();
	}
}
