/*
 * Routes one value from an Rx stream to a handler chosen by the integer type code fixed at
 * construction. Most codes treat the value as a Throwable and either log it through Timber with a
 * fixed message or pass it to a static logging method on another class. Codes 1 and 21 run the
 * value as a Runnable, and codes 6 and 16 pass it unchanged to an update handler. Any code without
 * its own branch logs the value as a Throwable with no message.
 */
package app.paging

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.feature.assignment.create_edit.media.TaskCreationMediaCaptureController
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection.TaskAssetSelectionParentViewModel
import com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy.EpoxyTaskListController
import com.obmevia.sightplanmobile.packages.package_list.listAdapter.EpoxyPackageListController
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Shared consumer, mostly for logging errors; [type] selects the handling.
 */
class LoggingConsumer(val type: Int) : Consumer<Any> {

    /**
     * The value's class must match the branch, a Throwable for the logging codes and a Runnable
     * for 1 and 21; otherwise the cast throws ClassCastException out of accept.
     */
    override fun accept(value: Any) {
        when (type) {
            0 -> Timber.e(value as Throwable, "Failed during state processing.")
            1 -> {
                // Code 1 logs a verbose line first, then runs the runnable synchronously on
                // whatever thread called accept.
                val runnable = value as Runnable
                Timber.v("Running debounced runnable...")
                runnable.run()
            }
            2 -> Timber.e(value as Throwable, "Failed to check for duplicate!")
            3 -> Timber.e(value as Throwable, "Failed to to add Resident Chargeback to task with id: \${progressItem.docId()}")
            4 -> Timber.e(value as Throwable, "Failed to consume task list update")
            5 -> EpoxyTaskListController.logLoadError(value as Throwable)
            6 -> EpoxyTaskListController.handleUpdate(value)
            7 -> EpoxyTaskListController.logStreamError(value as Throwable)
            8 -> EpoxyTaskListController.logUpdateError(value as Throwable)
            9 -> EpoxyTaskListController.logSubscriptionError(value as Throwable)
            10 -> SPNonFatalExceptionLogger.Companion.logException(value as Throwable)
            11 -> TaskCreationMediaCaptureController.logMediaError(value as Throwable)
            12 -> TaskAssetSelectionParentViewModel.logSelectionError(value as Throwable)
            13 -> Timber.e(value as Throwable, "MelneVelItem Search Error Occurred")
            14 -> Timber.e(value as Throwable, "Failed to get user locations")
            15 -> Timber.e(value as Throwable,
                    "Failed to to remove Resident Chargeback to task with id: \${progressItem.docId()}")
            16 -> EpoxyPackageListController.handleUpdate(value)
            17 -> EpoxyPackageListController.logUpdateError(value as Throwable)
            18 -> Timber.e(value as Throwable, "Error when getting latest Package Controller")
            19 -> Timber.e(value as Throwable, "Failed to complete sync")
            20 -> Timber.e(value as Throwable, "We have somehow hit an error in the observable for uploading attachments!")
            // Does the same as code 1 but without the verbose log line.
            21 -> (value as Runnable).run()
            else -> Timber.e(value as Throwable)
        }
    }
}
