/*
 * Reads the font name array from the fragment on every call rather than caching it, so the count
 * and cells follow whatever array the fragment holds now.
 */
package app.editor.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The font grid: one cell per file of assets/fonts, in its own typeface; the current font is highlighted. */
public class FontListAdapter extends BaseAdapter {
    public final TextEditorFragment editor;

    public FontListAdapter(TextEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public int getCount() {
        String[] names = TextEditorFragment.getFontNames(editor);
        // A null name array yields an empty grid.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return TextEditorFragment.getFontNames(editor)[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Size, gravity and padding are set only on new cells. Typeface, text and colors are set
        // on every bind, so a reused cell drops the previous highlight.
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(20);
            view.setPadding(8, 16, 8, 16);
        }
        String name = TextEditorFragment.getFontNames(editor)[position];
        view.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/" + name));
        view.setText("Abc");
        // When the name matches the current font, the cell gets black text on rgb(255,200,0);
        // otherwise it gets white text on a transparent background.
        boolean current = name.equals(TextEditorFragment.getCurFontName(editor));
        view.setTextColor(current ? Color.BLACK : Color.WHITE);
        view.setBackgroundColor(current ? Color.rgb(255, 200, 0) : Color.TRANSPARENT);
        return view;
    }
}
