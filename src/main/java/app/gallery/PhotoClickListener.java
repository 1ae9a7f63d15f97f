/*
 * Handles taps on grid items, deciding by the view's tag. In album-list mode an Album tag opens
 * that album. On a Photo, the zoom icon opens a preview; any other tap adds the photo to the
 * selection, up to maxSelected. Adding bumps the photo's count badge, draws the selected border,
 * appends it to selectedPhotos and adds a header thumbnail. Taps are ignored while the activity is
 * busy.
 */
package app.gallery;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.album.model.Album;
import app.album.model.Photo;
import app.media.picker.MediaTaskUtil;
import app.storage.ImageFiles;

public class PhotoClickListener implements View.OnClickListener {

    public final HomeGalleryActivity activity;

    public PhotoClickListener(HomeGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null || HomeGalleryActivity.isProcessing(activity)) return;

        // if item is an album (at first glance mode)
        if (HomeGalleryActivity.getPhotoAdapter(activity).currentAlbum == -1 && v.getTag() instanceof Album) {
            Album dir = (Album)v.getTag();
            // The album's position in the sorted list is the index handed to switchAlbumMode.
            final int index = HomeGalleryActivity.getAlbums(activity).indexOf(dir);
            HomeGalleryActivity.selectAlbum(activity, index);
            return;
        }
        // if item is a photo
        if (!(v.getTag() instanceof Photo)) return;

        // if user request to show the photo
        if (v.getId() == IdRes.item_zoom_iv) {
            Photo photo = (Photo)v.getTag();
            // The photo id is appended as the last path segment of the image collection URI.
            Uri contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  Long.toString(photo.id));

            HomeGalleryActivity.showPhotoPreviewFor(activity, contentUri);
            return;
        }

        // if ready to add the photo
        if (HomeGalleryActivity.getSelectedPhotos(activity).size() >= activity.maxSelected) {
            // With maxSelected at 100 and 100 entries already selected, this toast shows and
            // nothing is added.
            ImageFiles.showToast(activity, activity.getString(ResourceIds.str_exceed_max_selected_photos, activity.maxSelected));
            return;
        }

        final Photo photo = (Photo) v.getTag();
        // The same photo can be picked again; count records how many times, and the badge shows
        // it.
        ++photo.count;
        final TextView tv = (TextView) v.findViewById(IdRes.item_count_tv);
        if (!tv.isShown()) tv.setVisibility(View.VISIBLE);
        tv.setText(String.valueOf(photo.count));

        v.setBackground(HomeGalleryActivity.getSelectedBorder(activity));
        // Appended at the end, matching the header item added below, so both keep the same order.
        HomeGalleryActivity.getSelectedPhotos(activity).add(photo);

        // display on header
        final int screenWidth = HomeGalleryActivity.getScreenWidth(activity);
        final int screenHeight = HomeGalleryActivity.getScreenHeight(activity);
        final int totalSelected = HomeGalleryActivity.getSelectedPhotos(activity).size();

        // Runs before the header item is added; onComplete later reads photo.path for each
        // selected entry.
        MediaTaskUtil.resolvePath(photo, activity);

        HomeGalleryActivity.addSelectedPhotoView(activity, v, photo);
        // The first selection hides the logo and shows delete-all; removeSelectedPhoto reverses
        // this when the list empties.
        if (HomeGalleryActivity.getSelectedPhotos(activity).size() == 1) {
            activity.findViewById(IdRes.header_logo_iv).setVisibility(View.GONE);
            HomeGalleryActivity.getDeleteAllButton(activity).setVisibility(View.VISIBLE);
        }
    }
}
