package app.filter.places;

import android.os.AsyncTask;

import app.di2.AppSession;

import com.obmevia.sightplanmobile.adapters.AsyncBaseListDataIndexer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import timber.log.Timber;

/**
 * Walks the place tree below rootPlaceId into newIds on a pool thread, then hands the list to the
 * listener on the UI thread. All fields are set by the caller before execution.
 */
public final class PlaceItemIndexTask extends AsyncTask {
    public ArrayList newIds;
    public ArrayList oldIds;
    public ArrayList addedIndices;
    public ArrayList removedIndices;
    public String rootPlaceId;
    public boolean indexRequested = false;
    public boolean cancelled = false;

    public WeakReference<AsyncBaseListDataIndexer.AsyncLoadListener> listenerRef;

    // BACKGROUND
    @Override
    public final Object doInBackground(Object[] params) {
        List[] lists = (List[]) params;

        // Runs only when an index is requested or a non-null first list is passed; otherwise
        // newIds stays as the caller left it.
        if (this.indexRequested || (lists.length != 0 && lists[0] != null)) {
            if (this.indexRequested) {
                // Index all the places below the root place
                indexPlaces();
            } else {
                List data = lists[0];
                indexPlaces();
            }


            // If the task wasn't cancelled, continue by calculating added/removed items
            if (!this.cancelled) {
                ArrayList currentIds = this.oldIds;
                int currSize = currentIds.size();
                int newSize = this.newIds.size();

                // Added items
                for (int i = 0; i < newSize; ++i) {
                    boolean added = true;

                    for (int j = 0; j < currSize; ++j) {
                        if (this.newIds.get(i).equals(currentIds.get(j))) {
                            // This item is contained in the previous list data; ignore
                            added = false;
                            break;
                        }
                    }

                    if (added) {
                        this.addedIndices.add(i);
                    }
                }

                // Removed items
                for (int i = 0; i < currSize; ++i) {
                    boolean removed = true;

                    for (int j = 0; j < newSize; ++j) {
                        if (currentIds.get(i).equals(this.newIds.get(j))) {
                            // This item is contained in the new list data; ignore
                            removed = false;
                            break;
                        }
                    }

                    if (removed) {
                        this.removedIndices.add(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Example: root R with children A and B, and C under A, yields R, A, B, C. The root id itself
     * is always the first entry.
     */
    public final void indexPlaces() {
        try {
            Map places = AppSession.getInstance().site.getPlaces();

            // Always begin querying with the root node childId
            String firstId = this.rootPlaceId;

            // Place stack to visit nodes in DFS order
            Stack stack = new Stack();

            // Process root node separately
            stack.push(firstId);
            // The root's own sibling chain is skipped, so only its subtree is collected.
            boolean isRoot = true;

            while (stack.size() > 0) {
                String placeId = (String) stack.pop();
                this.newIds.add(placeId);
                Map placeHeader = (Map) places.get(placeId);

                // Get the first child, if it exists
                String leftChildId = (String) placeHeader.get("leftChildId");

                // If there is a child node for this item (traverse node before siblings)
                if (leftChildId != null) {
                    stack.push(leftChildId);
                }

                // Get all the siblings, if any exist
                if (isRoot) {
                    isRoot = false;
                } else {
                    // Every popped non-root id was pushed as a first child, so walking its sibling
                    // chain here covers each child level once.
                    String rightSiblingId = (String) placeHeader.get("rightSiblingId");
                    while (rightSiblingId != null) {
                        this.newIds.add(rightSiblingId);

                        Map siblingHeader = (Map) places.get(rightSiblingId);
                        rightSiblingId = (String) siblingHeader.get("rightSiblingId");

                        leftChildId = (String) siblingHeader.get("leftChildId");
                        if (leftChildId != null) {
                            stack.push(leftChildId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing header throws here; the ids gathered so far are kept and still delivered.
            Timber.e(e, "PlaceItemDataIndexer has failed!");
        }
    }

    // UI THREAD
    @Override
    public final void onPostExecute(Object param) {
        Void result = (Void) param;

        // The listener is held weakly; if it has been collected, the result is dropped.
        if (this.listenerRef != null && this.listenerRef.get() != null) {
           (this.listenerRef.get()).onLoaded(this.newIds);
        }
    }
}
