/*
 * Each item stands for one child place in a place filter category. Construction reads the saved
 * place for its name and icon, and checks whether its place header has a left child. startIndexing
 * then either counts the place on its own or starts a background walk of the place tree below it,
 * and onLoaded receives the collected ids on the UI thread. Both paths add to the category's
 * placeCount and decrement pendingChildren. The call that brings pendingChildren to zero sets
 * allLoaded, then runs any deferred deselect-all or select-all, or else mutates the filter
 * settings.
 */
package app.filter.places;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.obmevia.sightplanlib.model.classification.SPPlaceIconFetcher;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanmobile.adapters.AsyncBaseListDataIndexer;
import com.obmevia.sightplanmobile.shared.filtering.CategoryViewHolder;
import com.obmevia.sightplanmobile.shared.filtering.PlaceFilterSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// Links a selectable item with indexing details
public final class PlaceCategoryItem implements AsyncBaseListDataIndexer.AsyncLoadListener {

    /**
     * Set by bindCategoryItem and held weakly, so a recycled view holder is not kept alive;
     * onLoaded refreshes the row only while it still exists.
     */
    public WeakReference<CategoryViewHolder> viewHolderRef;
    public final PlaceFilterCategory category;
    public final String placeId;

    public final String placeName;
    /**
     * Non-null while indexing runs and cleared in onLoaded; selectAll checks it together with
     * loaded to decide whether to defer this item through pendingToggle.
     */
    public PlaceItemIndexTask loadTask;
    public boolean hasChildren = false;
    public final Uri iconUri;

    /**
     * The ids this item adds or removes: its own id alone for a leaf, or the place plus all its
     * descendants once indexing finishes.
     */
    public ArrayList placeIds = new ArrayList(35);
    public boolean pendingToggle = false;
    /**
     * Until this is true, a tap in categoryItemSelected only sets pendingToggle and shows
     * progress.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);

    public PlaceCategoryItem(PlaceFilterCategory category, String placeId) {
        this.category = category;
        this.placeId = placeId;
        SPPlace savedPlace = SPPlace.Companion.getById(placeId);
        this.placeName = savedPlace.getExplicitName();
        savedPlace.getPlaceDetail().getName();

        // Has children if left child node is not null
        if (category.placesById.get(placeId) != null) {
            this.hasChildren = ((Map) category.placesById.get(placeId)).get("leftChildId") != null;
        }

        // Icon for the place type
        this.iconUri = SPPlaceIconFetcher.getIconUriForPlaceType(savedPlace.getPlaceTypeDetail());
    }

    /**
     * Call once per item, because pendingChildren expects one decrement per child, made here for
     * leaves or in onLoaded for places with children.
     */
    public final void startIndexing() {
        if (this.hasChildren) {
            this.loaded.set(false);

            ArrayList placeIds = new ArrayList();
            Context c = category.context;
            PlaceItemIndexTask asyncTask = new PlaceItemIndexTask();

            // Begin asynchronous indexing of the places below this one
            asyncTask.indexRequested = false;
            asyncTask.cancelled = false;
            asyncTask.oldIds = placeIds;
            asyncTask.listenerRef = new WeakReference(this);
            asyncTask.newIds = new ArrayList();
            asyncTask.addedIndices = new ArrayList();
            asyncTask.removedIndices = new ArrayList();
            asyncTask.rootPlaceId = placeId;

            asyncTask.indexRequested = true;
            asyncTask.cancelled = true;
            loadTask = asyncTask;
            // Passing an empty params array makes doInBackground take the indexRequested path and
            // walk the tree from rootPlaceId into newIds.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[0]);
        } else {
            this.placeIds.clear();
            this.placeIds.add(this.placeId);
            // For example, with three children of which two are leaves, pendingChildren starts at
            // 3, each leaf takes it down by one here, and the remaining place brings it to 0 in
            // onLoaded, which then sets allLoaded.
            category.placeCount.addAndGet(1);
            this.loaded.set(true);
            if (category.pendingChildren.decrementAndGet() == 0) {
                category.allLoaded.set(true);
            }
        }
    }

    // UI THREAD
    @Override
    public final void onLoaded(ArrayList updatedModelList) {
        // Replaces the list with the task's ids, starting with this place itself and followed by
        // its descendants.
        this.placeIds = updatedModelList;
        PlaceFilterCategory groupOwner = this.category;
        groupOwner.placeCount.addAndGet(updatedModelList.size());

        // If a toggle request was received while this child was being indexed, make modifications to filter settings for just this category item
        if (this.pendingToggle) {
            // Filter "add all" behavior (remove all if already added, then add them back to avoid redundancy)
            ((PlaceFilterSettings) this.category.filterSettings).removeFromPlaces(this.placeIds);
            ((PlaceFilterSettings) this.category.filterSettings).addToPlaces(this.placeIds);
            this.pendingToggle = false;
        }
        loadTask = null;

        if (viewHolderRef != null && viewHolderRef.get() != null) {
            groupOwner.filterAdapterWeakReference.get().notifyItemChanged(this.viewHolderRef.get().getAdapterPosition());
            // Clears flag 4, which categoryItemSelected set when the tap arrived before loading,
            // so the next bind no longer shows the progress bar.
            this.viewHolderRef.get().flags &= ~4;
        }
        loaded.set(true);
        if (groupOwner.pendingChildren.decrementAndGet() == 0) {
            groupOwner.allLoaded.set(true);
            // A deselect-all request takes precedence over select-all; each flag is cleared before
            // the call, and because allLoaded is already true, the call acts at once instead of
            // deferring again.
            AtomicBoolean requested = groupOwner.deselectAllRequested;
            if (requested.get()) {
                groupOwner.deselectAllRequested.set(false);
                PlaceFilterCategory.deselectAll(groupOwner);
            } else {
                AtomicBoolean requested1 = groupOwner.selectAllRequested;
                if (requested1.get()) {
                    groupOwner.selectAllRequested.set(false);
                    PlaceFilterCategory.selectAll(groupOwner);
                } else {
                    // This is the last child to load, and no request was received - so mutate the filter set
                    ((PlaceFilterSettings) groupOwner.filterSettings).mutate();
                }
            }
        }
    }
}
