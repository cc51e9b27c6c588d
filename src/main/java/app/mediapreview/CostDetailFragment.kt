/*
 * Shows cost details for the CostPreviewData passed under the "costs" argument. onCreate gets the
 * view model from the storage component's factory and stores the argument on it. onViewCreated
 * then starts a load through CostPreviewSubscriber on the io scheduler and delivers success and
 * failure to ResultConsumer2 on the main thread. It also sets up the toolbar and observes the view
 * model's result. The subscription is added to the view model's compositeDisposable and is not
 * held by the fragment.
 */
package app.mediapreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.click.LifecycleChangeDispatcher
import app.databinding.ListFooterBinding
import app.di2.ViewModelProviderFactory
import app.sync.StorageComponentImpl
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class CostDetailFragment : Fragment() {

    var binding: ListFooterBinding? = null
    private lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var viewModel: CostPreviewViewModel2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast requires the storage component to be a StorageComponentImpl; any other
        // implementation throws ClassCastException.
        viewModelFactory = ((AppAccess.getDataStorageComponent(requireContext())) as StorageComponentImpl).createViewModelMap()
        viewModel = ViewModelProvider(this, viewModelFactory).get(CostPreviewViewModel2::class.java)
        // A missing or differently typed "costs" argument makes this cast throw, so the fragment
        // must be created with that argument.
        viewModel.costPreviewData = arguments?.get("costs") as CostPreviewData
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.list_footer, container, false)

        return binding?.root

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding drops references to the destroyed views while the fragment instance
        // can still live on in the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = this.viewModel

        // This runs on every view creation, so coming back to the fragment starts another load
        // into the same view model.
        viewModel.costPreviewData?.let { costPreviewData ->
            if (costPreviewData.formFieldId == null) {
                // Without a form field id, subscriber mode 0 and consumer modes 0 and 1 are used.
                // With one, subscriber mode 1 and consumer modes 2 and 3 are used.
                viewModel.compositeDisposable.add(Single.create(
                        CostPreviewSubscriber(viewModel, costPreviewData, 0)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                ResultConsumer2(viewModel, 0),
                                ResultConsumer2(viewModel, 1)
                        ))
            } else {
                viewModel.compositeDisposable.add(Single.create(CostPreviewSubscriber(viewModel, costPreviewData, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                ResultConsumer2(viewModel, 2),
                                ResultConsumer2(viewModel, 3)
                        ))
            }
        }

        // binding is null after onDestroyView, so the toolbar is only set up while a view exists.
        binding?.also { binding ->
            val toolbar = binding.footerBinding.toolbar
            toolbar.title = viewModel.costPreviewData?.title

            toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
            toolbar.setNavigationOnClickListener {
                // fragmentManager is nullable, so a tap while the fragment is detached does
                // nothing.
                fragmentManager?.popBackStack()
            }
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // recreating the view does not stack observers.
        // ContentLoaded refills the list and the sum, ErrorReceived shows a snackbar.
        viewModel.result.observe(
                viewLifecycleOwner,
                LifecycleChangeDispatcher(this, LifecycleChangeDispatcher.CALLBACK_COST_DETAIL_STATE_OBSERVABLE)
        )
    }
}
