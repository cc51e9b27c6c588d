/*
 * Flattens a stream of page controllers into the emissions of the latest one; switchMap disposes
 * each earlier controller's stream when a new controller arrives.
 */
package pagecontroller

import app.paging.PageController
import io.reactivex.rxjava3.core.Observable

object SwitchControllerStream : Function1<Observable<PageController>, Observable<Any>> {

  override fun invoke(sourceControllerStream: Observable<PageController>): Observable<Any> {
    return sourceControllerStream.switchMap(ControllerToStreamMapper)
  }

}
