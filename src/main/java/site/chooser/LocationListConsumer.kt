/*
 * Receives values from reactive streams for a site chooser and routes each one to an action on the
 * shared SiteChooserLoader, based on the integer given at construction. The simple kinds log a
 * value, store it on the loader or call postState. Kind 3 publishes a copy of the loader's models
 * on its subject, taken under the loader's lock. Kind 4 rebuilds the whole list. It turns
 * available, invited and sync-blocked locations, then any leftover summaries, into models and
 * gives each an action state. It shows the list at once with updateModels and starts a background
 * refresh whose result comes back through a new instance of this class with kind 0. The loader's
 * lock, models, refreshDisposable and pendingIds are the state these paths share.
 */
package site.chooser

import android.net.Uri
import app.network.NetworkMonitor
import app.query3.StatusCounts
import app.remotefetch.AssetImageRequest
import app.remotefetch.ImageRequestBuilder
import app.sitefilter.SiteFilterSettings
import com.obmevia.sightplanlib.model.attachment.factories.safeCastLong
import com.obmevia.sightplanlib.model.user.LocationsStatus
import com.obmevia.sightplanmobile.sites.data.LocationSummaries
import com.obmevia.sightplanmobile.sites.data.parsedClass
import com.obmevia.sightplanmobile.sites.data.parsedResidentTypes
import com.obmevia.sightplanmobile.sites.data.parsedStyle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import dallaRix.MultiCallbackHandler
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Consumer for the site chooser's list updates; [kind] selects which update is handled.
 */
