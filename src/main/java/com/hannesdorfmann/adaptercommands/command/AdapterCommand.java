package com.hannesdorfmann.adaptercommands.command;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A command to execute on a {@link RecyclerView.Adapter}.
 */
public interface AdapterCommand {

    void execute(RecyclerView.Adapter adapter);
}
