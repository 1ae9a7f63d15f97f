/*
 * Offers mirror-horizontal, mirror-vertical and opacity items for the selected collage layer, like
 * CollageCopyMenu but without a copy item. Its opacity item has id 209, which
 * CollageOpacityListener passes on when it opens the value slider. Each valid selection first
 * dismisses the panel; flips then toggle the layer's flip flag and re-render.
 */
package editor.drawing;

import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

import app.gallery.ResourceIds;
import app.activity.EditorActivity;
import app.editor.anim.MainEditor;
import app.editor.anim.SubEditorMenu;
import app.gpu.filter.TransformableLayer;
import editor.render.EditorGLView;
import app.texture.named.NamedTextureSource;

public class CollageFlipMenu extends SubEditorMenu
{
	public CollageFlipMenu(EditorActivity activity,MainEditor editor, EditorGLView control)
	{
		super(activity,editor, control);
	}
	
	@Override
	public void setSelectedItem(TransformableLayer selectedItem)
	{
		this.selectedItem = selectedItem;
		super.dismissPanel();
		// Reset so the host treats no sub-menu as open after a layer change.
		host.openedMenu  = -1;
	}

	@Override
	public void onRangeProgress(float progress)
	{
		TransformableLayer filter = selectedItem;
		if (filter != null)
		{
			// Progress 0..1 maps to alpha 0.3..1.0; CollageOpacityListener applies the inverse
			// when the slider opens.
			filter.alpha= 0.3f + 0.7f * progress;
			control.requestRender();
		}
	}

	@Override
	public void ensureItems()
	{
		if (items == null)
		{
			items = new ArrayList<>();
			items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_collage_mirror_h), "thumbs/menus/flip_h.png",
					207));
			items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_collage_mirror_v), "thumbs/menus/flip_v.png",
					208));
			items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_common_opacity), "thumbs/menus/menu_adjust.png",
					209));
		}
	}

	@Override
	public void onItemSelected(int position)
	{
		if( position >= items.size()    )
		return;
		if (selectedItem == null || control == null)
			return;
	
		NamedTextureSource item = (NamedTextureSource) items.get(position);
		
		// Every valid selection dismisses the panel before its action runs.
		dismissPanel();
		switch (item.index)
		{
			case 207:
			{
				// A flag of 1 becomes 0; any other value becomes 1.
				TransformableLayer filter = selectedItem;
				if (filter != null)
					filter.flipH = filter.flipH == 1.0f?0f:1f;
				control.requestRender();
			}break;
			
			case 208:
			{
				TransformableLayer filter = selectedItem;
				filter.flipV = filter.flipV == 1.0f?0f:1f;
				control.requestRender();
			}break;
			
			case 209:
			{
				AnimatorListenerAdapter listener = new CollageOpacityListener(this) ;
				host.hidePanel( listener);
			}break;
			
		}
		
	}
	
	
}
