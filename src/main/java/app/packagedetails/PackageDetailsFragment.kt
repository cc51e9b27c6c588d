/*
 * Shows one package's details. onCreateView reads the package id from the fragment arguments,
 * opens a model context named after it and looks the package up. It then pushes an
 * AppEventEnteredPackageDetail to a sync manager, binds the toolbar to two streams built from the
 * package's change observable, and attaches an Epoxy controller's adapter to a sticky-header
 * RecyclerView. The controller's results are consumed on the main thread until onDestroyView
 * disposes that subscription, detaches the adapter and clears the same context. Between onStart
 * and onStop the fragment is registered on the default EventBus, so user-info clicks open the item
 * through a NavigationDelegate activity.
 */
package app.packagedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.analytics.event.AppEventEnteredPackageDetail
import app.timetracking.ResultConsumer
import app.toolbar.ToolbarBinder
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.packages.PackageModelChangeObservable
import app.toolbar.ToolbarConfig
import app.toolbar.ToolbarTitleConfig
import io.reactivex.rxjava3.core.Observable
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.details.EpoxyPackageDetailsRootController
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import com.obmevia.sightplanmobile.sharedui.BottomActionButton
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dallaRix.MultiCallbackHandler
import headerlist.HeaderListData
import timber.log.Timber

/**
 * Passes itself as the HeaderListData to MultiCallbackHandler when the sticky layout manager is
 * built, exposing its items property.
 */
class PackageDetailsFragment : ToolbarFragment(), HeaderListData {
    var rootLayout: LinearLayout? = null
    var recyclerView: RecyclerView? = null
    var actionButton: BottomActionButton? = null
    var toolbar: Toolbar? = null

    lateinit var detailsController: EpoxyPackageDetailsRootController

    override var items: List<*>? = null
    /**
     * Set in onCreateView, then disposed and nulled in onDestroyView, so a recreated view starts a
     * fresh subscription.
     */
    var resultsSubscription: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootLayout = inflater.inflate(
            R.layout.fragment_package_details,
            container,
            false
        ) as LinearLayout
        this.rootLayout = rootLayout
        actionButton = rootLayout.findViewById(R.id.obmevia_contextual_action_button)
        recyclerView = rootLayout.findViewById(R.id.package_detail_recycler_view)
        toolbar = rootLayout.findViewById(R.id.package_details_toolbar)
        // Read once into a local. The getter logs an error and returns null when the arguments or
        // the id are missing, and the context name then becomes "null-details".
        val packageId = packageId

        Timber.v("-- { Configuring Package Details with ID [%s] } --", packageId)
        // The context name must match the one cleared in onDestroyView; both are built as the id
        // plus "-details".
        ModelProvider.newContextForId("$packageId-details")
        val packageModel = ModelProvider.modelForId(packageId) as SPPackage?

        // Report entering the details screen only when location and package ids are all known
        val appEventEnteredPackageClick = packageModel?.let { pkg ->
            val location = pkg.location ?: return@let null
            val locationDocId = location.docId() ?: return@let null
            val locationName = location.name ?: return@let null
            val packageDocId = pkg.docId() ?: return@let null
            AppEventEnteredPackageDetail(locationDocId, locationName, packageDocId)
        }
        if (appEventEnteredPackageClick != null) {
            // When no sync manager is available, the event is dropped without a log.
            val syncManager = com.facebook.imagepipeline.nativecode.SharedHelpers.intercomSyncManager
            if (syncManager != null) {
                syncManager.registrationSubject.onNext(appEventEnteredPackageClick)
            }
        }

        packageModel?.let {
            val context = it.id

            // Two separate change observables of the same package feed ToolbarConfigMapper kinds 0
            // and 1. The ToolbarBinder combining them is kept in toolbarController and subscribed
            // here, and toolbar!! throws if the layout lacks the toolbar id.
            PackageModelChangeObservable(it)
                .switchMap(ToolbarConfigMapper(this, context, 0)).also { primaryConfig->

                    PackageModelChangeObservable(it)
                        .switchMap(ToolbarConfigMapper(this, context, 1)).also{ secondaryConfig ->

                            ToolbarBinder(
                                toolbar = toolbar!!,
                                // Kind 0 emits ToolbarConfig, kind 1 ToolbarTitleConfig.
                                configObservable = primaryConfig as Observable<ToolbarConfig>,
                                toolbarTitleObservable = secondaryConfig as Observable<ToolbarTitleConfig>
                            ).also { binder -> toolbarController = binder }.subscribe()
                        }
                }
        }


        // The controller takes a non-null package (@NonNull): a package id that does not resolve
        // fails here.
        detailsController = EpoxyPackageDetailsRootController(packageModel!!)
        // The fragment is handed to MultiCallbackHandler with kind 11 to build the sticky layout
        // manager's callback.
        val stickyLayoutManager = StickyLayoutManager(
            activity,
            MultiCallbackHandler(
                this,
                11
            )
        )
        recyclerView!!.layoutManager = stickyLayoutManager
        // The adapter comes from detailsController, so the controller must be built before this
        // line.
        recyclerView!!.adapter = detailsController.adapter

        // Watch source data
        resultsSubscription = detailsController.resultsSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(this, 8), ErrorLogConsumer(1))

        return rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without a package id, cleanup returns here and leaves the subscription and adapter as
        // they are.
        val packageId = packageId ?: return
        if (resultsSubscription != null) {
            resultsSubscription!!.dispose()
            resultsSubscription = null
        }
        // Detaches the controller's adapter from the RecyclerView before the model context is
        // released.
        recyclerView!!.adapter = null
        ModelProvider.clearContextWithId("$packageId-details")
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so UserInfoClickEvent posts reach the
        // fragment only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoClickEvent(event: UserInfoClickEvent) {
        // Activities that do not implement NavigationDelegate ignore the click; the nullable ids
        // are passed through unchanged.
        if (activity is NavigationDelegate) {
            (activity as NavigationDelegate).openItem(event.userId, event.locationId)
        }
    }

    /**
     * Reads "PACKAGE_DETAIL_PACKAGE_ID" from the arguments on each access. It logs an error and
     * returns null when the bundle or the key is absent.
     */
    val packageId: String?
        get() {
            val arguments = arguments
            if (arguments == null) {
                Timber.e("NO PACKAGE DETAILS FRAGMENT ARGUMENTS!")
                return null
            }
            val packageId = arguments.getString("PACKAGE_DETAIL_PACKAGE_ID")
            if (packageId == null) {
                Timber.e("NO PACKAGE ID PROVIDED TO PACKAGE DETAILS FRAGMENT!")
                return null
            }
            return packageId
        }
}
