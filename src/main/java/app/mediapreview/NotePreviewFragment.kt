/*
 * Shows a note preview. onCreate reads NotePreviewData from the fragment arguments, and
 * onCreateView uses it, so onCreate must run first. onCreateView sets the toolbar title and
 * observes two view-model live data, one for the note text and one for the rating choice. It then
 * starts a SourceEmitter load on the IO scheduler. Results come back on the main thread to two
 * ResultConsumer instances, one for values and one for errors. The subscription is kept in the
 * view model's disposables.
 */
package app.mediapreview

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.assetcreate.details.LambdaObserverAdapter
import app.emitters.SourceEmitter
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class NotePreviewFragment : CostPreviewFragment() {

  lateinit var notePreviewData: NotePreviewData

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing bundle or key gives null, and the cast then throws. The fragment must be created
    // with this key set.
    notePreviewData =
      arguments?.getParcelable<NotePreviewData>("NOTE_PREVIEW_DATA_BUNDLE_KEY") as NotePreviewData
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = super.onCreateView(inflater, container, savedInstanceState)

    setToolbarTitle(notePreviewData.title)

    (viewModel.previewNoteLiveData.value as MutableLiveData<Any>).observe(
        viewLifecycleOwner, LambdaObserverAdapter({
      // Every value posted here must be a HeaderState, or the cast throws.
      val data = it as HeaderState

      fragmentBinding.noteText.text = data.title
      Unit
    }, 8)
    )

    (viewModel.statusLiveData.value as MutableLiveData<Any>).observe(
        viewLifecycleOwner, LambdaObserverAdapter({
      // Every value posted here must be a SelectionState, or the cast throws. Its choice may be
      // null.
      val ratingChoice = (it as SelectionState).choice

      // A null choice uses INVISIBLE for the button and the label, so the button keeps its space.
      if (ratingChoice == null) {
        fragmentBinding.ratingButton.visibility = View.INVISIBLE
        fragmentBinding.ratingLabel.visibility = View.INVISIBLE
      } else {
        fragmentBinding.ratingButton.visibility = View.VISIBLE

        val ratingChoiceName = ratingChoice.displayName()
        val ratingChoiceBarColor = ratingChoice.color

        // When a choice is present, its textColor and color must be non-null, or the !! throws.
        fragmentBinding.ratingButton.setTextColor(ratingChoice.textColor!!)
        fragmentBinding.ratingButton.text = ratingChoiceName
        fragmentBinding.ratingButton.visibility = View.VISIBLE
        fragmentBinding.ratingLabel.visibility = View.VISIBLE

        // A white choice gets an outlined background; any other colour tints a rounded shape.
        if (ratingChoiceBarColor == Color.WHITE) {

          fragmentBinding.ratingButton.setBackgroundResource(
              R.drawable.clear_gray_foreground1px_white_background_background
          )

        } else {

          val gradientDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.rounded_white_rectangle) as GradientDrawable
          // mutate gives this button its own drawable state, so setColor does not tint other users
          // of the same resource.
          gradientDrawable.mutate()
          gradientDrawable.setColor(ratingChoiceBarColor!!)
          fragmentBinding.ratingButton.background = gradientDrawable
        }
      }

    }, 8)
    )

    val repository = viewModel.repository
    // Observable.create does nothing until subscribe below. The emitter gets the preview data and
    // the repository.
    val observable = Observable.create(SourceEmitter(20, notePreviewData, repository))
    // The first consumer (0) receives each value and the second (1) receives errors.
    viewModel.disposables.add(observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
        ResultConsumer(
            viewModel,
            0
        ), ResultConsumer(
        viewModel,
        1
    )
    )
    )

    return view
  }
}
