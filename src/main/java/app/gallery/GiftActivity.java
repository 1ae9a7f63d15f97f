/*
 * Shows a vertical list of promoted apps read from a resource array, each marked installed or not,
 * and sorted by NaturalOrderComparator with this activity as host. onCreate loads the list, wraps
 * it in PromoAdapter, then applies the saved large-mode flag before attaching the adapter. The
 * options menu toggles that flag, persists it through PrefStore and rebuilds the menu so the
 * opposite toggle item shows.
 */
package app.gallery;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.adapter.PromoAdapter;
import app.gallery.util.PrioritizedItem;
import app.storage.PrefStore;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftActivity extends AppCompatActivity implements ComparatorHost {

    /**
     * Filled by loadPromoApps before initAdapter hands this same list to PromoAdapter.
     */
    public List<Object> promoItems;
    /**
     * Mirrors the GIFT_IS_LARGE_MODE preference; refreshAdapter copies it into the adapter, and
     * onCreateOptionsMenu uses it to pick the visible toggle.
     */
    public boolean largeMode;
    public PromoAdapter adapter;

    /**
     * onResume hides this indicator again, so it stays up only until the activity next resumes.
     */
    public void showProgress() {
        findViewById(IdRes.busy_pb).setVisibility(View.VISIBLE);
    }

    public void initAdapter() {
        adapter = new PromoAdapter(promoItems, this);
    }

    public void loadPromoApps() {
        promoItems = new ArrayList<>();
        // Each package's array index is passed as the item's last constructor argument.
        final String[] promoApps = getResources().getStringArray(ArrayResourceIds.promoPackageNames);

        final String packageName = getPackageName();

        for (int i = 0; i < promoApps.length; ++i) {
            PrioritizedItem item = new PrioritizedItem(promoApps[i], AppUtils.getPromoTitle(getResources(), promoApps[i]),
                    AppUtils.getPromoSummary(getResources(), promoApps[i]),
                    AppUtils.getPromoBanner(getResources(), promoApps[i]),
                    AppUtils.getPromoLogo(getResources(), promoApps[i]), i);

            // mark the app as installed when the package manager knows it
            PackageManager packageManager = getPackageManager();
            // getPackageInfo throws NameNotFoundException for a package that is not present, which
            // turns this false; otherwise it stays true.
            boolean installed = true;
            try {
                packageManager.getPackageInfo(promoApps[i], PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            item.installed = installed;

            // This app's own package is left out, so an array that lists it yields one item fewer.
            if (!packageName.equals(item.key))
                promoItems.add(item);
        }

        // Sorting runs after every item is built, so the adapter only ever sees the final order.
        Collections.sort(promoItems, new NaturalOrderComparator(this));
    }

    /**
     * Empty hook, called last in onCreate after the adapter is attached.
     */
    public void onLoadFinished() {}

    /**
     * Needs initAdapter to have run first; notifyDataSetChanged rebinds every row with the new
     * showImages value.
     */
    public final void refreshAdapter() {
        adapter.showImages = largeMode;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_gift);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: the list must exist before initAdapter wraps it, and largeMode must be
        // read before refreshAdapter copies it.
        loadPromoApps();

        final RecyclerView promoList = (RecyclerView) findViewById(IdRes.promo_lv);
        promoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        initAdapter();

        // Reads false when the preference has never been written.
        largeMode = PrefStore.instance.prefs.getBoolean("GIFT_IS_LARGE_MODE", false);

        refreshAdapter();

        promoList.setAdapter(adapter);

        onLoadFinished();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.activity_gift, menu);

        // Exactly one toggle is visible: gift_ll in normal mode, gift_ll_large in large mode.
        // Tapping the visible one switches to the other mode.
        if (largeMode) {
            menu.findItem(IdRes.gift_ll).setVisible(false);
            menu.findItem(IdRes.gift_ll_large).setVisible(true);
        } else {
            menu.findItem(IdRes.gift_ll).setVisible(true);
            menu.findItem(IdRes.gift_ll_large).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == IdRes.gift_ll) {
            // commit writes the preference synchronously before the list refreshes;
            // invalidateOptionsMenu then reruns onCreateOptionsMenu to swap the visible toggle.
            largeMode = true;
            PrefStore prefStore = PrefStore.instance;
            prefStore.editor.putBoolean("GIFT_IS_LARGE_MODE", true);
            prefStore.editor.commit();
            refreshAdapter();
            invalidateOptionsMenu();
        } else if (id == IdRes.gift_ll_large) {
            largeMode = false;
            PrefStore prefStore = PrefStore.instance;
            prefStore.editor.putBoolean("GIFT_IS_LARGE_MODE", false);
            prefStore.editor.commit();
            refreshAdapter();
            invalidateOptionsMenu();
        }

        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the indicator that showProgress may have shown before the activity was left.
        findViewById(IdRes.busy_pb).setVisibility(View.GONE);
    }
}
