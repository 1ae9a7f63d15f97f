/*
 * Background pattern sub-menu. Its entries are a texture entry (501) and one entry per thumbnail
 * under the "thumbs/patterns/menu" assets folder, numbered from 0. Choosing an entry hides the
 * host panel with a listener that, once the animation ends, opens the colour palette, the blur
 * grid or a folder's asset patterns. onOperationSelected and onColorChanged then pass the pattern
 * and colour to the GL view's background. showMenu creates the cache that loadPatternList reads,
 * so it must run first.
 */
package editor.drawing;

import app.activity.EditorActivity;
import app.editor.anim.MainEditor;
import app.editor.anim.SubEditorMenu;
import app.filter.Filter;
import app.filter.asset.AssetFilter;
import app.filter.blur.BlurFilter;
import app.texture.named.NamedTextureSource;
import app.util.DebugLog;
import editor.render.EditorGLView;

import java.util.ArrayList;
import java.util.List;

public class PatternMenu extends SubEditorMenu {
    public List<Filter> patternItems;
    public Filter selectedPattern;
    public android.support.v4.util.ArrayMap<Integer, List<Filter>> cache;
    public String[] patternNames;
    /**
     * An entry's number is used as the index into this array, so number 1 reads folder "b".
     */
    public static final String[] PATTERN_FOLDERS = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};

    public int currentColor;

    public PatternMenu(EditorActivity activity, MainEditor mainEditor, EditorGLView editorView) {
        super(activity, mainEditor, editorView);
    }

    public static List itemsOf(PatternMenu pm) {
        return pm.patternItems;
    }

    @Override
    public void loadItems() {
        ensureItems();

        List<Filter> blurFilters = new ArrayList<Filter>();

        // Each call builds 24 new blur filters, constructed with 1 through 24, and picks one of
        // them at random as the starting selection.
        for (int i = 1; i <= 24; i++) {
            blurFilters.add(new BlurFilter(i));
        }
        patternItems = blurFilters;

        selectedPattern = host.pickRandom(patternItems);
    }

    @Override
    public void ensureItems() {

        // Builds nothing until showMenu has listed the pattern names. Once built, the list is kept
        // and never rebuilt.
        if (items == null && patternNames != null) {
            items = new ArrayList<>();

            NamedTextureSource reset = new NamedTextureSource(null, "thumbs/menus/menu_bg_texture.png", 501);
            items.add(reset);

            int index = 0;
            for (String patternName : patternNames) {
                // The first name gets number 0, the next 1, and so on. loadPatternList later uses
                // that number as the folder index.
                NamedTextureSource patternTexture = new NamedTextureSource(null, DebugLog.concat("thumbs/patterns/menu/", patternName), index ++);
                items.add(patternTexture);
            }
        }
    }

    @Override
    public void onItemSelected(int index) {
        // The panel is closed first, even when the index turns out to be out of range.
        dismissPanel();

        if (index >= items.size()) {
            return;
        }

        final NamedTextureSource item = (NamedTextureSource) items.get(index);

        // Number 0, which ensureItems gives to the first pattern entry, goes to ResetAnimListener
        // and opens the colour palette as menu 0 instead of a folder list.
        switch (item.index) {
            case 0:
                host.hidePanel(new ResetAnimListener(this));
                break;
            case 501:
                host.hidePanel(new BgTextureAnimListener(this));
                break;
            default:
                host.hidePanel(new PatternItemAnimListener(this,item));
                break;
        }
    }

    @Override
    public void showMenu() {

        // Listing and cache creation happen only once. If listing throws, cache stays null and the
        // next showMenu tries again.
        if (cache == null) {
            try {
                patternNames = activity.getAssets().list("thumbs/patterns/menu");
                cache = new android.support.v4.util.ArrayMap<Integer, List<Filter>>(patternNames.length);
                ensureItems();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.showMenu();
    }

    public static void showPaletteFor(PatternMenu pm, int openedMenu, int currentColor) {
        pm.showPalette(openedMenu, currentColor);
    }

    @Override
    public void onOperationSelected(int position) {
        // host.items holds whichever list a listener last put there: the blur filters or a
        // folder's patterns.
        if (position >= 0 && position < host.items.size()) {
            selectedPattern = host.items.get(position);
            control.updateBackground(selectedPattern, currentColor);
            host.selectedIndex = position;
            host.updateSelection(false);
        }
    }

    @Override
    public void onColorChanged(int color) {
        // Choosing a colour discards the pattern, so updateBackground receives a null pattern
        // together with the new colour.
        currentColor = color;
        selectedPattern = null;
        control.updateBackground(selectedPattern, currentColor);
    }

    /**
     * Puts the list into the host and opens it under the given id. applyItemsPreview below does
     * the same two steps.
     */
    public static void applyItems(PatternMenu pm, int openedMenu, List items) {
        pm.host.items = items;
        pm.host.showGridMenu(openedMenu);
    }

    public static void applyItemsPreview(PatternMenu pm, int openedMenu, List items) {
        pm.host.items = items;
        pm.host.showGridMenu(openedMenu);
    }

    public static List loadPatternList(PatternMenu pm, int index) {
        // Each folder index is listed at most once after it succeeds. A failed listing stores
        // nothing, so null is returned and the next call tries again.
        if (pm.cache.get(index) == null) {

            try {
                // An index of 14 or more has no folder letter. The lookup throws inside the try,
                // the exception is printed, and the result is null.
                String[] patternNames = pm.activity.getAssets().list("thumbs/patterns/" +
                                        PATTERN_FOLDERS[index]);

                List<Filter> patternItems = new ArrayList<Filter>();

                for (String patternName : patternNames) {
                    patternItems.add(new AssetFilter("thumbs/patterns/" + PATTERN_FOLDERS[index] + "/" + patternName));
                }

                pm.cache.put(index, patternItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pm.cache.get(index);
    }
}
