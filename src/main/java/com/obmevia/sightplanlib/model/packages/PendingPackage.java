/*
 * Collects the fields of a package that is not stored yet, then saves it as an SPPackage with its
 * photo attachments and a creation change-log entry. The constructor fixes the location root and
 * creator and sets condition GOOD and subtype HANDHELD_BOX, which isDefault compares against, and
 * most setters return this so calls chain. saveModel builds the SPPackage from this object and
 * runs saveToPackage inside a DatabaseManager batch. The object also crosses Parcel boundaries,
 * writing linked models as document ids and looking them up again on read.
 */
package com.obmevia.sightplanlib.model.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmevia.sightplanlib.model.AbstractPendingModel;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.SPPackage;
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory;
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database2.DatabaseManager;

public class PendingPackage extends AbstractPendingModel<PendingPackage, SPPackage> implements Parcelable {
    private SPLocation locationRoot; // set in constructor
    private SPUser createdBy; // set in constructor

    // ==== Modifiable Fields ==== //
    private SPUser resident;
    private SPPlace place;
    private SPPackageCarrier carrier;
    private String packageDescription;

    // ==== Default Values ==== //
    private SPPackageCondition packageCondition;
    private SPPackageSubType subType;

    /**
     * Live list shared with getPhotoAttachmentIds. setPhotoAttachmentIds copies into this list
     * rather than replacing it.
     */
    private List<String> photoAttachmentIds = new ArrayList<>();
    private ImageAttachmentFactory attachmentFactory;

    // ==== Package Dimensions ==== //
    private float packageWeight;
    private float packageLength;
    private float packageHeight;
    private float packageWidth;

    // tracking
    private String trackingNumber;
    /**
     * Records whether trackingNumber came from a scan. It is parcelled but not checked by
     * isDefault.
     */
    private boolean trackingNumberIsFromScan;

    /**
     * Parcelled through its own Parcelable code and read back with AttachmentMediaData's class
     * loader.
     */
    private AttachmentMediaData mediaData;

    private PendingPackage() {}

    /**
     * Static entry point used by the batch lambda in saveModel.
     */
    public static void saveToPackage(final PendingPackage pendingPackage, final SPPackage saved) {
        pendingPackage.doSaveModel(saved);
    }

    /**
     * Saves the package first, then its attachments and the change-log entry, both of which use
     * savedModel.docId(). Attachments are saved only when a factory is set, and a false result
     * from that save stops the remaining steps. Any exception, including that one, is logged and
     * replaced by a new IllegalStateException that carries no cause.
     */
    private void doSaveModel(final SPPackage savedModel) {
        try {
            savedModel.save();

            if (attachmentFactory != null) {
                final ImageAttachmentFactory attachmentFactory = getAttachmentFactory();
                final boolean attachmentTaskSaved = attachmentFactory
                        .saveAttachmentsWithAttachmentInfo(new AttachmentFactory.AttachmentInfo(savedModel.docId(), null, "package"));
                if (!attachmentTaskSaved) {
                    throw new IllegalStateException("Could not save package attachments!");
                }
            }

            final Map<String, Object> changeDetails = new HashMap<>();
            changeDetails.put("packageId", savedModel.docId());

            final Map<String, Object> documentProperties = savedModel.getDocumentProperties();

            // The entry records the package id in changeDetails along with the package's document
            // properties, attributed to the package's creator and this object's location root.
            final SPChangeLogEntry packageCreateChangeLog = new SPChangeLogEntry("package-create", savedModel, changeDetails, documentProperties, savedModel.getCreatedBy(), locationRoot, false);
            packageCreateChangeLog.save();
        } catch (Exception e) {
            SPNonFatalExceptionLogger.logException(e);
            throw new IllegalStateException("Package failed to save!");
        }
    }

    public ImageAttachmentFactory getAttachmentFactory() {
        return attachmentFactory;
    }

    public PendingPackage setAttachmentFactory(ImageAttachmentFactory attachmentFactory) {
        this.attachmentFactory = attachmentFactory;
        return this;
    }

    public SPPackageCarrier getCarrier() {
        return carrier;
    }

    public PendingPackage setCarrier(SPPackageCarrier carrier) {
        this.carrier = carrier;
        return this;
    }

    public void setCreatedBy(SPUser createdBy) {
        this.createdBy = createdBy;
    }

    public SPUser getCreatedBy() {
        return createdBy;
    }

    public SPLocation getLocationRoot() {
        return locationRoot;
    }

    public AttachmentMediaData getMediaData() {
        return mediaData;
    }

    public void setMediaData(final AttachmentMediaData mediaData) {
        this.mediaData = mediaData;
    }

    public SPPackageCondition getPackageCondition() {
        return packageCondition;
    }

    public PendingPackage setPackageCondition(SPPackageCondition packageCondition) {
        this.packageCondition = packageCondition;
        return this;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public PendingPackage setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
        return this;
    }

    public float getPackageHeight() {
        return packageHeight;
    }

    public PendingPackage setPackageHeight(float packageHeight) {
        this.packageHeight = packageHeight;
        return this;
    }

    public float getPackageLength() {
        return packageLength;
    }

    public PendingPackage setPackageLength(float packageLength) {
        this.packageLength = packageLength;
        return this;
    }

    public float getPackageWeight() {
        return packageWeight;
    }

    public PendingPackage setPackageWeight(float packageWeight) {
        this.packageWeight = packageWeight;
        return this;
    }

    public float getPackageWidth() {
        return packageWidth;
    }

    public PendingPackage setPackageWidth(float packageWidth) {
        this.packageWidth = packageWidth;
        return this;
    }

    public List<String> getPhotoAttachmentIds() {
        return photoAttachmentIds;
    }

