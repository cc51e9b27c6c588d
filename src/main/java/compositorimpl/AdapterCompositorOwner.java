/*
 * Ties the compositor to one CompositingAdapter: getAdapter always returns it, so offset lookups
 * and change notifications go to that adapter.
 */
package compositorimpl;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.compositor.CompositingAdapter;
import compositor.AdapterCompositor;

/** The compositor of one {@link CompositingAdapter}. */
public final class AdapterCompositorOwner extends AdapterCompositor {
    public final CompositingAdapter adapter;

    public AdapterCompositorOwner(CompositingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
