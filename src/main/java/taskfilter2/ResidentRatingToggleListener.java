/*
 * Menu-click handler for a ResidentRatingSection: mode 0 turns the good, bad and none rating flags
 * off, and any other mode turns all three on. Both paths call mutate on the owner's settings and
 * then reload the whole adapter, since all three rows may change at once.
 */
package taskfilter2;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;

public final class ResidentRatingToggleListener implements MenuItem.OnMenuItemClickListener {

    public final int mode;
    @NonNull public final ResidentRatingSection owner;

    public ResidentRatingToggleListener(@NonNull ResidentRatingSection owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only 0 clears; 1 and every other value fall to the select-all branch.
        switch (this.mode) {

            case 0:
                ((TaskFilterSettings) this.owner.filterSettings).setResidentRatingGood(false);
                ((TaskFilterSettings) this.owner.filterSettings).setResidentRatingBad(false);
                ((TaskFilterSettings) this.owner.filterSettings).setResidentRatingNone(false);
                ((TaskFilterSettings) this.owner.filterSettings).mutate();
                this.owner.filterAdapterWeakReference.get().notifyDataSetChanged();
                break;
            default:
                ((TaskFilterSettings) this.owner.filterSettings).setResidentRatingGood(true);
                ((TaskFilterSettings) this.owner.filterSettings).setResidentRatingBad(true);
                ((TaskFilterSettings) this.owner.filterSettings).setResidentRatingNone(true);
                ((TaskFilterSettings) this.owner.filterSettings).mutate();
                this.owner.filterAdapterWeakReference.get().notifyDataSetChanged();
                break;

        }

        // Returns false, so the click is not reported as consumed.
        return false;
    }
}
