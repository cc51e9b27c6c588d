/*
 * Builds, sorts and updates the site list item models for the chooser, and routes taps, sync flag
 * changes and downloads. Models live in one list guarded by lock. updateModels replaces entries by
 * location id and pushes a copy through modelsSubject, and summaryStream maps the latest copy on
 * the computation scheduler. updateActionState reads pending sync changes from the tracker to set
 * each model's action type and swipe action, and rebuildModel reapplies it to copies. Results of
 * site switches and downloads come back on the main thread through consumers kept in disposables.
 */
package site.chooser

import android.content.Context
import android.util.SparseArray
import app.datepicker.TaggedClickListener as ModelAction
import app.buildinfo.SwipeAction as ActionButton
import app.sitefilter.SiteFilterSettings
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import com.obmevia.sightplanmobile.R
import dallaRix.MultiCallbackHandler as LoaderCallback
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.LocationsStatus
import com.obmevia.sightplanlib.model.user.UserLocationAccessWatcher
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.sites.data.LocationServices
import com.obmevia.sightplanmobile.sites.data.LocationSummaries
import com.obmevia.sightplanmobile.sites.data.LocationSummary
import com.obmevia.sightplanmobile.sites.data.SortType
import com.obmevia.sightplanmobile.sites.data.parsedClass
import com.obmevia.sightplanmobile.sites.data.parsedResidentTypes
import com.obmevia.sightplanmobile.sites.data.parsedStyle
import app.di2.AppSession
import app.di2.CameraDispatcher
import dialog.AlertConfig as DialogConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber
import java.util.Locale

/**
 * The primary controller for filtering, loading, and selecting locations in the Site Chooser screen.
 */
