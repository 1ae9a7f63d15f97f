/*
 * Keeps the viewer's currentFile in step with the selected ViewPager page and points the share
 * intent at it; the scroll callbacks do nothing.
 */
package app.gallery;

import android.support.v4.view.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
   public final PhotoViewActivity host;

   public PageChangeListener(PhotoViewActivity activity) {
      this.host = activity;
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      String message = "onPageSelected() position:" + position;
      // A position past the list end leaves currentFile unchanged, and the share intent is then
      // refreshed with the previous file.
      if (position < this.host.photoFiles.size()) {
         this.host.currentFile = this.host.photoFiles.get(position);
      }

      if (this.host.shareProvider != null && this.host.shareIntent != null && this.host.currentFile != null) {
         this.host.attachShareFile(this.host.shareIntent, this.host.currentFile);
      }
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }
}
