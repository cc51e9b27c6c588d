/*
 * An adapter command that reports a block of newly inserted items always starting at position 0.
 * Only the count is stored, and equality and hashing use that count alone.
 */
package diff;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

public final class ItemRangeInsertedCommand implements AdapterCommand {
    public final int itemCount;
    
    public ItemRangeInsertedCommand(int itemCount) {
        
        // Zero or negative counts throw IllegalArgumentException, so execute always reports at
        // least one item; for example, a count of 3 covers positions 0 to 2.
        if (itemCount <= 0) {
            throw new IllegalArgumentException("itemCount <= 0");
        }
        this.itemCount = itemCount;
    }
    
    @Override
    public final void execute(RecyclerView.Adapter adapter) {
        adapter.notifyItemRangeInserted(0, itemCount);
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ItemRangeInsertedCommand.class != o.getClass()) return false;
        
        ItemRangeInsertedCommand that = (ItemRangeInsertedCommand) o;
        
        return itemCount == that.itemCount;
    }
    
    @Override
    public final int hashCode() {
        return itemCount;
    }
    
    @Override
    public final String toString() {
        // The start is written as a literal 0 because the command stores no start position.
        return "ItemRangeInsertedCommand{"
            + "startPosition=" + "0"
            + ", itemCount=" + itemCount
            + '}';
    }
}
