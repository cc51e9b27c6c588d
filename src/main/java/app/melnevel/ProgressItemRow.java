package app.melnevel;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import app.assignment.state.ResourceViewState;
import app.sync.StorageComponentImpl;
import app.melnevel.list.MelneVelItemType;
import app.melnevel.list.RowItem;
import app.obtaren.SolsaNoInfo;
import app.status.RowState;

import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.recyclerview_adapter.MelneVelViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A row's identity is itemId alone. equals and hashCode ignore every mutable field, so a row stays
 * findable in hash collections while its state changes.
 */
public class ProgressItemRow extends RowItem {
    public final String itemId;
    public SPProgressItem progressItem;
    public final String displayName;
    public ProgressItemStatus status;
    public boolean dirty;
    public boolean hasError;
    /**
     * Volatile, so writes from one thread are visible to others without holding lock.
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
    public final Object lock;
    public RowState imageRequest = null;
    public Drawable iconDrawable;
    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;
    public MelneVelViewHolder.RatingSelectionListener ratingListener;
    public boolean visible;

    /**
     * New rows start PENDING with every flag false. displayName is formatted once here and is
     * final, so replacing progressItem later does not update it.
     */
    public ProgressItemRow(SPProgressItem item, String id) {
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
        this.progressItem = item;

        // Resolves the row's display name through the app component
        this.displayName = ((ProgressItemNameFormatter) ((StorageComponentImpl) AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext)).progressItemNameFormatterProvider.get()).format(item);
    }

    @Override
    public final boolean equals(Object obj) {
        // Uses instanceof, so a StickyProgressItem equals a plain row with the same itemId.
        if (!(obj instanceof ProgressItemRow)) {
            return false;
        } else {
            ProgressItemRow other = (ProgressItemRow) obj;
            // itemId must be non-null, or equals and hashCode throw.
            return this.itemId.equals(other.itemId);
        }
    }

    @Override
    public final int hashCode() {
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
     * Starts at -1, below any valid list index.
     */
    public int selectedPosition = -1;
    public HashMap valuesByKey = new HashMap<>();
}
