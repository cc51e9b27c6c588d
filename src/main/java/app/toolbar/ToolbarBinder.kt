/*
 * Ties a Toolbar to two streams. subscribe() observes config and title emissions on the main
 * thread and hands each one to a ToolbarConsumer: modes 0 and 2 take values, and modes 1 and 3
 * take errors. Both subscriptions are kept in one CompositeDisposable, stored in subscriptions.
 * The mutable fields hold state that the consumers read and write between emissions, and
 * attachListener is one instance shared by every title view.
 */
package app.toolbar

import android.view.MenuItem
import android.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.obmevia.sightplanlib.AutoFitTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ToolbarBinder(
    val toolbar: Toolbar,
    val configObservable: Observable<ToolbarConfig>,
    val toolbarTitleObservable: Observable<ToolbarTitleConfig>,
) {

    /**
     * Kind 0 matches AttachListener's toolbar role, which casts this target back to ToolbarBinder.
     */
    val attachListener = AttachListener(this, KIND_TOOLBAR)

    var subscriptions: CompositeDisposable? = null

    var nextMenuId = 0
    var searchView: SearchView? = null
    var searchMenuItem: MenuItem? = null
    var titleView: AutoFitTextView? = null
    var expandPending = false

    fun subscribe() {
        val cd = CompositeDisposable()
        cd.add(
            configObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ToolbarConsumer(this, 0),
                    ToolbarConsumer(this, 1),
                )
        )

        cd.add(
            toolbarTitleObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ToolbarConsumer(this, 2),
                    ToolbarConsumer(this, 3),
                )
        )

        subscriptions = cd
    }

    companion object {
        private const val KIND_TOOLBAR = 0
    }
}
