package app.asset

import android.view.View
import androidx.core.os.LocaleListCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.assets.filter.AssetMediaRepositoryImpl as AssetMediaRepository
import app.di2.CameraDispatcher as DateFormatHelper
import app.events.ObservableModel
import app.media2.AppDate
import asset.media.AttachmentDependencies as MediaUpdateHandler
import app.observable.ObservableLiveData
import com.obmevia.sightplanlib.model.asset.AssetMedia
import com.obmevia.sightplanlib.model.asset.MelteLixAppliance
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.AssetUpdateRequest
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.Warranty
import com.obmevia.sightplanlib.model.tags.TagRequestData
import com.obmevia.sightplanlib.model.tags.TagRequestListCreator
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.network.service.AssetApiService
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.assets.PendingAssetValidityState
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormatter
import timber.log.Timber
import java.util.Locale

abstract class AssetFormViewModel(
    val assetMediaRepository: AssetMediaRepository,
    val mediaUpdateHandler: MediaUpdateHandler,
    val apiService: AssetApiService,
    val assetTypeRepository: AssetTypeRepositoryImpl
) : ObservableModel() {

    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------

    /**
     * Creates tag requests from the "null_key" entries of [tagDisplayNames]
     * and adds their tag IDs to the asset's existing tag IDs.
     */
    fun mergeTags(): TagRequestData {
        // Only the entry keyed "null_key" passes the filter, so at most one display name is passed
        // on and every other key is dropped.
        val fixedMap = tagDisplayNames.entries
            .filter { (key, _) -> key == "null_key" }
            .associate { (key, value) -> key to value }

        // Throws if the asset has no location ID yet, so the location must be set before tags are
        // merged.
        val tagRequestList = TagRequestListCreator().createFromTagDisplayNames(asset.locationId!!, fixedMap)

        // Existing tag IDs come first and new applicable ones follow. Duplicates are not removed.
        val tagIds = mutableListOf<String>().apply {
            addAll(asset.tagIds.orEmpty())
            addAll(tagRequestList.applicableTagIds)
        }

        asset.tagIds = tagIds

        return tagRequestList
    }

    fun resetEmptyAssetIds() {
        // A null ID set, a null client, or a blank ID all count as empty, so an ID of "  " is
        // replaced too.
        if (asset.assetIds?.client?.id?.trim().isNullOrEmpty()) {
            // Don't send an empty client asset ID
            asset.assetIds = SPFullAsset.AssetIdSet(null)
        }
    }

    /**
     * Partner photos have their media deleted. The remaining photos keep their order.
     */
    fun removePartnerPhotos() {
        val kept = mutableListOf<AttachmentMediaData>()
        for (photo in photos) {
            if (photo.isPartnerPhoto == true) {
                photo.deleteMedia()
            } else {
                kept.add(photo)
            }
        }
        setPhotos(kept)
    }

    /**
     * The user's own photos have their media deleted and the given preview views are hidden;
     * partner photos stay.
     */
    fun removeMainPhotos(vararg previews: View) {
        val kept = mutableListOf<AttachmentMediaData>()
        for (photo in photos) {
            if (photo.isPartnerPhoto == true) {
                kept.add(photo)
            } else {
                photo.deleteMedia()
            }
        }
        setPhotos(kept)
        for (preview in previews) {
            preview.visibility = View.GONE
        }
    }

    /** The photos currently attached to the form, as posted to [photoChanges]. */
    fun currentPhotos(): List<AttachmentMediaData> = photos

    /** Deletes the stored media of the loaded photos that the user removed from the form. */
    fun clearMedia() {
        for (photo in noPhotos) {
            if (photo !in photos) {
                photo.deleteMedia()
            }
        }
    }

    fun normalizeText(value: String): String {
        return dateFormatHelper.formatDate(value)
    }

    fun formatDate(date: DateTime): String {
        // The cast throws at runtime if the helper's formatter is not a Joda DateTimeFormatter.
        return (dateFormatHelper.formatter as DateTimeFormatter).print(date)
    }

    fun getClientAssetId(): String {
        return asset.assetIds?.client?.id ?: ""
    }

    /** The scan screens' header: the loaded asset's name, empty while it has none. */
    fun headerText(): String = asset.name ?: ""

    /**
     * Returns the name to use when an asset doesn't have an explicit name entered
     * The name will be the make, the model and the asset type, as available
     */
    fun buildDisplayName(): String {
        val thisAsset = asset
        // In explicit-name and edit modes the entered name is kept as is. A null name gives an
        // empty string.
        return if (displayNameOnly || isEditing()) {
            thisAsset.name ?: ""
        } else {
            // Non-empty parts are joined by single spaces. Make "Acme", no model and subtype name
            // "Boiler" give "Acme Boiler".
            buildString {
                thisAsset.make
                    .takeUnless { it.isNullOrEmpty() }
                    ?.let {
                        append(thisAsset.make)
                    }
                thisAsset.model
                    .takeUnless { it.isNullOrEmpty() }
                    ?.let {
                        if (isNotEmpty()) append(" ")
                        append(thisAsset.model)
                    }
                thisAsset.assetSubtype
                    .takeUnless { it.isNullOrEmpty() }
                    ?.let { assetSubType ->
                        val typeName = assetTypeRepository.getAssetTypeForId(assetSubType, thisAsset.locationId!!)
                            ?.getDisplayName(LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language)

                        if (!typeName.isNullOrEmpty()) {
                            if (isNotEmpty()) append(" ")
                            append(typeName)
                        }
                    }
            }
        }
    }

    /**
     * Update the validity state after changes have been made to the pending state
     */
    fun updateValidity() {
        validationRequested = true

        val asset = asset
        val name = asset.name

        // Valid needs a non-blank name of at least two characters plus a type, subtype and place.
        // postValue lets this run off the main thread.
        pendingAssetValidityState.postValue(
            if (name != null && name.isNotBlank() && name.length >= 2 && !asset.assetType.isNullOrEmpty()
                && !asset.assetSubtype.isNullOrEmpty() && name.isNotBlank() && !asset.place.isNullOrEmpty()
            ) {
                PendingAssetValidityState.VALID
            } else {
                PendingAssetValidityState.INVALID
            }
        )
    }

    /** A warranty row was edited in place: the pending state changed, so validity is checked again. */
    fun onWarrantiesChanged() {
        updateValidity()
    }

    fun trimWarranties(): MutableList<Warranty> {
        // Only the last warranty is checked and dropped if incomplete, so earlier incomplete
        // entries stay. The list is changed in place and returned.
        if (pendingWarranties.isNotEmpty() && !pendingWarranties.last().hasAllRequiredFieldsFilled()) {
            pendingWarranties.removeAt(pendingWarranties.lastIndex)
        }
        return pendingWarranties
    }

    /**
     * Stores the attached photos of the asset as temp asset data, for when the asset
     * is later actually created.
     *
     * If there are no photos, nothing will happen
     */
    fun saveTempAssetMedia(assetUpdateRequest: AssetUpdateRequest) {
        val pending = photos
        // The comparison uses equals, so any empty photo list skips the save, not just the shared
        // empty instance.
        if (pending == noPhotos)
            return

        // The temporary ID keys the stored record until the asset is actually created.
        val assetDummyId = AssetMedia.generateIdForTempAsset()
        val assetMedia = AssetMedia(
            assetDummyId,
            assetUpdateRequest.asset.locationId!!,
            assetUpdateRequest.asset.id!!,
            pending.map { it.attachmentUuid },
            AppDate().formatIso()
        )

        // Written synchronously on the calling thread. The document expires four hours after it is
        // saved.
        assetMediaRepository.dataSource.localDocumentStore.saveDocCurrentThread(
            assetMedia.docId,
            mapOf(
                "docId" to assetMedia.docId,
                "assetDocId" to assetMedia.assetDocId,
                "locationID" to assetMedia.locationId,
                "modifiedDate" to assetMedia.modifiedDate,
                "media" to assetMedia.media,
                "type" to "temp-asset-data"
            ),
            DateTime.now().plusHours(4).toDate()
        )
    }

    // ------------------------------------------------------------------------
    // Data binding property methods
    // ------------------------------------------------------------------------

    fun setClientAssetId(assetId: String) {
        // A missing client ID compares as "", so setting "" on an asset without one changes
        // nothing.
        val oldValue = asset.assetIds?.client?.id ?: ""
        if (assetId != oldValue) {
            with(asset) {
                // Replaces the whole ID set and keeps only the client ID.
                assetIds = SPFullAsset.AssetIdSet(
                    client = SPFullAsset.AssetIdSet.ClientAssetId(id = assetId)
                )
                updateValidity()
            }
        }
    }

    fun setPhotos(photos: List<AttachmentMediaData>) {
        val oldValue = this.photos
        this.photos = photos
        // The field is always assigned first. Validation is skipped when the list is non-empty and
        // unchanged, or when the new list is empty.
        if (!oldValue.isNullOrEmpty() && oldValue == photos || photos == noPhotos)
            return

        updateValidity()
    }

    fun setInstallationDate(year: Int, month: Int, day: Int) {
        // month is zero-based, so 0 means January.
        val date = localDateToUtc(year, month, day)
        // Stored as a UTC timestamp string, while the text field shows the same instant through
        // dateFormatHelper.
        val value = AppDate.formatDateTime(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val oldValue = asset.installationDate
        if (value != oldValue) {
            asset.installationDate = value
            installationDateText.set(formatDate(date))
            updateValidity()
        }
    }

    fun setMake(value: String) {
        if (asset.make != value) {
            asset.make = value
            notifyPropertyChanged(11)
            updateValidity()

            // Changing the make rebuilds the name unless explicit-name or edit mode returns the
            // current name, which makes setName a no-op.
            setName(buildDisplayName())
        }
    }

    fun setManufactureDate(year: Int, month: Int, day: Int) {
        val date = localDateToUtc(year, month, day)
        val value = AppDate.formatDateTime(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val oldValue = asset.manufactureDate
        if (value != oldValue) {
            asset.manufactureDate = value
            manufactureDateText.set(formatDate(date))
            updateValidity()
        }
    }

    fun setModel(value: String) {
        val oldValue = asset.model
        if (value != oldValue) {
            asset.model = value
            notifyPropertyChanged(12)
            updateValidity()

            // Same rebuild as setMake, so the model also appears in the derived name.
            setName(buildDisplayName())
        }
    }

    fun setName(value: String) {
        val oldValue = asset.name
        if (value != oldValue) {
            asset.name = value
            notifyPropertyChanged(13)
            updateValidity()
        }
    }

    fun setPurchaseDate(year: Int, month: Int, day: Int) {
        val date = localDateToUtc(year, month, day)
        val value = AppDate.formatDateTime(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val oldValue = asset.purchaseDate
        if (value != oldValue) {
            asset.purchaseDate = value
            purchaseDateText.set(formatDate(date))
            updateValidity()
        }
    }

    fun setSerialNumber(value: String) {
        if (asset.serialNumber != value) {
            asset.serialNumber = value
            notifyPropertyChanged(17)
            updateValidity()
        }
    }

    // ------------------------------------------------------------------------
    // Abstract members
    // ------------------------------------------------------------------------

    abstract fun isEditing(): Boolean

    abstract fun refreshUi()

    // ------------------------------------------------------------------------
    // Data members
    // ------------------------------------------------------------------------

    var displayNameOnly: Boolean = false
    var pendingTempId: String? = null
    var validationRequested: Boolean = false
    /** Set once the user edits the quantity field of the serial form (FieldTextWatcher mode 3). */
    var quantityEdited: Boolean = false
    var pendingTasks: List<Any>? = null
    /** The warranty tab shows this list; each new list is posted to [warrantyList]. */
    var pendingWarranties: MutableList<Warranty> = ArrayList()
        set(value) {
            field = value
            warrantyList.postValue(value)
        }
    val warrantyList: MutableLiveData<MutableList<Warranty>> = MutableLiveData<MutableList<Warranty>>()
    var pendingAttachment: AttachmentMediaData? = null
    /** Set when the partner lookup filled the form; null for an asset entered by hand. */
    var partnerAppliance: MelteLixAppliance? = null
    var pendingAssetId: String? = null

    var asset = SPFullAsset()

    /**
     * Display names for tags by their key value (Map<tagKey, displayName>)
     */
    var tagDisplayNames: Map<String, Any> = emptyMap()

    /** The tags picked on the tag selection screen: the same map as [tagDisplayNames]. */
    var selectedTags: Map<String, Any>
        get() = tagDisplayNames
        set(value) {
            tagDisplayNames = value
        }

    /** The photos the asset had when it was loaded (empty for a new asset). */
    var noPhotos: List<AttachmentMediaData> = emptyList()
    @set:JvmName("assignPhotos")
    var photos = noPhotos

    // Result event LiveDatas
    /** The asset's place (an SPPlace): posted when the asset loads, written by the place pickers. */
    val saveResult = MutableLiveData<Any>()
    val selectedPlace: MutableLiveData<Any> get() = saveResult
    /** The replace flow's choice for the moved asset's tasks: "update-place" or "close-tasks". */
    var onSiteTextFilled: String? = null
    /** The asset being edited, posted when it loads; null for a new asset. */
    val assetLiveData = MutableLiveData<SPFullAsset?>()
    val errors = MutableLiveData<Any>()
    val mediaUpdates = MutableLiveData<Any>()
    val photoChanges = MutableLiveData<Any>()
    val purchaseDateText = ObservableField<String>()
    val manufactureDateText = ObservableField<String>()
    val installationDateText = ObservableField<String>()
    val serialNumberLiveData = MutableLiveData<String>()
    /** The saved asset's id, posted once a create or update succeeds (= [serialNumberLiveData]). */
    val assetIdLiveData: MutableLiveData<String> get() = serialNumberLiveData

    val uploadState = MutableLiveData<Any>()

    private val pendingAssetValidityState = MutableLiveData<PendingAssetValidityState>()
    val validityState: MutableLiveData<PendingAssetValidityState> = pendingAssetValidityState

    val pendingNavigation = MutableLiveData<Any>()
    val navigationEvents: MutableLiveData<Any> = pendingNavigation

    val eventBus = ObservableLiveData<Any>()
    val events: ObservableLiveData<Any> = eventBus

    val dateFormatHelper = DateFormatHelper(6)

    companion object {
        fun logUpdateFailure(throwable: Throwable) {
            Timber.e(throwable, "Failed to update asset!")
            SPNonFatalExceptionLogger.logException(throwable)
        }

        private fun localDateToUtc(year: Int, month: Int, day: Int): DateTime {
            // Joda months are one-based, hence the +1. The local midnight fields are held in UTC
            // so that the default zone's offset is applied only once below.
            val localDateTime = DateTime(year, month + 1, day, 0, 0, DateTimeZone.UTC)
            val millis = localDateTime.millis
            // Strict conversion throws when that local time does not exist, such as midnight
            // skipped by a daylight-saving jump.
            val utcTime = DateTimeZone.getDefault().convertLocalToUTC(millis, true)
            return DateTime(utcTime)
        }
    }
}
