package app.timetracking

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * @property repository TimeTrackingManager
 * @property disposables CompositeDisposable
 */
class RepositoryHolder(val repository: TimeTrackingManager) {

    /**
     * Subscriptions added here stay alive until this holder's composite is cleared or disposed.
     */
    val disposables = CompositeDisposable()

}
