/*
 * Base for the editor's sub-menus. It holds the menu's item list and drives a shared MainEditor by
 * writing its public fields. showMenu installs this menu's items, itself as callback and the
 * sub-editor colours on the host, then refreshes it. hideMenu and dismissPanel clear the host's
 * selection and close its menu. showPalette toggles a colour-picker panel whose touches and layout
 * passes are routed back through the host.
 */
package app.editor.anim;

import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.activity.EditorActivity;
import app.filter.Filter;
import app.gallery.AppDrawable;
import app.gallery.ColorIds;
import app.gallery.IdRes;
import app.gallery.LayoutIds;
import app.gpu.filter.TransformableLayer;
import editor.render.EditorGLView;

import java.util.ArrayList;
import java.util.List;

public abstract class SubEditorMenu implements OperationMenu.OperationCallback{
    public MainEditor host;
    public List<Filter> items;
    public EditorGLView control;
    public EditorActivity activity;
    public TransformableLayer selectedItem;

    public SubEditorMenu(EditorActivity activity,
                         MainEditor mainEditor,
                         EditorGLView editorView) {
        this.activity = activity;
        control = editorView;
        host = mainEditor;
    }

    public void setSelectedItem(TransformableLayer item) {
        selectedItem = item;
    }

    /**
     * The base version only makes sure the list exists; subclasses override ensureItems to fill in
     * their entries.
     */
    public void loadItems() {
        ensureItems();
    }

    public void ensureItems() {
        if (items == null) {
            items = new ArrayList<Filter>();
        }
    }

    public boolean hideMenu() {
        // openedMenu is reset to -1 either way. When closeMenu returns false, the selected layer
        // is dropped as well.
        boolean panelClosed = dismissPanel();

        host.openedMenu = -1;
        if (!panelClosed) {
            selectedItem = null;
        }

        return panelClosed;
    }

    public void showMenu() {
        // All of these host fields are written before the single refresh() call at the end.
        // host.items receives a reference to this menu's list, not a copy.
        host.selectedIndex = -1;
        host.items = items ;
        host.callback = this;
        host.showBackButton = true;

        host.colorRes = ColorIds.default_sub_editor_actionbar;
        host.statusBarColorRes = ColorIds.default_sub_editor_status;
        host.toolbarBackgroundRes = AppDrawable.toolbar_top_sub_editor;
        host.backgroundRes = AppDrawable.toolbar_bottom_sub_editor;

        host.refresh();
    }

    public boolean dismissPanel() {
        host.selectedIndex = -1;
        return host.closeMenu();
    }

    @Override
    public void onColorChanged(int i) {
    }

    @Override
    public void onEffectChanged(boolean flag) {
    }

    @Override
    public void onRangeProgress(float f) {
    }

    @Override
    public void onRangeChanged(float f) {
    }

    @Override
    public void onOperationSelected(int i) {
    }

    public void showPalette(int openedMenu, int color) {
        // Calling again with the menu id that is already open closes the panel, so repeated calls
        // toggle it.
        if(host.openedMenu == openedMenu) {
            host.closeMenu();
            host.openedMenu = -1;
        } else {
            host.openedMenu = openedMenu;

            // The panel is inflated without a parent, given the host's background and 50-pixel
            // padding on every side, and has its bottom row hidden. It is then shown through
            // host.showPanel.
            View palette = host.context.getLayoutInflater().inflate(LayoutIds.part_operations_palette, null);
            palette.setBackgroundDrawable(host.background);
            palette.setPadding(50, 50, 50,50);
            host.selectedColor = color;
            palette.findViewById(IdRes.bottom_ll).setVisibility(View.GONE);

            // The palette bitmap is decoded only once and kept on the host, so later palettes
            // reuse it.
            if (host.bitmap == null) {
                host.bitmap = BitmapFactory.decodeResource(host.context.getResources(), AppDrawable.color_palette);
            }

            final View opIcon = palette.findViewById(IdRes.operation_iv);
            //  on touch the palette, the color of preview box is also changed.
            final View indicator = palette.findViewById(IdRes.operation_color_picker);

            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            // The touch handler and the layout listener both receive this same width, together
            // with the indicator and its layout params.
            final int paletteWidth = host.bitmap.getWidth();

            opIcon.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return host.onColorTouch(params, indicator, paletteWidth, view, motionEvent);
                }
            });

            // The listener is registered on the icon's view tree, so it runs on global layout
            // passes after the panel is added. It is given the starting colour to position the
            // indicator.
            opIcon.getViewTreeObserver().addOnGlobalLayoutListener(new IndicatorLayoutListener(host, opIcon,paletteWidth,color,params,indicator));

            host.showPanel(palette, 200, 300.f);
        }
    }
}
