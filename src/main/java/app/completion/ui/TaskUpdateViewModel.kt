/*
 * Abstract ViewModel that spreads a MelneVelUIData snapshot over MutableLiveData holders that
 * views observe. applyUpdate posts each field to its holder, bundles the text fields into one
 * RatingCompletionTextUpdate, and then refreshes the enabled flag from the subclass's isEnabled.
 */
package app.completion.ui

import androidx.lifecycle.MutableLiveData
import app.events.DisposableViewModel

abstract class TaskUpdateViewModel : DisposableViewModel() {

    /**
     * Each holder is built on first access only, from its supplier. The error and discard holders
     * are one-shot ObservableLiveData; the others keep their last value.
     */
    val noteLiveData: MutableLiveData<Any?> by lazy { liveData(ViewModelSupplier.mediaLiveDataSupplier) }
    val taskIdLiveData: MutableLiveData<Any?> by lazy { liveData(ViewModelSupplier.noteLiveDataSupplier) }
    val statusLiveData: MutableLiveData<Any?> by lazy { liveData(ViewModelSupplier.costLiveDataSupplier) }
    val assigneeLiveData: MutableLiveData<Any?> by lazy { liveData(ViewModelSupplier.ratingLiveDataSupplier) }

    val completionLiveData: MutableLiveData<Any?> by lazy { liveData(ViewModelSupplier.primaryLiveDataSupplier) }

    val enabledLiveData: MutableLiveData<Any?> by lazy { liveData(ViewModelSupplier.defaultLiveDataSupplier) }
    /**
     * Neither this holder nor dueDateLiveData is written by applyUpdate in this class.
     */
    val dataStore: MutableLiveData<Any?> by lazy { liveData(ViewModelSupplier.primaryObservableSupplier) }
    val dueDateLiveData: MutableLiveData<Any?> by lazy { liveData(ViewModelSupplier.secondaryObservableSupplier) }

    abstract fun isEnabled(): Boolean

    /**
     * postValue hands each value to the main thread, so this can run on any thread. If several
     * posts land before the main thread runs, observers see only the last one.
     */
    fun applyUpdate(update: MelneVelUIData) {
        with(update) {
            noteLiveData.postValue(imagePreviewParams)
            taskIdLiveData.postValue(completionText)
            statusLiveData.postValue(costDisplayText)
            assigneeLiveData.postValue(listItems)

            // Title, description, place and group arrive together, so observers never see a mix of
            // old and new text.
            completionLiveData.postValue(
                RatingCompletionTextUpdate(
                    toolbarTitle = toolbarTitle,
                    descriptionText = descriptionText,
                    locationName = placeName,
                    groupName = groupName
                )
            )

            this@TaskUpdateViewModel.publishEnabled()
        }
    }

    /**
     * Can be called alone to refresh only the enabled flag without reposting the other holders.
     */
    fun publishEnabled() {
        enabledLiveData.postValue(isEnabled())
    }

    /**
     * Unchecked cast: a supplier returning anything other than a MutableLiveData throws
     * ClassCastException the first time its holder is accessed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun liveData(supplier: ViewModelSupplier): MutableLiveData<Any?> =
        supplier.invoke() as MutableLiveData<Any?>
}
