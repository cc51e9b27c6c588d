/*
 * Adapter command chosen by an integer: type 0 calls notifyDataSetChanged, and any other value,
 * such as the 1 that DiffAndNotifyRunnable uses as its fallback, leaves the adapter untouched.
 */
package com.obmevia.sightplanlib.util.providers;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

public final class DataSetChangedCommand implements AdapterCommand {
    public final int commandType;

    public DataSetChangedCommand(int type) {
        this.commandType = type;
    }

    private void noOp(final RecyclerView.Adapter adapter) {}

    @Override
    public final void execute(final RecyclerView.Adapter adapter) {
        switch(commandType) {
            case 0: adapter.notifyDataSetChanged(); break;
            default: noOp(adapter); break;
        }
    }

}
