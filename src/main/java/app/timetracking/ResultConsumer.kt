/*
 * Routes a result or error from an RxJava stream to one of many screens, view models and services,
 * choosing by consumerKind how to cast target and value. Each branch casts both to the types it
 * expects, so a kind paired with the wrong target or value type fails with ClassCastException when
 * the value arrives. Kinds 2 and 12 start further streams and add them to the view model's
 * compositeDisposable, so clearing that disposable cancels them. Other kinds post EventBus events,
 * set LiveData, rebuild Epoxy models or change preferences. Any kind above 20 falls to the
 * profile-image branch, which ignores value.
 */
package app.timetracking

import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import app.assets3.GetLocationAssetForScanRequestValues
import app.assignment.files2.DeleteLocalFileRequest
import app.base.LocationCodeRequest
import app.rows.BaseRowItem as ModelLookup
import app.costs.CostListBuilder
import app.customfields.TaskDetailCustomFieldCallback
import dialog.AlertConfig
import app.di2.AppSession
import app.home.HomePaneController
import app.home.PinMapNavigator
import app.media2.MediaCache
import app.models.PackagePin
import app.models.Pin
import app.models.TaskPin
import app.nav.ProjectTaskRef as PackageDestination
import app.nav.RootTaskRef as TaskDestination
import app.packagedetails.PackageDetailsFragment
import app.packagescan.PackageScanObserver
import app.packagescan.PackageScanViewModel
import app.paging.LoggingConsumer
import app.playback.ActivePlaybackData
import app.playback.SourceWrapper
import app.profileimage.ProfileImageData
import app.scan.LocationScanViewModel
import app.scan.ScanResultConsumer
import app.session.SessionViewModel
import app.settings.preferences.IntercomHelpClickListener
import app.settings.preferences.IntercomMessagesClickListener
import app.settings.preferences.SupportDialClickListener
import app.settings.preferences.SupportSettingsFragment
import app.sync2.SyncStatusForDisplay
import app.sync2.SyncStatusViewModel
import app.timetracking.results.UpdateWebTimeTrackingEventResult
import app.viewmodel.AssetListViewModel
import com.airbnb.epoxy.EpoxyModel
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectListResponse
import com.obmevia.sightplanlib.model.time_tracking.WebTimeTrackingEvent
import com.obmevia.sightplanlib.model.user.LocationsStatus
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.useCases.mapping.cartography.SwitchingCallback
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.AccessLostDismissListener
import com.obmevia.sightplanmobile.activities.MainActivity
import com.obmevia.sightplanmobile.activities.MainActivityDialogClickListener
import com.obmevia.sightplanmobile.assets.creation.photo_scan.AssetPhotoFragment
import com.obmevia.sightplanmobile.feature.assignment.completion.form.FormCompletionFragment
import com.obmevia.sightplanmobile.feature.assignment.details.file.FileTransferService
import com.obmevia.sightplanmobile.packages.details.EpoxyPackageDetailsRootController
import com.obmevia.sightplanmobile.sites.EpoxySiteChooserController
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import prior.documentation.PrideZaRepository

/**
 * Pass to Consumer in Single.subscribe call
 * @property target Any
 * @property consumerKind Int
 */
class ResultConsumer(val target: Any, val consumerKind: Int):io.reactivex.rxjava3.functions.Consumer<Any> {

