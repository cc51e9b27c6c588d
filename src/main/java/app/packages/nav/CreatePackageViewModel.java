package app.packages.nav;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.attachment.AttachmentUtilsKtKt;
import app.database2.ModelRepository;
import app.packages.state.ParcelableItem;
import app.sync.StorageComponentImpl;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.SPPackage;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory;
import com.obmevia.sightplanlib.model.packages.PendingPackage;
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier;
import com.obmevia.sightplanlib.model.packages.SPPackageCondition;
import com.obmevia.sightplanlib.model.packages.SPPackageSubType;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger;
import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

import java.util.Collections;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The create side of the package screens (PackageViewModel is the edit side). The activity builds
 * the PendingPackage for its location and user and hands it over; the screens fill it in through
 * the PackageCreationViewModel setters, and submit saves it as a new SPPackage.
 *
 * liveData re-publishes the pending package after every change (the details screen redraws from
 * it), statusLiveData fires when a scan has been taken over (the activity then moves to the
 * details screen), and resultLiveData carries the save outcome (true closes the activity).
 */
public class CreatePackageViewModel extends PackageCreationViewModel {

    private final ModelRepository locationStore;
    private PendingPackage pendingPackage;
    private ParcelableItem selectedResident;

    private final MutableLiveData<PendingPackage> liveData = new MutableLiveData<>();
    private final MutableLiveData<Object> statusLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    public CreatePackageViewModel(ModelRepository locationStore) {
        this.locationStore = locationStore;
    }

    public ModelRepository getLocationStore() {
        return locationStore;
    }

    @Override
    public PendingPackage getPendingPackage() {
        return pendingPackage;
    }

    public void setPendingPackage(PendingPackage pendingPackage) {
        this.pendingPackage = pendingPackage;
    }

    /** Publishes the freshly built package, so the first screen shows its starting values. */
    public void initializePackage() {
        publish();
    }

    public LiveData<Object> getStatusLiveData() {
        return statusLiveData;
    }

    public LiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }

    public ParcelableItem getSelectedResident() {
        return selectedResident;
    }

    /**
     * Keeps the chosen resident row (restored with the instance state) and sets the resident and
     * the resident's place on the package: the row's title is the resident's user id
     * (SearchResidentView's row id), its subtitle the resident's place id.
     */
    public void selectResident(ParcelableItem resident) {
        selectedResident = resident;
        if (pendingPackage != null) {
            BaseModel model = resident == null || resident.title == null
                    ? null : locationStore.findModelById(resident.title);
            pendingPackage.setResident(model instanceof SPUser ? (SPUser) model : null);
            BaseModel place = resident == null || resident.subtitle == null
                    ? null : locationStore.findModelById(resident.subtitle);
            pendingPackage.setPlace(place instanceof SPPlace ? (SPPlace) place : null);
        }
        publish();
    }

    private void publish() {
        if (pendingPackage != null) {
            pendingPackage.notifyChange();
        }
        liveData.setValue(pendingPackage);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public LiveData getLiveData() {
        return liveData;
    }

    @Override
    public void setSubType(SPPackageSubType subType) {
        pendingPackage.setSubType(subType);
        publish();
    }

    /** The note is the package's tracking number (typed into the scan screen's field). */
    @Override
    public void setNote(String note) {
        pendingPackage.setTrackingNumber(note);
        pendingPackage.setTrackingNumberIsFromScan(false);
        publish();
    }

    @Override
    public void setDescription(String description) {
        pendingPackage.setPackageDescription(description);
        publish();
    }

    /** A scanned code with the courier found for it; the scan step is then done. */
    @Override
    public void setMedia(PackageEvent packageEvent) {
        pendingPackage.setTrackingNumber(packageEvent.getCode());
        pendingPackage.setTrackingNumberIsFromScan(true);
        pendingPackage.setCarrier(packageEvent.getCarrier());
        publish();
        statusLiveData.setValue(pendingPackage);
    }

    /** The photo taken for the package; saving turns it into the package's photo attachments. */
    @Override
    public void setAttachment(AttachmentMediaData attachmentMediaData) {
        ImageAttachmentFactory factory = attachmentMediaData == null
                ? null : AttachmentUtilsKtKt.createImageAttachmentFactory(attachmentMediaData);
        pendingPackage.setMediaData(attachmentMediaData);
        pendingPackage.setAttachmentFactory(factory);
        pendingPackage.setPhotoAttachmentIds(factory == null
                ? Collections.<String>emptyList() : Collections.singletonList(factory.getBaseId()));
        publish();
    }

    @Override
    public void setCarrier(SPPackageCarrier carrier) {
        pendingPackage.setCarrier(carrier);
        publish();
    }

    @Override
    public void setCondition(SPPackageCondition condition) {
        pendingPackage.setPackageCondition(condition);
        publish();
    }

    /** The resident row shown on the details screen (null until one is chosen). */
    @Override
    public ParcelableItem getPackageStatus() {
        return selectedResident;
    }

    @Override
    public String getNote() {
        return pendingPackage == null ? null : pendingPackage.getTrackingNumber();
    }

    /** The package's location id (the scan screen looks couriers up for it). */
    @Override
    public String getDescription() {
        return pendingPackage == null || pendingPackage.getLocationRoot() == null
                ? null : pendingPackage.getLocationRoot().docId();
    }

    /** Starts the form over for the same location and user. */
    @Override
    public void reset() {
        if (pendingPackage != null) {
            pendingPackage = new PendingPackage(pendingPackage.getLocationRoot(), pendingPackage.getCreatedBy());
        }
        selectedResident = null;
        publish();
    }

    /**
     * Saves the package off the main thread; resultLiveData gets true when an SPPackage was
     * written, false when the save failed (PendingPackage.saveModel returns null or throws). A
     * saved package's photo is handed to the attachment uploader, so the server gets its image.
     */
    @Override
    public void submit() {
        final PendingPackage toSave = pendingPackage;
        getCompositeDisposable().add(
                Single.<Boolean>fromCallable(() -> {
                    SPPackage saved = toSave.saveModel();
                    if (saved != null && toSave.getAttachmentFactory() != null) {
                        ((StorageComponentImpl) AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext)).getAttachmentUploadManagerProvider().get()
                                .uploadForPackage(Collections.singletonList(toSave.getAttachmentFactory()), saved);
                    }
                    return saved != null;
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(saved -> resultLiveData.setValue(saved), error -> {
                            SPNonFatalExceptionLogger.logException(error);
                            resultLiveData.setValue(false);
                        }));
    }
}
