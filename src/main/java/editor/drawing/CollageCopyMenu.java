/*
 * Offers a four-item menu for the selected collage layer: mirror horizontally, mirror vertically,
 * adjust opacity and copy. Each item carries a numeric id that onItemSelected switches on. The two
 * flips toggle a flag on the layer and re-render at once. Opacity hides the panel and hands off to
 * MenuOpacityListener, and copy passes the layer's text to the main editor's text input. The
 * slider maps its progress onto the layer's alpha.
 */
package editor.drawing;

import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

import app.gallery.ResourceIds;
import app.activity.EditorActivity;
import app.editor.anim.MainEditor;
import app.editor.anim.SubEditorMenu;
import app.filter2.FitImageFilter;
import app.gpu.filter.TransformableLayer;
import editor.render.EditorGLView;
import app.texture.named.NamedTextureSource;

public class CollageCopyMenu extends SubEditorMenu
{
	/**
	 * Used by the copy item to open the main editor's text input.
	 */
	public MainEditor editor;
	
	public CollageCopyMenu(EditorActivity activity,MainEditor editor, EditorGLView control)
	{
		super(activity,editor, control);
		this.editor = editor;
	}
	
	/**
	 * Picking a new layer closes any open panel and sets host.openedMenu to -1, so no sub-menu
	 * stays open for the previous layer.
	 */
	@Override
	public void setSelectedItem(TransformableLayer selectedItem)
	{
		this.selectedItem = selectedItem;
		super.dismissPanel();
		host.openedMenu  = -1;
	}

	@Override
	public void onRangeProgress(float progress)
	{
		TransformableLayer filter = selectedItem;
		if (filter != null)
		{
			// Maps progress 0..1 onto alpha 0.3..1.0, so 0.5 gives 0.65 and the layer never drops
			// below 30% opacity.
			filter.alpha= 0.3f + 0.7f * progress;
			control.requestRender();
		}
	}

	@Override
	public void ensureItems()
	{
	 // Builds the list once; later calls keep the same items.
	 if (items == null)
	 {
		 items = new ArrayList<>();
		 items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_collage_mirror_h), "thumbs/menus/flip_h.png",
				 207));
		 items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_collage_mirror_v), "thumbs/menus/flip_v.png",
		 		208));
		 items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_common_opacity), "thumbs/menus/menu_adjust.png",
				 210));
		 items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_copy), "thumbs/menus/menu_copy.png",
				 209));
	 }
	}
	
	@Override
	public void onItemSelected(int position)
	{
		// Out-of-range positions, a missing layer or a missing view make the tap do nothing.
		if( position >= items.size()    )
		return;
		
		if (selectedItem == null || control == null)
			return;
		
		// The item's id, not its list position, chooses the action.
		int opType = ((NamedTextureSource)items.get(position)).index;
		switch (opType)
		{
			case 210:{
				AnimatorListenerAdapter listener = new MenuOpacityListener(this);
				host.hidePanel( listener);
			}break;
			case 207:
				{
					// Toggles the flag: 1 becomes 0, and any other value becomes 1.
					TransformableLayer filter = selectedItem;
					if (filter != null)
						filter.flipH = filter.flipH == 1.0f?0f:1f;
					control.requestRender();
				}
				break;
				case 208:
				{
					TransformableLayer filter = selectedItem;
					filter.flipV = filter.flipV == 1.0f?0f:1f;
					control.requestRender();
				}
				break;
			case 209:
				{
					TransformableLayer filter = selectedItem;
					if (filter != null)
					{
						// The cast requires the selected layer to be a FitImageFilter. Its
						// text is passed to the text input.
						editor.showTextInput(((FitImageFilter)filter).text);
					}
				}
				break;
		}
	
	}
				
}
