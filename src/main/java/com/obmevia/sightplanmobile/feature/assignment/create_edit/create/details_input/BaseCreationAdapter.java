/*
 * Base for the creation-screen adapter components. It keeps the context and TaskCreationHandler
 * for subclasses and supplies a command that changes nothing. NoOpAdapterCommand carries that
 * command out by calling applyNoOp, which leads into an empty static method.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.BaseAdapterComponent;

public abstract class BaseCreationAdapter<T extends RecyclerView.ViewHolder, Z> extends BaseAdapterComponent<T, Z> {
    protected final Context context;
    protected final TaskCreationHandler taskCreationHandler;

    public BaseCreationAdapter(Context context, TaskCreationHandler taskCreationHandler) {
        this.context = context;
        this.taskCreationHandler = taskCreationHandler;
    }

    public static void applyNoOp(RecyclerView.Adapter adapter){
        noOpAdapterCommandAction(adapter);
    }

    /**
     * Returns a new instance on each call. Subclasses add it to a command list when a new list
     * must be posted but no row should be notified.
     */
    public AdapterCommand noOpAdapterCommand(){
        return new NoOpAdapterCommand();
    }

    //this is an empty action method for the adapter command to use.
    private static void noOpAdapterCommandAction(RecyclerView.Adapter adapter){

    }

    @Override
    public abstract boolean displaysViewType(int viewType);
}