    /**
     * The suppression covers the casts to List<EpoxyModel<*>> in kinds 3 and 7, whose element
     * types are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        when(consumerKind) {
            // Kind 0 handles a failed time-tracking edit. The failure result carries target, so
            // target must be the WebTimeTrackingEvent being edited.
            0 -> {
                // The bare cast smart-casts value so it can be passed to Timber.e below.
                value as Throwable
                EventBus.getDefault().post(
                    UpdateWebTimeTrackingEventResult(
                        target as WebTimeTrackingEvent,
                        false
                    )
                )
                Timber.e(value, "Failed to process Time Tracking event edit")
            }
            1 -> {
                value as File
                (target as AssetPhotoFragment)
                    .findNavController()
                    .previousBackStackEntry
                    ?.savedStateHandle?.set("melteLixFile", value)
                // The file is stored on the previous entry before popping, so once that entry is
                // current it can read "melteLixFile". Without a previous entry, the file is
                // dropped but the pop still happens.
                target
                    .findNavController().popBackStack()
            }
            2 -> {
                // Kind 2 runs the scan lookup on Schedulers.single().
                // ScanResultConsumer(viewModel, 0) gets the result and LoggingConsumer(2) gets any
                // error. The subscription is tied to the view model's compositeDisposable.
                val requestValues = value as GetLocationAssetForScanRequestValues
                val viewModel = target as LocationScanViewModel
                viewModel.compositeDisposable.add(
                    viewModel.getLocationAssetForScanUseCase
                        .execute(requestValues)
                        .subscribeOn(Schedulers.single())
                        .subscribe(ScanResultConsumer(viewModel, 0),
                           LoggingConsumer(2))
                )
            }
            3 -> {
                val newModels = value as List<EpoxyModel<*>>
                val controller = target as EpoxySiteChooserController
                // Clearing, refilling and requesting the build all happen under the lock on the
                // list, so code that locks the same list never sees it empty or half filled.
                synchronized(controller.currentModels) {
                    controller.currentModels.clear()
                    controller.currentModels.addAll(newModels)
                    controller.requestModelBuild()
                }
            }
            // Kind 4 refreshes the callback's cached location, user and progress item from a
            // ChangeSet keyed by document id.
            4 -> {
                val changeSet = value as ChangeSet
                val callback = target as TaskDetailCustomFieldCallback

                val locationId = callback.locationRoot.docId()
                // A missing entry is logged and leaves the old object in place. For example, if
                // the map holds the user id but not the location id, only user is replaced.
                val locationModel = changeSet.stringModelMap[locationId]
                if (locationModel == null) {
                    Timber.e("Found wrong model for id=%s | model=%s", locationId, "NULL")
                }
                (locationModel as SPLocation?)?.let { callback.locationRoot = it }

                val userId = callback.user.docId()
                val userModel = changeSet.stringModelMap[userId]
                if (userModel == null) {
                    Timber.e("Found wrong model for id=%s | model=%s", userId, "NULL")
                }
                (userModel as SPUser?)?.let { callback.user = it }

                // When findProgressItem returns null, the current progressItem is kept.
                ModelLookup.findProgressItem(callback.progressItem.docId(), changeSet.stringModelMap)
                    ?.let { callback.progressItem = it }
            }
            // Kind 5 stores the fetched project list on the repository, replacing any earlier one.
            5 -> {
                (target as PrideZaRepository).cachedProjectList = value as PriorProjectListResponse
            }
            // LiveData.setValue must run on the main thread, unlike the postValue calls in kinds 9
            // and 13's neighbours.
            6 -> {
                (target as SyncStatusViewModel).statusLiveData.value = value as SyncStatusForDisplay
            }
            7 -> {
                val controller = target as EpoxyPackageDetailsRootController
                // Unlike kind 3, this swaps the whole list reference without a lock and then
                // requests a rebuild.
                controller.currentModels = value as List<EpoxyModel<*>>
                controller.requestModelBuild()
            }
            8 -> {
                (target as PackageDetailsFragment).items = value as List<*>
            }
            9 -> {
                // Kind 9 handles a failed view-model build. It logs the error, then posts a string
                // resource id. postValue can be called from a background thread.
                value as Throwable
                Timber.e(value, "Failed to Build View Model")
                (target as AssetListViewModel)
                    .errorMessage.postValue(R.string.AssetsLoadingError)
            }
            10 -> {
                value as LocationsStatus
                // The `!!` requires AppSession to hold a current location and throws
                // NullPointerException if it does not.
                val currentLocationId = AppSession.getInstance().location!!.docId()
                var accessStillValid = false

                // The check stops at the first location for which UiHelpers.areEqual returns true. An empty list
                // leaves accessStillValid false.
                for (location in value.availableLocations) {
                    accessStillValid = com.facebook.imageutils.UiHelpers.areEqual(location.docId(), currentLocationId)
                    if (accessStillValid) {
                        break
                    }
                }
                // Access counts as lost when no available location has the current location's id.
                if (!accessStillValid) {
                    val activity = target as MainActivity
                    val supportFragmentManager = activity.supportFragmentManager
                    // The count is read once before popping, so each loop pass removes one entry.
                    // For example, 3 entries give 3 immediate pops and an empty back stack.
                    val backStackEntryCount = supportFragmentManager.backStackEntryCount
                    for (i in 0 until backStackEntryCount) {
                        supportFragmentManager.popBackStackImmediate()
                    }
                    // A non-null accessLostDialog means the dialog is already up, so a second
                    // status update does not open another.
                    if (activity.accessLostDialog != null) {
                        Timber.w("Already handling access loss dialog.")
                    } else {
                        Timber.v("showAccessLostDialog() called with: locationsStatus = [$value]")
                        // If other locations remain, the user gets a non-cancelable dialog.
                        // Otherwise handleLostAccess(false) runs directly.
                        if (value.availableLocations.size > 0) {
                            val config = AlertConfig()
                            // Wrapping the activity applies the given style to the dialog without
                            // changing the activity's own theme.
                            config.context = ContextThemeWrapper(activity, R.style.RapidCaptureClickListenerContextThemeWrapper)
                            config.cancelable = false
                            config.titleResId = R.string.result_consumer_title_res_id
                            config.messageResId = R.string.result_consumer_message_res_id
                            config.positiveButtonText = R.string.result_consumer_positive_button_text
                            // MainActivityDialogClickListener 0 handles the positive button and 1
                            // the negative button. Dismissal goes to AccessLostDismissListener.
                            config.positiveButtonListener = MainActivityDialogClickListener(activity, 0)
                            config.negativeButtonText = R.string.result_consumer_negative_button_text
                            config.negativeButtonListener = MainActivityDialogClickListener(activity, 1)
                            config.dismissListener = AccessLostDismissListener(activity)
                            // The shown dialog is stored so the check above sees it on the next
                            // update.
                            activity.accessLostDialog = com.facebook.imageutils.UiHelpers.showConfiguredAlert(config)
                        } else {
                            activity.handleLostAccess(false)
                        }
                    }
                }
            }
            11 -> {
                val playbackData = value as ActivePlaybackData
                val wrapper = target as SourceWrapper
                // Once the wrapper is completed, later playback updates are dropped instead of
                // being sent to progressProcessor.
                if (!wrapper.isCompleted) {
                    wrapper.progressProcessor.onNext(playbackData)
                }
            }
            12 -> {
                val locationRequest = value as LocationCodeRequest
                val viewModel = target as PackageScanViewModel
                // Kind 12 looks up the scanned location code on Schedulers.single().
                // PackageScanObserver(viewModel, 3) gets the location and
                // PackageScanObserver(viewModel, 0) gets the error.
                viewModel.compositeDisposable
                    .add(viewModel.repository.getLocation(locationRequest)
                        .subscribeOn(Schedulers.single())
                        .subscribe(PackageScanObserver(viewModel, 3),
                        PackageScanObserver(viewModel, 0)))
            }
            // Kind 13 runs after a successful upload, with value as the uploaded file id.
            13 -> {
                val fileId = value as String
                Timber.d("Successfully uploaded file attachment: $fileId")
                val service = target as FileTransferService
                // The service stops only when its last transfer is removed. For example, with two
                // transfers the first success leaves it running and the second stops it.
                service.transfers.remove(fileId)
                if (service.transfers.isEmpty()) {
                    // stopForeground(true) also removes the foreground notification, and stopSelf
                    // then ends the service.
                    service.stopForeground(true)
                    service.stopSelf()
                }
            }
            // Kind 14 only logs. The error is value, and target is the DeleteLocalFileRequest
            // whose id is reported.
            14->
                Timber.e(value as Throwable,"Failed to delete file list item with id: ${(target as DeleteLocalFileRequest).attachmentTransferId}")
            15->{
                // Kind 15 rebuilds the support settings screen, and the environment data may be
                // null.
                val data = value as SPGlobalEnvironmentData?
                val fragment = target as SupportSettingsFragment
                val preferenceScreen: PreferenceGroup = fragment.preferenceScreen
                // Removing everything first means a repeated delivery replaces the preferences
                // instead of duplicating them.
                preferenceScreen.removeAll()
                val category = PreferenceCategory(fragment.requireContext())
                category.setKey("RESOURCES_CATEGORY_PREF_KEY")
                category.setTitle(R.string.result_consumer_set_title_6)
                preferenceScreen.addPreference(category)
                // With no data, the screen shows only the help-center entry. With data, it also
                // gets a contact category.
                if (data == null) {
                    val preference = Preference(fragment.requireContext())
                    preference.setKey("HELP_CENTER_PREF_KEY")
                    preference.setTitle(R.string.result_consumer_set_title_5)
                    preference.setOnPreferenceClickListener(IntercomHelpClickListener(fragment))
                    category.addPreference(preference)
                } else {
                    val preference = Preference(fragment.requireContext())
                    preference.setKey("HELP_CENTER_PREF_KEY")
                    preference.setTitle(R.string.result_consumer_set_title_5)
                    preference.setOnPreferenceClickListener(IntercomHelpClickListener(fragment))
                    category.addPreference(preference)
                    val contactCategory = PreferenceCategory(fragment.requireContext())
                    contactCategory.setKey("CONTACT_HELP_TEAM_CATEGORY_PREF_KEY")
                    contactCategory.setTitle(R.string.result_consumer_set_title)
                    preferenceScreen.addPreference(contactCategory)
                    // Chat appears only when intercomEnabled() is true and call only when
                    // hasSupportNumber() is true. Email is always listed, so with chat off and a
                    // number present the order is email then call.
                    if (data.intercomEnabled()) {
                        val chatPreference = Preference(fragment.requireContext())
                        chatPreference.setKey("CHAT_PREF_KEY")
                        chatPreference.setTitle(R.string.result_consumer_set_title_3)
                        chatPreference.setSummary(R.string.result_consumer_set_summary_2)
                        chatPreference.setOnPreferenceClickListener(IntercomMessagesClickListener(fragment))
                        contactCategory.addPreference(chatPreference)
                    }
                    val emailPreference = Preference(fragment.requireContext())
                    emailPreference.setKey("EMAIL_US_PREF_KEY")
                    emailPreference.setSummary(R.string.result_consumer_set_summary_3)
                    emailPreference.setTitle(R.string.result_consumer_set_title_4)
                    // SwitchingCallback(fragment, 20) handles the email click.
                    emailPreference.setOnPreferenceClickListener(SwitchingCallback(fragment, 20))
                    contactCategory.addPreference(emailPreference)
                    if (data.hasSupportNumber()) {
                        val callPreference = Preference(fragment.requireContext())
                        callPreference.setKey("CALL_PREF_KEY")
                        callPreference.setTitle(R.string.result_consumer_set_title_2)
                        callPreference.setSummary(R.string.result_consumer_set_summary)
                        callPreference.setOnPreferenceClickListener(SupportDialClickListener(fragment))
                        contactCategory.addPreference(callPreference)
                    }
                }
            }
            16 -> {
                // Kind 16 always logs. The error is forwarded only when taskEditCompleteListener
                // is set.
                Timber.e(value as Throwable, "Failed to parse form template.")
                (target as FormCompletionFragment).taskEditCompleteListener?.taskEditError(
                    value
                )
            }
            17 ->  {
                (target as CostListBuilder).costItems = (value as List<*>).toMutableList()
            }
            18 ->  {
                (target as SessionViewModel).syncStatusLiveData.value = value as SyncStatusForDisplay
            }

            19 -> {
                val pin = value as Pin
                val controller = target as HomePaneController
                // Pins that are neither task nor package pins are ignored. (dismissPane opens the task's
                // details, addTopPane the package's.)
                if (pin is TaskPin) {
                    // TaskPin and PackagePin lead to different destinations, both built from
                    // pin.id.
                    controller.dismissPane(TaskDestination(1, pin.id, false))
                } else if (pin is PackagePin) {
                    controller.addTopPane(PackageDestination(pin.id, 0))
                }
            }

            20 -> {
                // Kind 20 applies the same pin mapping as kind 19, but to a PinMapNavigator.
                val pin = value as Pin
                val navigator = target as PinMapNavigator
                if (pin is TaskPin) {
                    navigator.dismissPane(TaskDestination(1, pin.id, false))
                } else if (pin is PackagePin) {
                    navigator.addTopPane(PackageDestination(pin.id, 0))
                }
            }

            else -> {
                // The profile-image branch reads everything from target and ignores value.
                val profileImage = target as ProfileImageData
                // If document is null, the template writes "null", so the key becomes
                // "profile_image_null".
                val documentId = profileImage.user.document?.b
                MediaCache.addFile("profile_image_$documentId", profileImage.file.absolutePath, false)
            }
        }
    }


}
