/*
 * Error consumer for asset status updates: it logs the throwable to Timber and to the non-fatal
 * exception logger, then posts a generic command-failed message id to the list view model.
 */
package app.viewmodel

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

class AssetStatusUpdateErrorHandler(private val listViewModel: AssetListViewModel) : Consumer<Throwable> {

    override fun accept(err: Throwable) {
        Timber.e(err, "Failed to Update Asset Status")
        SPNonFatalExceptionLogger.logException(err)
        listViewModel.errorMessage.postValue(R.string.error_occurred_while_processing_command)
    }
}
