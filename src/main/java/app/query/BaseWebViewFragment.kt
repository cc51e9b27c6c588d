/*
 * Hosts a web view that shows an online or offline page for one progress item and ties it to live
 * database queries. onResume looks up the item and subscribes the debounced refreshSubject. It
 * then registers an assignment-notes query, plus a child-task query for projects, and the shared
 * liveQueries component receives every change callback. onPause removes those listeners and ends
 * the subscriptions, so each resume starts its wiring afresh while the component itself is reused.
 */
package app.query

import app.database2.DatabaseManager
import app.di2.AppComponentImpl
import app.di2.MainActivityComponentImpl
import app.emitters.LoggingAction
import app.paging.LoggingConsumer
import app.query2.AssignmentQueries
import app.query3.TaskQueries
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.q0
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelWrapper
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.application.AppComponent
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment
import com.obmevia.sightplanmobile.shared.lifecycle_component.web_view.BaseWebViewQueryHandlerListener
import com.obmevia.sightplanmobile.shared.lifecycle_component.web_view.WebViewProgressListener
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

abstract class BaseWebViewFragment : ToolbarFragment(), WebViewProgressListener, ProvidedModelWrapper.ChangeListener, BaseWebViewQueryHandlerListener {
    @JvmField var appComponent: AppComponent? = null
    var disposables: CompositeDisposable? = null
    var liveQueries: MainActivityComponentImpl? = null
    @JvmField var modelId: String? = null
    var progressItem: SPProgressItem? = null
    /** Carries loadUrlTask on each live-query change; debounced, then run on the main thread. */
    val refreshSubject: PublishSubject<Runnable> = PublishSubject.create()

    var url: String? = null
    /**
     * Declared lateinit. onDestroy and networkWentOnline check isInitialized, but
     * onProgressChanged and loadUrlTask assume a subclass has already set it.
     */
    lateinit var webView: WebView
    /**
     * This is kind 0 of DeferredActionRunnable. It stores getOnlineUrl() in url and then loads it,
     * and networkWentOnline depends on that stored value.
     */
    val loadUrlTask = DeferredActionRunnable(this, 0)

    override fun modelChanged(model: BaseModel?) {
    }

    abstract fun getOfflineUrl(): String

    abstract fun getOnlineUrl(): String

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        val context = requireContext()
        // The cast throws if the returned component is not an AppComponentImpl.
        this.appComponent = AppAccess.getAppComponent(context) as AppComponentImpl
    }

    override fun onDestroy() {
        if (this::webView.isInitialized) {
            webView.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        val listener = this
        ModelProvider.deregisterListenerFromModel(this.modelId, listener)
        // The component survives a pause because onResume reuses it, so its disposables are only
        // cleared and the container stays usable. The fragment's own set below is disposed and
        // dropped, because onResume always builds a new one.
        this.liveQueries?.let { component ->
            val queryToken = component.queryToken as ListenerToken?
            if (queryToken != null) {
                val queryRegistry = component.queryRegistry as q0?
                if (queryRegistry != null) {
                    queryRegistry.removeChangeListener(queryToken)
                }
                component.queryToken = null
            }
            val modelToken = component.modelToken as ListenerToken?
            if (modelToken != null) {
                val modelRegistry = component.modelRegistry as q0?
                if (modelRegistry != null) {
                    modelRegistry.removeChangeListener(modelToken)
                }
                component.modelToken = null
            }
            (component.disposables as CompositeDisposable).clear()
        }
        this.disposables?.let { compositeDisposable ->
            compositeDisposable.dispose()
            this.disposables = null
        }
    }

    override fun onProgressChanged() {
        this.webView.setVisibility(View.INVISIBLE)
        // The view is hidden around the two loads. loadUrl returns before any page has loaded, so
        // the view becomes visible again at once.
        this.webView.loadUrl("about:blank")
        this.webView.loadUrl(getOfflineUrl())
        this.webView.setVisibility(View.VISIBLE)
    }

    override fun networkWentOnline() {
        // The view switches only when an online URL was already stored by loadUrlTask and it
        // currently shows exactly the offline URL. Any other page is left as it is.
        if (this::webView.isInitialized && this@BaseWebViewFragment.url != null && this.webView.getUrl() == getOfflineUrl()) {
            Timber.d("Changing to online state")
            this.webView.loadUrl(this.url!!)
        }
    }

    override fun onResume() {
        super.onResume()

        // The component is created once and kept across pause and resume cycles, with the fragment
        // set as its activity.
        if (this.liveQueries == null) {
            MainActivityComponentImpl().apply {
                this.activity = this@BaseWebViewFragment
                this.disposables = CompositeDisposable()
                this@BaseWebViewFragment.liveQueries = this
            }
        }
        // The fragment is passed as the update listener, and onPause deregisters it again by
        // modelId.
        this.progressItem = ModelProvider.modelWithUpdatesForId(this.modelId, this) as SPProgressItem?
        CompositeDisposable().let {
            this.disposables = it
            // Subscribed at once, before the queries below can ask for the page: a subject keeps
            // nothing for a subscriber that comes later.
            it.add(this@BaseWebViewFragment.refreshSubject
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    LoggingConsumer(1),
                    LoggingConsumer(22)
                ))
        }
        val component = this.liveQueries!!
        // Precondition: modelId must resolve to an SPProgressItem, otherwise this line throws.
        val fetchedProgressItem = this.progressItem!!

        val disposables = component.disposables as CompositeDisposable
        // Projects also watch their child tasks, queried by the location root's docId and the
        // item's own docId. locationRoot must be non-null here.
        if (fetchedProgressItem.isProject) {
            component.modelRegistry = TaskQueries(DatabaseManager.getInstance().database)
                .queryTaskByParent(
                    fetchedProgressItem.locationRoot!!.docId(),
                    fetchedProgressItem.docId()
                )
                .also { component.modelToken = it.addChangeListener(null, component) }
            // The work runs on the io scheduler and is added to the component's disposables, so
            // the clear in onPause cancels it.
            Completable.create(QueryCompletable(component, 1))
                .subscribeOn(Schedulers.io())
                .subscribe(LoggingAction(2), QueryErrorLogger.projectTasksHandler)
                .let(disposables::add)
        }
        // Every item watches its assignment notes, with the component registered as the change
        // listener for this query too.
        component.queryRegistry = AssignmentQueries(DatabaseManager.getInstance().database)
            .assignmentNotesQuery(fetchedProgressItem.docId())
            .also { component.queryToken = it.addChangeListener(null, component) }
        Completable.create(QueryCompletable(component, 0))
            .subscribeOn(Schedulers.io())
            .subscribe(LoggingAction(3), QueryErrorLogger.commentsHandler)
            .let(disposables::add)
    }
}
