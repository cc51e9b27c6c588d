package app.completion.ui

import androidx.lifecycle.MutableLiveData

import app.timetracking.SuccessAction
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class RatingViewModel(
    val repository: RatingRepository
) : TaskUpdateViewModel() {

    /**
     * Submit needs a choice plus whatever that choice requires: a photo, a cost other than -1, and
     * a non-empty note. Unlike isNoteChecked, whitespace counts as a note here.
     */
    override fun isEnabled(): Boolean {
        val data = repository.dataSource.toRatingData()
        val choice = data.choice

        if (choice == null) {
            return false
        }

        if (choice.photoRequired() && data.mediaList.isEmpty()) {
            return false
        }

        if (choice.costRequired() && data.costCents == -1) {
            return false
        }

        if (choice.noteRequired()) {
            val note = data.note
            if (note == null || note.isEmpty()) {
                return false
            }
        }

        return true
    }

    /**
     * With a cost doc, the doc is deleted on the io scheduler first. That path returns early and
     * leaves dueDateLiveData (the discard event) to SuccessAction. Without one, the discard is posted at once.
     */
    fun discardCompletion() {
        if (repository.dataSource.toRatingData().costDocId != null) {
            val compositeDisposable = getCompositeDisposable()
            val completable = Completable.create(RatingSubscriber(repository))
            compositeDisposable.add(
                completable.subscribeOn(Schedulers.io())
                    .subscribe(SuccessAction(this, 11), ErrorLogConsumer.deleteErrorHandler)
            )
            return
        }
        dueDateLiveData.postValue(true)
    }

    /** The discard event, as SuccessAction (kind 11) posts it once the cost document is gone. */
    val completedEvent: MutableLiveData<Any?>
        get() = dueDateLiveData
}
