/*
 * An adapter command that reports a block of removed items always starting at position 0. Only the
 * count is stored, and it alone decides equality and the hash.
 */
package diff;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

/**
 * This class is compatible with {@link androidx.recyclerview.widget.RecyclerView.Adapter#notifyItemRangeRemoved(int, int)}
 */
public final class ItemRangeRemovedCommand implements AdapterCommand {
    public final int itemCount;
    
    public ItemRangeRemovedCommand(int itemCount) {
    
        // Zero or negative counts throw IllegalArgumentException, so an empty removal can never be
        // built.
        if (itemCount <= 0) {
            throw new IllegalArgumentException("itemCount <= 0");
        }
        this.itemCount = itemCount;
    }
    
    @Override
    public final void execute(RecyclerView.Adapter adapter) {
        // With an itemCount of 4, positions 0 to 3 are reported as removed.
        adapter.notifyItemRangeRemoved(0, itemCount);
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ItemRangeRemovedCommand.class != o.getClass()) return false;
        
        ItemRangeRemovedCommand that = (ItemRangeRemovedCommand) o;
        
        return itemCount == that.itemCount;
    }
    
    @Override
    public final int hashCode() {
        return itemCount;
    }
    
    @Override
    public final String toString() {
        return "ItemRangeRemovedCommand{"
            + "startPosition=" + "0"
            + ", itemCount=" + itemCount
            + '}';
    }
}
