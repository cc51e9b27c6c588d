/*
 * Applies a list of AdapterCommand objects, in list order, to the one RecyclerView.Adapter fixed
 * at construction.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

import java.util.List;

public final class AdapterCommandRunner {
    public final RecyclerView.Adapter adapter;

    public AdapterCommandRunner(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public final void executeCommands(List commands) {
        if (commands == null) {
            throw new NullPointerException("commands == null");
        }
        // An empty list does nothing; a null or non-AdapterCommand element throws once the earlier
        // commands have already run.
        for (int i = 0; i < commands.size(); i++) {
            ((AdapterCommand) commands.get(i)).execute(this.adapter);
        }
    }
}
