/*
 * Adapter command whose execute goes through BaseCreationAdapter.applyNoOp, an empty action, so
 * posting it sends a list update without notifying any row.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;

/**
 * No-op adapter command that leaves the adapter unchanged.
 */
public final class NoOpAdapterCommand implements AdapterCommand {
    @Override
    public final void execute(RecyclerView.Adapter adapter) {
        BaseCreationAdapter.applyNoOp(adapter);
    }
}
