/*
 * An adapter command that tells a RecyclerView adapter every item may have changed, so the adapter
 * rebinds all visible rows rather than animating single-item updates.
 */
package diff;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

/**
 * This command is compatible with {@link androidx.recyclerview.widget.RecyclerView.Adapter#notifyDataSetChanged()}
 */
public final class EntireDataSetChangedCommand implements AdapterCommand {
    
    @Override
    public final void execute(RecyclerView.Adapter adapter) {
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public final String toString() {
        return "EntireDataSetChangedCommand{}";
    }
}
