/*
 * Checks the promotion screen with one promoted package installed. The list leaves out the app's
 * own package, puts the installed one last with an "Open" action, and keeps "Install" and a store
 * link on the others. The test then switches to large mode from the menu, and checks that the
 * choice is saved in preferences and read by a freshly opened screen.
 */
package export;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.gallery.GiftActivity;
import app.gallery.IdRes;
import app.storage.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void promosListNotInstalledFirstOpenTheStoreAndKeepTheMode() {
        PackageInfo blur = new PackageInfo();
        blur.packageName = "com.example.instablur";
        // Registering the package with the shadow package manager makes it count as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blur);
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        RecyclerView list = gift.findViewById(IdRes.promo_lv);
        // Specs of 0 mean UNSPECIFIED; the 480 by 2000 layout then binds every row, so view
        // holders exist for all three positions.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The own package is left out; the installed app goes last, the others keep their order.
        assertEquals(3, list.getAdapter().getItemCount());
        String[] titles = {"Insta Mirror", "Insta Blender", "Insta Blur"};
        String[] actions = {"Install", "Install", "Open"};
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i], ((TextView) row.itemView.findViewById(IdRes.promo_item_tv1)).getText().toString());
            assertEquals(actions[i], ((TextView) row.itemView.findViewById(IdRes.promo_item_tv2)).getText().toString());
        }
        // The first row's action is "Install", so its click starts a store view for that package.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.promo_item_tv2).performClick();
        Intent store = shadowOf(gift).getNextStartedActivity();
        assertEquals("market://details?id=com.example.instamirror", store.getDataString());

        gift.onOptionsItemSelected(new RoboMenuItem(IdRes.gift_ll));
        // Lets any work the menu action posted run, so the preference is written before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefStore.instance.prefs.getBoolean("GIFT_IS_LARGE_MODE", false));
        // A second instance reads the saved mode when it is created.
        assertTrue(Robolectric.buildActivity(GiftActivity.class).setup().get().adapter.showImages);
    }
}