    /**
     * Copies into the existing list. A null argument throws NullPointerException from addAll.
     * Passing the list from getPhotoAttachmentIds empties it, since clear runs first on that same
     * list.
     */
    public PendingPackage setPhotoAttachmentIds(List<String> photos) {
        photoAttachmentIds.clear();
        photoAttachmentIds.addAll(photos);
        return this;
    }

    public SPPlace getPlace() {
        return place;
    }

    public PendingPackage setPlace(SPPlace place) {
        this.place = place;
        return this;
    }

    public SPUser getResident() {
        return resident;
    }

    public PendingPackage setResident(SPUser resident) {
        this.resident = resident;
        return this;
    }

    public SPPackageSubType getSubType() {
        return subType;
    }

    public PendingPackage setSubType(SPPackageSubType subType) {
        this.subType = subType;
        return this;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public PendingPackage setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
        return this;
    }

    public boolean getTrackingNumberIsFromScan() {
        return trackingNumberIsFromScan;
    }

    public void setTrackingNumberIsFromScan(boolean trackingNumberIsFromScan) {
        this.trackingNumberIsFromScan = trackingNumberIsFromScan;
    }

    /**
     * True only while every checked field still holds its constructor value. An empty tracking
     * number counts as default but an empty description does not, because only null is checked for
     * the description. For example, new PendingPackage(root, user) is default and stays so after
     * setTrackingNumber(""), and setPackageWeight(2f) also leaves it default because dimensions,
     * media data and the scan flag are not checked.
     */
    @Override
    public boolean isDefault() {
        // All boolean conditions must be met to be considered "default"
        return (packageCondition == SPPackageCondition.GOOD && subType == SPPackageSubType.HANDHELD_BOX)
                && (carrier == null)
                && (trackingNumber == null || trackingNumber.length() == 0)
                && (packageDescription == null)
                && (resident == null && place == null)
                && (photoAttachmentIds.size() == 0 && attachmentFactory == null);
    }

    @Override
    public void notifyChange() {
        notifyChange(this);
    }

    @Override
    public void notifySave(SPPackage model) {
        notifyModelWasSaved(model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the read order in PendingPackage(Parcel), so a new field must be added at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackingNumber);
        dest.writeString(packageDescription);
        dest.writeStringList(photoAttachmentIds);
        dest.writeFloat(packageWeight);
        dest.writeFloat(packageLength);
        dest.writeFloat(packageHeight);
        dest.writeFloat(packageWidth);
        dest.writeParcelable(mediaData, flags);
        // The flag goes as a single byte, 1 for true, and is read back as true when nonzero.
        dest.writeByte((byte) (trackingNumberIsFromScan ? 1 : 0));
        // The enums go by name, the models by their document id, each null kept as null.
        dest.writeSerializable(carrier);
        dest.writeSerializable(packageCondition);
        dest.writeSerializable(subType);
        dest.writeString(resident == null ? null : resident.docId());
        dest.writeString(place == null ? null : place.docId());
        dest.writeString(createdBy == null ? null : createdBy.docId());
        dest.writeString(locationRoot == null ? null : locationRoot.docId());
    }

    /**
     * The SPPackage is built from this object before the batch and saved inside it. The built
     * package is returned only when runBatch reports success, otherwise null.
     */
    @Override
    public SPPackage saveModel() {
        SPPackage spPackage = SPPackage.Companion.createFromPendingModel(this);

        boolean success = DatabaseManager.getInstance().runBatch(() -> saveToPackage(this, spPackage));
        if (success) return spPackage;
        else return null;
    }

    /**
     * Condition and subtype get the defaults that isDefault expects, while every other modifiable
     * field stays null, empty or 0.
     */
    public PendingPackage(SPLocation locationRoot, SPUser createdBy) {
        this.locationRoot = locationRoot;
        this.createdBy = createdBy;

        packageCondition = SPPackageCondition.GOOD;
        this.subType = SPPackageSubType.HANDHELD_BOX;
    }

    /**
     * Reads fields in the order writeToParcel wrote them. The models are looked up again by their
     * document ids (a null id gives null); the attachment factory, not in the parcel, stays null.
     */
    public PendingPackage(Parcel in) {
        this.trackingNumber = in.readString();
        this.packageDescription = in.readString();
        this.photoAttachmentIds = in.createStringArrayList();
        this.packageWeight = in.readFloat();
        this.packageLength = in.readFloat();
        this.packageHeight = in.readFloat();
        this.packageWidth = in.readFloat();
        this.mediaData = in.readParcelable(AttachmentMediaData.class.getClassLoader());
        this.trackingNumberIsFromScan = in.readByte() != 0;
        this.carrier = (SPPackageCarrier) in.readSerializable();
        this.packageCondition = (SPPackageCondition) in.readSerializable();
        this.subType = (SPPackageSubType) in.readSerializable();
        // Each cast assumes the id names a model of the written type, and a model of another type
        // under that id throws ClassCastException.
        this.resident = (SPUser) ModelProvider.modelForId(in.readString());
        this.place = (SPPlace) ModelProvider.modelForId(in.readString());
        this.createdBy = (SPUser) ModelProvider.modelForId(in.readString());
        this.locationRoot = (SPLocation) ModelProvider.modelForId(in.readString());
    }

    /**
     * Android uses this to rebuild PendingPackage from a Parcel, and newArray only allocates the
     * array.
     */
    public static final Creator<PendingPackage> CREATOR = new Creator<PendingPackage>() {
        @Override
        public PendingPackage createFromParcel(Parcel source) {
            return new PendingPackage(source);
        }

        @Override
        public PendingPackage[] newArray(int size) {
            return new PendingPackage[size];
        }
    };
}
