/*
 * Freehand drawing sub-menu offering clear, eraser, size, icon-brush and colour entries.
 * updateBrush forwards the pen colour, stroke size, icon bitmap and brush mode to a DrawingView.
 * Every entry except clear hides the host panel with a listener that opens the matching seek bar,
 * grid or palette once the animation ends. The callbacks here then update the fields, save sizes
 * and colour to PrefStore and call updateBrush again. showMenu loads the saved values and starts
 * drawing; hideMenu stops it and loads the bitmap into the GL view.
 */
package editor.drawing;

import android.graphics.Bitmap;
import android.view.View;

import app.activity.EditorActivity;
import app.editor.anim.MainEditor;
import app.editor.anim.SubEditorMenu;
import app.filter.Filter;
import app.gallery.ResourceIds;
import app.storage.PrefStore;
import app.texture.file.FileTextureSource;
import app.texture.named.NamedTextureSource;
import app.util.DebugLog;
import app.util.Logger;
import com.velsavex.corephoto.surface.drawing.DrawingView;
import editor.render.EditorGLView;

import java.util.ArrayList;
import java.util.List;

public class DrawingMenu extends SubEditorMenu {
    /**
     * onColorChanged always sets alpha to 0xff before storing this value. showMenu reloads it from
     * prefs.
     */
    public int penColor;
    /**
     * Set from a 0 to 1 seek value multiplied by 60 and truncated, so it ranges from 0 to 60.
     * eraserSize follows the same rule.
     */
    public int penSize;
    public int eraserSize;
    public Bitmap brushBitmap;
    // 1 = pen, 2 = icon brush, 3 = eraser
    public int brushMode;
    public List<Filter> iconItems;
    public DrawingView drawingView;


    public DrawingMenu(EditorActivity activity, MainEditor mainEditor, EditorGLView editorView,
                       DrawingView drawView) {
        super(activity, mainEditor, editorView);
        this.drawingView = drawView;
    }

    @Override
    public void onOperationSelected(int position) {
        int openedMenu = host.openedMenu;
        // Acts only while the icon grid (505) is open. At that point DrawingAnimListener has made
        // host.items the same list as iconItems, so the bounds check also covers iconItems.
        if (position < host.items.size() && openedMenu == 505) {
            this.brushBitmap = iconItems.get(position).getBitmap();
            this.brushMode = 2;
            updateBrush();
            host.selectedIndex = position;
            host.updateSelection(false);
        }
    }

