/*
 * Shrinks and fades ViewPager pages as they move off centre and hides pages further than one width
 * away; the activity argument is not kept.
 */
package app.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
   public ScalePageTransformer(PhotoViewActivity activity) {
   }

   public void transformPage(View page, float position) {
      int pageWidth = page.getWidth();
      int pageHeight = page.getHeight();
      if(position < -1.0F) {
         page.setAlpha(0.0F);
      } else if(position <= 1.0F) {
         // Example: position 0.1 gives scale 0.9 and alpha 0.5 + 0.05 / 0.15 * 0.5, about 0.67;
         // beyond 0.15 either way scale stays 0.85 and alpha 0.5.
         float scaleFactor = Math.max(0.85F, 1.0F - Math.abs(position));
         float vertMargin = (float)pageHeight * (1.0F - scaleFactor) / 2.0F;
         float horzMargin = (float)pageWidth * (1.0F - scaleFactor) / 2.0F;
         if(position < 0.0F) {
            page.setTranslationX(horzMargin - vertMargin / 2.0F);
         } else {
            page.setTranslationX(-horzMargin + vertMargin / 2.0F);
         }

         page.setScaleX(scaleFactor);
         page.setScaleY(scaleFactor);
         page.setAlpha(0.5F + (scaleFactor - 0.85F) / 0.14999998F * 0.5F);
      } else {
         page.setAlpha(0.0F);
      }

   }
}
