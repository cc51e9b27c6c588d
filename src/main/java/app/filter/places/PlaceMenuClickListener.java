package app.filter.places;

import android.view.MenuItem;

// Listener for "select all"/"deselect all" menu items
public final class PlaceMenuClickListener implements MenuItem.OnMenuItemClickListener {
    // Type of listener (0 for deselect, otherwise select)
    public final int kind;
    public final PlaceFilterCategory owner;

    public PlaceMenuClickListener(PlaceFilterCategory owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Kind 0 deselects all; every other value, including the 1 used for the select-all item,
        // selects all.
        switch (kind) {
            case 0: PlaceFilterCategory.deselectAll(owner); break;
            default: PlaceFilterCategory.selectAll(owner); break;
        }

        // Do not consume the event
        return false;
    }
}
