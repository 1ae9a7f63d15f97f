/*
 * Routes taps on grid items by their tag. While the adapter shows the album list (currentAlbum is
 * -1), an Album tag opens that album. Otherwise a Photo tag does one of three things: the zoom
 * icon previews it, multiple-pick mode adds another pick of it, and single-pick mode selects it
 * and fires the Done handler at once. Taps are ignored while the fragment is loading or when the
 * view has no tag.
 */
package app.media.picker;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.gallery.IdRes;
import app.gallery.ResourceIds;
import app.storage.ImageFiles;
import app.album.picker.adapter.AlbumAdapter;
import app.album.model.Album;
import app.album.model.Photo;

public class ItemClickListener implements View.OnClickListener {
    public final MultiPhotoSelectorFragment fragment;

    public ItemClickListener(MultiPhotoSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && !MultiPhotoSelectorFragment.isLoading(this.fragment)) {
            Photo photo;
            // The else branch runs only for an Album tag while no album is open. A Photo tag
            // always comes here, and an Album tag inside an open album does nothing.
            if (this.fragment.adapter.currentAlbum != -1 || !(v.getTag() instanceof Album)) {
                if (v.getTag() instanceof Photo) {
                    // The zoom icon passes the photo's content URI, built from its media id, to
                    // the activity without changing the selection.
                    if (v.getId() == IdRes.item_zoom_iv) {
                        photo = (Photo) v.getTag();
                        ((MultiPhotoSelectorFragment.SelectionListener) this.fragment.getActivity()).onImageSelected(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id)));
                    } else if (MultiPhotoSelectorFragment.getAction(this.fragment).contains("ACTION_MULTIPLE_PICK")) {
                        // A photo may be picked more than once: photo.count holds how many times,
                        // and the list holds one entry per pick. With a maximum of 10, ten picks
                        // of one photo fill the list.
                        if (MultiPhotoSelectorFragment.getSelectedPhotos(this.fragment).size() < MultiPhotoSelectorFragment.getMaxCount(this.fragment)) {
                            photo = (Photo) v.getTag();
                            photo.count++;
                            TextView countView = (TextView) v.findViewById(IdRes.item_count_tv);
                            if (!countView.isShown()) {
                                countView.setVisibility(View.VISIBLE);
                            }
                            countView.setText(String.valueOf(photo.count));
                            v.setBackground(MultiPhotoSelectorFragment.getSelectedBorder(this.fragment));
                            MultiPhotoSelectorFragment.getSelectedPhotos(this.fragment).add(photo);
                            // The file path is looked up on this thread before the footer
                            // thumbnail is added.
                            MediaTaskUtil.resolvePath(photo, this.fragment.getActivity());
                            MultiPhotoSelectorFragment.addFooterItem(this.fragment, photo);
                        } else {
                            ImageFiles.showToast(this.fragment.getActivity(), this.fragment.getString(ResourceIds.str_exceed_max_selected_photos, MultiPhotoSelectorFragment.getMaxCount(this.fragment)));
                        }
                    } else {
                        // In single-pick mode the photo is added and the Done handler is called
                        // directly with a null view, which it does not use.
                        photo = (Photo) v.getTag();
                        MediaTaskUtil.resolvePath(photo, this.fragment.getActivity());
                        MultiPhotoSelectorFragment.getSelectedPhotos(this.fragment).add(photo);
                        MultiPhotoSelectorFragment.getDoneClickListener(this.fragment).onClick(null);
                    }
                }
            } else {
                Album album = (Album) v.getTag();
                // Opening an album swaps in the grid layout manager, points the adapter at the
                // album's index in buckets and retitles the activity with the album name.
                MultiPhotoSelectorFragment.getPhotoGrid(this.fragment).setLayoutManager(MultiPhotoSelectorFragment.getGridManager(this.fragment));
                int albumIndex = this.fragment.buckets.indexOf(album);
                AlbumAdapter adapter = this.fragment.adapter;
                adapter.currentAlbum = albumIndex;
                adapter.notifyDataSetChanged();
                this.fragment.getActivity().setTitle(album.name);
            }
        }
    }
}
