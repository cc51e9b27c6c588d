/*
 * Adapts SwitchControllerStream to RxJava's ObservableTransformer, so compose can flatten a
 * controller stream; apply adds nothing beyond calling function.
 */
package pagecontroller

import app.paging.PageController
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer

class SwitchMapTransformer(
  val function: SwitchControllerStream
) : ObservableTransformer<PageController, Any> {

  override fun apply(
    observable: Observable<PageController>
  ): ObservableSource<Any> {
    return function.invoke(observable)
  }

}
