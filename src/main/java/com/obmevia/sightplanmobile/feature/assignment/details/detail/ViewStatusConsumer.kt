/*
 * Rx Consumer that reports resource-view results back to TaskResourcePresenter. Failures are
 * logged with their value and return the presenter to not fetched. Successes are pushed as
 * ResourceViewIntentData into the presenter's primary subject, which as a BehaviorSubject also
 * hands its latest value to later subscribers.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.content.Intent
import android.content.pm.PackageManager

import com.obmevia.sightplanmobile.AppAccess

import app.assignment.state.ResourceViewIntentData

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject

import timber.log.Timber

/**
 * Cases 0 and 2, and any index above 3, log and reset the fetch state. Cases 1 and 3 publish a
 * ResourceViewIntentData.
 */
class ViewStatusConsumer(val viewModel: TaskResourcePresenter, val caseIndex: Int) : Consumer<Any> {

    @Throws(Throwable::class)
    override fun accept(data: Any) {
        val viewModel = viewModel
        when (caseIndex) {


            0 -> run {
                Timber.e("Failed to check resource view status: $data")
                viewModel.setNotFetched()
            }


            1 -> run {
                // Case 1 publishes a ResourceViewIntentData that arrives ready-made, unchanged.
                val result = data as ResourceViewIntentData
                // The cast requires the presenter's result subject (primary) to be a BehaviorSubject, or it throws
                // ClassCastException.
                val subject = viewModel.primary as BehaviorSubject<ResourceViewIntentData>
                subject.onNext(result)
            }


            2 -> run {
                Timber.e("Failed to view Resource: $data")
                viewModel.setNotFetched()
            }


            3 -> run {
                val intent = data as Intent
                val context = AppAccess.getAppContext()
                val packageManager = context.packageManager

                val flags = PackageManager.MATCH_DEFAULT_ONLY
                // Asks the package manager which activities resolve the Intent with
                // MATCH_DEFAULT_ONLY. The flag is true when at least one does, so an Intent no app
                // can open is still published, with false.
                val activities = packageManager.queryIntentActivities(intent, flags)
                val result = ResourceViewIntentData(intent, !activities.isEmpty());
                val subject = viewModel.primary as BehaviorSubject<ResourceViewIntentData>
                subject.onNext(result)
            }

            else -> run {
                Timber.e("Failed to view Resource: $data")
                viewModel.setNotFetched()
            }


        }
    }

}
