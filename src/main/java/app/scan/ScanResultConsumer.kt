/*
 * Sends an untyped Rx value to one of many unrelated targets, chosen by the kind code given at
 * construction. Each branch casts both the target and the value to the types that branch expects.
 * A consumer built with a mismatched target, kind or payload therefore throws a ClassCastException
 * when a value arrives. Codes 0 to 12 have their own branches, and any other code, negative ones
 * included, is handled as an environment-data update.
 */
package app.scan

import android.view.View
import app.auth.MobilePurchasingViewModel
import app.auth.TokenRequestKind
import app.environment.EnvironmentDataProvider
import app.map.LocationResult
import app.packages.list.PackageListWorker
import app.paging.PageController
import app.subscriber.TaskDetailContainerFragment
import app.viewmodel.FileUploadViewModel
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.classification.IconFactoryEvent
import com.obmevia.sightplanlib.model.misc.PhoneNumber
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.MainDetailsProvider
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.RawAssetsListToSlimAssetsUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.TaskAssetSelectionParentViewModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.viewmodels.TaskStartDueScheduleViewModel
import com.obmevia.sightplanmobile.feature.assignment.details.detail.EpoxyTaskDetailRootAdapterController
import com.obmevia.sightplanmobile.feature.assignment.details.detail.TaskDetailFragment
import com.obmevia.sightplanmobile.sites.data.LocationServices
import com.obmevia.sightplanmobile.sites.data.LocationSummaries
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

class ScanResultConsumer(private val target: Any, private val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                (target as LocationScanViewModel).locationLiveData.postValue(t as AssetNavDestination)
            }
            1 -> {
                (target as TaskDetailContainerFragment).apply {
                    // The flag is set before updateToolbar, so the refresh runs with the new
                    // value.
                    canReassign = t as Boolean
                    updateToolbar()
                }
            }
            2 -> {
                (target as MobilePurchasingViewModel).run {
                    // The value is a Throwable here: it is logged and reported as a non-fatal
                    // before errorState is set.
                    Timber.e(t as Throwable, "Failed to fetch token from server!")
                    SPNonFatalExceptionLogger.logException(t)
                    val error =
                        if (t is retrofit2.HttpException) {
                            TokenRequestKind.TOKEN_FETCH
                        } else {
                            TokenRequestKind.UNKNOWN
                        }
                    errorState.value = error
                }
            }
            3 -> {
                (target as FileUploadViewModel).run {
                    // The emitted value is ignored; the pending upload is retried only if one is
                    // set.
                    pendingUpload?.let {
                        uploadFile(it)
                    }
                }
            }
            4 -> {
                (target as MainDetailsProvider).handleLocationResult(t as LocationResult)
            }
            5 -> {
                (target as TaskAssetSelectionParentViewModel).onAssetsLoaded(t as RawAssetsListToSlimAssetsUseCase.ResponseValues)
            }
            6 -> {
                (target as TaskStartDueScheduleViewModel).postListItems(t as List<*>)
            }
            // This list may be null, unlike the kind 6 list.
            7 -> {
                (target as EpoxyTaskDetailRootAdapterController).onItemsLoaded(t as List<*>?)
            }
            8 -> {
                (target as TaskDetailFragment).run {
                    SPNonFatalExceptionLogger.logException(t as Throwable)
                    // errorStateView must be non-null, or the !! throws after the error has been
                    // logged.
                    errorStateView!!.visibility = View.VISIBLE
                }
            }
            9 -> {
                (target as LocationServices).persistSummaries(t as LocationSummaries)
            }
            10 -> {
                (target as PackageListWorker).run {
                    cachedState = t as PageController
                    // A new page controller starts with no filter text: the listener's
                    // search-cleared step refreshes the toolbar and hides the loading shimmer.
                    searchListener.onSearchCleared()
                }
            }
            11 -> {
                val iconPayload = t as IconFactoryEvent
                (target as FetchingDraweeView).run {
                    // This proceeds only while fetchingIcon is set and iconLoaded is not, and
                    // the requestIdentifier passes the UiHelpers.areEqual check against requestId or
                    // "GLOBAL_REQUEST_ID".
                    if (this.fetchingIcon && !this.iconLoaded &&
                        (com.facebook.imageutils.UiHelpers.areEqual(requestId, iconPayload.requestIdentifier) ||
                            com.facebook.imageutils.UiHelpers.areEqual(iconPayload.requestIdentifier, "GLOBAL_REQUEST_ID"))) {
                        // If the URI's string form has no text, only the iconId is logged and the
                        // view is left unchanged.
                        val iconUri = this.iconFileUri.toString()
                        if (!com.facebook.imageutils.UiHelpers.hasText(iconUri)) {
                            Timber.e("Expected Uri is empty. Failed to fetch icon with iconId: %s", this.iconId)
                        } else {
                            // Any event other than Failed counts as success: the view shows
                            // iconFileUri and sets iconLoaded, so the guard above rejects later
                            // events for this view.
                            when (iconPayload) {
                                is IconFactoryEvent.Failed -> {
                                    Timber.e("Failed to fetch icon with Uri: %s", this.iconFileUri.toString())
                                }
                                else -> {
                                    this.setImageURI(this.iconFileUri)
                                    this.iconLoaded = true
                                }
                            }
                        }
                    }
                }
            }
            12 -> {
                // Here target is the icon id string, used only in the log message.
                Timber.e(t as Throwable, "Failed to fetch icon with iconId: %s", target as String)
            }
            else -> {
                (target as EnvironmentDataProvider).run {
                    // Looks up the sp-global-env entry; a missing entry, or an entry of any other
                    // type, is only logged.
                    val model = (t as ChangeSet).stringModelMap["sp-global-env"]
                    if (model == null) {
                        Timber.e("No model for sp-global-env")
                    } else if (model is SPGlobalEnvironmentData) {
                        // The support number is replaced only when the model has one, but the
                        // model is pushed to envSubject either way.
                        model.supportPhoneNumber?.let {
                            supportPhoneNumber = PhoneNumber(it, null)
                        }
                        // envSubject is cast unchecked, so it must accept SPGlobalEnvironmentData
                        // values.
                        @Suppress("UNCHECKED_CAST")
                        (envSubject as BehaviorSubject<SPGlobalEnvironmentData>).onNext(model)
                    } else {
                        Timber.e("Failed to retrieve environment model")
                    }
                }
            }
        }
    }
}
