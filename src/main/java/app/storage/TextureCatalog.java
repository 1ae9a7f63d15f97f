/*
 * Builds the selectable lists: aspect-ratio textures, frame textures counted from the assets, and
 * the ordered effect filters. It also resizes preview views to a chosen ratio. Each call builds
 * fresh lists, and createEffects uses list position to number its filters.
 */
package app.storage;

import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.filter.Filter;
import app.filter.effect.Effect24Filter;
import app.filter.effect.Effect6Filter;
import app.filter.effect.Effect27Filter;
import app.filter.effect.Effect28Filter;
import app.filter.effect.Effect7Filter;
import app.filter.effect.Effect19Filter;
import app.filter.effect.ToasterFilter;
import app.filter.effect.Effect16Filter;
import app.filter.effect.Effect34Filter;
import app.filter.effect.Effect9Filter;
import app.filter.effect.Effect20Filter;
import app.filter.effect.Effect25Filter;
import app.filter.effect.Effect17Filter;
import app.filter.effect.Effect31Filter;
import app.filter.effect.EarlybirdFilter;
import app.filter.effect.Effect32Filter;
import app.filter.effect.Effect30Filter;
import app.filter.effect.Effect26Filter;
import app.filter.effect.LookupFilter;
import app.filter.effect.Effect3Filter;
import app.filter.effect.Effect11Filter;
import app.filter.effect.Effect12Filter;
import app.filter.effect.Effect18Filter;
import app.filter.effect.Effect35Filter;
import app.filter.effect.Effect13Filter;
import app.filter.effect.Effect33Filter;
import app.filter.effect.Effect4Filter;
import app.filter.effect.Effect5Filter;
import app.filter.effect.Effect14Filter;
import app.filter.effect.PassthroughFilter;
import app.filter.effect.PixarFilter;
import app.filter.effect.Effect15Filter;
import app.filter.effect.EffectFilter;
import app.filter.effect.BrannanFilter;
import app.filter.effect.BrooklynFilter;
import app.filter.effect.Effect1Filter;
import app.filter.effect.Effect23Filter;
import app.filter.effect.Effect22Filter;
import app.texture.frame.FrameTextureSource;
import app.texture.resolution.ResolutionTextureSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextureCatalog {

	/**
	 * Each asset name encodes width and height and carries the ratio width/height, for example
	 * 43.jpg with 4/3 ≈ 1.333; the landscape ratios come first, then the portrait ones.
	 */
	public static List<Filter> getDefaultTextures() {
		List<Filter> list = new ArrayList<>();
		list.add(new ResolutionTextureSource("11.jpg", 1.0f));
		list.add(new ResolutionTextureSource("43.jpg", 4f / 3f));
		list.add(new ResolutionTextureSource("32.jpg", 3f / 2f));
		list.add(new ResolutionTextureSource("53.jpg", 5f / 3f));
		list.add(new ResolutionTextureSource("169.jpg", 16f / 9f));
		list.add(new ResolutionTextureSource("21.jpg", 2.0f));
		list.add(new ResolutionTextureSource("34.jpg", 3f / 4f));
		list.add(new ResolutionTextureSource("23.jpg", 2f / 3f));
		list.add(new ResolutionTextureSource("35.jpg", 3f / 5f));
		list.add(new ResolutionTextureSource("12.jpg", 1f / 2f));
		return list;
	}

	/**
	 * Creates one frame source per entry in textures/frames, named by position from "0" to
	 * length-1. If listing fails the count stays 0 and an empty list is returned.
	 */
	public static List<Filter> loadFrameTextures(final AssetManager manager){
		int length = 0;
		try {
			length = manager.list("textures/frames").length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<Filter> list = new ArrayList<>();
		for (int i = 0; i < length; i++) {
			list.add(new FrameTextureSource("" + i));
		}
		return list;
	}
	
	public static List<Filter> createEffects(final boolean skipCall, final boolean removeMainCalls) {
		List<Filter> list = new ArrayList<>();
		// The numbering and skipCall loops below start at 1, so whatever sits at position 0 is
		// left untouched by them.
		list.add(new PassthroughFilter()); //0
		list.add(new Effect1Filter());
		list.add(new EarlybirdFilter());
		list.add(new Effect3Filter());
		list.add(new Effect4Filter());
		list.add(new Effect5Filter());
		list.add(new Effect6Filter());
		list.add(new Effect7Filter());
		list.add(new ToasterFilter());
		list.add(new Effect9Filter());
		list.add(new BrannanFilter());
		list.add(new Effect11Filter());
		list.add(new Effect12Filter());
		list.add(new Effect13Filter());
		list.add(new Effect14Filter());
		list.add(new Effect15Filter());
		list.add(new Effect16Filter());
		list.add(new Effect17Filter());
		list.add(new Effect18Filter());
		list.add(new Effect19Filter());
		list.add(new Effect20Filter());
		list.add(new BrooklynFilter());
		list.add(new Effect22Filter());
		list.add(new Effect23Filter());
		list.add(new Effect24Filter());
		list.add(new Effect25Filter());
		list.add(new Effect26Filter());
		list.add(new Effect27Filter());
		list.add(new Effect28Filter());
		list.add(new PixarFilter());
		list.add(new Effect30Filter());
		list.add(new Effect31Filter());
		list.add(new Effect32Filter());
		list.add(new Effect33Filter());
		list.add(new Effect34Filter());
		list.add(new Effect35Filter());

		// The numbers are assigned before any removal, so once mainCall entries are dropped an
		// index may no longer equal the list position.
		for (int i = 1; i < list.size(); i++) {
			((EffectFilter)list.get(i)).index = i;
		}

		if (removeMainCalls){
			Iterator<Filter> iterator = list.iterator();
			while (iterator.hasNext()) {
				// Every entry, the first included, is cast to EffectFilter for the mainCall check.
				if (((EffectFilter)iterator.next()).mainCall) {
					iterator.remove();
				}
			}
		}

		// Thirty lookup filters with ids 100 to 129 are appended after the removal, so they are
		// never removed and receive no index.
		for (int i = 100; i < 130; i++) {
			list.add(new LookupFilter(i));
		}

		// skipCall is applied to every entry from position 1 onward, lookup filters included.
		for (int i = 1; i < list.size(); i++) {
			(( EffectFilter ) list.get(i)).skipCall = skipCall;
		}

		return list;
	}

	/**
	 * Sizes every view to the largest rectangle of ratio width/height that fits inside the parent;
	 * a ratio of 0 keeps the parent's full size. For a 1080×1920 parent and ratio 0.75, 0.5625 is
	 * not above 0.75, so height becomes 1080/0.75 = 1440 and width stays 1080. For 1920×1080 and
	 * 4/3, width becomes 1080×4/3 = 1440.
	 */
	public static void adjustResolution(final ViewGroup parent, float ratio, final View...views){
		if (parent != null) {
			float maxWidth = parent.getWidth();
			float maxHeight = parent.getHeight();
			String maxMessage = "adjustResolution: max:" + maxWidth + " " + maxHeight;
			if (ratio != 0) {
				if (maxWidth / maxHeight > ratio) {
					maxWidth = maxHeight;
					maxWidth *= ratio;
				} else {
					maxHeight = maxWidth;
					maxHeight /= ratio;
				}
			}
			for (View view : views) {
				// Each view must use RelativeLayout.LayoutParams. Sizes are truncated to int, and
				// layout is requested only when a size actually changes.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

				if (lp.height != maxHeight || lp.width != maxWidth) {
					lp.height = (int) maxHeight;
					lp.width = (int) maxWidth;
					view.setLayoutParams(lp);
					String sizeMessage = "nW:" + maxWidth + " nH:" + maxHeight;
					parent.requestLayout();
				}
			}
		}
	}
}