    @Override
    public void loadItems() {
        super.loadItems();

        iconItems = new ArrayList<>();

        try {
            // Each file under the "icons" assets folder becomes one icon brush. If listing fails,
            // the exception is printed and logged, and iconItems holds whatever was added before
            // the failure.
            String[] brushes = activity.getAssets().list("icons");

            for (String brush : brushes) {
                iconItems.add(new FileTextureSource("icons/" + brush));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(e);
        }
    }

    @Override
    public void ensureItems() {

        // Each entry's number, not its position, is what onItemSelected switches on. Two entries
        // use the colour label: 505 opens the icon-brush grid and 501 opens the palette.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_common_clear),
                    "thumbs/menus/menu_delete.png", 502));
            items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_common_eraser),
                    "thumbs/menus/menu_eraser.png", 504));
            items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_action_size),
                    "thumbs/menus/menu_adjust.png", 503));
            items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_common_color),
                    "thumbs/menus/menu_drawing.png", 505));
            items.add(new NamedTextureSource(activity.getString(ResourceIds.editor_common_color),
                    "thumbs/menus/menu_color.png", 501));
        }
    }

    @Override
    public void onItemSelected(int index) {
        if (index >= items.size()) {
            return;
        }

        // Pen mode is set before the switch. The eraser and icon-brush listeners change it again
        // when their animation ends.
        brushMode = 1;

        switch (((NamedTextureSource) items.get(index)).index) {

            case 502:
                // With a sub-panel open, clear first closes it, restoring pen mode if the eraser
                // panel (504) was open. If the base hideMenu returns false, drawing stops and the
                // current bitmap is loaded into the GL view before both are wiped.
                int curOpType = host.openedMenu;
                DebugLog.log("clearCanvas() curOpType:", curOpType);
                if (curOpType != -1) {
                    if(host.openedMenu == 504) {
                        brushMode = 1;
                        updateBrush();
                    }

                    final boolean result = super.hideMenu();
                    if(!result) {
                        drawingView.stopDrawing();
                        persistBitmap(false);
                        drawingView.setVisibility(View.INVISIBLE);
                    }
                }
                // The canvas and the GL view's drawing are cleared whether or not a panel was
                // open.
                drawingView.clear();
                control.clearDrawing();
                break;
            case 503:
                host.hidePanel(new SizeAnimListener(this));
                break;
            case 504:
                host.hidePanel(new EraserAnimListener(this));
                break;
            case 505:
                host.hidePanel(new DrawingAnimListener(this));
                break;
            case 501:
                host.hidePanel(new ColorAnimListener(this));
                break;
        }
    }

    @Override
    public void showMenu() {
        super.showMenu();

        drawingView.startDrawing();
        // When nothing is saved, both pen and eraser sizes default to 20 and the pen colour to the
        // fixed default shown.
        penColor = PrefStore.instance.prefs.getInt("DRAWING_PEN_COLOR", -4456213);
        penSize = PrefStore.instance.prefs.getInt("DRAWING_PEN_SIZE", 20);
        eraserSize = PrefStore.instance.prefs.getInt("DRAWING_ERASER_SIZE", 20);
        brushMode = 1;

        drawingView.setVisibility(View.VISIBLE);
        control.clearDrawing();

        updateBrush();
    }


    public final void updateBrush() {
        // Pen mode 1 uses penSize and eraser mode 3 uses eraserSize; icon mode 2 passes 0 and
        // relies on brushBitmap. For example, eraserSize 30 in mode 3 sends a stroke of 30.
        int strokeSize = 0;
        if(brushMode == 1) {
            strokeSize = penSize;
        } else if(brushMode == 3) {
            strokeSize = eraserSize;
        }
        drawingView.setBrush(penColor, strokeSize, brushBitmap, brushMode);
    }

    @Override
    public void onRangeProgress(float value) {
        int openedMenu = host.openedMenu;
        if (openedMenu == 504) {
            // The seek value maps onto 0 to 60 with truncation: 0.5 gives 30 and 0.999 gives 59.
            // Every change is committed to prefs straight away.
            eraserSize = (int) (value * 60.0f);
            PrefStore.instance.editor.putInt("DRAWING_ERASER_SIZE", eraserSize);
            PrefStore.instance.editor.commit();
        } else if (openedMenu == 503) {
            penSize = (int) (value * 60.0f);
            PrefStore.instance.editor.putInt("DRAWING_PEN_SIZE", penSize);
            PrefStore.instance.editor.commit();
        }
        // Runs for any open menu, so progress while neither 503 nor 504 is open re-sends the
        // unchanged brush.
        updateBrush();
    }

    @Override
    public void onColorChanged(int color) {
        // ORing in 0xff000000 makes the pen opaque whatever alpha arrives. For example, 0x00336699
        // becomes 0xff336699.
        penColor = color | 0xff000000;
        PrefStore.instance.editor.putInt("DRAWING_PEN_COLOR", penColor);
        PrefStore.instance.editor.commit();
        updateBrush();
    }

    @Override
    public boolean hideMenu() {
        // Closing while the eraser panel is open returns the brush to pen mode before the panel
        // closes.
        if(host.openedMenu == 504) {
            brushMode = 1;
            updateBrush();
        }
        boolean result = super.hideMenu();

        // When the base returns false, drawing stops, its bitmap goes to loadDrawing and the
        // canvas is hidden.
        if(!result) {
            drawingView.stopDrawing();
            persistBitmap(false);
            drawingView.setVisibility(View.INVISIBLE);
        }
        return result;
    }



    /**
     * true hands the bitmap to applyDrawing; false only loads it through loadDrawing.
     */
    public void persistBitmap(boolean isDrawingDone) {
        // Within this class, only false is passed, so the bitmap always goes to loadDrawing here.
        final Bitmap bitmap = drawingView.getBitmap();
        if (isDrawingDone) {
            control.applyDrawing(bitmap);
        } else {
            control.loadDrawing(bitmap);
        }
    }
}
