/*
 * An adapter command that holds one position and, when executed, reports the item at that position
 * as changed. Two commands with the same position are equal.
 */
package diff;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

/**
 * This class is compatible with {@link androidx.recyclerview.widget.RecyclerView.Adapter#notifyItemChanged(int)}
 */
public final class ItemChangedCommand implements AdapterCommand {
    public final int position;
    
    /**
     * A negative position is rejected here with IllegalArgumentException, so execute never reports
     * one; position 0 is allowed.
     */
    public ItemChangedCommand(int position) {
        if (position < 0) {
            throw new IllegalArgumentException("position < 0");
        }
        this.position = position;
    }
    
    @Override
    public final void execute(RecyclerView.Adapter adapter) {
        adapter.notifyItemChanged(position);
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ItemChangedCommand.class != o.getClass()) return false;
        
        ItemChangedCommand that = (ItemChangedCommand) o;
        
        return position == that.position;
    }
    
    @Override
    public final int hashCode() {
        // The position itself serves as the hash. This agrees with equals, which compares only the
        // exact class and the position.
        return position;
    }
    
    @Override
    public final String toString() {
        return "ItemChangedCommand{" + "position=" + position + '}';
    }
}
