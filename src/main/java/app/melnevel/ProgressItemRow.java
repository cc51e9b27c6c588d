/*
 * Mutable state for one row of the MelneVel list, wrapping an SPProgressItem and its id. Identity
 * is the id alone: equals and hashCode compare only itemId, so two rows with the same id match in
 * sets and maps whatever their other state. A new row starts PENDING, with its display and
 * selection flags off, no selected position (-1) and empty text builders; other code fills the
 * public fields afterwards. Several accessor pairs are aliases over one field, so a write through
 * either name is seen through both.
 */
package app.melnevel;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import app.assignment.state.ResourceViewState;
import app.melnevel.list.MelneVelItemType;
import app.melnevel.list.RowItem;
import app.obtaren.SolsaNoInfo;
import app.status.RowState;

import com.obmevia.sightplanlib.model.task.SPItemCompletion;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers.MelneVelResourceCoordinator;
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.recyclerview_adapter.MelneVelViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgressItemRow extends RowItem {
    /**
     * The key for equals and hashCode. It must not be null, or both methods throw
     * NullPointerException.
     */
    public final String itemId;
    /**
     * Not final, so the wrapped item can be swapped. getSavedChoiceId reads whichever item is
     * current when it is called.
     */
    public SPProgressItem progressItem;
    public final String displayName;
    public ProgressItemStatus status;
    public boolean dirty;
    public boolean hasError;
    /**
     * The four volatile flags make a write on one thread visible to readers on another without
     * taking lock. They do not make a read-then-write step atomic.
     */
    public volatile boolean loaded;
    public volatile boolean pendingUpdate;
    public volatile boolean isCancelled;
    public volatile boolean isBound;
    public String sortKey;
    public final SpannableStringBuilder primaryText;
    public final SpannableStringBuilder secondaryText;
    public String statusText;
    public String detailText;
    public String subtitle;
    public boolean showDetails;
    public boolean expanded;
    public boolean selectable;
    public boolean enabled;
    public boolean updating = false;
    public boolean highlighted = false;
    public boolean readOnly = false;
    public boolean collapsed = false;
    /**
     * A monitor object for callers to synchronize on; no method in this class locks it.
     */
    public final Object lock;
    public RowState imageRequest = null;
    public Drawable iconDrawable;
    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;
    public MelneVelViewHolder.RatingSelectionListener ratingListener;
    public boolean visible;

    public ProgressItemRow(SPProgressItem item, String id) {
        // Every row is created with the LIST item type, and that includes StickyProgressItem rows,
        // since they call this constructor.
        super(MelneVelItemType.LIST);
        this.status = ProgressItemStatus.PENDING;
        this.dirty = false;
        this.hasError = false;
        this.isCancelled = false;
        this.isBound = false;
        this.primaryText = new SpannableStringBuilder();
        this.secondaryText = new SpannableStringBuilder();
        this.showDetails = false;
        this.expanded = false;
        this.selectable = false;
        this.enabled = false;
        this.lock = new Object();
        this.ratingListener = null;
        this.visible = false;
        this.itemId = id;
        // The item may be null. In that case displayName falls back to an empty string, but
        // getSavedChoiceId passes the null item on to the coordinator.
        this.progressItem = item;

        // The row's debug name: the item's own name (the app component has no name formatter to ask).
        this.displayName = item != null && item.getName() != null ? item.getName() : "";
    }

    @Override
    public final boolean equals(Object obj) {
        // Accepts any ProgressItemRow subclass, so a StickyProgressItem equals a plain row with
        // the same id. A null argument fails the instanceof check and gives false.
        if (!(obj instanceof ProgressItemRow)) {
            return false;
        } else {
            ProgressItemRow other = (ProgressItemRow) obj;
            return this.itemId.equals(other.itemId);
        }
    }

    @Override
    public final int hashCode() {
        // Agrees with equals: the same itemId gives the same hash.
        return this.itemId.hashCode();
    }
    public ResourceViewState resourceViewState;
    public int count = 0;
    public SolsaNoInfo attachment;
    public SelectionChoice selectedChoice;
    public String selectedChoiceText;
    public final ArrayList subItems = new ArrayList<>();
    public List choices = new ArrayList<>();
    /**
     * The row's selection choices (the rating buttons).
     */
    public List<SelectionChoice> items = new ArrayList<>();
    /**
     * Whether the rating must keep a choice (an optional one may be cycled back to no choice). Nothing
     * in the tree marks a rating step as required, so every rating row starts optional.
     */
    public boolean selectionRequired = false;
    /**
     * What the row shows besides its text: the choice buttons, the rating details and the changes
     * marker (written by the worker, read by MelneVelListItemView).
     */
    public boolean showChoices;
    public boolean showRating;
    public boolean hasChanges;
    /**
     * The selection template id of the row's choices.
     */
    public String label;
    /**
     * Starts at -1, outside any list index, until a position is set.
     */
    public int selectedPosition = -1;
    public HashMap valuesByKey = new HashMap<>();

    // The same fields under the names their readers use.

    public final ResourceViewState getResourceState() {
        return this.resourceViewState;
    }

    public final void setResourceState(ResourceViewState state) {
        this.resourceViewState = state;
    }

    /**
     * Returns the same field as getResourceState, so setResourceState changes what both methods
     * return.
     */
    public final ResourceViewState getResourceViewModel() {
        return this.resourceViewState;
    }

    /**
     * The backing model id is itemId itself, the same key that equals uses.
     */
    public final String getBackingModelId() {
        return this.itemId;
    }

    public final String getDebugName() {
        return this.displayName;
    }

    /**
     * Reports the row's ProgressItemStatus under the name type.
     */
    public final ProgressItemStatus getType() {
        return this.status;
    }

    /**
     * getSelectedIndex, getSelectionIndex and their setters all read and write selectedPosition,
     * so each pair sees the other's writes.
     */
    public final int getSelectedIndex() {
        return this.selectedPosition;
    }

    public final void setSelectedIndex(int index) {
        this.selectedPosition = index;
    }

    public final int getSelectionIndex() {
        return this.selectedPosition;
    }

    public final void setSelectionIndex(int index) {
        this.selectedPosition = index;
    }

    public final boolean isReadOnly() {
        return this.readOnly;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final boolean isUpdating() {
        return this.updating;
    }

    public final void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean getCancelled() {
        return this.isCancelled;
    }

    public final void setCancelled(boolean cancelled) {
        this.isCancelled = cancelled;
    }

    /**
     * A read-only row's completion can't be changed from the list.
     */
    public final boolean getCompletionLocked() {
        // Shares the readOnly field with isReadOnly and setReadOnly.
        return this.readOnly;
    }

    /**
     * The choice id stored in the item's current completion (pending first), or null.
     */
    public final String getSavedChoiceId() {
        // Works in two steps: the coordinator picks the item's current completion, and that
        // completion's value is the stored choice id. If there is no completion, the method
        // returns null.
        SPItemCompletion completion = MelneVelResourceCoordinator.getCurrentCompletion(this.progressItem);
        return completion == null ? null : completion.getValue();
    }

    public final boolean getCanOpenDetailsView() {
        // getCanOpenDetailsView and setCanOpenDetailsView are another name for the showDetails
        // flag.
        return this.showDetails;
    }

    public final void setCanOpenDetailsView(boolean canOpen) {
        this.showDetails = canOpen;
    }
}
