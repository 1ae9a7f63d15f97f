/*
 * Decodes thumbnails for an ImageLoader from an Object[] whose first element picks the source.
 * Kind 0 is a MediaStore image id plus a rotation in degrees, kind 1 is a MediaStore video id, and
 * kind 2 is a Filter whose own bitmap is returned. Image thumbnails are rotated to the given angle
 * before they are returned. Failures in kinds 0 and 1 are printed and give null, and any other
 * kind also gives null.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import app.filter.Filter;

public class MediaThumbnailLoader extends ImageLoader {
    public BitmapFactory.Options options;
    public Context context;

    public MediaThumbnailLoader(Context context, int thumbSize, BitmapFactory.Options options) {
        super(context, thumbSize);

        this.options = options;
        this.context = context;
    }

    @Override
    public Bitmap decode(Object data) {
        Object[] parts = (Object[]) data;
        Bitmap bmp = null;
        switch ((int) parts[0]) {
            case 0:
                long id = (long) parts[1];
                int rotation = (int) parts[2];

                try {
                    // This is set on the shared options object, so it stays 2 for later calls,
                    // including the video lookups in case 1.
                    options.inSampleSize = 2;
                    bmp = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
                            MediaStore.Images.Thumbnails.MINI_KIND, options);
                    if (bmp != null) {
                        Bitmap mutableBitmap = bmp;
                        if (rotation != 0) {
                            Matrix matrix = new Matrix();

                            switch (rotation) {
                                case 90:
                                    matrix.postRotate(90f);
                                    break;

                                case 180:
                                    matrix.postRotate(180f);
                                    break;

                                case 270:
                                    matrix.postRotate(270f);
                                    break;
                            }

                            // A rotation other than 90, 180 or 270 leaves the matrix as the
                            // identity.
                            mutableBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        }

                        // createBitmap can return its source unchanged, so the source is recycled
                        // only when a different bitmap came back.
                        if (mutableBitmap != bmp) {
                            try {
                                bmp.recycle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            bmp = mutableBitmap;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                id = (long) parts[1];

                try {
                    bmp = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
                            MediaStore.Images.Thumbnails.MINI_KIND, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                Filter filter = (Filter) parts[1];

                // Not wrapped in a try, so an exception from the filter reaches the caller.
                bmp = filter.getBitmap();
                break;
        }

        return bmp;
    }
}
