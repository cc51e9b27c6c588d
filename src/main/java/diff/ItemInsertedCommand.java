/*
 * An adapter command that holds one position and, when executed, reports a single item inserted
 * there. Commands with the same position are equal.
 */
package diff;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

/**
 * This class is compatible with {@link androidx.recyclerview.widget.RecyclerView.Adapter#notifyItemInserted(int)}
 */
public final class ItemInsertedCommand implements AdapterCommand {
    public final int position;
    
    /**
     * Negative positions throw IllegalArgumentException at construction, so execute always gets a
     * position of 0 or more.
     */
    public ItemInsertedCommand(int position) {
        if (position < 0) {
            throw new IllegalArgumentException("position < 0");
        }
        this.position = position;
    }
    
    @Override
    public final void execute(RecyclerView.Adapter adapter) {
        adapter.notifyItemInserted(position);
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ItemInsertedCommand.class != o.getClass()) return false;
        
        ItemInsertedCommand that = (ItemInsertedCommand) o;
        
        return position == that.position;
    }
    
    @Override
    public final int hashCode() {
        // The hash is the position, which matches equals: two inserts at, say, position 5 are
        // equal and hash to 5.
        return position;
    }
    
    @Override
    public final String toString() {
        return "ItemInsertedCommand{" + "position=" + position + '}';
    }
}
