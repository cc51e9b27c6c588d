package compositor;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ixsania.adaptercompositor.bindings.AdapterBindings;
import ixsania.adaptercompositor.bindings.AdapterComponent;
import positions.ComponentPosition;

/**
 * Keeps the components of one composite adapter in order (bindings) and maps the composite's
 * positions and view types to them. The composite adapter computes the offsets and the total
 * (cachedItemCount) whenever countDirty is set.
 */
public abstract class AdapterCompositor {
    public final ArrayList bindings = new ArrayList();
    public boolean countDirty = true;
    public int cachedItemCount;
    public WeakReference<RecyclerView> recyclerViewRef;

    /** The composite adapter that shows the components. */
    public abstract RecyclerView.Adapter getAdapter();

    /**
     * Appends a component: the composite forwards to it from now on, observes its changes, and
     * shows its rows after those of the earlier components.
     */
    public final void add(AdapterComponent.Complete component) {
        AdapterBindings binding;
        synchronized (this) {
            synchronized (bindings) {
                binding = new AdapterBindings(this, component);
                bindings.add(binding);
            }
            countDirty = true;
        }
        component.registerAdapterDataObserver(binding.dataObserver);
        RecyclerView recyclerView = recyclerViewRef == null ? null : recyclerViewRef.get();
        if (recyclerView != null) {
            component.onAttachedToRecyclerView(recyclerView);
        }
        int count = component.getItemCount();
        synchronized (binding.range) {
            binding.range.count = count;
        }
        if (count > 0) {
            getAdapter().notifyItemRangeInserted(offsetOf(binding), count);
        }
    }

    /** The composite position of the binding's first row (the offsets are brought up to date first). */
    public final int offsetOf(AdapterBindings binding) {
        getAdapter().getItemCount();
        synchronized (binding.range) {
            return binding.range.offset;
        }
    }

    /**
     * The component holding a composite position, and the position inside it. A position past the
     * last row throws IndexOutOfBoundsException.
     */
    public final ComponentPosition findPosition(int position) {
        getAdapter().getItemCount();
        synchronized (bindings) {
            int size = bindings.size();
            for (int i = 0; i < size; i++) {
                AdapterBindings binding = (AdapterBindings) bindings.get(i);
                int offset;
                synchronized (binding.range) {
                    offset = binding.range.offset;
                }
                int count = binding.getAdapter().getItemCount();
                if (position >= offset && position < offset + count) {
                    return new ComponentPosition(binding, position - offset);
                }
            }
        }
        throw new IndexOutOfBoundsException("No component holds position " + position);
    }

    /** The first component that displays the view type; none throws IllegalArgumentException. */
    public final AdapterBindings bindingForViewType(int viewType) {
        synchronized (bindings) {
            int size = bindings.size();
            for (int i = 0; i < size; i++) {
                AdapterBindings binding = (AdapterBindings) bindings.get(i);
                if (binding.getAdapter().displaysViewType(viewType)) {
                    return binding;
                }
            }
        }
        throw new IllegalArgumentException("No component displays view type " + viewType);
    }

    /** Marks the total and the offsets stale after a component's item count changed. */
    public final void markCountChanged(AdapterBindings binding) {
        synchronized (this) {
            countDirty = true;
        }
        int count = binding.getAdapter().getItemCount();
        synchronized (binding.range) {
            binding.range.count = count;
        }
    }
}
