/*
 * Removes one pick when the remove control inside a footer thumbnail is tapped. It finds the
 * thumbnail's position in the footer strip and drops the matching entry from the selection list.
 * It then slides the thumbnail up and removes it when the animation ends. Finally it refreshes the
 * grid cells for the same photo id and the "selected / max" counters in the footer and header.
 */
package app.media.picker;

import android.view.View;
import android.widget.TextView;

import app.gallery.IdRes;
import app.album.model.Photo;

public class ItemRemoveListener implements View.OnClickListener {
    public final MultiPhotoSelectorFragment fragment;

    public ItemRemoveListener(MultiPhotoSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!MultiPhotoSelectorFragment.isLoading(this.fragment) && v != null) {
            // The tapped control sits inside the thumbnail, and the thumbnail itself carries the
            // Photo tag.
            final View parent = (View) v.getParent();
            if (parent != null && parent.getTag() != null) {
                Photo photo = (Photo) parent.getTag();
                // Example: the strip holds A, B and C, and A is still sliding out with a null tag.
                // Tapping C gives index 2, which drops to 1, C's place in the selection list.
                int index = MultiPhotoSelectorFragment.getFooterSelectedLayout(this.fragment).indexOfChild(parent);
                // The same index, less the items still sliding out before it (they have dropped
                // their tag), removes from both the strip and the selection list, so their orders
                // must match.
                for (int i = index - 1; i >= 0; i--) {
                    if (MultiPhotoSelectorFragment.getFooterSelectedLayout(this.fragment).getChildAt(i).getTag() == null) index--;
                }
                // indexOfChild gives -1 when the thumbnail is not in the strip, and the loop
                // leaves -1 unchanged.
                if (index != -1 && index < MultiPhotoSelectorFragment.getSelectedPhotos(this.fragment).size()) {
                    // Clearing the tag first makes a second tap on this thumbnail do nothing and
                    // lets later removals skip it when counting.
                    parent.setTag(null);
                    parent.animate().translationY(-parent.getHeight()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The strip is looked up again when the animation ends and is skipped
                            // if it is null by then.
                            if (MultiPhotoSelectorFragment.getFooterSelectedLayout(ItemRemoveListener.this.fragment) != null) {
                                MultiPhotoSelectorFragment.getFooterSelectedLayout(ItemRemoveListener.this.fragment).removeView(parent);
                            }
                        }
                    });
                    photo.count--;
                    MultiPhotoSelectorFragment.getSelectedPhotos(this.fragment).remove(index);
                    for (int i = 0; i < MultiPhotoSelectorFragment.getPhotoGrid(this.fragment).getChildCount(); i++) {
                        View item = MultiPhotoSelectorFragment.getPhotoGrid(this.fragment).getChildAt(i);
                        // Every visible grid cell with the same photo id loses its border. Its
                        // count badge hides at zero and otherwise shows the picks that remain.
                        if (!(item == null || !(item.getTag() instanceof Photo) || ((Photo) item.getTag()).id != photo.id)) {
                            item.setBackground(null);
                            TextView countView = (TextView) item.findViewById(IdRes.item_count_tv);
                            if (photo.count == 0) {
                                countView.setVisibility(View.GONE);
                            } else {
                                countView.setText(String.valueOf(photo.count));
                            }
                        }
                    }
                    // The text reads "selected / max", for example "3 / 10" after one of four
                    // picks is removed with a maximum of 10.
                    MultiPhotoSelectorFragment.getFooterCountButton(this.fragment).setText(new StringBuilder().append(MultiPhotoSelectorFragment.getSelectedPhotos(this.fragment).size()).append(" / ").append(MultiPhotoSelectorFragment.getMaxCount(this.fragment)).toString());
                    // The header counter may be absent, so it is updated only when present.
                    if (MultiPhotoSelectorFragment.getHeaderCountView(this.fragment) != null) {
                        MultiPhotoSelectorFragment.getHeaderCountView(this.fragment).setText(new StringBuilder().append(MultiPhotoSelectorFragment.getSelectedPhotos(this.fragment).size()).append(" / ").append(MultiPhotoSelectorFragment.getMaxCount(this.fragment)).toString());
                    }
                }
            }
        }
    }
}
