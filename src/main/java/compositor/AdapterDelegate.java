/*
 * Each change event from one component adapter is forwarded to the composite adapter after adding
 * the component's current offset, read through offsetOf. Events that can change the component's
 * size call markCountChanged first. That stores the new count and marks the offsets stale before
 * anything is read or notified.
 */
package compositor;

import androidx.recyclerview.widget.RecyclerView;

import ixsania.adaptercompositor.bindings.AdapterBindings;

/**
 * Observes one component and passes its changes on to the composite adapter, moved by the
 * component's offset.
 */
public final class AdapterDelegate extends RecyclerView.AdapterDataObserver {
    public final AdapterCompositor compositor;
    public final AdapterBindings binding;

    public AdapterDelegate(AdapterCompositor compositor, AdapterBindings binding) {
        this.compositor = compositor;
        this.binding = binding;
    }

    @Override
    public final void onChanged() {
        // The component may have changed size in any way, so its count is refreshed before a full
        // change is announced.
        compositor.markCountChanged(binding);
        compositor.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        // A content change keeps every size, so no recount is needed; for example, offset 10 and
        // positionStart 2 notify position 12.
        compositor.getAdapter().notifyItemRangeChanged(compositor.offsetOf(binding) + positionStart, itemCount);
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        compositor.getAdapter().notifyItemRangeChanged(compositor.offsetOf(binding) + positionStart, itemCount, payload);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        compositor.markCountChanged(binding);
        // The recount comes first, so the composite's total already includes the new rows when the
        // insert is announced.
        compositor.getAdapter().notifyItemRangeInserted(compositor.offsetOf(binding) + positionStart, itemCount);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        compositor.markCountChanged(binding);
        // The recount comes first, so the composite's total already excludes the removed rows when
        // the removal is announced.
        compositor.getAdapter().notifyItemRangeRemoved(compositor.offsetOf(binding) + positionStart, itemCount);
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // RecyclerView moves one item at a time; a block move is passed on as a full change.
        if (itemCount == 1) {
            int offset = compositor.offsetOf(binding);
            // Both ends shift by the same offset; for example, offset 4 with a move from 1 to 3
            // becomes a move from 5 to 7.
            compositor.getAdapter().notifyItemMoved(offset + fromPosition, offset + toPosition);
        } else {
            compositor.getAdapter().notifyDataSetChanged();
        }
    }
}
