/*
 * Keeps the filter settings and update listener from a TaskFilterHolder, and debounces strings
 * pushed into subject before they reach SearchQueryPublisher.
 */
package app.dispatch

import app.events.DisposableViewModel
import app.filtering.TaskFilterHolder
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class FilterSettingsDebouncer(
  provider: TaskFilterHolder
) : DisposableViewModel() {

  val settings: TaskFilterSettings = provider.settings.mutateSettings()

  val listener: FilterSettingsUpdateListener<*> = provider.updateListener

  val subject: PublishSubject<String> = PublishSubject.create<String>()

  init {
    // A string passes only after 500 ms with no newer one: strings sent at 0 ms and 300 ms yield
    // just the second, at 800 ms. The subscription is kept in the inherited compositeDisposable.
    compositeDisposable.add(
      subject
        .debounce(500, TimeUnit.MILLISECONDS)
        .subscribe(SearchQueryPublisher)
    )
  }

}
