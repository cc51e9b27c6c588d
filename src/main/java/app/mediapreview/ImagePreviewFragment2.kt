/*
 * Pages through the images of one model and keeps them in step with changes to that model.
 * onCreate reads the EditableImagePreviewData and start position from the arguments. onCreateView
 * then wires four view model streams to PreviewObserver and subscribes to model changes, and
 * onDestroyView disposes that subscription. Each change is read through SourceEmitter and handed
 * to MediaPreviewViewModel.dispatchUpdate. The fragment also listens to its child
 * ConfirmationDialogFragment and runs a repository action on the model when the dialog is
 * confirmed.
 */
package app.mediapreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.asset.DispatchAction as RepositoryAction
import app.assetcreate.details.LambdaObserverAdapter
import app.emitters.SourceEmitter
import app.timetracking.SuccessAction
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ImagePreviewFragment2 : PreviewBaseFragment(), ConfirmationDialogFragment.Listener {
    lateinit var previewData: EditableImagePreviewData
    var startPosition: Int = 0
    private var modelChangeDisposable: Disposable? = null

    /**
     * Runs RepositoryAction with code 2 on the io scheduler and observes the result on the main
     * thread. The subscription is held in the view model's disposables, not in
     * modelChangeDisposable, so onDestroyView does not cancel it. A failure resets errorLiveData.
     */
    override fun onConfirmed(tag: String, message: String) {
        val viewModel = viewModel
        val modelId = previewData.modelId
        val completable =
            Completable.fromAction(
                RepositoryAction(2, viewModel.repository, modelId)
            )
        val subscribeOn = completable.subscribeOn(Schedulers.io())
        val observeOn = subscribeOn.observeOn(AndroidSchedulers.mainThread())
        viewModel.disposables.add(
            observeOn.subscribe(
                SuccessAction(
                    viewModel,
                    6
                ), { _: Throwable -> viewModel.errorLiveData.value.reset() }
            )
        )
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Every attached ConfirmationDialogFragment gets this fragment as its listener, so
        // onConfirmed is reached. This includes a dialog the fragment manager restores.
        if (childFragment is ConfirmationDialogFragment) {
            val currentFragment = childFragment
            currentFragment.listener = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Precondition: the arguments must hold an EditableImagePreviewData under this key, or the
        // cast throws and creation fails.
        previewData =
            arguments?.getParcelable<EditableImagePreviewData>(
                "EDITABLE_IMAGE_PREVIEW_DATA_BUNDLE_KEY"
            ) as EditableImagePreviewData
        // Bundle.getInt returns 0 for a missing key and the elvis gives 0 when there are no
        // arguments, so startPosition defaults to the first page.
        startPosition =
            arguments?.getInt(
                "IMAGE_PREVIEW_STARTING_POSITION_KEY"
            ) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setupToolbar(previewData.title)
        // PreviewObserver kinds 0 to 3 map to these four streams in order: images, audio menu,
        // loading and error.
        viewModel.priorImagesLiveData.value.observe(
            viewLifecycleOwner,
            LambdaObserverAdapter(
                PreviewObserver(this, 0),
                7
            )
        )
        viewModel.audioLiveData.value.observe(
            viewLifecycleOwner,
            LambdaObserverAdapter(
                PreviewObserver(this, 1),
                7
            )
        )
        viewModel.loadingLiveData.value.observe(
            viewLifecycleOwner,
            LambdaObserverAdapter(
                PreviewObserver(this, 2),
                7
            )
        )
        viewModel.errorLiveData.value.observe(
            viewLifecycleOwner,
            LambdaObserverAdapter(
                PreviewObserver(this, 3),
                7
            )
        )
        val viewModel = viewModel
        val modelId = previewData.modelId
        val repository = viewModel.repository
        // With no modelId the stream fails at once, so the error handler resets errorLiveData and
        // no update is ever dispatched.
        val observable: Observable<Any> =
            if (modelId == null) {
                Observable.error(NullPointerException())
            } else {
                // switchMap drops the read for an older change set when a newer one arrives, so
                // only the latest state is dispatched.
                ProvidedModelChangeObservable.fromIds(listOf(modelId), true)
                    // Each change re-reads the model's objective images and the menu (SourceEmitter 19).
                    .switchMap { changeSet -> Observable.create(SourceEmitter(19, changeSet, repository)) }
            }
        // Kept so onDestroyView can dispose it. No observeOn is applied, so dispatchUpdate runs on
        // whichever thread the source emits on.
        modelChangeDisposable =
            observable.subscribeOn(Schedulers.io())
                .subscribe(
                    { update -> MediaPreviewViewModel.dispatchUpdate(viewModel, update as CameraViewBinding) },
                    { _ -> viewModel.errorLiveData.value.reset() })
        return view
    }

    override fun onDestroyView() {
        // Disposing and clearing before super stops model updates once the view is gone, and the
        // next onCreateView subscribes afresh.
        modelChangeDisposable?.dispose()
        modelChangeDisposable = null
        super.onDestroyView()
    }

    override fun onPageSelected(position: Int) {
        val page = position
        val stringOfInterest = formatPageLabel(page)
        fragmentBinding.pageCounter.setText(stringOfInterest)
    }

    /**
     * Example: with 3 items, page 0 becomes "1/3" and page 2 becomes "3/3"; with one item no
     * counter text is shown.
     */
    fun formatPageLabel(page: Int): String {
        val numItems = pageAdapter.items.size
        // Only show page count if there are 2 or more pages
        return if (numItems < 2) {
            ""
        } else {
            "${page + 1}/${numItems}"
        }
    }

}
