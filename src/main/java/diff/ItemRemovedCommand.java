/*
 * An adapter command that holds one position and, when executed, reports the single item there as
 * removed. Two removals at the same position are equal.
 */
package diff;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

/**
 * This class is compatible with {@link androidx.recyclerview.widget.RecyclerView.Adapter#notifyItemRemoved(int)}
 */
public final class ItemRemovedCommand implements AdapterCommand {
    public final int position;
    
    /**
     * Negative positions throw IllegalArgumentException at construction, so execute always reports
     * a position of 0 or more.
     */
    public ItemRemovedCommand(int position) {
        if (position < 0) {
            throw new IllegalArgumentException("position < 0");
        }
        this.position = position;
    }
    
    @Override
    public final void execute(RecyclerView.Adapter adapter) {
        adapter.notifyItemRemoved(position);
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ItemRemovedCommand.class != o.getClass()) return false;
        
        ItemRemovedCommand that = (ItemRemovedCommand) o;
        
        return position == that.position;
    }
    
    @Override
    public final int hashCode() {
        // The position is returned as the hash, consistent with equals: two removals at position 2
        // are equal and both hash to 2.
        return position;
    }
    
    @Override
    public final String toString() {
        return "ItemRemovedCommand{" + "position=" + position + '}';
    }
}
