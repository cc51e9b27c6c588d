/*
 * A stateless switchMap function that wraps each connection state in a one-item observable of
 * NetworkUpdate.
 */
package accesscontrol

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import app.network.ConnectionState

object NetworkUpdateMapper : Function<ConnectionState, Observable<NetworkUpdate>> {
    override fun apply(networkState: ConnectionState) =
        Observable.just(NetworkUpdate(networkState))
}
