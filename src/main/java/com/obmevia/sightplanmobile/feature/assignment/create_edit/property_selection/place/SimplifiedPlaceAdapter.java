/*
 * Lists the place rows that a SimplifiedPlaceProvider builds for one root place, and acts as the
 * listener of its own row holders, forwarding their clicks and readiness checks to
 * adapterListener. The provider reports each new list through onNewList, which hands it with its
 * change commands to an AdapterUpdateDispatcher built over currentViewModels for posting on the
 * main thread. Attaching to a RecyclerView starts the first load, and refresh reloads with an
 * optional query. In suggestion mode the provider is given the remembered suggested places.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.location.PlaceNavigator;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.util.providers.AdapterUpdateDispatcher;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.UpdateViewListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SimplifiedPlaceAdapter
    extends RecyclerView.Adapter<PlaceItemRowHolder>
    implements RecyclerViewAdapterBaseProvider.UpdateListener<PlaceRowViewModel>, PlaceAdapterListener {

  /**
   * Read by getItemCount, getItemId and binding; this class never writes to it directly and only
   * hands it to the dispatcher.
   */
  private final ArrayList<PlaceRowViewModel> currentViewModels = new ArrayList<>();
  private final String rootPlaceId;

  private final PlaceAdapterListener adapterListener;


  private final AdapterUpdateDispatcher updateThreadManager;
  private final SimplifiedPlaceProvider placeProvider;
  private final PlaceNavigator placeNavigator;
  private final PlaceHierarchyStateManager stateManager;
  private final UpdateViewListener updateViewListener;

  /**
   * Kept even outside suggestion mode, so switching into that mode can reuse the latest list.
   */
  private final List<String> lastSuggestedPlaces = new ArrayList<>();

  public SimplifiedPlaceAdapter(@Nullable List<String> placesTypes,
                                Context context,
                                String rootPlaceId,
                                PlaceNavigator placeNavigator,
                                PlaceHierarchyStateManager stateManager,
                                PlaceAdapterListener adapterListener,
                                UpdateViewListener updateViewListener) {

    // Stable ids come from getItemId, so the RecyclerView can keep row identity across updates.
    setHasStableIds(true);
    this.rootPlaceId = rootPlaceId;
    this.adapterListener = adapterListener;
    this.updateThreadManager = new AdapterUpdateDispatcher(currentViewModels, this);
    // The provider gets this adapter as its update listener and the shared state manager for row
    // selection, and reports back through onNewList.
    this.placeProvider = new SimplifiedPlaceProvider(this, context, rootPlaceId, placeNavigator, stateManager, placesTypes);
    this.updateViewListener = updateViewListener;
    this.stateManager = stateManager;
    this.placeNavigator = placeNavigator;

  }

  @Override
  public int getItemCount() {
    return currentViewModels.size();
  }

  @Override
  public long getItemId(int position) {
    // Derives the stable id from placeId, the single field PlaceRowViewModel identity rests on.
    return currentViewModels.get(position).placeId.hashCode();
  }

  public String getName() {
    // Title for this level: a fixed suggestions label in suggestion mode, otherwise the root
    // place's name; N/A when the place or its detail cannot be found.
    if(placeProvider.isInSuggestionMode()){
      return placeProvider.getWorkerContext().getString(R.string.pp_suggestions);
    }else {
      // The cast assumes the model stored for rootPlaceId is an SPPlace.
      final SPPlace place = (SPPlace) ModelProvider.modelForId(rootPlaceId);
      if (place != null && place.getPlaceDetail() != null) {
        // the root place shows its detail name, every other place its explicit name
        if(com.facebook.imageutils.UiHelpers.areEqual(placeNavigator.getRootPlace().docId(), rootPlaceId)){
          return place.getPlaceDetail().getName();
        }else{
          return place.getExplicitName();
        }
      } else {
        Timber.e("Could not retrieve place for adapter [%s]", rootPlaceId);
      }
    }

    return "N/A";
  }

  public String getRootPlaceId() {
    return rootPlaceId;
  }

  @Override
  public boolean isReady() {
    return adapterListener.isReady();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Each attach sends a refresh with no query, so the list fills when it is shown.
    placeProvider.refresh(new SimplifiedPlaceProvider.RefreshRequest(null));
  }

  @Override
  public void onBindViewHolder(PlaceItemRowHolder holder, int position) {
    holder.bindViewModel(currentViewModels.get(position));
  }

  @Override
  public PlaceItemRowHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View inflate = layoutInflater.inflate(R.layout.cell_select_place_item, parent, false);
    // Rows report to this adapter, which forwards to adapterListener.
    return new PlaceItemRowHolder(inflate, this);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
  }

  @Override
  public void onNewList(final List<PlaceRowViewModel> newList, List<AdapterCommand> commands) {
    // With an OnUpdate listener, its callback and updateView (with false) run in the callback
    // handed to the dispatcher; otherwise updateView runs with true right after posting, without
    // waiting for the new rows to be applied.
    if(adapterListener instanceof OnUpdate) {
      updateThreadManager.postOnMainThread(newList, commands, new Runnable() {
        @Override
        public void run() {
          ((OnUpdate)adapterListener).onUpdatePosted(SimplifiedPlaceAdapter.this);
          if (updateViewListener != null)
            updateViewListener.updateView(newList.size(), false);
        }
      });
    }
    else{
      updateThreadManager.postOnMainThread(newList, commands, null);
      if(updateViewListener != null)
        updateViewListener.updateView(newList.size(), true);
    }
  }

  @Override
  public void onNoItemsToDisplay() {

  }

  @Override
  public void onPlacesListItemClick(String placeId, int adapterPosition) {
    adapterListener.onPlacesListItemClick(placeId, adapterPosition);
  }

  @Override
  public void onPlacesListItemSubnavClick(String placeId) {
    adapterListener.onPlacesListItemSubnavClick(placeId);
  }

  public void refresh(@Nullable String queryString) {
    // A null query sends the same request as onAttachedToRecyclerView.
    this.placeProvider.refresh(new SimplifiedPlaceProvider.RefreshRequest(queryString));
  }

  public void setInSuggestionMode(boolean inSuggestionMode) {
    // The remembered suggestions are pushed each time the mode is set, even when it is switched
    // off.
    this.placeProvider.setInSuggestionMode(inSuggestionMode);
    this.placeProvider.setSuggestedPlaces(lastSuggestedPlaces);
  }

  public void setSuggestedPlaces(List<String> suggestedPlaces) {
    // Copied into lastSuggestedPlaces first so a later switch into suggestion mode can use them;
    // the provider gets them now only if it is already in that mode.
    lastSuggestedPlaces.clear();
    lastSuggestedPlaces.addAll(suggestedPlaces);
    if(placeProvider.isInSuggestionMode()) {
      this.placeProvider.setSuggestedPlaces(suggestedPlaces);
    }
  }

  /**
   * Pairs a row position with its selection flag.
   */
  public static class SelectionPayload {
    int position;
    boolean selected;

    public SelectionPayload(int position, boolean selected) {
      this.position = position;
      this.selected = selected;
    }
  }
}
