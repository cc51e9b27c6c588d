/*
 * Error consumer for asset condition updates: it logs the throwable to Timber and to the non-fatal
 * logger, then posts a generic command-failed message id to the list view model.
 */
package app.viewmodel

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

class AssetConditionUpdateErrorHandler(private val listViewModel: AssetListViewModel) : Consumer<Throwable> {

    override fun accept(err: Throwable) {
        Timber.e(err, "Failed to Update Asset Condition")
        SPNonFatalExceptionLogger.logException(err)
        listViewModel.errorMessage.postValue(R.string.error_occurred_while_processing_command)
    }
}
