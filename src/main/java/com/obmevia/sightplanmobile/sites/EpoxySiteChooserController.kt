/*
 * Feeds an Epoxy-driven RecyclerView from a site summary stream. While attached it subscribes to
 * loader.summaryStream, does the upstream work on the computation scheduler, and delivers on the
 * main thread to a ResultConsumer built with this controller and 3. Failures go to
 * SiteErrorLogger.siteListLoadFailure. Detaching disposes the subscription, and buildModels
 * replays currentModels under a lock on that list.
 */
package com.obmevia.sightplanmobile.sites

import androidx.recyclerview.widget.RecyclerView
import app.timetracking.ResultConsumer
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import site.chooser.SiteChooserLoader
import site.chooser.SiteErrorLogger

class EpoxySiteChooserController(private val loader: SiteChooserLoader) : EpoxyController() {

    val currentModels = ArrayList<EpoxyModel<*>>()

    override fun buildModels() {
        // Any code that changes currentModels must hold this same lock. buildModels only adds the
        // stored models and never creates them.
        synchronized(currentModels) {
            currentModels.forEach {
                it.addTo(this)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        disposable = loader.summaryStream
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer(this, 3), SiteErrorLogger.siteListLoadFailure)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Disposing stops delivery to this controller once it leaves the view. The field is not
        // cleared, so the next attach replaces it.
        disposable?.dispose()
    }

    private var disposable : Disposable? = null
}
