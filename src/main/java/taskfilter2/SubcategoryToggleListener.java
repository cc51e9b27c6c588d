/*
 * Menu-click handler for a SubcategoryFilterAdapter. Mode 0 removes every listed subcategory id
 * and the owner's categoryId from the filter settings; any other mode makes sure each subcategory
 * id and the categoryId are included. Both paths then call mutate and reload the whole adapter.
 */
package taskfilter2;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;

import java.util.ArrayList;

public final class SubcategoryToggleListener implements MenuItem.OnMenuItemClickListener {

    public final int mode;
    @NonNull public final SubcategoryFilterAdapter owner;

    public SubcategoryToggleListener(@NonNull SubcategoryFilterAdapter owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (this.mode) {

            case 0:
                // subcategoryTypes is cast to a list of WorkspaceItem without a check, so an
                // element of another type fails during this loop.
                for (WorkspaceItem item2 : (ArrayList<WorkspaceItem>) (ArrayList<?>) this.owner.subcategoryTypes) {
                    ((TaskFilterSettings) this.owner.filterSettings).removeSubcategory(item2.getCategoryId());
                }
                ((TaskFilterSettings) this.owner.filterSettings).getCategories().remove(this.owner.categoryId);
                ((TaskFilterSettings) this.owner.filterSettings).mutate();
                this.owner.filterAdapterWeakReference.get().notifyDataSetChanged();
                break;

            default:
                // Each id is removed and then added, so it ends up present whether or not it was
                // there before.
                for (WorkspaceItem item2 : (ArrayList<WorkspaceItem>) (ArrayList<?>) this.owner.subcategoryTypes) {
                    ((TaskFilterSettings) this.owner.filterSettings).removeSubcategory(item2.getCategoryId());
                    ((TaskFilterSettings) this.owner.filterSettings).addSubcategory(item2.getCategoryId());
                }
                ((TaskFilterSettings) this.owner.filterSettings).getCategories().add(this.owner.categoryId);
                ((TaskFilterSettings) this.owner.filterSettings).mutate();
                this.owner.filterAdapterWeakReference.get().notifyDataSetChanged();
                break;

        }

        // Returns false, so the click is not reported as consumed.
        return false;
    }
}
