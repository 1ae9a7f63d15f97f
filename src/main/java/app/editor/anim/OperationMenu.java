/*
 * Builds and animates an editor's bottom menus: a horizontally scrolling row of item thumbnails in
 * menuContainer, and slide-up panels in operationContainer that hold either a thumbnail grid or a
 * titled seek bar. The constructor derives sizes from the screen (rowHeight is a twelfth of the
 * height, itemSize an eighth of the width), and the later builders reuse them. User choices reach
 * the host through OperationCallback, via the listener classes in this package and inline lambdas,
 * and each of these skips the call while callback is null. openedMenu and panel are shared state:
 * requesting the open menu id again closes it, and showPanel and hidePanel add, slide and remove
 * the current panel. items must be set before showGridMenu runs, and bitmap before a colour touch
 * or layout listener samples it.
 */
package app.editor.anim;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.DebugLog;
import app.editor.main.AppDimen;
import app.gallery.AppDrawable;
import app.gallery.IdRes;
import app.gallery.LayoutIds;
import app.gallery.MemoryApplication;
import app.activity.BaseActivity;
import app.storage.ImageFiles;
import app.filter.Filter;
import editor.drawing.EffectMenu;
import editor.drawing.NoopTouchListener;
import editor.drawing.SizeSeekListener;
import com.photo.app.editor.anim.operation.EditOperation;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

@SuppressLint("InflateParams")
public class OperationMenu {
    /**
     * Source bitmap that onColorTouch and IndicatorLayoutListener sample at row 10 to pick
     * colours; it is not set here and must be tall and wide enough for those reads.
     */
    public Bitmap bitmap;
    public int borderWidth;
    public AdapterView.OnItemClickListener itemClickListener;
    public GridView gridView;
    public BaseAdapter gridAdapter;
    public LinearLayout itemRow;
    public HorizontalScrollView scroller;
    public OperationCallback callback;

    public GradientDrawable background;
    public Drawable selectedBackground;
    /**
     * Index of the highlighted item in the row and the grid; -1 marks none, and -2 marks a menu
     * swap pending inside showMenu's animation.
     */
    public int selectedIndex;

    /**
     * Row params shared by buildThumbnailRow and showPanel, with a bottom margin of minus one
     * spacing; showGridMenu replaces it briefly with a fixed-height copy.
     */
    public LinearLayout.LayoutParams fullParams;
    public LinearLayout.LayoutParams scrollParams;
    /**
     * Transition animator from showMenu, kept so that a later showMenu can cancel one that is
     * still running.
     */
    public ValueAnimator animator;

    /**
     * The current panel in operationContainer, or null; showPanel sets it, and hidePanel or
     * RemoveViewListener clears it.
     */
    public View panel;
    /**
     * Offset the panel slid in from; hidePanel reuses it so the panel slides back out the same
     * distance.
     */
    public float hiddenOffset;
    /**
     * Colour picked by onColorTouch; only its RGB bits are replaced and its alpha is kept.
     */
    public int selectedColor;

    public View.OnClickListener clickListener;
    public View.OnClickListener actionListener;

    public int spacing;
    public boolean showBackButton;
    public ImageButton backButton;
    public int backButtonWidth;
    public int rowHeight;
    public int backgroundRes;
    public int statusBarColorRes;
    public int toolbarBackgroundRes;
    public int colorRes;
    public int itemSize;

    public List<Filter> items;

    public ViewGroup previewContainer;
    public ViewGroup operationContainer;
    public ViewGroup menuContainer;

    public boolean halfEffect;
    public boolean hasEffects;
    public boolean extraRow;
    /**
     * Id of the menu or operation whose panel is open, or -1; requesting the same id again closes
     * that panel.
     */
    public int openedMenu;
    public int screenWidth;

    public Toolbar toolbar;
    public BaseActivity context;
    public View root;
    public View contentView;

    /**
     * Receives the menu's user choices: range values arrive as fractions, and onItemSelected
     * receives the row child's id, which equals the item index.
     */
    interface OperationCallback {
        void onRangeChanged(float value);

