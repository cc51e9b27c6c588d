package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input;

import android.content.Context;

import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.CreationDetailsInputRowModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;

import java.util.ArrayList;

/**
 * An adapter provider for creation row models specifically.
 * This class contains the task creation handler to pass in
 * to the adapter components.
 */
public abstract class BaseCreationAdapterProvider<T extends CreationDetailsInputRowModel> extends BaseAdapterProvider<T> {
    protected final TaskCreationHandler taskCreationHandler;
    /**
     * Starts empty. This class never writes to it, so its contents are up to subclasses.
     */
    protected final ArrayList<T> currentModels = new ArrayList<>();

    public BaseCreationAdapterProvider(RecyclerViewAdapterBaseProvider.UpdateListener<T> updateListener,
                                       Context context, String tag,
                                       TaskCreationHandler taskCreationHandler) {
        super(updateListener, context, tag);
        // The handler is kept so subclasses can pass it on to the adapter components they create.
        this.taskCreationHandler = taskCreationHandler;
    }
}
