/*
 * Menu-click handler for a TaskStatusFilterAdapter's status sub-screen. Mode 0 empties the
 * selected status ids; any other mode fills them with the tag id of every entry in the owner's
 * statusTags, plus its defaultTagId. Both paths then set the completion status to OPEN or
 * COMPLETED according to the owner's statusType, call mutate, and reload the whole adapter.
 */
package taskfilter2;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.obmevia.sightplanlib.model.status.StatusTag;
import com.obmevia.sightplanlib.model.task.Status;
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings;

public final class StatusTypeMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final int mode;
    @NonNull public final TaskStatusFilterAdapter owner;

    public StatusTypeMenuItemListener(@NonNull TaskStatusFilterAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Only 0 deselects; every other mode selects all.
        switch (this.mode) {
            case 0:

                ((TaskFilterSettings) this.owner.filterSettings).getSelectedStatusIds().clear();

                // Deselect whole category (open, closed)
                switch (this.owner.statusType) {

                    // The completion status still follows the screen's type even when the
                    // selection is left empty.
                    case OpenStatuses:
                        ((TaskFilterSettings) this.owner.filterSettings).setCompletionStatus(Status.OPEN);
                        break;
                    case ClosedStatuses:
                        ((TaskFilterSettings) this.owner.filterSettings).setCompletionStatus(Status.COMPLETED);
                        break;
                    // Other statusType values leave the completion status unchanged.
                    default:
                        break;
                }

                ((TaskFilterSettings) this.owner.filterSettings).mutate();
                this.owner.filterAdapterWeakReference.get().notifyDataSetChanged();

                break;

            default:

                ((TaskFilterSettings) this.owner.filterSettings).getSelectedStatusIds().clear();

                // Size is read once; e.g. 3 tags add 3 ids, and defaultTagId then makes 4 entries.
                int statusCount = this.owner.statusTags.size();

                for (int i = 0; i < statusCount; i++)
                {
                    StatusTag statusTag = this.owner.statusTags.get(i);
                    String tagId = statusTag.getTagId();
                    ((TaskFilterSettings) this.owner.filterSettings).getSelectedStatusIds().add(tagId);
                }

                ((TaskFilterSettings) this.owner.filterSettings).getSelectedStatusIds().add(this.owner.defaultTagId);

                // Same OPEN and COMPLETED mapping as mode 0; other types keep the current status.
                switch (this.owner.statusType) {

                    case OpenStatuses:
                        ((TaskFilterSettings) this.owner.filterSettings).setCompletionStatus(Status.OPEN);
                        break;

                    case ClosedStatuses:
                        ((TaskFilterSettings) this.owner.filterSettings).setCompletionStatus(Status.COMPLETED);
                        break;

                    default:
                        break;
                }

                ((TaskFilterSettings) this.owner.filterSettings).mutate();
                this.owner.filterAdapterWeakReference.get().notifyDataSetChanged();

                break;
        }

        // Returns false, so the click is not reported as consumed.
        return false;
    }
}