        void onOperationSelected(int idx);

        void onEffectChanged(boolean half);

        void onRangeProgress(float step);

        void onColorChanged(int color);

        void onItemSelected(int idx);
    }

    /**
     * Requires contentView to be inflated already, because the toolbar and the preview, menu and
     * operation containers are looked up in it by id. It calls showBusy on the activity, and
     * pauseHost undoes this with hideBusy.
     */
    public OperationMenu(BaseActivity activity, View contentView) {
        // Listeners are created once and shared: clickListener reports onOperationSelected, and
        // actionListener is handed to every row thumbnail by showMenu.
        clickListener = new OptionClickListener(this);
        itemClickListener = new ItemClickHandler(this);
        actionListener = new ItemClickListener(this);

        this.context = activity;
        root = contentView;
        this.context.showBusy();

        screenWidth = MemoryApplication.getScreenWidth(this.context);
        int screenHeight = MemoryApplication.getScreenHeight(this.context);
        // A size of zero falls back to 1080 by 720, which keeps rowHeight and itemSize non-zero;
        // showGridMenu divides by itemSize.
        if (screenHeight == 0) {
            screenHeight = 1080;
        }
        if (screenWidth == 0) {
            screenWidth = 720;
        }

        // Converts 3 dp to pixels. Used for padding, the stroke width and the negative bottom
        // margin below.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, activity.getResources().getDisplayMetrics());
        background = new GradientDrawable();
        background.setColor(-12632257);

        // Drawn behind the selected item in both the row and the grid.
        selectedBackground = activity.getResources().getDrawable(AppDrawable.border_selected_op);

        fullParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative margin makes a view with these params overlap whatever follows it by one
        // spacing.
        fullParams.bottomMargin = -this.spacing;
        scrollParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 5 against the back button's weight 1 gives the scroller five sixths of a row the
        // two share in a LinearLayout.
        scrollParams.weight = 5.0f;
        toolbar = (Toolbar) this.root.findViewById(IdRes.toolbar_ll);
        previewContainer = (ViewGroup) this.root.findViewById(IdRes.preview_rl);
        menuContainer = (ViewGroup) this.root.findViewById(IdRes.menus_ll);
        operationContainer = (ViewGroup) this.root.findViewById(IdRes.operations_ll);
        if (this.root.findViewById(IdRes.up_operations_ll) != null) {
            ViewGroup upOperations = (ViewGroup) this.root.findViewById(IdRes.up_operations_ll);
        }

        borderWidth = this.context.getResources().getDimensionPixelSize(AppDimen.op_border_width);
        // For a 1080 by 720 screen this gives rowHeight 90 and itemSize 90.
        rowHeight = screenHeight / 12;
        itemSize = screenWidth / 8;

        DebugLog.builder("borderPadding:")
                .append(borderWidth)
                .append(" partItemSize:").append(itemSize)
                .append(" partListHeight:").append(rowHeight).toString();
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonParams.weight = 1.0f;
        showBackButton = false;
        backButton = new ImageButton(this.context);
        backButton.setImageResource(AppDrawable.btn_back_down_d);
        backButton.setBackgroundDrawable(this.context.getResources().getDrawable(AppDrawable.btn_menu_back));
        backButton.setLayoutParams(buttonParams);
        // The back button goes to the activity's back handling, not to the callback.
        backButton.setOnClickListener(v -> OperationMenu.this.context.onBackPressed());
        backButton.measure(screenWidth, screenHeight);
        // Measured up front so that buildThumbnailRow can subtract this width when it splits the
        // screen between items.
        backButtonWidth = backButton.getMeasuredWidth();

        DebugLog.builder("backButtonWidth:").append(backButtonWidth).toString();
    }

