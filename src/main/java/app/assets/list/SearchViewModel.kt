/*
 * After onSearchOpened, strings pushed into queryChanges reach searchState as SearchQuery events,
 * and IdleState is posted at once.
 */
package app.assets.list

import androidx.lifecycle.LiveData
import app.events.DisposableViewModel
import app.observable.ObservableLiveData
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SearchViewModel : DisposableViewModel() {

    val mutableSearchState = ObservableLiveData<SearchEvent>()
    val searchState = mutableSearchState as LiveData<SearchEvent>

    val queryChanges = PublishSubject.create<String>()

    fun onSearchOpened() {
        // Only a query followed by 500 ms of silence is posted; debounce emits off the main
        // thread, hence postValue.
        compositeDisposable.add(
            queryChanges
                .debounce(500, TimeUnit.MILLISECONDS)
                .doOnNext { }
                .subscribe(SearchQueryConsumer(this)),
        )
        mutableSearchState.postValue(IdleState.INSTANCE)
    }
}
