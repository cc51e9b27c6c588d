package app.packages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.database2.DatabaseManager
import app.packages.nav.PackageCreationViewModel
import app.packages.nav.PackageEvent
import app.packages.state.ParcelableItem
import app.sync.StorageComponentImpl
import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.packages.PendingPackage
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.ObmeViaMobileApp

class PackageViewModel(val modelSource: SyncModelRepository) : PackageCreationViewModel() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, including
     * from the batch task.
     */
    lateinit var packageModel: SPPackage

    var packageCode: String? = null
    var label: String? = null
    // Its setter keeps off the JVM name of the abstract setCarrier below (a declaration clash).
    @set:JvmName("updateCarrier")
    var carrier: SPPackageCarrier? = null

    val pendingLiveData = MutableLiveData<Any>()

    val pendingState: LiveData<Any> = pendingLiveData

    /** Whether the last package photo edit was saved (DatabaseManager.runInTransaction's result). */
    val packageUpdateResult = MutableLiveData<Boolean>()

    /**
     * The package photo edit (TaskCompletionPhotoFragment, run inside runInTransaction): the caller
     * has cleared packageModel.photoAttachmentIds (passed as photoAttachmentIds) after copying the
     * old ids into previousPhotoAttachmentIds. The new photo becomes the package's only photo: its
     * attachment id goes on the list, the package is saved, then the attachment is saved against
     * the package as PendingPackage does. A failed attachment save throws, so the transaction
     * fails. The new photo then goes to the attachment uploader, for the server. The replaced
     * attachments are left in place (nothing in the tree deletes them).
     */
    fun savePackagePhotos(
        packageModel: SPPackage,
        imageAttachmentFactory: ImageAttachmentFactory,
        photoAttachmentIds: ArrayList<String>,
        previousPhotoAttachmentIds: ArrayList<String>
    ) {
        photoAttachmentIds.add(imageAttachmentFactory.baseId)
        packageModel.save()
        val saved = imageAttachmentFactory.saveAttachmentsWithAttachmentInfo(
            AttachmentFactory.AttachmentInfo(packageModel.docId()!!, null, "package")
        )
        if (!saved) {
            throw IllegalStateException("Could not save package attachments! (replacing ${previousPhotoAttachmentIds.size})")
        }
        (AppAccess.getDataStorageComponent(ObmeViaMobileApp.appContext) as StorageComponentImpl)
            .attachmentUploadManagerProvider.get().uploadForPackage(listOf(imageAttachmentFactory), packageModel)
    }

    override fun getPendingPackage(): PendingPackage {
        TODO("Not yet implemented")
    }

    /** The edit screen's outcome: what the picker dialogs and the edits write to pendingLiveData. */
    override fun getLiveData() : LiveData<Any> {
        return pendingState
    }

    override fun getPackageStatus(): ParcelableItem {
        TODO("Not yet implemented")
    }

    override fun getDescription(): String {
        // The non-null assertion throws when locationRootId is null.
        return packageModel.locationRootId!!
    }

    override fun getNote(): String? {
        return packageCode
    }

    override fun setCarrier(carrier: SPPackageCarrier?) {
        TODO("Not yet implemented")
    }

    override fun setCondition(condition: SPPackageCondition) {
        TODO("Not yet implemented")
    }

    override fun setDescription(description: String?) {
        packageModel.apply {
            // An unchanged description skips the database write and posts true, so observers still
            // see the call finish.
            if(description == packageDescription) {
                pendingLiveData.value = true
                return
            }

            // The save runs through runBatch, and whatever runBatch returns becomes the pending
            // state that observers receive.
            val runnable = DatabaseManager.getInstance().runBatch(TaskDispatcher4(this@PackageViewModel, description))
            pendingLiveData.value = runnable

        }
    }

    override fun setNote(code: String) {
        packageCode = code
    }

    override fun setSubType(packageType: SPPackageSubType) {
        TODO("Not yet implemented")
    }

    override fun setAttachment(media: AttachmentMediaData) {
        TODO("Not yet implemented")
    }

    override fun setMedia(event: PackageEvent) {
        // This overwrites any code set earlier by setNote.
        packageCode = event.code
        carrier = event.carrier
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun submit() {
            TODO("Not yet implemented")
    }

    /**
     * Clears the values entered on the edit screens; the loaded packageModel is kept.
     */
    override fun reset() {
        packageCode = null
        label = null
        carrier = null
    }

    /**
     * The task reads packageModel when it runs, not when it is built, so it saves whichever model
     * the view model holds at that moment.
     */
    private class TaskDispatcher4(private val viewModel: PackageViewModel, private val label: String?) : Runnable {
        override fun run() {
            val item = viewModel.packageModel
            item.packageDescription = label
            // Runs inside DatabaseManager.runBatch, whose boolean result is what observers get.
            item.save()
        }
    }
}