    /**
     * Moves the indicator so its centre follows the finger, then maps touch x from view width to a
     * bitmap column: with view width 720, sourceWidth 200 and x 360, the column is 100. Column 0
     * and columns at or past sourceWidth are skipped, so touches at the edges move the indicator
     * without changing the colour. Always returns true so that the rest of the touch stream keeps
     * arriving.
     */
    public boolean onColorTouch(LinearLayout.LayoutParams params, View indicator, int sourceWidth, View view, MotionEvent event) {
        float x = event.getX();
        params.leftMargin = ((int) x) - (indicator.getWidth() / 2);
        indicator.setLayoutParams(params);
        int xp = (int) ((x / ((float) view.getWidth())) * ((float) sourceWidth));
        if (xp > 0 && xp < sourceWidth) {
            // Take the RGB of the touched column and keep the current alpha
            this.selectedColor = (this.selectedColor & ~16777215) | (this.bitmap.getPixel(xp, 10) & 16777215);
            OperationCallback callback = this.callback;
            if (callback != null) {
                callback.onColorChanged(this.selectedColor);
            }
        }
        return true;
    }

    /**
     * Toggles a grid panel of item thumbnails; passing the id of the open menu closes it and
     * resets openedMenu to -1. items must be set, because its size picks the panel height. The
     * adapter is created once and reused, so it keeps the params from the first call.
     */
    public void showGridMenu(int requestedMenu) {
        if (this.openedMenu == requestedMenu) {
            closeMenu();
            this.openedMenu = -1;
            return;
        }
        this.openedMenu = requestedMenu;
        this.extraRow = false;
        View imageContainer = this.context.getLayoutInflater().inflate(LayoutIds.part_operations_grid, null);
        imageContainer.setBackgroundDrawable(this.background);
        imageContainer.setPadding(this.spacing, this.spacing * 2, this.spacing, this.spacing * 2);
        this.gridView = (GridView) imageContainer.findViewById(IdRes.ops_gv);
        // Fits columns into the width less 50 px, capped at 6: at 720 px wide, itemSize is 90 and
        // (720 - 50) / 90 = 7, which is capped to 6.
        int columns = (this.screenWidth - 50) / this.itemSize;
        if (columns > 6) {
            columns = 6;
        }
        this.gridView.setNumColumns(columns);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(this.itemSize, this.itemSize);
        if (this.gridAdapter == null) {
            this.gridAdapter = new ThumbnailAdapter(this, params);
        }
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setSelection(this.selectedIndex);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        int containerHeight;
        // The height follows the item count in rows of six: up to 6 items gives 1.2 rows (108 px
        // at rowHeight 90), up to 12 gives two rows, and more gives three.
        if (this.items.size() <= 6) {
            containerHeight = (int) (((double) this.rowHeight) * 1.2d);
            if (this.extraRow) {
                containerHeight += this.rowHeight;
            }
        } else if (this.items.size() <= 12) {
            containerHeight = this.rowHeight * 2;
        } else {
            containerHeight = this.rowHeight * 3;
        }
        // Menu id 1 with hasEffects shows a full/half toggle set from halfEffect; clicks report
        // false or true through onEffectChanged, and halfEffect itself is not changed here.
        if (this.openedMenu == 1 && this.hasEffects) {
            SegmentedGroup groups = (SegmentedGroup) imageContainer.findViewById(IdRes.effect_sg);
            groups.setTintColor(this.context.getResources().getColor(this.colorRes));
            groups.setVisibility(View.VISIBLE);
            RadioButton fullButton = (RadioButton) groups.findViewById(IdRes.effect_full);
            RadioButton halfButton = (RadioButton) groups.findViewById(IdRes.effect_half);
            fullButton.setChecked(!this.halfEffect);
            halfButton.setChecked(this.halfEffect);
            fullButton.setOnClickListener(v -> {
                OperationMenu.OperationCallback callback = OperationMenu.this.callback;
                if (callback != null) {
                    callback.onEffectChanged(false);
                }
            });
            halfButton.setOnClickListener(v -> {
                OperationMenu.OperationCallback callback = OperationMenu.this.callback;
                if (callback != null) {
                    callback.onEffectChanged(true);
                }
            });
        }
        // showPanel adds the view with this.fullParams, so the field is swapped for a copy with
        // the computed height and the same negative margin, then restored so that row building
        // keeps its wrap-content params.
        LinearLayout.LayoutParams oldParams = this.fullParams;
        this.fullParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight);
        this.fullParams.bottomMargin = oldParams.bottomMargin;
        // Passing the height as the offset starts the panel exactly its own height below its
        // resting place.
        showPanel(imageContainer, 200, (float) containerHeight);
        this.fullParams = oldParams;
    }

    /**
     * Slides out the current panel with no follow-up listener and returns false when no panel is
     * shown. openedMenu is left unchanged, so callers reset it.
     */
    public boolean closeMenu() {
        return hidePanel(null);
    }

    /**
     * Replaces the thumbnail row in menuContainer. If the container already has children, it runs
     * a 400 ms cross-fade; otherwise it swaps at once. Either way the container, the toolbar and,
     * from Lollipop on, the status bar take this menu's colour resources, and the backgrounds end
     * fully opaque.
     */
    public void showMenu() {
        GradientDrawable gradientDrawable = this.background;
        if (gradientDrawable != null) {
            // The stroke in colorRes outlines both the grid panels and the seek panels, since they
            // share this drawable.
            gradientDrawable.setStroke(this.spacing, this.context.getResources().getColor(this.colorRes));
        }
        ViewGroup thumbnailRow = (ViewGroup) buildThumbnailRow(this.actionListener);
        thumbnailRow.setPadding(10, 25, 10, 10);
        ValueAnimator valueAnimator = this.animator;
        // A running transition is cancelled first; its FadeEndListener still restores full alpha,
        // because cancelling also ends the animator.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.animator.cancel();
            this.animator = null;
        }
        DebugLog.builder("\t menusLl.getChildCount():").append(this.menuContainer.getChildCount()).toString();
        if (this.menuContainer.getChildCount() > 0) {
            // -2 clears every row highlight in updateSelection, since no child sits at that index,
            // and it also flags the swap that the first non-negative frame performs.
            this.selectedIndex = -2;
            updateSelection(false);
            // The container's height is the slide distance; before the first layout it is 0, so
            // 200 px is used instead.
            int transitionHeight = this.menuContainer.getHeight() == 0 ? 200 : this.menuContainer.getHeight();
            // Runs from -1 to 1: the old menu fades out below 0, the new one fades in above 0
            this.animator = ValueAnimator.ofFloat(-1.0f, 0.0f, 1.0f);
            this.animator.setDuration(400);
            this.animator.addUpdateListener(animation -> {
                Float p = (Float) animation.getAnimatedValue();
                // In the negative half, alpha falls from 255 to 0 and the old children slide down:
                // at p = -0.5, alpha is 127 and they sit half the height lower.
                if (p < 0.0f) {
                    OperationMenu.this.menuContainer.getBackground().setAlpha((int) (-p * 255.0f));
                    OperationMenu.this.toolbar.getBackground().setAlpha((int) (-p * 255.0f));
                    OperationMenu.this.menuContainer.getChildAt(0).setTranslationY((p + 1.0f) * ((float) transitionHeight));
                    if (OperationMenu.this.menuContainer.getChildAt(1) != null) {
                        OperationMenu.this.menuContainer.getChildAt(1).setTranslationY((p + 1.0f) * ((float) transitionHeight));
                        return;
                    }
                    return;
                }
                // Runs once, on the first frame with p at or above 0: the new content and
                // backgrounds go in while still invisible, and selectedIndex becomes -1 so no item
                // is highlighted.
                if (OperationMenu.this.selectedIndex == -2) {
                    OperationMenu.this.selectedIndex = -1;
                    OperationMenu.this.menuContainer.removeAllViews();
                    OperationMenu.this.menuContainer.addView(thumbnailRow);
                    thumbnailRow.setY((float) (-transitionHeight));
                    if (OperationMenu.this.showBackButton) {
                        // Inserted at index 0 so that the back button sits to the left of the
                        // scroller.
                        OperationMenu.this.menuContainer.addView(OperationMenu.this.backButton, 0);
                        OperationMenu.this.backButton.setY((float) (-transitionHeight));
                    }
                    OperationMenu.this.menuContainer.setBackgroundResource(OperationMenu.this.backgroundRes);
                    OperationMenu.this.toolbar.setBackgroundResource(OperationMenu.this.toolbarBackgroundRes);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        OperationMenu.this.context.getWindow().setStatusBarColor(OperationMenu.this.context.getResources().getColor(OperationMenu.this.statusBarColorRes));
                    }
                }
                // In the positive half, at p = 0.5 alpha is 127 and the new row sits half the
                // height below its place; at p = 1 they reach 255 and 0.
                OperationMenu.this.menuContainer.getBackground().setAlpha((int) (255.0f * p));
                OperationMenu.this.toolbar.getBackground().setAlpha((int) (255.0f * p));
                thumbnailRow.setTranslationY((1.0f - p) * ((float) transitionHeight));
                if (OperationMenu.this.showBackButton) {
                    OperationMenu.this.backButton.setTranslationY((1.0f - p) * ((float) transitionHeight));
                }
            });
            this.animator.addListener(new FadeEndListener(this));
            this.animator.start();
            return;
        }
        // First fill, with no animation; the back button is added before the row so it sits on the
        // left.
        this.menuContainer.removeAllViews();
        if (this.showBackButton) {
            this.menuContainer.addView(this.backButton);
        }
        this.menuContainer.addView(thumbnailRow);
        this.menuContainer.setBackgroundResource(this.backgroundRes);
        this.toolbar.setBackgroundResource(this.toolbarBackgroundRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.context.getWindow().setStatusBarColor(this.context.getResources().getColor(this.statusBarColorRes));
        }
        // Set to 255 so that the new backgrounds are fully opaque whatever an earlier fade left
        // behind.
        this.menuContainer.getBackground().setAlpha(255);
        this.toolbar.getBackground().setAlpha(255);
    }

    /**
     * Redraws the highlight for selectedIndex. While the grid is attached, refreshing its adapter
     * is enough, because ThumbnailAdapter reads selectedIndex. Otherwise every row child gets the
     * plain background, and the child at selectedIndex, if there is one, gets selectedBackground,
     * so -1 or -2 leaves nothing highlighted.
     */
    public void updateSelection(boolean scrollIntoView) {
        BaseAdapter baseAdapter = this.gridAdapter;
        if (baseAdapter != null && this.gridView != null) {
            if (this.gridView.getParent() != null) {
                baseAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (this.itemRow != null && this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                View child = this.itemRow.getChildAt(i);
                if (child != null) {
                    child.setBackgroundResource(AppDrawable.btn_clickable_bg);
                }
            }
            View selectedView = this.itemRow.getChildAt(this.selectedIndex);
            if (selectedView != null) {
                if (scrollIntoView) {
                    // Centres the selected item on screen: left 450 and width 90 on a 720 px
                    // screen give scrollX 450 - 315 = 135.
                    int scrollX = selectedView.getLeft() - ((this.screenWidth - selectedView.getWidth()) / 2);
                    this.scroller.scrollTo(scrollX, selectedView.getTop());
                }
                selectedView.setBackgroundDrawable(this.selectedBackground);
            }
        }
    }

    /**
     * Hides the busy indicator that the constructor and resumeHost show.
     */
    public void pauseHost() {
        this.context.hideBusy();
    }

    /**
     * Shorthand for showOperation without an effect menu, which gives the plain seek bar panel.
     */
    public void showSeekOperation(int optionRes, int titleRes, float progress) {
        showOperation(null, optionRes, titleRes, progress);
    }

    /**
     * Toggles an operation panel. Without op, it shows a titled seek bar reporting to the
     * callback. With op, which must be an EffectMenu, titleRes is an effect index: below 10 the
     * panel has a seek bar and check buttons, otherwise only check buttons, and effectMenu handles
     * their clicks. Progress 0.35 sets the bar to 35.
     */
    public void showOperation(EditOperation op, int optionRes, int titleRes, float progress) {
        View frame;
        // The same toggle as in showGridMenu: requesting the open option closes it.
        if (this.openedMenu == optionRes) {
            closeMenu();
            this.openedMenu = -1;
            return;
        }
        this.openedMenu = optionRes;
        if (op == null) {
            frame = this.context.getLayoutInflater().inflate(LayoutIds.part_operations_range, null);
            ((TextView) frame.findViewById(IdRes.operation_tv)).setText(titleRes);
            SeekBar effectSeekBar = (SeekBar) frame.findViewById(IdRes.operation_sb);
            effectSeekBar.setProgress((int) (progress * 100.0f));
            // Attached after setProgress, so the initial value is not reported to the callback.
            effectSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            // On down or move, the container is told not to intercept, so a parent does not take a
            // drag on the bar. Returning false lets the bar handle the touch itself.
            effectSeekBar.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    OperationMenu.this.operationContainer.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
                return false;
            });
        } else {
            EffectMenu effectMenu = (EffectMenu) op;
            frame = effectMenu.activity.getLayoutInflater().inflate(titleRes < 10 ? LayoutIds.part_operations_range_with_check : LayoutIds.part_operations_check, null);
            ((TextView) frame.findViewById(IdRes.operation_tv)).setText(effectMenu.getEffectName(titleRes));
            View seekBar = frame.findViewById(IdRes.operation_sb);
            // The check-only layout has no seek bar, so this lookup can return null.
            if (seekBar != null) {
                SeekBar checkSeekBar = (SeekBar) seekBar;
                checkSeekBar.setProgress((int) (progress * 100.0f));
                checkSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(effectMenu));
                checkSeekBar.setOnTouchListener(new NoopTouchListener(effectMenu));
            }
            ((ImageButton) frame.findViewById(IdRes.operation_cancel)).setOnClickListener(effectMenu);
            ((ImageButton) frame.findViewById(IdRes.operation_ok)).setOnClickListener(effectMenu);
        }
        frame.setBackgroundDrawable(this.background);
        // The bottom padding is 0 here, unlike the grid panel's double spacing.
        frame.setPadding(this.spacing, this.spacing * 2, this.spacing, 0);
        // Operation panels slide a fixed 200 px, whatever their height.
        showPanel(frame, 200, 200.0f);
    }

    /**
     * Shows the busy indicator again; it pairs with pauseHost.
     */
    public void resumeHost() {
        this.context.showBusy();
    }

    /**
     * Builds a fresh row of item views inside a horizontal scroller, replacing itemRow and
     * scroller, and returns the scroller for the caller to add. Each child's id is its index, so
     * clicks report the item position and getChildAt(selectedIndex) finds the item. A null or
     * empty items list gives an empty scroller.
     */
    public final View buildThumbnailRow(View.OnClickListener listener) {
        this.itemRow = new LinearLayout(this.context);
        this.itemRow.setLayoutParams(this.fullParams);
        this.scroller = new HorizontalScrollView(this.context);
        this.scroller.setHorizontalScrollBarEnabled(false);
        this.scroller.setFillViewport(true);
        this.scroller.addView(this.itemRow);
        this.scroller.setLayoutParams(this.scrollParams);
        List<Filter> list = this.items;
        if (list != null && list.size() > 0) {
            int maxWidth;
            // Cell width: up to six items share the screen, less the back button, equally (720 / 4
            // = 180 px); more items each get a sixth of the width, or a fifth of what the back
            // button leaves.
            if (this.items.size() <= 6) {
                if (this.showBackButton) {
                    maxWidth = (this.screenWidth - this.backButtonWidth) / this.items.size();
                } else {
                    maxWidth = this.screenWidth / this.items.size();
                }
            } else if (this.showBackButton) {
                maxWidth = (this.screenWidth - this.backButtonWidth) / 5;
            } else {
                maxWidth = this.screenWidth / 6;
            }
            for (int i = 0; i < this.items.size(); i++) {
                if (i < this.items.size()) {
                    Filter item = this.items.get(i);
                    Bitmap thumb;
                    // An asset path takes precedence over the item's in-memory bitmap.
                    if (item.getThumbPath() != null) {
                        thumb = ImageFiles.instance.readAssetBitmap(item.getThumbPath());
                    } else {
                        thumb = item.getBitmap();
                    }
                    boolean hasText = item.getName() != null;
                    int thumbSize = hasText ? this.itemSize : this.itemSize;
                    // Text items take the full rowHeight, and image items are squares of itemSize.
                    int rowSize = hasText ? this.rowHeight : this.itemSize;
                    // Margins centre each view in its cell: maxWidth 180 and thumbSize 90 give 45
                    // px on each side; an item as wide as its cell or wider gets none.
                    int xMargin = maxWidth > thumbSize ? (maxWidth - thumbSize) / 2 : 0;
                    int yMargin = this.rowHeight > rowSize ? (this.rowHeight - rowSize) / 2 : 0;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, rowSize);
                    params.setMargins(xMargin, yMargin, xMargin, yMargin);
                    params.gravity = Gravity.CENTER;
                    View iv;
                    if (hasText) {
                        TextView textView = new TextView(this.context);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(12.0f);
                        Drawable thumbDrawable = new BitmapDrawable(this.context.getResources(), thumb);
                        // The icon above the text is two thirds of thumbSize, which is 60 px at
                        // itemSize 90.
                        thumbDrawable.setBounds(0, 0, (thumbSize * 2) / 3, (thumbSize * 2) / 3);
                        textView.setCompoundDrawables(null, thumbDrawable, null, null);
                        textView.setText(item.getName());
                        iv = textView;
                    } else {
                        ImageView imageView = new ImageView(this.context);
                        iv = imageView;
                        Drawable thumbDrawable = new BitmapDrawable(this.context.getResources(), thumb);
                        thumbDrawable.setBounds(0, 0, thumbSize, rowSize);
                        imageView.setImageDrawable(thumbDrawable);
                    }
                    iv.setPadding(this.borderWidth, this.borderWidth, this.borderWidth, this.borderWidth);
                    iv.setLayoutParams(params);
                    // The id is the list index, which ItemClickListener reads back and
                    // updateSelection relies on.
                    iv.setId(i);
                    iv.setOnClickListener(listener);
                    iv.setClickable(true);
                    iv.setBackgroundResource(AppDrawable.btn_clickable_bg);
                    this.itemRow.addView(iv);
                }
            }
        }
        // Posted so that the highlight and the centring scroll run after layout, when the child's
        // left edge and width are known.
        this.scroller.post(() -> updateSelection(true));
        return this.scroller;
    }

    /**
     * Slides the current panel back down by hiddenOffset over 200 ms; RemoveViewListener then
     * removes it and calls listener. A panel with no parent is dropped at once, and with no panel
     * only listener runs; in both of those cases listener receives a null Animator, so it must
     * accept null. Returns whether a panel existed.
     */
    public boolean hidePanel(AnimatorListenerAdapter listener) {
        boolean result;
        if (this.panel != null) {
            result = true;
            ViewGroup group = (ViewGroup) this.panel.getParent();
            if (group != null) {
                this.panel.animate().setDuration(200).translationY(this.hiddenOffset).setListener(new RemoveViewListener(this, group, listener));
            } else {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                this.panel = null;
            }
        } else {
            result = false;
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
        }
        return result;
    }

    /**
     * Makes view the current panel, adds it to operationContainer with fullParams and slides it up
     * from offset to 0 over time ms. A null view only clears panel.
     */
    public final void showPanel(View view, int time, float offset) {
        ViewGroup container = this.operationContainer;
        this.panel = view;
        if (this.panel != null) {
            DebugLog.builder("slideshow view height:").append(this.panel.getHeight()).toString();
            container.addView(this.panel, this.fullParams);
            this.hiddenOffset = offset;
            // Start off-screen by the given offset and slide into place
            this.panel.setTranslationY(offset);
            this.panel.animate()
                    .setDuration((long) time)
                    .translationY(0.0f);
        }
    }
}