class SiteChooserLoader(val context: Context,
        val accessWatcher: UserLocationAccessWatcher,
        val locationServices: LocationServices,
        val actionTracker: CameraDispatcher) {

    companion object {
        @JvmStatic
        fun postState(loader: SiteChooserLoader) {
            // Emits the current summaries and locations status to modelEvents; as a publish
            // subject it reaches only observers that are already subscribed.
            loader.modelEvents.onNext(ListReloadData(loader.summaries, loader.locationsStatus, null))
        }

        @JvmStatic
        fun buildLocationSearchText(location: SPLocation): String {
            // Joins name, city, state and zip with single spaces and lowercases them in the
            // default locale, e.g. "Elm Court", "Austin", "TX", "78701" gives "elm court austin tx
            // 78701".
            return (location.name + " "
                    + location.addressParts?.city + " "
                    + location.addressParts?.state
                    + " " + location.addressParts?.zip).lowercase(Locale.getDefault())
        }

        @JvmStatic
        fun buildSummarySearchText(summary: LocationSummary): String {
            return (summary.name + " "
                    + summary.addressParts?.city + " "
                    + summary.addressParts?.state
                    + " " + summary.addressParts?.zip).lowercase(Locale.getDefault())
        }
    }

    var locationIds: Set<String>? = null
    var pendingIds: Set<String>? = null
    var locationsStatus: LocationsStatus? = null
    var summaries: LocationSummaries? = null

    /**
     * Monitor for every read and write of models; blocks on it may nest, as in addModel and
     * updateModels, because JVM monitors are reentrant.
     */
    val lock = Any()
    /**
     * Keyed by the hashCode of a location doc id; toModel copies the entry into siteDetails,
     * leaving it null when no entry exists.
     */
    val statesByHash = SparseArray<LookupKey>()

    /**
     * Each callback defaults to a no-op, so events raised before the host assigns one are dropped.
     */
    var onSiteSelected : () -> Unit = {}
    var onError : (Int) -> Unit = {}
    var dialogConfigurer : (DialogConfig) -> Unit = {}
    var onItemClick : (String) -> Unit = {}

    @JvmField var baseCount = 3
    val models = ArrayList<AnnotatedSiteChooserListItemModel>()
    @JvmField var refreshDisposable: Disposable? = null

    val disposables = CompositeDisposable()
    val modelEvents = PublishSubject.create<ListReloadData>()

    /**
     * Holds the latest model list, so a new subscriber to summaryStream gets the current list at
     * once.
     */
    val modelsSubject = BehaviorSubject.create<List<AnnotatedSiteChooserListItemModel>>()
    val reloadSubject = PublishSubject.create<Any?>()

    val sessionHolder = AppSession.getInstance()

    var filterText = ""

    /**
     * switchMap drops the previous ReloadMapper result as soon as a newer list arrives, so only
     * the output for the latest list flows on.
     */
    val summaryStream = modelsSubject
        .observeOn(Schedulers.computation())
        .switchMap { models ->
            @Suppress("UNCHECKED_CAST")
            ReloadMapper(this, 0).apply(models) as io.reactivex.rxjava3.core.Observable<List<AnnotatedSiteChooserListItemModel>>
        }

    /**
     * Keeps at most one model per location id: a duplicate is logged, every earlier model with
     * that id is removed, and the new one is appended at the end.
     */
    fun addModel(model: AnnotatedSiteChooserListItemModel) {
        synchronized(lock) {
            val existingModel = models.firstOrNull { it.locationId == model.locationId }
            if (existingModel != null) {
                Timber.e("ERROR - A model has already been added for id=" + model.locationId + "; replacing instead")
                val locationId = model.locationId
                synchronized(lock) {models.removeAll { it.locationId == locationId }}
            }
            models.add(model)
        }
    }

    /**
     * Returns null instead of throwing when the location has no doc id (the !! throws) or any
     * setter or parse step fails; the failure is logged with the location.
     */
    fun toModel(location: SPLocation): AnnotatedSiteChooserListItemModel? {
        return try {
            AnnotatedSiteChooserListItemModel().apply {
                withId(location.docId()!!)
                setLocationId(location.docId()!!)
                setLocationName(location.name ?: "")
                // Address is "city, state", e.g. "Austin, TX", or empty when there are no address
                // parts.
                setLocationAddress(location.addressParts?.let { "${it.city}, ${it.state}" } ?: "")
                setFilterData(FilterData(
                        siteStyle = location.parsedStyle(),
                        siteClass = location.parsedClass(),
                        residentTypes = location.parsedResidentTypes(),
                        unitCount = location.locationUnitCount,
                        mapZone = location.getMapZone(),
                        searchString = buildLocationSearchText(location)))
                setLocationImage(location.locationImageDisplayParams)
                markChanged()
                siteDetails = statesByHash[location.docId()!!.hashCode()]
                markChanged()
                clickListener = WrappedEpoxyModelClickListener(LoaderCallback(this@SiteChooserLoader, 8))
                markChanged()
                countsVisibility = CountsVisibility(!location.ivrOnly)
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to build base model for ${location}")
            null
        }
    }

    // This should be used if properties affecting display have changed.
    // models are immutable in Epoxy, so a modified model should be re-added to propagate changes.
    fun rebuildModel(source: AnnotatedSiteChooserListItemModel): AnnotatedSiteChooserListItemModel {
        return AnnotatedSiteChooserListItemModel().apply {
            withId(source.id())
            setLocationId(source.locationId)
            setLocationImage(source.locationImage)
            // Name and address are resolved to plain strings with context, so the copy no longer
            // depends on the source's text holders.
            setLocationName(getDisplayName(source))
            setLocationAddress(source.locationAddress.toString(context))
            setLocationActionType(source.locationActionType)
            setFilterData(source.filterData)

            // to prevent needing to re-calculate these, copy values from source model
            markChanged()
            countsVisibility = source.countsVisibility
            markChanged()
            siteDetails = source.siteDetails
            markChanged()
            clickListener = WrappedEpoxyModelClickListener(LoaderCallback(this@SiteChooserLoader, 8))
            // Runs last so the pending sync change in the tracker can rewrite the copied action
            // type and swipe action.
            updateActionState(this)
        }
    }

    fun compareModels(model: AnnotatedSiteChooserListItemModel,
                      other: AnnotatedSiteChooserListItemModel,
                      sortType: SortType
    ) : Int {
        return when (sortType) {
            SortType.OpenTaskCount, SortType.PastDueTaskCount, SortType.UrgentTaskCount -> {
                // the stored sort preference decides which activity value is compared
                val storedSort = (AppAccess.storageComponent(context).sectionRepository().getSettings() as SiteFilterSettings).sortType
                // The sortType argument only picks this branch. The field compared comes from the
                // stored setting, and any other stored value makes both sides 0, so names decide.
                val (a, b) = when (storedSort) {
                    SortType.OpenTaskCount -> Pair(
                            model.siteDetails?.let { it.first.count } ?: -1,
                            other.siteDetails?.let { it.first.count } ?: -1)
                    SortType.PastDueTaskCount -> Pair(
                            model.siteDetails?.let { it.second.count } ?: -1,
                            other.siteDetails?.let { it.second.count } ?: -1)
                    SortType.UrgentTaskCount -> Pair(
                            model.siteDetails?.let { it.first.emergency } ?: -1,
                            other.siteDetails?.let { it.first.emergency } ?: -1)
                    else -> Pair(0, 0)
                }
                // Higher counts come first, and a missing siteDetails counts as -1, so it sorts
                // after any site with a count of 0 or more. E.g. 5 against 2 returns -1, which
                // puts model first.
                if (a < b) return 1
                if (a > b) return -1
                compareModels(model, other, SortType.NameAlphabetical)
            }
            SortType.Sync -> {
                // Selected and selectable sites sort ahead of every other action type, then by
                // name.
                val a = model.locationActionType == LocationActionType.CanSelect || model.locationActionType == LocationActionType.Selected
                val b = other.locationActionType == LocationActionType.CanSelect || other.locationActionType == LocationActionType.Selected
                when {
                    a && !b -> -1
                    !a && b -> 1
                    else -> {
                        compareModels(model, other, SortType.NameAlphabetical)
                    }
                }
            }
            SortType.NameAlphabetical -> {
                getDisplayName(model).compareTo(getDisplayName(other), ignoreCase = true)
            }
            SortType.NameReverseAlphabetical -> {
                -1 * getDisplayName(model).compareTo(getDisplayName(other), ignoreCase = true)
            }
            SortType.Distance -> {
                return compareModels(model, other, SortType.NameAlphabetical)
            }
            SortType.UnitCount -> {
                // Throws if filterData is null; a null unit count counts as -1, and larger counts
                // come first.
                val a = model.filterData!!.unitCount ?: -1L
                val b = other.filterData!!.unitCount ?: -1L
                if (a < b) return 1
                if (a > b) return -1
                return compareModels(model, other, SortType.NameAlphabetical)
            }
        }
    }

    /**
     * Counts, under lock, the models whose action type is Selected, CanSelect,
     * DownloadWithPendingSync or DownloadActive.
     */
    fun countSelected() = synchronized(lock) {
        models.filter { it.locationActionType in arrayOf(LocationActionType.Selected, LocationActionType.CanSelect, LocationActionType.DownloadWithPendingSync, LocationActionType.DownloadActive) }.count()
    }

    /**
     * A null action type throws at the !!. CanSelect with no pending change or WillSetSynced gets
     * the swipe action, and CanSelect with WillSetUnsynced becomes Download. Download with
     * WillSetSynced becomes DownloadWithPendingSync with the swipe action. DownloadWithPendingSync
     * with WillSetSynced gets the swipe action, and with WillSetUnsynced it throws. Every other
     * combination leaves the model unchanged.
     */
    fun updateActionState(model: AnnotatedSiteChooserListItemModel) {
        val pendingChange = actionTracker.actionsByLocation[model.locationId]
        // Built before the branch; only the paths that set underswipeAction use it, and it carries
        // ModelAction kind 6 with this loader and the model.
        val action = ActionButton(context.getString(R.string.site_chooser_loader_action), R.color.melne_vel_list_item_view, ModelAction(6, this, model))
        when(model.locationActionType!!){
            LocationActionType.Selected, LocationActionType.Invitation, LocationActionType.DownloadActive, LocationActionType.Offline  -> {
                return
            }
            LocationActionType.CanSelect -> {
                if (pendingChange == null) {
                    model.markChanged()
                    model.underswipeAction = action
                    return
                } else {
                    when (pendingChange) {
                        SyncChange.WillSetUnsynced -> {
                            model.setLocationActionType(LocationActionType.Download)
                            return
                        }
                        SyncChange.WillSetSynced -> {
                            model.markChanged()
                            model.underswipeAction = action
                            return
                        }
                    }
                }
            }
            LocationActionType.Download -> {
                if (pendingChange == null) {
                    return
                } else {
                    when (pendingChange) {
                        SyncChange.WillSetUnsynced -> {
                            return
                        }
                        SyncChange.WillSetSynced -> {
                            model.setLocationActionType(LocationActionType.DownloadWithPendingSync)
                            model.markChanged()
                            model.underswipeAction = action
                            return
                        }
                    }
                }
            }
            LocationActionType.DownloadWithPendingSync -> {
                if (pendingChange == null) {
                    return
                } else {
                    when (pendingChange) {
                        SyncChange.WillSetUnsynced -> throw IllegalStateException("PendingSync should not have 'SetUnsynced' state")
                        SyncChange.WillSetSynced -> {
                            model.markChanged()
                            model.underswipeAction = action
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap on a site the user may select. A different site is made current (SiteSwitch on the io
     * scheduler; LocationListConsumer kind 1 then calls onSiteSelected on the main thread, since
     * it animates the chooser's overlay); the current one only reports the click.
     */
    fun selectSite(changed: Boolean, locationId: String) {
        if (!changed) {
            onItemClick(locationId)
            return
        }
        // The subscription is kept in disposables; failures go to
        // SiteErrorLogger.locationSetFailure, not to onError.
        disposables.add(Single.create(SiteSwitch(this, locationId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationListConsumer(this, 1), SiteErrorLogger.locationSetFailure))
    }

    /**
     * Records a pending sync flag change for a location in the tracker and publishes the whole
     * pending map, which reloads the list (LocationListConsumer kind 7).
     */
    fun updateSyncState(locationId: String, change: SyncChange) {
        val pending = actionTracker.actionsByLocation
        // A later change for the same location replaces the earlier one, so only the last
        // requested change is published and read by updateActionState.
        pending[locationId] = change
        Timber.v(pending.toString())
        actionTracker.changeSubject.onNext(pending)
    }

    fun findModel(locationId: String): AnnotatedSiteChooserListItemModel? {
        synchronized (lock) {
            return models.firstOrNull { it.locationId == locationId }
        }
    }

    /**
     * Walks user.locations[locationId]["association"]["invitationCode"]; a missing user, a missing
     * key or a value of another type at any level yields null.
     */
    fun getInvitationCode(locationId: String): String? {
        val me = sessionHolder.user ?: return null
        return ((me.locations?.get(locationId) as? Map<*, *>)?.get("association") as? Map<*, *>)?.get("invitationCode") as? String
    }

    /**
     * The copy is shown as DownloadActive through updateModels before commit is subscribed, so the
     * row changes state before any result arrives. Both consumers get the original model, not the
     * copy.
     */
    fun startDownload(selecting: Boolean, model: AnnotatedSiteChooserListItemModel, commit: Single<*>) {
        rebuildModel(model)
            .also {
                // Set after rebuildModel has already run updateActionState, so DownloadActive
                // overrides whatever that produced.
                it.setLocationActionType(LocationActionType.DownloadActive)
                updateModels(listOf(it))
            }.also {
                disposables.add(commit
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(InvitationResultConsumer(selecting, this, model),
                                InvitationResultConsumer(this, model, selecting)))
            }
    }

    fun getDisplayName(model: AnnotatedSiteChooserListItemModel): String {
        // locationName is a text holder resolved with context; the outer toString turns the
        // resolved text into a String.
        return model.locationName.toString(context).toString()
    }

    fun updateModels(updatedModels: List<AnnotatedSiteChooserListItemModel>) {
        // Each updated model replaces every existing model with its location id, under lock, so
        // readers never see an id removed but not yet re-added.
        synchronized<Unit>(lock) {
            updatedModels.forEach { updatedModel ->
                val locationId = updatedModel.locationId
                synchronized<Unit>(lock) {models.removeAll { it.locationId == locationId } }
                addModel(updatedModel)
            }
        }
        // A copy is emitted outside the lock, so subscribers never hold lock, and later changes to
        // models do not alter a list already sent.
        val list = synchronized(lock) { models.toList() }
        modelsSubject.onNext(list)

    }

    fun showCountMessage(count: Int) {
        // With baseCount 3, a count of 5 gives quantity 3 and a count of 3 gives 1; quantity picks
        // the plural form and also fills its placeholder.
        val quantity = count - baseCount + 1
        DialogConfig(context).apply {
            titleResId = R.string.site_chooser_loader_title_res_id
            message = this@SiteChooserLoader.context.resources.getQuantityString(R.plurals.site_chooser_loader_get_quantity_string, quantity, quantity)
            positiveResId = R.string.multi_callback_handler_positive_res_id
            // The config is only handed to dialogConfigurer; with the default no-op nothing is
            // shown.
            dialogConfigurer(this)
        }
    }

}