class LocationListConsumer(private val presenter: SiteChooserLoader, private val kind: Int) : Consumer<Any>
{
    /**
     * Each branch casts t to the type its kind expects, so a value of another type throws
     * ClassCastException from accept. Any kind other than 0 to 7 falls to the last branch, which
     * expects a Boolean.
     */
    override fun accept(t: Any)
    {
        when(kind){
            0->{
                // Kind 4 subscribes a consumer of this kind, so its refreshed list arrives here
                // and replaces the shown models through updateModels.
                val list = t as List<AnnotatedSiteChooserListItemModel>
                presenter.updateModels(list)
            }
            1->{
                val result = t as Boolean
                Timber.d("Location set = $result")
                presenter.onSiteSelected()
            }
            2->{
                    val settings = t as SiteFilterSettings
                    Timber.d("Reloading new filter settings $settings")
                    SiteChooserLoader.postState(presenter)
            }
            3->{
                t as String
                // publish a snapshot of the current models
                val subject = presenter.modelsSubject
                // The copy is taken while holding presenter.lock, the same lock kind 4 holds while
                // clearing models, and toList gives subscribers their own list.
                val list = synchronized(presenter.lock) { presenter.models.toList() }
                subject.onNext(list)
            }
            4->{
                val data = t as ListReloadData
                Timber.d("Reloading with wrapped data = $data")
                with(presenter){
                    Timber.v("rebuilding models with wrapped data $t")
                    // A null status becomes an empty LocationsStatus, and null summaries become an
                    // empty list and null stats, so the rebuild still runs and produces models
                    // only for what is present.
                    val statuses = data.status ?: LocationsStatus()
                    val assignSummary = data.summaries
                    val summaries = assignSummary?.locationSummaries ?: listOf()
                    val stats = assignSummary?.locationStats
                    val statusObservables = mutableListOf<Observable<Any>>()
                    val mutalbeModels = mutableListOf<AnnotatedSiteChooserListItemModel>()

                    // Disposing the previous refresh stops an earlier rebuild's background work,
                    // so a slower earlier result can't reach updateModels after this newer list.
                    refreshDisposable?.dispose()

                    synchronized(lock){ models.clear() }

                    val clickedId = data.clickedLocationId

                    // Available locations become Selected or CanSelect; a location for which
                    // toModel returns null gets no model.
                    statuses.availableLocations.forEach { location ->
                        toModel(location)?.also { model ->
                            val state = if(clickedId == null){
                                // without a clicked location, the currently set location is the selected one
                                val currentId = sessionHolder.activeLocation?.docId()
                                // Example: with no clicked id and active location "A", location
                                // "A" is Selected and "B" is CanSelect; with no active location,
                                // every available one is CanSelect.
                                if(currentId != null && currentId == location.docId()) SiteState.Selected else SiteState.CanSelect
                            }
                            else {
                                // A clicked id takes precedence over the active location, so after
                                // clicking "B" it is Selected even while "A" is active.
                                if(location.docId() == clickedId) SiteState.Selected else SiteState.CanSelect
                            }
                            model.setLocationActionType(state)
                            mutalbeModels.add(model)
                        }
                    }

                    statuses.invitationPendingLocations.forEach { location ->
                        toModel(location)?.also { model ->
                            model.setLocationActionType(SiteState.Invitation)
                            mutalbeModels.add(model)
                        }
                    }

                    statuses.mobileSyncBlockedLocations.forEach { location ->
                        toModel(location)?.also { model ->
                            model.setLocationActionType(SiteState.Download)
                            mutalbeModels.add(model)
                        }
                    }

                    // summaries of locations that already have a model are skipped
                    summaries.filter { summary ->
                        val id = summary.id
                        // The filter runs over all summaries before any summary model is added, so
                        // it compares only against models built from the three status lists;
                        // summaries with a null id are dropped.
                        id != null && mutalbeModels.find { it.locationId == id } == null
                    }.forEach { summary->
                        val id = summary.id
                        val name = summary.name
                        val addressParts = summary.addressParts
                        // A summary missing its name or address parts gets no model.
                        if (id != null && name != null && addressParts != null){
                            val uri = summary.attachmentUrls?.allProfile?.url?.let(Uri::parse)
                            // Any exception while building a summary model is logged and that
                            // summary is skipped, so the rest of the list is still built.
                            val model = try { AnnotatedSiteChooserListItemModel().apply {
                                withId(id)
                                markChanged()
                                clickListener = WrappedEpoxyModelClickListener(MultiCallbackHandler(this@LocationListConsumer.presenter, 8))
                                setLocationId(id)
                                setLocationName(name)

                                setFilterData(
                                        FilterData(
                                                summary.parsedStyle(),
                                                summary.parsedClass(),
                                                summary.parsedResidentTypes(),
                                                summary.unitCount.safeCastLong(),
                                                summary.inflatedZone(),
                                                SiteChooserLoader.buildSummarySearchText(summary)
                                        )
                                )

                                setLocationAddress(addressParts.city + ", " + addressParts.state)

                                // The image is a required field of the model, so a summary
                                // without an image URL still gets a request, with no source.
                                val imageRequest = ImageRequestBuilder()
                                imageRequest.reset()
                                if (uri != null) {
                                val request = AssetImageRequest(uri, "${id}_summary_fetch")
                                imageRequest.request = request
                                }
                                imageRequest.applyDefaults()
                                imageRequest.prepare()
                                setLocationImage(imageRequest)

                                // Summary-only sites start as Download; the loop below may change
                                // them to DownloadActive or Invitation from the status id lists.
                                setLocationActionType(SiteState.Download)
                                // A null ivrOnly counts as false, so null or false give visible
                                // counts and only true hides them.
                                setSiteCountsVisibility(CountsVisibility(
                                        summary
                                                .ivrOnly
                                                .let { ivrOnly -> !(ivrOnly ?: false) }
                                ))
                            }}
                            catch (ex: Exception)
                            {
                                Timber.e(ex,"Failed to build summary model for summary $summary")
                                null
                            }
                            if(model != null)
                                mutalbeModels += model
                        }
                    }

                    mutalbeModels.forEach { item ->
                        val locationId = item.locationId
                        // The checks run in this order, so a location listed as both download
                        // pending and invitation pending becomes DownloadActive; a location in
                        // neither list keeps the state set above.
                        if (statuses.downloadPendingLocationIds.contains(locationId))
                        {
                            item.setLocationActionType(SiteState.DownloadActive)
                        }
                        else if (statuses.invitationPendingLocationIds.contains(locationId))
                        {
                            // a download already requested for an invitation stays active
                            if (pendingIds?.contains(item.locationId) == true)
                            {
                                item.setLocationActionType(SiteState.DownloadActive)
                            }
                            else
                            {
                                item.setLocationActionType(SiteState.Invitation)
                            }
                        }

                        // updateActionState is called after the status overrides and before the
                        // when below reads locationActionType.
                        presenter.updateActionState(item)

                        when (item.locationActionType)
                        {
                            SiteState.Selected, SiteState.CanSelect ->
                            {
                                // The !! throws NullPointerException when the model has no
                                // locationId, which ends this accept call before the refresh
                                // starts.
                                val id = item.locationId!!
                                // Each selectable site adds one observable that emits its id on
                                // the io scheduler and switches to a SiteSwitch source on the
                                // computation scheduler; none of them runs until the merge below
                                // is subscribed.
                                Observable.just(id)
                                        .subscribeOn(Schedulers.io())
                                        .flatMap<Any> { Observable.create(SiteSwitch(presenter, id)).subscribeOn(Schedulers.computation()) }
                                        .also(statusObservables::plusAssign)
                            }

                            else ->
                            {
                                // Sites in other states show counts only when the network is
                                // connected or connecting; otherwise the branch below clears the
                                // row's counts, colors, info and underswipe action and marks it
                                // Offline.
                                if(with(NetworkMonitor.instance) {
                                            isConnectedOrConnecting() }) {
                                if(stats != null) {
                                    val id = item.locationId!!
                                    // Stats are matched by id, and the first matching entry is
                                    // used.
                                    stats.find { it.id == id }
                                            ?.also {
                                                val n = LookupKey(
                                                    StatusCounts().apply {
                                                        per = it.openCount
                                                        emergency = it.emergency
                                                        // Example: openCount 3 and emergency 1 give overall
                                                        // 4 here; overdue 2 with emergency 1 give overall 3
                                                        // in the second StatusCounts.
                                                        overall = it.openCount + it.emergency
                                                    },
                                                    StatusCounts().apply {
                                                        per = it.overdue
                                                        emergency = it.emergency
                                                        overall = it.overdue + it.emergency
                                                    },
                                                    item.locationId
                                                )
                                                item.setSiteInfo(n)
                                                // return@forEach ends this item's turn in the outer
                                                // forEach over models, skipping the line that hides
                                                // counts, so only items without a matching stats
                                                // entry reach that line.
                                                return@forEach
                                            }
                                }
                                // without stats for the site, its counts are hidden
                                item.setSiteCountsVisibility(null)
                                }
                                else {
                                    item.setSiteCountsVisibility(null)
                                    item.setRequestedColors(SiteChooserOverlay())
                                    item.setSiteInfo(null)
                                    item.setUnderswipeAction(null)
                                    item.setLocationActionType(SiteState.Offline)
                                }
                            }
                        }
                    }

                    // mergeDelayError lets every SiteSwitch run even if one fails and reports the
                    // error only after the others finish. toList gathers all emissions into one
                    // list for ReloadMapper, and the result goes to a kind-0 consumer, or to
                    // SiteErrorLogger on failure. With no selectable sites, the merge completes at
                    // once and toList emits an empty list.
                    refreshDisposable = Observable.mergeDelayError(statusObservables)
                            .toList()
                            .flatMap {
                                @Suppress("UNCHECKED_CAST")
                                ReloadMapper(this, 1).apply(it) as Single<List<AnnotatedSiteChooserListItemModel>>
                            }
                            .subscribeOn(Schedulers.computation())
                            .observeOn(Schedulers.computation())
                            .subscribe(
                                    LocationListConsumer(this,0),
                                    SiteErrorLogger.siteInfoComputeFailure
                                      )
                    // This synchronous call shows the rebuilt models immediately; the refresh
                    // started above replaces them later through the kind-0 consumer.
                    updateModels(mutalbeModels)
                }
            }
            5->
            {
                val summaries = t as LocationSummaries
                with(presenter)
                {
                    this.summaries = summaries
                    // A null maxSyncedLocations keeps the previous baseCount.
                    baseCount = summaries.maxSyncedLocations ?: baseCount
                    SiteChooserLoader.postState(presenter)
                }
            }
            // status update.
            6->
            {
                val status = t as LocationsStatus
                with(presenter)
                {
                    // The status is stored on the loader before postState is called.
                    locationsStatus = status
                    SiteChooserLoader.postState(presenter)
                }
            }
            // map change update.
            7->{
                t as Map<*,*>
                SiteChooserLoader.postState(presenter)
            }
            else ->
            {
                t as Boolean
                SiteChooserLoader.postState(presenter)
            }
        }
    }
}
