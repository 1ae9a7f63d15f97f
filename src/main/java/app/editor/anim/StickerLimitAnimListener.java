/*
 * After its animation ends, opens the sticker picker while fewer than 10 stickers are placed,
 * passing how many may still be added; otherwise it shows a toast naming 10.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;

import app.gallery.ResourceIds;
import app.storage.ImageFiles;

import editor.render.EditorGLView;

public class StickerLimitAnimListener extends AnimatorListenerAdapter
{

    public final MainEditor editor;

    public StickerLimitAnimListener(MainEditor mainEditor)
    {
        super();
        editor = mainEditor;
    }

    public void onAnimationEnd(Animator animator)
    {
        // For example, 7 placed stickers leave 3; at 10 or more this is zero or negative and the
        // toast branch runs.
        int remaining = 10 - ((EditorGLView) editor.glView).getStickerCount();
        if(remaining > 0)
        {
            Bundle bundle = editor.stickerPicker.getArguments();
            // The bundle is created once and reused, so each call overwrites MAX_STICKER_COUNT.
            if(bundle == null)
            {
                bundle = new Bundle();
                editor.stickerPicker.setArguments(bundle);
            }
            bundle.putInt("MAX_STICKER_COUNT", remaining);
            editor.showFragment(editor.stickerPicker, "stickerFrag");
        } else
        {
            ImageFiles.showToast(editor.context, editor.context.getString(ResourceIds.str_max_sticker, new Object[] {
                    Integer.valueOf(10)
            }));
        }
    }
}
