/*
 * Drives a RecyclerView list of radio rows, built on BaseAdapterComponent and its
 * currentViewModels list. The provider is started when the adapter is attached and destroyed when
 * it is detached, and in between it delivers each new list through onNewList. Taps arrive from the
 * view holders through onClick, which moves the selection flag from the old row to the new one,
 * sends partial-update payloads for both rows, and posts the clicked object on the default
 * EventBus. Full binds and clicks both update the fields that track the selected row and its
 * position.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.subnav;

import app.search.SearchLayoutHandler;
import app.search.SearchLayoutUpdate;
import app.search.SearchLayoutViews;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;
import com.obmevia.sightplanlib.util.providers.AdapterBaseProvider;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.BaseAdapterComponent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic single-selection subnavigation adapter. Z is the item type that is displayed and must
 * extend SingleSelectionSubnavItem; T is the provider that supplies the items.
 */
public class SingleSelectionSubnavAdapter<Z extends SingleSelectionSubnavItem<Z>,
        T extends AdapterBaseProvider> extends BaseAdapterComponent<SingleSelectionSubnavViewHolder<Z>, Z> implements
        RecyclerViewAdapterBaseProvider.UpdateListener<Z>, SingleSelectionSubnavViewHolder.ClickListener<Z> {

    /**
     * When true, onCreateViewHolder inflates the two-line layout for every row, whatever each
     * item's own flag says.
     */
    private boolean materialItemMode = false;
    private final T selectionProvider;
    /**
     * Last row seen as selected, set by a full bind of a selected row or by onClick; null until
     * either happens, which onClick checks before clearing it.
     */
    private Z currentSelectedModel;
    private int currentSelectedModelPosition;
    /**
     * Null until initializeSearchLayoutHandler runs.
     */
    private SearchLayoutHandler searchLayoutHandler;




    public SingleSelectionSubnavAdapter(T provider) {
        super();

        this.selectionProvider = provider;
    }

    @Nullable
    public Z getCurrentSelectedModel() {
        return this.currentSelectedModel;
    }

    @Override
    public int getItemViewType(int position) {

        // The view type is the layout resource id itself, which onCreateViewHolder and
        // displaysViewType compare against; the size check keeps get() from running on an empty
        // list.
        if (currentViewModels.size() != 0 && currentViewModels.get(position).isTwoLineMaterialRow) {
            return R.layout.view_standard_two_liner_radio;
        } else {
            return R.layout.view_radio_with_subnav_picker_content;
        }
    }

    /**
     * Requires initializeSearchLayoutHandler to have run first, or searchLayoutHandler is still
     * null. Posting runs the update on the main-looper handler.
     */
    public void handleSearchLayout(int visibility) {
        searchLayoutHandler.mainHandler.post(new SearchLayoutUpdate(searchLayoutHandler, visibility, true));
    }

    public void initializeSearchLayoutHandler(SearchLayoutViews searchLayoutViews) {
        searchLayoutHandler = new SearchLayoutHandler(searchLayoutViews);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The provider starts only after the superclass has handled the attach.
        selectionProvider.beginWork();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SingleSelectionSubnavItem model = currentViewModels.get(position);

        if (model.isSelected) {
            // Recording the selected row here lets a later tap clear it even when the provider,
            // not a tap, marked it selected.
            currentSelectedModel = (Z) model;
            currentSelectedModelPosition = position;
            castHolder(viewHolder).setSelectedRowColors();
        } else {
            castHolder(viewHolder).setNormalRowColors();
        }

        castHolder(viewHolder).bind(currentViewModels.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Despite its name, the second parameter receives the view type, so it is compared with
        // the layout id returned by getItemViewType.
        return SingleSelectionSubnavViewHolder.create(viewGroup, this, materialItemMode || position == R.layout.view_standard_two_liner_radio);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The provider is torn down before the superclass handles the detach, the reverse of the
        // order in onAttachedToRecyclerView.
        selectionProvider.destroyBase();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onNewList(List<Z> results, List<AdapterCommand> commands) {
        // Hands the new list and its adapter commands to the inherited updateThreadManager, with
        // null as the third argument.
        updateThreadManager.postOnMainThread(results, commands, null);
    }

    @Override
    public void onNoItemsToDisplay() {
        // NO OP
    }

    public void setMaterialItemMode(boolean isChecked) {
        this.materialItemMode = isChecked;
    }

    @Override
    public boolean displaysViewType(int viewType) {
        // Accepts exactly the two layout ids that getItemViewType can return.
        return viewType == R.layout.view_radio_with_subnav_picker_content || viewType == R.layout.view_standard_two_liner_radio;
    }

    @Override
    public void onClick(Z selectedModel, int position) {

        // Example: with row 2 selected, a tap on row 5 clears row 2 and sends it a false payload,
        // then marks row 5 and sends it a true payload. Tapping row 5 again sends false and then
        // true to row 5, so it stays selected. On the first tap nothing is stored yet, so only the
        // new row changes.
        if (currentSelectedModel != null) {
            currentSelectedModel.isSelected = false;
            notifyItemChanged(currentSelectedModelPosition, new SelectionPayload(currentSelectedModelPosition, false));
        }

        currentSelectedModel = selectedModel;
        currentSelectedModel.isSelected = true;
        currentSelectedModelPosition = position;

        // The payload makes RecyclerView call the three-argument onBindViewHolder, which only
        // recolors the row and sets its radio button instead of rebinding the whole row.
        notifyItemChanged(currentSelectedModelPosition, new SelectionPayload(currentSelectedModelPosition, true));

        // Post the current model that was clicked to the bus.
        EventBus.getDefault().post(selectedModel);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payloads, RecyclerView.Adapter's default implementation routes to the
            // two-argument onBindViewHolder for a full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // We have payloads meaning that we don't need to bind the entire item view. We need to set the radio check
            // and row colors.
            for (Object o : payloads) {
                // Several payloads can arrive together for one row and are applied in order, so
                // the last one decides the final state. The cast assumes every payload is a
                // SelectionPayload, the only kind onClick sends.
                SelectionPayload selectionPayload = (SelectionPayload) o;
                if (selectionPayload.selected) {
                    castHolder(holder).setSelectedRowColors();
                } else {
                    castHolder(holder).setNormalRowColors();
                }

                castHolder(holder).setRadioButtonChecked(selectionPayload.selected);
            }
        }
    }

    /**
     * Partial-update payload carrying the new selected state for one row, with that row's position
     * stored alongside it.
     */
    public static class SelectionPayload {
        boolean selected;
        int position;

        public SelectionPayload(int position, boolean selected) {
            this.position = position;
            this.selected = selected;
        }
    }
}
