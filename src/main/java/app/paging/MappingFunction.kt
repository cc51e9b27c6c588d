/*
 * Maps one stream value to a result, with the integer type choosing the mapping and target
 * supplying the object it works on. Codes 0 to 2 wrap a PageController or list in a new Flowable
 * or Observable, taken either from target or from the input. Codes 3 to 5 delegate to static
 * mapping methods on list controllers or a users provider. Code 6 turns profile-image data into an
 * upload request, and any other code compares two list sizes and returns a Boolean.
 */
package app.paging

import app.timetracking.ResultConsumer
import app.emitters.SourceEmitter
import app.taskdetail.AccessRowsSource
import app.tasklist.TaskListFragment
import app.profileimage.ProfileImageData
import app.profileimage.ProfileImageUploadErrorHandler
import com.obmevia.sightplanmobile.activities.profileImage.EditProfileImageActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.users.PagedUsersProvider
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.EpoxyTaskListController
import com.obmevia.sightplanmobile.packages.package_list.listAdapter.EpoxyPackageListController
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Shared mapping function; [type] selects the mapping applied with [target].
 */
@Suppress("UNCHECKED_CAST")
class MappingFunction(val target: Any?, val type: Int) : Function<Any, Any> {

    /**
     * Every cast assumes that input and target are of the classes the branch expects; a mismatch
     * throws ClassCastException from apply.
     */
    override fun apply(input: Any): Any {
        val target = this.target
        return when (type) {
            0 -> {
                val controller = target as PageController
                // Code 0 ignores input and builds the Flowable from the target controller. Under
                // backpressure it keeps only the latest page result, and each subscription runs on
                // a new thread.
                Flowable.create(SourcePageSubscriber(controller), BackpressureStrategy.LATEST)
                        .subscribeOn(Schedulers.newThread())
            }
            1 -> {
                val controller = input as PageController
                val handler = target as TaskListFragment
                Observable.create(SourceEmitter(7, handler, controller))
            }
            2 -> {
                val list = input as List<*>
                val handler = target as AccessRowsSource
                // Code 2 subscribes on the computation scheduler, while code 1 sets no scheduler
                // and so runs its emitter on the subscribing thread.
                Observable.create(SourceEmitter(9, handler, list)).subscribeOn(Schedulers.computation())
            }
            3 -> EpoxyTaskListController.mapPageController(target as EpoxyTaskListController, input as PageController)
            4 -> PagedUsersProvider.mapPageResult(target as PagedUsersProvider, input as PageResult)
            5 -> EpoxyPackageListController.mapPageController(target as EpoxyPackageListController, input as PageController)
            6 -> {
                val imageData = input as ProfileImageData
                val uploader = (target as EditProfileImageActivity).profileImageUploader
                val userId = imageData.user.docId()
                val file = imageData.file
                // The checks run in order, so a missing file is reported even when the user id is
                // also null. Both failures come back as error Observables and are not thrown.
                val observable: Observable<Any> = if (!file.exists()) {
                    Observable.error(FileNotFoundException("File does not exist. Aborting file upload"))
                } else if (userId == null) {
                    Observable.error(NullPointerException("User id is null. Aborting file upload"))
                } else {
                    // The image is sent as a multipart part named "file" with a JPEG media type.
                    // The user id, width and height each become a separate text body, so a width
                    // of 640 is sent as the string "640".
                    val fileBody = file.asRequestBody("image/jpeg".toMediaType())
                    val filePart = MultipartBody.Part.createFormData("file", file.name, fileBody)
                    val textType = uploader.textMediaType
                    val userIdBody = userId.toRequestBody(textType)
                    val widthBody = imageData.width.toString().toRequestBody(textType)
                    val heightBody = imageData.height.toString().toRequestBody(textType)
                    val defaultBody = uploader.defaultBody
                    uploader.service.uploadImage(userId, filePart, userIdBody, widthBody, heightBody,
                            defaultBody, defaultBody, uploader.trailingBody) as Observable<Any>
                }
                // Only successful values reach the consumer (ResultConsumer's ProfileImageData
                // branch caches the uploaded file as the user's profile image). doOnError logs failures but
                // still passes them downstream.
                observable.doOnNext(ResultConsumer(imageData, 21)).doOnError(ProfileImageUploadErrorHandler)
            }
            else -> {
                // The fallback returns true only when target, an ArrayList, has the same element
                // count as the input list, so 3 against 3 gives true. Contents are not compared.
                val list = input as List<*>
                (target as ArrayList<*>).size == list.size
            }
        }
    }
}
