package app.filter.places;

import app.filtering.ScreenStateA;
import app.filtering.ScreenStateB;
import app.filtering.ScreenStateF;

import com.obmevia.sightplanmobile.shared.filtering.PlaceFilterSettings;

// Callbacks for filter changes, title setup and resetting pending requests
public final class PlaceFilterUpdater implements Runnable {
    /**
     * 0 refreshes the right menu item, 1 applies the title, and any other value clears pending
     * select/deselect requests.
     */
    public final int kind;
    public final PlaceFilterCategory owner;

    public PlaceFilterUpdater(PlaceFilterCategory owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PlaceFilterCategory owner = this.owner;
                // A deferred select or deselect is waiting on children to load, so only progress
                // can be shown.
                if (owner.selectAllRequested.get() || owner.deselectAllRequested.get()) {
                    // Change menu items to "in-progress" state (the disabled item without title)
                    this.owner.onRightMenuItemChanged(new ScreenStateB(), null);

                    // Set the progress status to showing (to prevent button remapping)
                    owner.progressShown = true;
                } else {
                    if (this.owner.initialized && this.owner.progressShown) {
                        // Simply invalidate the end progress view flag
                        this.owner.progressShown = false;
                    }

                    // Progress also shows while some places are selected but not every child has
                    // added its place count, since the count comparison below would be premature.
                    if (((PlaceFilterSettings) this.owner.filterSettings).placesCount() > 0 && (this.owner.deselectAllRequested.get() || this.owner.selectAllRequested.get() || !owner.allLoaded.get())) {
                        PlaceFilterCategory owner2 = this.owner;
                        owner2.onRightMenuItemChanged(new ScreenStateB(), null);
                        owner2.progressShown = true;

                    } else if (((PlaceFilterSettings) this.owner.filterSettings).placesCount() == this.owner.placeCount.get()) {
                        // Change pull down menu "select all" item to "deselect all"
                        this.owner.onRightMenuItemChanged(new ScreenStateA(), this.owner.deselectAllListener);

                    } else {
                        // Change pull down menu "deselect all" item to "select all"
                        PlaceFilterCategory owner1 = this.owner;
                        owner1.onRightMenuItemChanged(new ScreenStateF(), owner1.selectAllListener);
                    }
                }
                break;
            }

            case 1: {
                PlaceFilterCategory owner1 = this.owner;
                owner1.setTitle(owner1.title);

                if (!owner1.initialized) {
                    this.owner.initialized = true;
                }


                // Refreshes the menu item after the title is set, so updateRunnable must already
                // be assigned when this runs.
                this.owner.updateRunnable.run();
                break;
            }
            default: {
                PlaceFilterCategory owner1 = this.owner;
                // Clears both pending requests, so the last child's onLoaded will not replay them.
                owner1.selectAllRequested.set(false);
                owner1.deselectAllRequested.set(false);
                break;
            }
        }
    }
}
