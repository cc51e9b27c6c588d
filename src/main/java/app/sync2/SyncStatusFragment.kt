/*
 * Shows the current sync status as a tinted icon, a title and a description. When the view is
 * created, the fragment inflates the layout and gets its view model from the storage component's
 * factory. It observes statusLiveData to redraw. It also subscribes to the display stream on the
 * computation scheduler, delivering results on the main thread to a ResultConsumer built with the
 * view model. That subscription is added to the view model's composite disposable and removed in
 * onDestroyView.
 */
package app.sync2

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.datepicker.MultiActionClickListener
import app.di2.ViewModelProviderFactory
import app.sync.StorageComponentImpl
import app.timetracking.ResultConsumer
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class SyncStatusFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var viewModel: SyncStatusViewModel

    var iconView: ImageView? = null
    var titleView: TextView? = null
    var messageView: TextView? = null

    /**
     * Kept so onDestroyView can remove only this view's subscription and leave the view model's
     * other disposables in place.
     */
    private var statusDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.sync_status_layout, container, false).apply {
            findViewById<TextView?>(R.id.info_link_view)?.apply {
                movementMethod = LinkMovementMethod.getInstance()
                setOnClickListener(MultiActionClickListener(4))
            }
        }
        iconView = view.findViewById(R.id.sync_status_icon)
        titleView = view.findViewById(R.id.sync_status_title)
        messageView = view.findViewById(R.id.sync_status_description)
        viewModelFactory = (AppAccess.getDataStorageComponent(requireContext()) as StorageComponentImpl).viewModelFactory()
        viewModel = ViewModelProvider(this, viewModelFactory).get(SyncStatusViewModel::class.java)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, and a recreated
        // view observes afresh without stacking observers.
        viewModel.statusLiveData.observe(viewLifecycleOwner, ::onSyncStatusUpdate)
        // Each created view starts new one-second polling, because observeSyncStatus builds fresh
        // interval timers on every call.
        viewModel.compositeDisposable.add(viewModel.getSyncStatusForDisplay.observeSyncStatus()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer(viewModel, 6)).also { statusDisposable = it })
        return view
    }

    override fun onDestroyView() {
        // CompositeDisposable.remove also disposes the subscription, which stops this view's
        // polling.
        statusDisposable?.let { viewModel.compositeDisposable.remove(it) }
        statusDisposable = null
        super.onDestroyView()
    }

    private fun onSyncStatusUpdate(syncStatus: SyncStatusForDisplay) {
        val drawable = ContextCompat.getDrawable(requireContext(), syncStatus.imageResId)
        val tintAttribute = TypedValue()
        // resolveRefs is true, so references are followed to the final value and
        // tintAttribute.data holds the colour used for the tint.
        requireContext().theme.resolveAttribute(syncStatus.imageColorThemeAttributeResId, tintAttribute, true)
        drawable!!.setTint(tintAttribute.data)
        iconView?.apply { setImageDrawable(drawable) }

        titleView?.apply { setText(syncStatus.nameResId) }
        messageView?.apply { setText(syncStatus.descriptionResId) }
    }
}
