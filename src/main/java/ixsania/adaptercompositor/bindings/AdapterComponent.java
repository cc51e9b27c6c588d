/*
 * Splits adapter callbacks into small interfaces. Minimal gathers item reporting, holder creation
 * and binding, and data observer registration. Complete adds the recycler attach, holder attach
 * and recycling callbacks. Every method except displaysViewType mirrors a RecyclerView.Adapter
 * method.
 */
package ixsania.adaptercompositor.bindings;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface AdapterComponent {

    interface Complete extends Minimal, RecyclerAttachHandler, ViewHolderAttachHandler, ViewHolderRecyclerHandler {
    }

    interface Minimal extends AdapterComponent, Binder, Creator, ItemDelegate, RegistrationHandler {
    }

    interface Binder {
        void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

        /**
         * The list carries payloads for a partial rebind, as in RecyclerView.Adapter's
         * three-argument onBindViewHolder.
         */
        void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> list);
    }

    interface Creator {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    interface ItemDelegate {
        boolean displaysViewType(int viewType);

        int getItemCount();

        long getItemId(int position);

        int getItemViewType(int position);
    }

    interface RegistrationHandler {
        void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer);

        void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer);
    }

    interface RecyclerAttachHandler {
        void onAttachedToRecyclerView(RecyclerView recyclerView);

        void onDetachedFromRecyclerView(RecyclerView recyclerView);
    }

    interface ViewHolderAttachHandler {
        void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder);

        void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder);
    }

    interface ViewHolderRecyclerHandler {
        /**
         * As in RecyclerView.Adapter, returning true tells RecyclerView to recycle the holder
         * despite its transient state.
         */
        boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder);

        void onViewRecycled(RecyclerView.ViewHolder viewHolder);
    }
}
