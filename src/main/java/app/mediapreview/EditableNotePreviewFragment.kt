/*
 * Shows an editable note preview on top of the cost preview screen and refreshes its bundles
 * whenever the note's model changes. Arguments are read in onCreate, the view observers and the
 * change subscription are set up in onCreateView, and the subscription is disposed in
 * onDestroyView.
 */
package app.mediapreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class EditableNotePreviewFragment : CostPreviewFragment() {

    lateinit var notePreviewData: EditableNotePreviewData

    private var modelChangeDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws when the arguments lack the note preview data, so the fragment cannot be created
        // without it.
        notePreviewData = arguments?.getParcelable("EDITABLE_NOTE_PREVIEW_DATA_BUNDLE_KEY")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        setToolbarTitle(notePreviewData.title)
        viewModel.previewNoteLiveData.value.observe(viewLifecycleOwner, BindingObserver(this, 0))
        viewModel.editableLiveData.value.observe(viewLifecycleOwner, BindingObserver(this, 1))

        // Every model change is replaced by the model id and passed to refreshBundles on the main
        // thread; a null model id fails at once into bundlesFailed.
        modelChangeDisposable = (
                (notePreviewData.modelId?.let { modelId ->
                    ProvidedModelChangeObservable.fromIds(listOf(modelId), true)
                            .switchMap { Observable.just(modelId) }
                } ?: Observable.error(NullPointerException()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(viewModel::refreshBundles, viewModel::bundlesFailed)
        )

        return view
    }

    override fun onDestroyView() {
        modelChangeDisposable?.dispose()
        modelChangeDisposable = null
        super.onDestroyView()
    }
}
