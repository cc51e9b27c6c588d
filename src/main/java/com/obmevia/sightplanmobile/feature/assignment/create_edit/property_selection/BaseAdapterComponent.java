/*
 * Base RecyclerView adapter whose item count is the size of its own view-model list, with an
 * AdapterUpdateDispatcher built over that same list and this adapter.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection;

import androidx.recyclerview.widget.RecyclerView;

import ixsania.adaptercompositor.bindings.AdapterComponent;

import com.obmevia.sightplanlib.util.providers.AdapterUpdateDispatcher;

import java.util.ArrayList;

public abstract class BaseAdapterComponent<T extends RecyclerView.ViewHolder, Z> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterComponent.Complete {

    protected final ArrayList<Z> currentViewModels;
    protected final AdapterUpdateDispatcher updateThreadManager;

    {
        currentViewModels = new ArrayList<>();
        updateThreadManager = new AdapterUpdateDispatcher(currentViewModels, this);
    }

    @Override public int getItemCount() {
        return currentViewModels.size();
    }

    @Override
    public abstract boolean displaysViewType(int viewType);

    /**
     * The cast is unchecked because T is erased, so a wrong holder type fails with
     * ClassCastException only where the caller uses the result as T.
     */
    public T castHolder(RecyclerView.ViewHolder holder) {
        return (T) holder;
    }
}
