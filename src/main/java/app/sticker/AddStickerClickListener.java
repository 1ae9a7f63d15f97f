/*
 * Click handler for the add-sticker button: it casts the fragment's host to StickerOverlaySource
 * and asks that source's activity to show the sticker panel.
 */
package app.sticker;

import android.view.View;

import app.editor.StickerOverlaySource;

/**
 * Listener to handle button "Add new Sticker"
 */
public class AddStickerClickListener implements View.OnClickListener {
    public final StickerListFragment host;

    public AddStickerClickListener(StickerListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((StickerOverlaySource) StickerListFragment.getHost(host)).activity.showStickerPanel();
    }
}
