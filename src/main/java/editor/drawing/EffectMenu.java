/*
 * Lists the Android media effects the device supports and applies one at a time to the editor's GL
 * view. initEffects builds the factory from the current GL context and creates the menu items.
 * onItemSelected creates the chosen effect with a default strength and queues it, and
 * onRangeChanged re-applies the parameter as the slider moves. OK records the settings as an
 * Adjustment, while cancel, hideMenu or re-tapping the active item cancels the effect. opType
 * holds the index into effectNames of the active effect, or -1 when none is active.
 */
package editor.drawing;

import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.view.View;

import app.gallery.IdRes;
import app.activity.EditorActivity;
import app.editor.anim.MainEditor;
import app.editor.anim.SubEditorMenu;
import com.photo.app.editor.anim.operation.EditOperation;
import editor.render.EditorGLView;
import app.filter.Filter;
import app.texture.named.NamedTextureSource;
import app.util.DebugLog;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class EffectMenu extends SubEditorMenu implements View.OnClickListener, EditOperation
{
	public List<Filter> menuItems = new ArrayList<>();
	public int opType = -1;
	/**
	 * Slider value 0..1; applyEffectParameter converts it into each effect's own parameter range.
	 */
	public float strength;
	
	
	public EffectFactory factory;
	public Effect    effect;
	
	// ".FLIP_*" entries are not real effects; they are created as the flip effect
	public String[]     effectNames ={
		EffectFactory.EFFECT_AUTOFIX,
		EffectFactory.EFFECT_TEMPERATURE,
		EffectFactory.EFFECT_SATURATE,
		EffectFactory.EFFECT_VIGNETTE,
		EffectFactory.EFFECT_CONTRAST,
		EffectFactory.EFFECT_BRIGHTNESS,
		EffectFactory.EFFECT_TINT,
		EffectFactory.EFFECT_SHARPEN,
		EffectFactory.EFFECT_GRAIN,
		EffectFactory.EFFECT_FISHEYE,
		EffectFactory.EFFECT_FILLLIGHT,
		".FLIP_HEffect",
		".FLIP_VEffect",
		EffectFactory.EFFECT_SEPIA,
		EffectFactory.EFFECT_POSTERIZE,
		EffectFactory.EFFECT_NEGATIVE,
		EffectFactory.EFFECT_LOMOISH,
		EffectFactory.EFFECT_GRAYSCALE,
		EffectFactory.EFFECT_DOCUMENTARY,
		EffectFactory.EFFECT_CROSSPROCESS,
		};
	/**
	 * Parallel to effectNames: the icon at each index belongs to the effect at the same index, so
	 * both arrays must keep the same length and order.
	 */
	public String[] iconNames ={
			"effect_auto_fix",
			"effect_temperature",
			"effect_saturate",
			"effect_vignette",
			"effect_contrast",
			"effect_brightness",
			"effect_tint",
			"effect_sharpen",
			"effect_grain",
			"effect_fisheye",
			"effect_fill_light",
			"flip_h",
			"flip_v",
			"effect_sepia",
			"effect_posterize",
		    "effect_negative",
			"effect_lomoish",
			"effect_grayscale",
			"effect_documentary",
			"effect_cross_process",
	};
	public float offset;
	/**
	 * Snapshot of one confirmed effect, taken when OK is pressed.
	 */
	public static class Adjustment
	{
		public float strength;
		public float offset;
		public int   type;
	}
	
	public List<Adjustment>  adjustments       = new ArrayList<>();
	
	public EffectMenu(EditorActivity activity,MainEditor editor, EditorGLView control)
	{
		super(activity,editor, control);
	}
	
	public static float getStrength(EffectMenu menu)
	{
		return menu.strength;
	}
	
	public final String getEffectName( final int index){
		if (index == -1){
		      return "";
        }
		String name = effectNames[index];
		// Keeps the text between the last '.' and the last "Effect", e.g. ".FLIP_HEffect" becomes
		// "FLIP_H"; every entry must end in "Effect" for this to work.
		name = name.substring(name.lastIndexOf(".")+1,name.lastIndexOf("Effect"));
		if (name.equals("ColorTemperature")){
		    name = "Temp";
		}else if (name.equals("Brightness")){
		    name = "Bright";
		}else if (name.equals("Grayscale")){
			name = "Gray";
		}else if (name.equals("Posterize")){
			name = "Poster";
		}
		return name;
	}
	
	@Override
	public void onItemSelected(final int position)
	{
		DebugLog.log("onMenuClick() position:",position," menu.size:").append(items.size()).toString();
		if (position>=items.size() )
			return;
		
		if (factory == null)
			return;
		
		int cmd = ((NamedTextureSource)items.get(position)).index;
		DebugLog.log("onMenuClick() cmd:",cmd);
		
		// Re-tapping the active effect turns it off and closes the menu instead of restarting it.
		if (cmd == opType)
		{
			opType = -1;
			control.cancelEffect();
			super.hideMenu();
			return;
		}
		
		if (cmd == -1)
			return;
		
		opType = cmd;
		DebugLog.info("onMenuClick() type:OP_TYPE_ADJUST").append(opType)
				.append(" curOpType:").append(host.openedMenu).toString();
			
		// The previous effect is released before it is replaced, since only one is kept.
		if (effect != null)
			effect.release();
		
		String effectName = effectNames[opType];
		
		// Both flip entries use the single flip effect; applyEffectParameter later sets the
		// direction.
		if (effectName.contains(".FLIP_"))
			effect = factory.createEffect(EffectFactory.EFFECT_FLIP);
		else
			effect = factory.createEffect(effectName);
	
		// Default starting strength per effect; effects without a case keep the previous strength.
		switch (effectName)
		{
			case EffectFactory.EFFECT_AUTOFIX:
				strength = 0.5f;
				break;
			case EffectFactory.EFFECT_BRIGHTNESS:
				strength = 0.7f;
				break;
			case EffectFactory.EFFECT_CONTRAST:
				strength = 0.7f;
				break;
			case EffectFactory.EFFECT_SATURATE:
				strength = 0.8f;
				break;
			case EffectFactory.EFFECT_TEMPERATURE:
				strength = 0.8f;
				break;
			case EffectFactory.EFFECT_SHARPEN:
				strength = 0.5f;
				break;
			case EffectFactory.EFFECT_GRAIN:
				strength = 0.5f;
				break;
			case EffectFactory.EFFECT_TINT:
				strength = 0.5f;
				break;
			case EffectFactory.EFFECT_FISHEYE:
				strength = 0.5f;
				break;
			case EffectFactory.EFFECT_VIGNETTE:
				strength = 0.5f;
				break;
			case EffectFactory.EFFECT_FILLLIGHT:
				strength = 0.5f;
				break;
			default:
				break;
		}
		// Parameters are set before queueing, so the first render already uses the default
		// strength.
		applyEffectParameter();
		control.queueEffect(effect);
		SeekAnimListener listener = new SeekAnimListener(this);
		host.hidePanel( listener);
	
	}
	
	public void initEffects()
	{
		// createWithCurrentGlContext needs a current GL context, so this must run on the GL
		// thread; if it fails, factory stays null and onItemSelected ignores every tap.
		try {
			factory = EffectContext.createWithCurrentGlContext().getFactory();
		} catch (Exception ex){
			factory = null;
			ex.printStackTrace();
			Logger.log(1,ex.getMessage(), control.getLogInfo().toString());
			Logger.log(ex);
		}
		if (items == null)
			items = new ArrayList<>();
		
		if (menuItems.size() == 0 && factory != null)
		{
			// The flips are made with EFFECT_FLIP; each item keeps its own position as index.
			for(int index = 0; index < effectNames.length; index++)
		{
			String name = effectNames[index];
			// Unsupported effects are skipped, so a menu position can differ from the effect
			// index; this is why onItemSelected reads the item's index.
			if (EffectFactory.isEffectSupported(name.contains(".FLIP_") ? EffectFactory.EFFECT_FLIP : name))
			{
				NamedTextureSource item = new NamedTextureSource(getEffectName(index),
						"thumbs/menus/"+iconNames[index]+".png",index);
				items.add(item);
				menuItems.add(item);
			}
		}
		}
	}

	
	public final void applyEffectParameter()
	{
		// With no active effect, no parameter is set.
		if (opType!= -1)
		switch (effectNames[opType])
		{
			case EffectFactory.EFFECT_CONTRAST:
				effect.setParameter("contrast", strength*2f);//1 -- not modified
				break;
			case EffectFactory.EFFECT_FILLLIGHT:
				effect.setParameter("strength", strength);
				break;
			case EffectFactory.EFFECT_GRAIN:
				effect.setParameter("strength", strength);
				break;
			case EffectFactory.EFFECT_FISHEYE:
				effect.setParameter("scale", strength);
				break;
			case EffectFactory.EFFECT_BRIGHTNESS:
				effect.setParameter("brightness", strength*2f);
				break;
			case EffectFactory.EFFECT_SHARPEN:
				effect.setParameter("scale", strength);
				break;
			case EffectFactory.EFFECT_SATURATE:
				// Maps strength 0..1 onto -1..1, e.g. 0.8 gives 0.6.
				effect.setParameter("scale", strength*2f - 1);
				break;
			case EffectFactory.EFFECT_TEMPERATURE:
				effect.setParameter("scale", strength);					//0 -- cool, .5 -- neutral, 1 -- warm,
				break;
			case EffectFactory.EFFECT_TINT:
				// Strength 0 gives opaque black 0xFF000000 and strength 1 gives opaque white
				// 0xFFFFFFFF; values in between scale the RGB part.
				int color =(int) (strength * 0x00FFFFFF + 0xff000000);
				effect.setParameter("tint", color); /// opaque, ARGB
				break;
			case EffectFactory.EFFECT_AUTOFIX:
				effect.setParameter("scale", strength);
				break;
			case EffectFactory.EFFECT_VIGNETTE:
				effect.setParameter("scale", strength);
				break;
			// Flip entries ignore strength; only the direction flag is set.
			case ".FLIP_HEffect":
				effect.setParameter("horizontal",true);
				break;
			case ".FLIP_VEffect":
				effect.setParameter("vertical",true);
				break;
		}
	}
	
	@Override
	public void onClick(final View v)
	{
		final int id = v.getId();
		if (id == IdRes.operation_ok)
		{
			// OK keeps the queued effect and records its strength, offset and effect index as an
			// Adjustment before opType is reset below.
			if (null != adjustments)
			{
				Adjustment adjust = new Adjustment();
				adjust.strength = strength;
				adjust.offset = offset;
				adjust.type = opType;
				adjustments.add( adjust);
			}
			opType = -1;
			control.refreshOverlay();
			boolean closed = dismissPanel();
			host.openedMenu = -1;
			
			if (closed == false)
				selectedItem =null;
		}
		else if (id == IdRes.operation_cancel)
		{
			opType = -1;
			control.cancelEffect();
			super.hideMenu();
		}
	}
	
	/**
	 * Slider movement has no effect here; strength changes only through onRangeChanged.
	 */
	@Override
	public void onRangeProgress(float progress)
	{
	
	}
	
	/**
	 * Static pass-through to host.showOperation with the same arguments.
	 */
	public static void forwardOperation(EffectMenu menu,EditOperation op, int opType, int titleRes, float progress)
	{
		menu.host.showOperation(op, opType, titleRes, progress);
	}
	
	@Override
	public void onRangeChanged(final float progress)
	{
		// Slider progress becomes the strength directly, so 0.5 on contrast sets 1.0, the
		// unmodified value.
		strength =  progress;
		applyEffectParameter();
		control.queueEffect(effect);
	}
	
	@Override
	public boolean hideMenu()
	{
		// Resetting opType means the next tap on the same item starts the effect again rather than
		// turning it off.
		opType = -1;
		control.cancelEffect();
		return super.hideMenu();
	}
}
