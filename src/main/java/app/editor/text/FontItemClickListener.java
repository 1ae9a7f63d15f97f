/*
 * Applies a tapped font from the font grid: stores the name as the editor's current font, has the
 * adapter redraw, and loads that file from the app's fonts asset folder into the preview text
 * before refitting it.
 */
package app.editor.text;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.util.DebugLog;

public class FontItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseAdapter adapter;
    public final TextEditorFragment editor;
    public FontItemClickListener(TextEditorFragment textEditorFragment, BaseAdapter adapter) {
        this.editor = textEditorFragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fontNames directly, so the grid adapter must list fonts in the same
        // order.
        TextEditorFragment.setCurFontName(editor, TextEditorFragment.getFontNames(editor)[position]);
        adapter.notifyDataSetChanged();
        TextEditorFragment.getPreviewText(editor).setTypeface(Typeface.createFromAsset(editor.getActivity().getAssets(), DebugLog.builder( "fonts/").append(TextEditorFragment.getCurFontName(editor)).toString()));
        TextEditorFragment.getPreviewText(editor).refitText();
    }
}
