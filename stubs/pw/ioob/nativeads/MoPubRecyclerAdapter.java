// Stand-in for the native-ads fork of MoPub's MoPubRecyclerAdapter, which places native ads
// among a RecyclerView adapter's items. The ad network is not rebuilt here and no ad fills, so
// it shows exactly the wrapped adapter's items and passes on each of its change notifications.
package pw.ioob.nativeads;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps another adapter, forwarding view creation, binding, view types and item count to it, and
 * passes on its change notifications through an observer that the constructor registers and
 * destroy removes once.
 */
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter originalAdapter;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };
    private String adUnitId;
    private boolean destroyed;

    public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter originalAdapter) {
        this.originalAdapter = originalAdapter;
        originalAdapter.registerAdapterDataObserver(observer);
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * Only keeps the id, whereas MoPub's loadAds starts requesting ads for that ad unit.
     */
    public void loadAds(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            originalAdapter.unregisterAdapterDataObserver(observer);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        originalAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return originalAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return originalAdapter.getItemCount();
    }
}
