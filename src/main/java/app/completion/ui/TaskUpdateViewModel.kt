package app.completion.ui

import app.events.DisposableViewModel

abstract class TaskUpdateViewModel : DisposableViewModel() {

    /**
     * Each holder is built on first access only, from its supplier.
     */
    val noteLiveData by lazy(ViewModelSupplier.f)
    val taskIdLiveData by lazy(ViewModelSupplier.e)
    val statusLiveData by lazy(ViewModelSupplier.c)
    val assigneeLiveData by lazy(ViewModelSupplier.h)

    val completionLiveData by lazy(ViewModelSupplier.i)

    val enabledLiveData by lazy(ViewModelSupplier.g)
    val dataStore by lazy(ViewModelSupplier.d)
    val dueDateLiveData by lazy(ViewModelSupplier.b)

    abstract fun isEnabled(): Boolean

    /**
     * Posts every field of the update to its own holder, then recomputes the enabled flag from the
     * subclass.
     */
    fun applyUpdate(update: MelneVelUIData) {
        with(update) {
            noteLiveData.postValue(imagePreviewParams)
            taskIdLiveData.postValue(completionText)
            statusLiveData.postValue(costDisplayText)
            assigneeLiveData.postValue(listItems)

            completionLiveData.postValue(
                RatingCompletionTextUpdate(
                    toolbarTitle = toolbarTitle,
                    descriptionText = descriptionText,
                    locationName = placeName,
                    groupName = groupName
                )
            )

            // Runs last, after all fields of this update have been posted.
            this@TaskUpdateViewModel.publishEnabled()
        }
    }

    fun publishEnabled() {
        enabledLiveData.postValue(isEnabled())
    }
}
