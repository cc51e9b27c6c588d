/*
 * Dispatches clicks from many screens through one View.OnClickListener. The constructor's kind
 * picks a branch of onClick, and target and payload are cast to the types that branch expects, so
 * a caller must pair each kind with matching arguments or the cast throws ClassCastException when
 * the click happens. Most branches forward to a controller, adapter, lambda or fragment. A few do
 * the work themselves: answering the time picker through ListenerRegistry, closing the globally
 * tracked open swipe row, undoing a pending site sync change, loading access controls on an IO
 * thread and opening notification settings. Any kind without its own branch falls to the choice
 * click of a CompletionFragment.
 */
package app.datepicker

import android.content.Context
import android.content.Intent
import android.view.View
import app.appointment.AppointmentPrefUnderSwipeEvent
import app.asset.view.AppointmentPreferenceModel
import app.asset.view.AssetSerialPhotosItem
import app.buildinfo.SwipeAction
import app.assetcreate.details.MakeListAdapter
import app.assets.list.EmptyStateViewHolder
import app.assignment.ui.TaskInfoRowsController
import app.completion.ui.CompletionFragment
import com.obmevia.sightplanmobile.R
import dialog.AlertConfig
import app.files2.ListenerRegistry
import app.map.LocationMapController
import app.model.ConfigurableWrapper
import app.resource.models.ResourceSectionItem
import app.status.DialogClickListener
import app.status.SwipeRowModel
import com.daimajia.swipe.SwipeLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanmobile.assets.epoxyControllers.EpoxyAssetDetailController
import com.obmevia.sightplanmobile.packages.receive_package.CreatePackageDetailsFragment
import com.obmevia.sightplanmobile.peopleSection.dataSources.PlaceListItem
import com.obmevia.sightplanmobile.peopleSection.epoxyControllers.EpoxyPeopleDetailController
import com.obmevia.sightplanmobile.peopleSection.epoxyControllers.EpoxyPeopleListController
import com.obmevia.sightplanmobile.peopleSection.listItems.PeopleListItem
import com.obmevia.sightplanmobile.peopleSection.views.AnnotatedPeopleDetailInfoView
import io.reactivex.rxjava3.subjects.PublishSubject
import site.chooser.AnnotatedSiteChooserListItemModel
import site.chooser.SiteChooserLoader
import site.chooser.SyncChange
import app.taskdetail.AccessRowsSource
import accesscontrol.AccessControlsMapper
import accesscontrol.AccessControlsObserver
import accesscontrol.ItemInfo
import accesscontrol.ListState
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * A shared `View.OnClickListener`; [kind] selects the action run on click. (Kinds 10 to 13, 19,
 * 20, 23 and 24 - the snackbar action, the tag screens' clicks, the
 * grouping toggle, the intent callback and the under-swipe and resident clicks, which their own
 * screens handle - are built by nothing in the project: left out.)
 */
@Suppress("UNCHECKED_CAST", "MemberVisibilityCanBePrivate")
class TaggedClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {

    /**
     * view may be null for most kinds, since several branches ignore it and others only pass it
     * on; the default branch requires it to be non-null.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Kind 0: target carries the picker mode and payload is the picker itself; hour
                // and minute are read at click time, so they are the values the user chose, the
                // same as the positive-button handler that TimePickerFactory installs.
                val args = target as TimePickerArgs
                val picker = payload as MaterialTimePicker
                when (args.mode) {
                    // With no listener registered this does nothing, and modes other than START
                    // and END are ignored.
                    DatePickerMode.START -> ListenerRegistry.listener?.onStartTime(picker.hour, picker.minute)
                    DatePickerMode.END -> ListenerRegistry.listener?.onEndTime(picker.hour, picker.minute)
                    else -> {}
                }
            }

            // Closes the currently open swipe row if it is this one, then forwards the click
            1 -> {
                val model = target as SwipeRowModel
                // Identity comparison with this row's layout means a click only closes the row
                // when it is the tracked open one; a row that is not open still forwards its
                // action.
                if (SwipeRowModel.openRow != null && SwipeRowModel.openRow!!.get() === model.swipeLayout) {
                    (SwipeRowModel.openRow!!.get() as SwipeLayout).close()
                    // Cleared after closing so the tracked reference no longer points at a layout
                    // that is already closed.
                    SwipeRowModel.openRow = null
                }
                (payload as SwipeAction).clickListener!!.onClick(view)
            }

            2 -> {
                // Kind 2: payload is the string handed to the adapter's item callback.
                val adapter = target as MakeListAdapter
                adapter.onItemClick.invoke(payload as String)
            }

            3 -> {
                val holder = payload as app.assets.list.EmptyStateViewHolder
                // Kind 3: target is an optional string resource id; only the builder action
                // resource id routes to scan search, while null or any other id, for example 0,
                // routes to the location handler.
                val state = target as Int?
                if (state == null || state != R.string.asset_list_builder_action_button_res) {
                    holder.listener.onEnabledLocationClicked()
                } else {
                    holder.listener.onAssetScanSearch()
                }
            }

            // Shows a placeholder row, then loads the access controls of the progress item
            4 -> {
                val repository = (target as AccessRowsSource).repository
                val progressItemId = payload as String
                val context = repository.contextProvider.context as Context
                val title = context.getString(R.string.tagged_click_listener_title)
                val message = context.getString(R.string.tagged_click_listener_message)
                // The placeholder row is pushed before the lookup, so the list shows something
                // even if the item is missing or the load fails.
                repository.updateState(ListState(listOf(ItemInfo(R.drawable.tagged_click_listener_item_info, title, message, null))))
                // An unknown id and a model of another type both give null here and end in
                // onItemNotFound.
                val item = ModelProvider.modelForId(progressItemId) as? SPProgressItem
                if (item == null) {
                    repository.onItemNotFound()
                } else {
                    // The item must have a revision id; the !! throws NullPointerException inside
                    // the click if it does not.
                    val revisionId = item.revisionId()!!
                    // The fetch runs on the IO scheduler, its result is flattened through
                    // AccessControlsMapper, and success and error each go to an
                    // AccessControlsObserver that differ only in their second argument.
                    val disposable = repository.accessControlsService
                        .getAccessControls(progressItemId, revisionId, item.placeId)
                        .flatMap(AccessControlsMapper(repository, 1) as io.reactivex.rxjava3.functions.Function<Any, Single<Any>>)
                        .subscribeOn(Schedulers.io())
                        .subscribe(AccessControlsObserver(repository, 2), AccessControlsObserver(repository, 3))
                    // Kept in the repository's disposables so this subscription can be disposed
                    // along with the others the repository holds.
                    repository.disposables.add(disposable)
                }
            }

            5 -> {
                // Kind 5: delegates to the controller's static serial row handler, passing the
                // clicked view.
                EpoxyAssetDetailController.serialRowClick(
                    target as EpoxyAssetDetailController,
                    payload as AssetSerialPhotosItem,
                    view
                )
            }

            6 -> {
                val loader = target as SiteChooserLoader
                val locationId = (payload as AnnotatedSiteChooserListItemModel).locationId
                val tracker = loader.actionTracker
                // secondary maps a location id to its pending sync change, in insertion order.
                val secondary = tracker.secondary as LinkedHashMap<String, SyncChange>
                // A location already marked WillSetSynced is unmarked and the whole updated map is
                // published on the primary subject; any other state instead opens a confirmation
                // dialog whose positive button hands the location id to DialogClickListener kind
                // 1.
                if (secondary[locationId] == SyncChange.WillSetSynced) {
                    secondary.remove(locationId)
                    Timber.v(secondary.toString())
                    (tracker.primary as PublishSubject<Any>).onNext(secondary)
                } else {
                    val configurer = loader.dialogConfigurer
                    val ctx = loader.context
                    val cfg = AlertConfig(ctx)
                    cfg.neutralResId = R.string.tagged_click_listener_neutral_res_id
                    cfg.iconResId = R.string.tagged_click_listener_icon_res_id
                    cfg.titleResId = R.string.tagged_click_listener_title_res_id
                    cfg.positiveListener = DialogClickListener(1, loader, locationId)
                    cfg.positiveResId = R.string.multi_callback_handler_neutral_res_id
                    // The configurer receives the finished config; showing the dialog is left to
                    // it.
                    configurer.invoke(cfg)
                }
            }

            7 -> {
                val model = target as AppointmentPreferenceModel
                val view2 = payload as SwipeLayout
                // Kind 7: the listener is told the row's progress item doc id first, then the
                // swipe layout found inside payload is closed smoothly.
                model.listener?.onRowToggled(AppointmentPrefUnderSwipeEvent(model.progressItem.docId()))
                view2.findViewById<SwipeLayout>(R.id.tagged_click_listener).close(true)
            }

            8 -> {
                val ctrl = target as LocationMapController
                val map = payload as MapboxMap
                // The same camera mode is set on the location component and on the observable
                // camera mode value, so anything observing that value matches the map; resetNorth
                // then turns the map back to north.
                ctrl.locationComponent.setCameraMode(8)
                ctrl.cameraModeData.setValue(8)
                map.resetNorth()
            }

            // Kind 9: target is an optional lambda; when it is null the click does nothing.
            9 -> {
                (target as Function1<String, Unit>?)?.invoke(payload as String)
            }

            14 -> {
                // Kind 14: the list item comes as target and the string as payload, the reverse of
                // kind 15 where the controller comes first.
                EpoxyPeopleDetailController.onPlaceClick(
                    target as PlaceListItem,
                    payload as String,
                    view
                )
            }

            15 -> {
                EpoxyPeopleListController.onPersonClicked(
                    target as EpoxyPeopleListController,
                    payload as PeopleListItem,
                    view
                )
            }

            16 -> {
                val ctrl = target as TaskInfoRowsController
                val list = payload as ArrayList<*>
                // Kind 16: only the first element of the payload list is used, so an empty list
                // throws IndexOutOfBoundsException; its userId goes to the controller's primary
                // action.
                val configurable = list[0] as ConfigurableWrapper
                (ctrl.onPrimaryAction as (String) -> Any?).invoke(configurable.userId)
            }

            17 -> {
                val fragment = target as CreatePackageDetailsFragment
                // Kind 17: the attachment media is handed to the fragment's openAddPhoto2.
                fragment.openAddPhoto2(payload as AttachmentMediaData)
            }

            18 -> {
                val resource = target as ResourceSectionItem
                // Kind 18: the payload string goes to the resource's info click callback.
                resource.infoClickListener.invoke(payload as String)
            }

            // Opens the system notification settings of this app
            21 -> {
                val context = payload as Context
                // Besides the standard package extra, the app_package and app_uid extras are set,
                // the keys older Android releases read for this screen.
                val intent = android.content.Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                // Needed because payload may be a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                context.startActivity(intent)
            }

            22 -> {
                // Kind 22: delegates with the target view, the callback and the clicked view.
                AnnotatedPeopleDetailInfoView.invokeTagClick(
                    target as View,
                    payload as Function0<*>,
                    view
                )
            }

            else -> {
                (target as CompletionFragment).onChoiceClick(view!!, payload as SelectionChoice)
            }
        }
    }
}
