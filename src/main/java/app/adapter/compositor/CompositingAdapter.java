/*
 * Presents several child RecyclerView adapters as one list. Each position or view-type callback
 * asks the shared compositor for the binding that owns it, then forwards to that binding's adapter
 * with the child's local position instead of the global one. getItemCount lays the children end to
 * end, stores each binding's starting offset in its range, and caches the total until the
 * compositor's countDirty flag is set again. Attach and detach register and unregister the
 * children's data observers, and unobservedBindings records the ones that were removed.
 */
package app.adapter.compositor;

import positions.ComponentPosition;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ixsania.adaptercompositor.bindings.AdapterBindings;
import compositorimpl.AdapterCompositorOwner;
import compositor.AdapterCompositor;

public abstract class CompositingAdapter extends Adapter<ViewHolder> {

  /**
   * Built in the constructor with this adapter as its owner. The methods below read and write its
   * bindings list, dirty flag, cached count and RecyclerView reference.
   */
  public final AdapterCompositor compositor;

  // Bindings whose data observers were removed on detach and are registered again on attach.
  private final ArrayList<AdapterBindings> unobservedBindings = new ArrayList<>();

  public CompositingAdapter() {
    this.compositor = new AdapterCompositorOwner(this);
  }

  @Override
  public int getItemCount() {
    AdapterCompositor compositor = this.compositor;
    int count;
    // The compositor lock makes the dirty check, the recount and the clearing of the flag one
    // step, and the bindings list is locked inside it during the walk.
    synchronized (compositor) {
      if (compositor.countDirty) {
        // Recompute each component's offset and the total item count
        int total;
        synchronized (compositor.bindings) {
          int size = compositor.bindings.size();
          int index = 0;
          total = 0;
          // Example: children with 3, 0 and 5 items get offsets 0, 3 and 3 and a total of 8. An
          // empty child shares the next child's offset, and no children gives 0.
          while (index < size) {
            AdapterBindings binding = (AdapterBindings) compositor.bindings.get(index);
            synchronized (binding.range) {
              // Set before this child's count is added, so the offset is the global position of
              // the child's first item.
              binding.range.offset = total;
            }
            total += binding.getAdapter().getItemCount();
            synchronized (binding.range) {
              index++;
            }
          }
        }
        compositor.cachedItemCount = total;
        // Cleared only after the new total is stored, so later calls return the cache until
        // something marks the count dirty again.
        compositor.countDirty = false;
        count = compositor.cachedItemCount;
      } else {
        count = compositor.cachedItemCount;
      }
    }
    return count;
  }

  @Override
  public long getItemId(int position) {
    AdapterCompositor compositor = this.compositor;
    // This lock is held across both the lookup and the child's call, and it is the same lock
    // getItemCount takes while rewriting offsets.
    synchronized (compositor.bindings) {
      ComponentPosition located = compositor.findPosition(position);
      return ((AdapterBindings) located.binding).getAdapter().getItemId(located.localPosition);
    }
  }

  @Override
  public int getItemViewType(int position) {
    AdapterCompositor compositor = this.compositor;
    synchronized (compositor.bindings) {
      ComponentPosition located = compositor.findPosition(position);
      return ((AdapterBindings) located.binding).getAdapter().getItemViewType(located.localPosition);
    }
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    AdapterCompositor compositor = this.compositor;
    compositor.recyclerViewRef = new WeakReference<>(recyclerView);
    ArrayList bindings = compositor.bindings;
    int size = bindings.size();
    for (int i = 0; i < size; i++) {
      AdapterBindings binding = (AdapterBindings) bindings.get(i);
      // Re-registers only the bindings whose observers onDetachedFromRecyclerView removed. remove
      // returns false for any other binding, which is left as is.
      if (unobservedBindings.remove(binding)) {
        binding.getAdapter().registerAdapterDataObserver(binding.dataObserver);
      }
      binding.getAdapter().onAttachedToRecyclerView(recyclerView);
    }
    // Entries for bindings no longer in the list are dropped here, so the next detach starts from
    // an empty record.
    unobservedBindings.clear();
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(@NonNull ViewHolder vh, int position) {
    ComponentPosition located = compositor.findPosition(position);
    int localPosition = located.localPosition;
    AdapterBindings binding = (AdapterBindings) located.binding;
    // An exception from the child's bind is caught and logged with both the global and local
    // positions, not rethrown, so this call still returns normally.
    try {
      binding.getAdapter().onBindViewHolder(vh, localPosition);
    } catch (Exception e) {
      if (vh.itemView != null) {
        Log.e("AdapterCompositor",
            String.format(Locale.ENGLISH, "Reloading item [%s - %d] ...\n Component [%s - %d]", vh,
                Integer.valueOf(position), binding, Integer.valueOf(localPosition)));
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(
      @NonNull ViewHolder vh, int position, @NonNull List<Object> payloads) {
    ComponentPosition located = compositor.findPosition(position);
    int localPosition = located.localPosition;
    AdapterBindings binding = (AdapterBindings) located.binding;
    try {
      // Handled the same way as the two-argument bind, and the payloads go to the child unchanged
      // and also appear in the log.
      binding.getAdapter().onBindViewHolder(vh, localPosition, payloads);
    } catch (Exception e) {
      if (vh.itemView != null) {
        Log.e("AdapterCompositor",
            String.format(Locale.ENGLISH,
                "Reloading item [%s - %d] ...\n Component [%s - %d] ...\n Payloads [%s]", vh,
                Integer.valueOf(position), binding, Integer.valueOf(localPosition), payloads));
      }
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // No position exists at creation, so the child is picked by view type alone. It receives the
    // same type this adapter reported from getItemViewType.
    return compositor.bindingForViewType(viewType).getAdapter().onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    ArrayList bindings = compositor.bindings;
    int size = bindings.size();
    for (int i = 0; i < size; i++) {
      AdapterBindings binding = (AdapterBindings) bindings.get(i);
      // Each child's observer is taken off and the binding is recorded so that
      // onAttachedToRecyclerView can register it again.
      binding.getAdapter().unregisterAdapterDataObserver(binding.dataObserver);
      unobservedBindings.add(binding);
      binding.getAdapter().onDetachedFromRecyclerView(recyclerView);
    }
  }

  @Override
  public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
    // Holder callbacks route by the holder's view type, the same lookup onCreateViewHolder used to
    // pick the adapter that made it.
    return compositor.bindingForViewType(holder.getItemViewType()).getAdapter().onFailedToRecycleView(holder);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    compositor.bindingForViewType(holder.getItemViewType()).getAdapter().onViewAttachedToWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    compositor.bindingForViewType(holder.getItemViewType()).getAdapter().onViewDetachedFromWindow(holder);
  }

  @Override
  public void onViewRecycled(@NonNull ViewHolder holder) {
    compositor.bindingForViewType(holder.getItemViewType()).getAdapter().onViewRecycled(holder);
  }

  @Override
  public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
    super.registerAdapterDataObserver(observer);
  }

  @Override
  public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
    super.unregisterAdapterDataObserver(observer);
  }
}
