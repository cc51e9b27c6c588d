/*
 * Applies one of two results to the MelteLix screen, chosen by kind. Kind 0 writes a selected make
 * into the description field and base view model. Other kinds take a photo file, lock the inputs,
 * mark the shared asset invalid and start a multipart upload of the photo with the asset's fields.
 * Each path removes its saved-state key once the result is used; a null value leaves the key in
 * place.
 */
package app.assetcreate.details

import android.content.res.ColorStateList
import androidx.lifecycle.SavedStateHandle
import app.meltelix.MelteLixImageData
import app.meltelix.MelteLixResponseConsumer
import app.meltelix.PartnerImageType
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.PendingAssetValidityState
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import kotlin.jvm.internal.Lambda
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

class MelteLixUploadLambda(
    val fragment: MelteLixFragment,
    val savedState: SavedStateHandle,
    val kind: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            // Selected make
            0 -> {
                val desc = p1 as String?
                desc?.let {
                    fragment.binding!!.descriptionInput.setText(it)
                    fragment.baseViewModel.setMake(it)
                    // After removal, a later read of "makeSelected" finds no value.
                    savedState.remove<String>("makeSelected")
                }
            }
            // Asset partner image file
            else -> {
                val image = p1 as File?
                if (image != null) {
                    Timber.d("MelteLix: Loading Source 7")
                    val activity = fragment.requireActivity() as AssetCreateEditViewModelSource
                    activity.sharedViewModel.asset.serialNumber = fragment.getString(R.string.enterThroughOCR)
                    // postValue queues the change for the main thread, so observers see INVALID
                    // only after this call returns.
                    activity.sharedViewModel.validityState.postValue(PendingAssetValidityState.INVALID)
                    fragment.binding!!.totalInput.isFocusable = false
                    fragment.binding!!.totalInput.isLongClickable = false
                    fragment.binding!!.totalInput.isCursorVisible = false
                    fragment.binding!!.totalInput.isFocusableInTouchMode = false
                    fragment.disableInputs()
                    val viewModelSource = fragment.requireActivity() as AssetCreateEditViewModelSource
                    val asset = viewModelSource.sharedViewModel.asset
                    // locationId and assetSubtype are asserted non-null here, so a missing value
                    // throws before any request is built.
                    val data = MelteLixImageData(image, asset.locationId!!, asset.assetSubtype!!, asset.place, asset.id)
                    // Upload the photo together with the asset fields as multipart parts
                    run {
                        // In the chain below, the doOnSuccess consumer runs on the IO scheduler
                        // because it comes before observeOn, while the two subscribe consumers get
                        // success and error on the main thread.
                        val vm = fragment.melteLixViewModel

                        // 1. Create a file body
                        val resolverType = PartnerImageType.IMAGE_JPG.value
                        val photo: RequestBody = data.file.asRequestBody(resolverType)
                        // OkHttp streams the file as the body when the request is sent; the part
                        // is named "photo" and keeps the file's own name.
                        val photoPart: MultipartBody.Part = MultipartBody.Part.createFormData("photo", data.file.name, photo)

                        // 2. Create the fields
                        val contentType = vm.contentType
                        val locationId = data.locationId.toRequestBody(contentType)
                        val contentTypeId = data.assetTypeId.toRequestBody(contentType)
                        // place is asserted non-null only here, after the inputs have already been
                        // locked.
                        val place = data.placeId!!.toRequestBody(contentType)
                        val description = "".toRequestBody(contentType)
                        // A null or empty asset id (a new asset) reuses the empty description part
                        // instead of sending a new one.
                        val serialNumber = if (data.assetId.isNullOrEmpty()) description else data.assetId!!.toRequestBody(contentType)

                        // 3. Wrap in a disposable
                        vm.compositeDisposable.add(
                            vm.melteLixService.uploadSerialPhotoToMelteLix(photoPart, locationId, contentTypeId, place, serialNumber)
                                .doOnSuccess(MelteLixResponseConsumer(vm, 5))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(MelteLixResponseConsumer(vm, 6), MelteLixResponseConsumer(vm, 7))
                        )
                    }
                    // The key is removed as soon as the upload is subscribed, not when it
                    // finishes; disposing the view model's compositeDisposable cancels the
                    // request.
                    savedState.remove<File>("melteLixFile")
                }
                else { // image == null
                    // With no file, the only effect is tinting the avatar, and only when the
                    // fragment has flagged the serial as deleted.
                    if (fragment.serialDeleted) {
                        fragment.binding!!.avatarView.imageTintList = ColorStateList.valueOf(0xFF00FF00.toInt())
                    }
                }
            }
        }
    }
}
