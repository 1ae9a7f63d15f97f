/*
 * Text-caption editor screen that builds a styled preview and saves it as a PNG. onViewCreated
 * wires the tool buttons, panels and listener objects, which read and write this fragment's style
 * fields through its static getters and setters. activeTool decides which panel showActivePanel
 * reveals. onPause detaches the text watcher and seek listeners, and onResume restores slider
 * positions from the stored values before reattaching them. Done snapshots the preview's drawing
 * cache, crops it around the text, writes it to the cache directory and reports the path and text
 * to saveListener before closing.
 */
package app.editor.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.gallery.AppDrawable;
import app.gallery.IdRes;
import app.gallery.LayoutIds;
import app.gallery.ResourceIds;
import app.gallery.MemoryApplication;
import app.util.DebugLog;

import com.velsavex.corephoto.view.autofittext.AutofitTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class TextEditorFragment extends Fragment implements View.OnClickListener{

    /**
     * Shared by both shadow offset sliders; attached in onResume and removed in onPause.
     */
    public SeekBar.OnSeekBarChangeListener shadowListener;

    /**
     * Decoded once in onViewCreated and sampled by all three palette touch listeners.
     */
    public Bitmap palette;

    public ImageButton listButton;
    public ImageButton fontButton;
    public ImageButton colorButton;
    public ImageButton shadowButton;

    public View listPanel;
    public View fontPanel;
    public View colorPanel;
    public View shadowPanel;

    /**
     * View id of the selected tool button; showActivePanel compares it against the control ids.
     */
    public int activeTool;
    /**
     * Background RGB; the palette and opacity listeners mask off its alpha byte and use bgAlpha
     * instead.
     */
    public int bgColor;
    /**
     * 0..255, shifted into the top byte by the background listeners; set to 255 in onViewCreated.
     */
    public int bgAlpha;
    /**
     * Shadow offsets in pixels; randomizeStyle draws them within ±maxShadowOffset, and onResume
     * maps them to slider progress.
     */
    public int shadowX;
    public int shadowY;

    public AutofitTextView previewText;
    public EditText inputField;
    public float shadowRadius;
    public int shadowColor;

    public int selectedItem;
    public String[] textSamples;
    public String sampleText;

    public String[] fontNames;
    public String curFontName;
    /**
     * Exclusive bound for the style choice in randomizeStyle; 6 gives cases 0 to 5.
     */
    public int randomRange;
    public TextWatcher textWatcher;
    public KeyboardLayoutListener layoutListener;
    public Random random;
    public float[] hsv;
    public SeekBar bgOpacitySeek;
    public SeekBar.OnSeekBarChangeListener bgOpacityListener;
    public SeekBar shadowXSeek;
    public SeekBar shadowYSeek;
    /**
     * The 30 here is replaced in onCreate by 1.5% of the screen height.
     */
    public int maxShadowOffset = 30;
    /**
     * Shuffled in place by applyGradient, so its order carries over between calls; created once in
     * onCreate if null.
     */
    public int[] gradientColors;
    public String initialText;
    /**
     * Passed into each saved PNG's file name; incremented only after a successful write, so a
     * failed write reuses the same name next time.
     */
    public int savedCount;

    /**
     * Dispatches on the clicked id: cancel, done and random act directly, and any other id is
     * taken as a tool button and becomes activeTool.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if(viewId == IdRes.action_cancel) {
            closeEditor();
        } else if(viewId == IdRes.action_done) {
            if(getActivity() == null) return;
            // Nothing is saved when the preview is missing or empty, and the editor stays open.
            if(this.previewText == null || this.previewText.getText() == null || this.previewText.getText().length() <= 0) return;
            Rect bounds = new Rect();
            Paint paint = this.previewText.getPaint();
            String text = this.previewText.getText().toString();
            paint.getTextBounds(text, 0, this.previewText.getText().length(), bounds);
            // Needs the drawing cache enabled in onViewCreated; a null cache skips the save but
            // still closes the editor.
            Bitmap snapshot = this.previewText.getDrawingCache();
            if (snapshot != null) {
                // Crops to the text bounds plus 20 px, centered: text 400 px wide in a 1080 px
                // snapshot gives width 420 and x = 540 - 210 = 330. Text wider than the snapshot
                // keeps the full width at x 0.
                int snapshotWidth = bounds.width() + 20;
                if(snapshotWidth > snapshot.getWidth()) {
                    snapshotWidth = snapshot.getWidth();
                }
                int x = snapshot.getWidth() / 2 - snapshotWidth / 2;
                if(x < 0) {
                    x = 0;
                }
                Bitmap cropped = Bitmap.createBitmap(snapshot, x, 0, snapshotWidth, snapshot.getHeight());
                File textFile = new File(getActivity().getCacheDir(), DebugLog.join(DebugLog.builder("."), this.savedCount, ".png"));
                // On an IOException the listener is not called and savedCount stays the same, but
                // the editor still closes.
                try {
                    FileOutputStream out = new FileOutputStream(textFile.getAbsolutePath());
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    if(saveListener != null) {
                        String textWidgetText = null;
                        if(this.previewText.getText() != null) {
                            textWidgetText = this.previewText.getText().toString();
                        }
                        saveListener.onTextSaved(textFile.getAbsolutePath(), textWidgetText);
                    }
                    this.savedCount++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            closeEditor();
        } else if(viewId == IdRes.action_random ) {
            randomizeStyle();
        } else {
            this.activeTool = viewId;
            showActivePanel();
        }
    }

    /**
     * Optional receiver of saved PNG paths; when it is null the callback is skipped.
     */
    public TextSavedListener saveListener;

    /**
     * The static getters and setters in this class give the listener classes access to the
     * fragment's fields.
     */
    public static int getSelectedItem(TextEditorFragment fragment) {
        return fragment.selectedItem;
    }

    public static String getSampleText(TextEditorFragment fragment) {
        return fragment.sampleText;
    }

    public static int getBgAlpha(TextEditorFragment fragment) {
        return fragment.bgAlpha;
    }

    public static int getShadowColor(TextEditorFragment fragment) {
        return fragment.shadowColor;
    }

    public static float getShadowRadius(TextEditorFragment fragment) {
        return fragment.shadowRadius;
    }

    public static int getShadowX(TextEditorFragment fragment) {
        return fragment.shadowX;
    }

    public static int getShadowY(TextEditorFragment fragment) {
        return fragment.shadowY;
    }

    public static int getMaxShadowOffset(TextEditorFragment fragment) {
        return fragment.maxShadowOffset;
    }

    public static AutofitTextView getPreviewText(TextEditorFragment fragment) {
        return fragment.previewText;
    }

    public static String[] getFontNames(TextEditorFragment fragment) {
        return fragment.fontNames;
    }

    public static String getCurFontName(TextEditorFragment fragment) {
        return fragment.curFontName;
    }

    /**
     * Reapplies activeTool after a listener changes it, e.g. TextItemClickListener switching to
     * text input.
     */
    public static void refresh(TextEditorFragment fragment) {
        fragment.showActivePanel();
    }

    public static String[] getTextSamples(TextEditorFragment fragment) {
        return fragment.textSamples;
    }

    public static Bitmap getPalette(TextEditorFragment fragment) {
        return fragment.palette;
    }

    public static int getBgColor(TextEditorFragment fragment) {
        return fragment.bgColor;
    }

    /**
     * Called after Done writes the PNG, with its absolute path and the preview text.
     */
    public interface TextSavedListener {
        void onTextSaved(String path, String text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(this.gradientColors == null) {
            this.gradientColors = new int[]{Color.RED, Color.MAGENTA, Color.GREEN, Color.GRAY, Color.BLUE, Color.YELLOW, Color.WHITE};
        }
        if(this.random == null)
            this.random = new Random();
        if(this.hsv == null)
            this.hsv = new float[3];
        // For example, a screen 1920 px tall gives 28.8, which is truncated to 28.
        this.maxShadowOffset = (int) (0.015 * MemoryApplication.getScreenHeight(getActivity()));
        this.randomRange = 6;
        final Bundle arguments = getArguments();
        // Text passed under BUNDLE_INPUT_TEXT becomes the starting sample in onViewCreated.
        if(arguments != null) {
            final String path = arguments.getString("BUNDLE_INPUT_TEXT");
            if(path != null) {
                this.initialText = arguments.getString("BUNDLE_INPUT_TEXT");
            }
        }
        DebugLog.builder("onCreate() MAX_SHADOW_V:").append(this.maxShadowOffset).toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.frag_editor_text, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes the KeyboardLayoutListener added in onViewCreated so the tree observer keeps no
        // reference to it once the view is gone.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here lets onResume set the text and slider positions without these listeners
        // reacting.
        inputField.removeTextChangedListener(this.textWatcher);
        shadowXSeek.setOnSeekBarChangeListener(null);
        shadowYSeek.setOnSeekBarChangeListener(null);
        bgOpacitySeek.setOnSeekBarChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the watcher is added, so the clearing does not reach it.
        inputField.setText("");
        inputField.addTextChangedListener(this.textWatcher);
        // Inverse of OpacitySeekListener: alpha 255 gives progress 0.
        bgOpacitySeek.setProgress(100 - (int) (((float)this.bgAlpha / 255f) * 100f));
        // Maps an offset in -max..max to 0..100: shadowX 8 with max 28 gives 50 + 14.28, truncated
        // to 64.
        int progressVal = (int) (50f + ((float)this.shadowX / (float)this.maxShadowOffset) * 50f);
        shadowXSeek.setProgress(progressVal);
        progressVal = (int) (50f + ((float)this.shadowY / (float)this.maxShadowOffset) * 50f);
        shadowYSeek.setProgress(progressVal);
        // Listeners are attached only after progress is set, so restoring the positions does not
        // write back into the style fields.
        bgOpacitySeek.setOnSeekBarChangeListener(this.bgOpacityListener);
        shadowXSeek.setOnSeekBarChangeListener(this.shadowListener);
        shadowYSeek.setOnSeekBarChangeListener(this.shadowListener);
        previewText.setText(this.sampleText);
        // If the random tool is active, this also reruns randomizeStyle.
        showActivePanel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(IdRes.action_cancel).setOnClickListener(this);
        view.findViewById(IdRes.action_done).setOnClickListener(this);
        view.findViewById(IdRes.action_random).setOnClickListener(this);
        ImageButton textButton = (ImageButton) view.findViewById(IdRes.fg_editor_text_control_text_input);
        textButton.setOnClickListener(this);
        listButton = (ImageButton) view.findViewById(IdRes.fg_editor_text_control_text_list);
        listButton.setOnClickListener(this);
        fontButton = (ImageButton) view.findViewById(IdRes.fg_editor_text_control_text_font);
        fontButton.setOnClickListener(this);
        colorButton = (ImageButton) view.findViewById(IdRes.fg_editor_text_control_text_color);
        colorButton.setOnClickListener(this);
        shadowButton = (ImageButton) view.findViewById(IdRes.fg_editor_text_control_text_shadow);
        shadowButton.setOnClickListener(this);
        ImageButton randomButton = (ImageButton) view.findViewById(IdRes.fg_editor_text_control_text_random);
        randomButton.setOnClickListener(this);

        previewText = (AutofitTextView) view.findViewById(IdRes.fg_editor_text_text_tv);
        // Required so that getDrawingCache in the Done branch of onClick returns the rendered
        // preview.
        previewText.setDrawingCacheEnabled(true);
        inputField = (EditText) view.findViewById(IdRes.fg_editor_text_text_et);
        // The input field is kept invisible; the text-input tool gives it focus and opens the
        // keyboard for it.
        inputField.setAlpha(0f);
        RelativeLayout controlRl = (RelativeLayout) view.findViewById(IdRes.fg_editor_text_control_rl);

        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // Watches layout passes of the whole view together with the control panel; removed in
        // onDestroyView.
        layoutListener = new KeyboardLayoutListener(this, controlRl);
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        this.textWatcher = new CaptionTextWatcher(this);

        final View listPanel = view.findViewById(IdRes.fg_editor_text_control_text_list_include);
        this.listPanel = listPanel;
        // Samples are built only once per fragment instance: the date, the app tag string, a
        // seasonal greeting and two fixed entries. TextItemClickListener treats index 4 as the
        // keyboard entry.
        if(this.textSamples == null) {
            this.textSamples = new String[5];
            this.textSamples[0] = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
            Activity activity = getActivity();
            int tagId = ResourceIds.app_tag;
            this.textSamples[1] = activity.getString(tagId);

            String greeting;
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // January 1-3 and December 28-31 give the New Year text, December 20-27 Christmas and
            // November 18-23 Thanksgiving. For example, December 29 fails both earlier tests and
            // gets Happy New Year.
            switch (month) {
                case Calendar.JANUARY:
                    if(day > 3) {
                        greeting = "Happytime";
                    } else {
                        greeting = "Happy New Year";
                    }
                    break;
                case Calendar.DECEMBER:
                    if(day >= 20 && day <= 27) {
                        greeting = "Merry Christmas";
                    } else if(day < 28) {
                        greeting = "Happytime";
                    } else {
                        greeting = "Happy New Year";
                    }
                    break;
                case Calendar.NOVEMBER:
                    if(day >= 18 && day <= 23) {
                        greeting = "Happy Thanksgiving Day";
                    } else {
                        greeting = "Happytime";
                    }
                    break;
                default:
                    greeting = "Happytime";
                    break;
            }
            this.textSamples[2] = greeting;
            this.textSamples[3] = "Followme";
            this.textSamples[4] = "Keyboard";
        }
        // With no input text, the app tag sample at index 1 is the starting text.
        if(initialText == null || "".equals(initialText)) {
            sampleText = this.textSamples[1];
        } else {
            sampleText = initialText;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, this.textSamples);
        ListView lv = (ListView) listPanel.findViewById(IdRes.text_list_lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new TextItemClickListener(this));

        final View fontPanel = view.findViewById(IdRes.fg_editor_text_control_text_font_include);
        this.fontPanel = fontPanel;
        // Font file names under assets/fonts are listed once; the index 3 used below requires at
        // least four of them.
        if(this.fontNames == null) {
            try {
                this.fontNames = getActivity().getAssets().list("fonts");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.curFontName = this.fontNames[3];
        DebugLog.builder("curFontName:").append(this.curFontName).toString();
        // The typeface is loaded from the fonts/ asset path each time the font changes, as in
        // FontItemClickListener and randomizeStyle.
        previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), DebugLog.builder( "fonts/").append(this.curFontName).toString()));
        GridView gridView = (GridView) fontPanel.findViewById(IdRes.text_font_gv);
        BaseAdapter fontAdapter = new FontListAdapter(this);
        gridView.setAdapter(fontAdapter);
        AdapterView.OnItemClickListener itemClickListener = new FontItemClickListener(this, fontAdapter);
        gridView.setOnItemClickListener(itemClickListener);

        final View colorPanel = view.findViewById(IdRes.fg_editor_text_control_text_color_include);
        this.colorPanel = colorPanel;
        // The background starts as opaque GREEN, yet the preview itself gets a transparent
        // background until the background palette or opacity slider is used.
        this.bgAlpha = 255;
        this.bgColor = Color.GREEN;
        previewText.setBackgroundColor(Color.TRANSPARENT);
        if(palette == null) {
            palette = BitmapFactory.decodeResource(getActivity().getResources(), AppDrawable.color_palette);
        }
        View palettePanel = colorPanel.findViewById(IdRes.text_color_palette_iv);
        View colorIndicator = colorPanel.findViewById(IdRes.text_color_iv);
        View bgPalettePanel = colorPanel.findViewById(IdRes.text_bg_color_palette_iv);
        View bgColorIndicator = colorPanel.findViewById(IdRes.text_bg_color_iv);
        // The indicator's own layout params are shared with its listener, which edits leftMargin
        // on every touch.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) colorIndicator.getLayoutParams();
        int paletteWidth = palette.getWidth();
        palettePanel.setOnTouchListener(new ColorPaletteTouchListener(this, params, colorIndicator, paletteWidth));

        LinearLayout.LayoutParams bgColorParams = (LinearLayout.LayoutParams) bgColorIndicator.getLayoutParams();
        // Receives colorIndicator as its width reference alongside bgColorIndicator, which is the
        // view it moves.
        bgPalettePanel.setOnTouchListener(new BgColorPaletteTouchListener(this, bgColorParams, colorIndicator, bgColorIndicator, paletteWidth));
        // A -100 margin starts the marker shifted 100 px left of its place in the row until the
        // first touch positions it.
        bgColorParams.leftMargin = -100;
        bgColorIndicator.setLayoutParams(bgColorParams);

        this.bgOpacitySeek = (SeekBar) colorPanel.findViewById(IdRes.text_bg_opacity_sb);
        this.bgOpacitySeek.setPadding(0, 0, 0, 0);
        this.bgOpacityListener = new OpacitySeekListener(this);

        final View shadowPanel = view.findViewById(IdRes.fg_editor_text_control_text_shadow_include);
        this.shadowPanel = shadowPanel;
        // Shadow defaults: radius 5, an offset of 8 px each way, and red.
        this.shadowRadius = 5f;
        this.shadowX = 8;
        this.shadowY = 8;
        this.shadowColor = Color.RED;
        View shadowColorIndicator = shadowPanel.findViewById(IdRes.text_shadow_color_iv);
        View shadowPaletteIndicator = shadowPanel.findViewById(IdRes.text_shadow_color_palette_iv);
        LinearLayout.LayoutParams shadowColorParams = (LinearLayout.LayoutParams) shadowColorIndicator.getLayoutParams();
        int shadowPaletteWidth = palette.getWidth();
        shadowPaletteIndicator.setOnTouchListener(new ShadowColorPaletteTouchListener(this, shadowColorParams, shadowColorIndicator, shadowPaletteWidth));
        shadowColorParams.leftMargin = -100;
        shadowColorIndicator.setLayoutParams(shadowColorParams);
        this.shadowListener = new ShadowSeekBarListener(this);
        this.shadowXSeek = (SeekBar) shadowPanel.findViewById(IdRes.shadow_x_sb);
        this.shadowYSeek = (SeekBar) shadowPanel.findViewById(IdRes.shadow_y_sb);
        // Starts on text input, so the first onResume focuses the hidden field and opens the
        // keyboard.
        this.activeTool = IdRes.fg_editor_text_control_text_input;
    }

    /**
     * Always fully opaque; each RGB channel is drawn uniformly from 0 to 255.
     */
    public final int randomColor() {
        int a = 255;
        int r = this.random.nextInt(256);
        int g = this.random.nextInt(256);
        int b = this.random.nextInt(256);
        return Color.argb(a, r, g, b);
    }

    /**
     * Picks a new random text color, font and effect; every call first clears the shadow, mask
     * filter and shader, so effects never stack.
     */
    public final void randomizeStyle() {
        int rand = randomColor();
        previewText.setTextColor(rand);
        // GREEN is the value set in onViewCreated, so the background is only re-randomized after
        // it has been changed from that.
        if(this.bgColor != Color.GREEN) {
            this.bgColor = randomColor();
            previewText.setBackgroundColor(this.bgColor);
        }
        this.curFontName = this.fontNames[this.random.nextInt(this.fontNames.length)];
        previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), DebugLog.builder( "fonts/").append(this.curFontName).toString()));
        previewText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        previewText.getPaint().setMaskFilter(null);
        previewText.getPaint().setShader(null);
        int value = this.random.nextInt(this.randomRange);
        DebugLog.concat("value:", value);
        // With randomRange 6, 0 keeps plain text, 2 adds a random shadow, and 1, 3, 4 and 5 apply
        // a gradient, so a gradient comes up 4 times in 6.
        switch (value) {
            case 0:
                break;
            case 5:
                applyGradient();
                break;
            case 4:
                applyGradient();
                break;
            case 3:
                applyGradient();
                break;
            case 2:
                previewText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                this.shadowColor = randomColor();
                // nextFloat in [0,1) is scaled to [-max, max): with max 28, 0.25 gives 14 - 28 =
                // -14.
                this.shadowX = (int) (this.random.nextFloat() * this.maxShadowOffset * 2f - this.maxShadowOffset);
                this.shadowY = (int) (this.random.nextFloat() * this.maxShadowOffset * 2f - this.maxShadowOffset);
                previewText.setShadowLayer(this.shadowRadius, this.shadowX, this.shadowY, this.shadowColor);
                break;
            case 1:
                applyGradient();
                break;
        }
        // refitText runs last, after the typeface and effect are set.
        previewText.refitText();
    }

    /**
     * Hides all four panels and clears the button highlights, then shows the panel and
     * bottom-border highlight for activeTool. The text-input tool shows no panel but focuses the
     * field and opens the keyboard, and the random tool only restyles.
     */
    public final void showActivePanel() {
        if(this.activeTool == IdRes.fg_editor_text_control_text_random) {
            randomizeStyle();
        } else {
            this.listPanel.setVisibility(View.GONE);
            this.fontPanel.setVisibility(View.GONE);
            this.colorPanel.setVisibility(View.GONE);
            this.shadowPanel.setVisibility(View.GONE);
            this.listButton.setBackgroundDrawable(null);
            this.fontButton.setBackgroundDrawable(null);
            this.colorButton.setBackgroundDrawable(null);
            this.shadowButton.setBackgroundDrawable(null);
            if(this.activeTool == IdRes.fg_editor_text_control_text_input) {
                inputField.requestFocus();
                setKeyboardVisible(true);
            } else {
                setKeyboardVisible(false);
                if(this.activeTool == IdRes.fg_editor_text_control_text_list) {
                    this.listPanel.setVisibility(View.VISIBLE);
                    this.listButton.setBackgroundResource(AppDrawable.editor_bottom_border);
                } else if(this.activeTool == IdRes.fg_editor_text_control_text_font) {
                    this.fontPanel.setVisibility(View.VISIBLE);
                    this.fontButton.setBackgroundResource(AppDrawable.editor_bottom_border);
                } else if(this.activeTool == IdRes.fg_editor_text_control_text_color) {
                    this.colorPanel.setVisibility(View.VISIBLE);
                    this.colorButton.setBackgroundResource(AppDrawable.editor_bottom_border);
                } else if(this.activeTool == IdRes.fg_editor_text_control_text_shadow) {
                    this.shadowPanel.setVisibility(View.VISIBLE);
                    this.shadowButton.setBackgroundResource(AppDrawable.editor_bottom_border);
                }
            }
        }
    }

    /**
     * Fills the text with a shuffled multi-color gradient by setting a shader on the preview's
     * paint.
     */
    public final void applyGradient() {
        previewText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // shuffle the gradient colors
        int index, length = this.gradientColors.length;
        // Fisher-Yates pass: each slot from the end swaps with a random slot at or before it,
        // giving every order of the seven colors equal odds.
        for (int i = length - 1; i > 0; i -= 1) {
            index = random.nextInt(i + 1);
            int tmp = this.gradientColors[index];
            this.gradientColors[index] = this.gradientColors[i];
            this.gradientColors[i] = tmp;
        }
        // Built from (0,0) to (0,width) and rotated 90 degrees, so it runs across the text width;
        // MIRROR repeats it reflected beyond that span.
        Shader shader = new LinearGradient(0, 0, 0, previewText.getWidth(), this.gradientColors, null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        shader.setLocalMatrix(matrix);
        previewText.getPaint().setShader(shader);
    }

    public final void closeEditor() {
        // Does nothing when the fragment is detached or before onViewCreated has set inputField.
        if(getActivity() == null || inputField == null) return;
        getActivity().getSupportFragmentManager().popBackStack();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token identifies which window's keyboard to hide.
        imm.hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
    }

    public final void setKeyboardVisible(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(isShow) {
            imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        }else {
            // HIDE_IMPLICIT_ONLY hides only a keyboard that was not explicitly requested, which
            // matches the SHOW_IMPLICIT request above.
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Each setter returns the value it assigns.
     */
    public static int setShadowX(TextEditorFragment textEditorFragment, int value) {
        return textEditorFragment.shadowX = value;
    }

    public static int setShadowY(TextEditorFragment textEditorFragment, int value) {
        return textEditorFragment.shadowY = value;
    }

    public static int setActiveTool(TextEditorFragment textEditorFragment, int value) {
        return textEditorFragment.activeTool = value;
    }

    public static int setBgAlpha(TextEditorFragment textEditorFragment, int value) {
        return textEditorFragment.bgAlpha = value;
    }

    public static int setShadowColor(TextEditorFragment textEditorFragment, int value) {
        return textEditorFragment.shadowColor = value;
    }

    public static int setBgColor(TextEditorFragment textEditorFragment, int value) {
        return textEditorFragment.bgColor = value;
    }

    public static String setCurFontName(TextEditorFragment textEditorFragment, String value) {
        return textEditorFragment.curFontName = value;
    }

    public static String setSampleText(TextEditorFragment textEditorFragment, String value) {
        return textEditorFragment.sampleText = value;
    }

    public static int setSelectedItem(TextEditorFragment textEditorFragment, int value) {
        return textEditorFragment.selectedItem = value;
    }
}
