package app.packages.nav;

import androidx.lifecycle.LiveData;

import app.events.DisposableViewModel;
import app.packages.state.ParcelableItem;

import com.obmevia.sightplanlib.model.packages.PendingPackage;
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier;
import com.obmevia.sightplanlib.model.packages.SPPackageCondition;
import com.obmevia.sightplanlib.model.packages.SPPackageSubType;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;

/**
 * Abstract contract for the screens that build one pending package step by step. Subclasses hold
 * the state and supply it through these accessors.
 */
public abstract class PackageCreationViewModel extends DisposableViewModel {

    // Data for the whole ViewModel
    public abstract PendingPackage getPendingPackage();
    public abstract boolean isReady();
    /**
     * Returns a raw LiveData, so observers must cast the values they receive.
     */
    public abstract LiveData getLiveData();

    // Setters
    public abstract void setSubType(SPPackageSubType subType);
    public abstract void setNote(String note);
    public abstract void setDescription(String description);
    /**
     * Media arrives as a PackageEvent here, while setAttachment takes AttachmentMediaData
     * directly.
     */
    public abstract void setMedia(PackageEvent packageEvent);
    public abstract void setAttachment(AttachmentMediaData attachmentMediaData);
    public abstract void setCarrier(SPPackageCarrier carrier);
    public abstract void setCondition(SPPackageCondition condition);

    // Getter
    public abstract ParcelableItem getPackageStatus();
    public abstract String getNote();
    public abstract String getDescription();

    public abstract void reset();

    /**
     * Saves the package built so far (the details screen's mark-complete button).
     */
    public abstract void submit();

    /** The package being built (the photo screen reads its media). */
    public PendingPackage currentPackageState() {
        return getPendingPackage();
    }

    /** The photo taken for the package. */
    public void updateMediaData(AttachmentMediaData mediaData) {
        setAttachment(mediaData);
    }
}
