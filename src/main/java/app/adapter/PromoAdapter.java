/*
 * A RecyclerView adapter over a mixed list in which only PrioritizedItem entries are bound: each
 * gets a title, a logo, a summary, an install or open label and, when showImages is set, a banner
 * sized to the screen width. All view types inflate the same layout. A click on the store badge or
 * the action button shows the host's progress and then opens the item by its key through AppUtils.
 * Banners load through AsyncBitmapLoader with decode options chosen from the device's memory
 * class. showImages is read on each bind, so its value affects only rows bound after it is set.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gallery.GiftActivity;
import app.gallery.IdRes;
import app.gallery.LayoutIds;
import app.gallery.MemoryApplication;
import app.gallery.ResourceIds;
import app.media.AsyncBitmapLoader;
import app.gallery.util.PrioritizedItem;

import app.util.AppUtils;

import java.util.List;

/**
 * Raw types are used because the adapter is not parameterised with its holder type, so the holder
 * is cast in onBindViewHolder.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PromoAdapter extends RecyclerView.Adapter {
    public GiftActivity host;
    public List<Object> promos;
    // Defaults to false, so banners stay hidden until this is set.
    public boolean showImages;
    // The values 0 and 1 are returned by getItemViewType, but onCreateViewHolder ignores the type
    // and inflates the same layout for both.
    public int promoItemType;
    public int otherItemType;
    public int itemWidth;
    public BitmapFactory.Options decodeOptions;


    public PromoAdapter(List<Object> promos, GiftActivity host) {
        super();

        this.otherItemType = 1;
        this.promoItemType = 0;
        this.promos = promos;
        this.host = host;
        // The full screen width is used later as the banner's width.
        this.itemWidth = MemoryApplication.getScreenWidth(host);
        int sampleSize = 1;
        // On a device that is not high-memory, a sample size of 2 halves each banner dimension,
        // leaving a quarter of the pixels.
        if (!MemoryApplication.isHighMemory(host)) {
            sampleSize = 2;
        }

        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inSampleSize = sampleSize;
        this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public int getItemCount() {
        // promos must not be null here, because it is dereferenced without a check.
        return this.promos.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = this.promos.get(position);
        return item instanceof PrioritizedItem ? this.promoItemType : this.otherItemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PromoAdapter.PromoViewHolder holder = (PromoAdapter.PromoViewHolder) viewHolder;
        Object obj = this.promos.get(position);
        // Entries that are not PrioritizedItem get no binding at all.
        if (obj instanceof PrioritizedItem) {
            PrioritizedItem promoItem = (PrioritizedItem) obj;
            if (this.showImages) {
                // The container is shown and the banner sized before the load starts. Example:
                // with itemWidth 1080, the height is 1080 / 512 * 250 = 527.34, which is truncated
                // to 527 px.
                holder.container.setVisibility(View.VISIBLE);
                // banner images keep a 512x250 aspect ratio
                holder.image.setLayoutParams(new RelativeLayout.LayoutParams(this.itemWidth, (int) (this.itemWidth / 512d * 250)));
                AsyncBitmapLoader.loadResource(this.host, promoItem.bannerResId, holder.image, null, this.decodeOptions);
            } else {
                // GONE also removes the banner's space from the layout, not just its pixels.
                holder.container.setVisibility(View.GONE);
            }
            holder.title.setText(promoItem.title);
            holder.logo.setImageResource(promoItem.logoResId);
            holder.summary.setText(promoItem.summary);
            // Installed items get the open label, and all others get the install label.
            if (promoItem.installed) {
                holder.actionButton.setText(this.host.getString(ResourceIds.btn_open));
            } else {
                holder.actionButton.setText(this.host.getString(ResourceIds.btn_install));
            }
            // A fresh listener is made on each bind and captures this item, so a recycled holder's
            // clicks follow the item it currently shows.
            PromoAdapter.OpenPromoListener listener = new PromoAdapter.OpenPromoListener(promoItem);
            holder.storeBadge.setOnClickListener(listener);
            holder.actionButton.setOnClickListener(listener);
            // The title is forced to 12sp on each bind, which overrides any size set in the
            // layout.
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.item_promo_app, viewGroup, false);
        // The cast holds because inflating with a parent and attachToRoot false gives layout
        // params generated by the RecyclerView. The margins are raw pixels, not dp.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.setMargins(10, 10, 10, 10);
        view.setLayoutParams(params);
        return new PromoAdapter.PromoViewHolder(view);
    }

    public static class PromoViewHolder extends RecyclerView.ViewHolder {
        public Button actionButton;
        public RelativeLayout container;
        public ImageView image;
        public ImageView logo;
        public TextView summary;
        public ImageView storeBadge;
        public TextView title;

        public PromoViewHolder(View view) {
            super(view);
            // The views are looked up once per holder, so binds reuse these references.
            this.container = (RelativeLayout) view.findViewById(IdRes.promo_iv_rl);
            this.image = (ImageView) view.findViewById(IdRes.promo_item_iv);
            this.storeBadge = (ImageView) view.findViewById(IdRes.promo_item_gp_iv);
            this.logo = (ImageView) view.findViewById(IdRes.promo_logo_iv);
            this.title = (TextView) view.findViewById(IdRes.promo_item_tv1);
            this.summary = (TextView) view.findViewById(IdRes.promo_item_tv3);
            this.actionButton = (Button) view.findViewById(IdRes.promo_item_tv2);
        }
    }

    // This is an inner class rather than a static one, so it can reach the enclosing adapter's
    // host.
    class OpenPromoListener implements View.OnClickListener {
        PrioritizedItem item;

        OpenPromoListener(PrioritizedItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // The progress indicator is shown before the open call starts.
            host.showProgress();
            AppUtils.openPromoApp(host, item.key);
        }
    }
}
