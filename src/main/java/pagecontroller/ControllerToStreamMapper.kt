/*
 * Wraps one PageController in an Observable driven by SourcePageSubscriber, for use with
 * switchMap.
 */
package pagecontroller

import app.paging.PageController
import app.paging.SourcePageSubscriber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

object ControllerToStreamMapper : Function<PageController, Observable<Any>> {

  override fun apply(pageController: PageController): Observable<Any> {
    // map { it } only widens the element type to Any.
    return Observable.create<PageController>(SourcePageSubscriber(pageController)).map<Any> { it }
  }

}
