/*
 * Image preview screen that reads one of three preview data types from its arguments and sets up
 * the toolbar. It observes prior images and the rating, and starts a background source whose
 * events go to the view model. The page indicator shows the one-based position over the page
 * count.
 */
package app.mediapreview

import app.assetcreate.details.ObserverFunctionAdapter
import app.click.LifecycleChangeDispatcher
import app.emitters.SourceEmitter
import app.scan.MultiCallback
import app.rows.BaseRowItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class ImagePreviewFragment : PreviewBaseFragment() {

    private lateinit var previewData: BaseRowItem
    var startingPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The media type picks which Parcelable class is read from the same bundle key; any other
        // type, or a missing one, throws.
        val mediaType = arguments?.getSerializable("MEDIA_TYPE_KEY")
        if (mediaType == MediaType.IMAGE) {
            previewData = arguments?.getParcelable<ImagePreviewData>("IMAGE_PREVIEW_DATA_BUNDLE_KEY")!!
        } else if (mediaType == MediaType.PRIOR_IMAGE) {
            previewData = arguments?.getParcelable<PriorImagePreviewData>("IMAGE_PREVIEW_DATA_BUNDLE_KEY")!!
        } else if (mediaType == MediaType.ASSET_IMAGE) {
            previewData = arguments?.getParcelable<AssetImagePreviewData>("IMAGE_PREVIEW_DATA_BUNDLE_KEY")!!
        } else {
            throw IllegalStateException("Invalid media type was passed for image preview data.")
        }

        // Falls back to 0 when there are no arguments, and getInt also gives 0 for a missing key.
        startingPosition = arguments?.getInt("IMAGE_PREVIEW_STARTING_POSITION_KEY") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        setupToolbar(previewData.rowKey)
        // Prior images reload the pager (MultiCallback 12); the rating choice fills the banner.
        viewModel.priorImagesLiveData.value!!.observe(viewLifecycleOwner, ObserverFunctionAdapter(MultiCallback(this, 12)))
        viewModel.ratingLiveData.value!!.observe(viewLifecycleOwner, LifecycleChangeDispatcher(this, LifecycleChangeDispatcher.CALLBACK_CHANGE_SELECTED_OBSERVABLE))
        // The subscription is kept in the view model's disposables, not tied to this view.
        viewModel.disposables.add(
                Observable.create(SourceEmitter(18, viewModel.repository, previewData))
                        .subscribeOn(Schedulers.io())
                        .subscribe(PreviewEventConsumer(viewModel, 1), PreviewEventConsumer(viewModel, 2))
        )

        return view
    }

    override fun onPageSelected(position: Int) {
        // Blank for zero or one page; e.g. position 2 of 5 items shows "3/5".
        fragmentBinding.pageIndicator.text = if (pageAdapter.items.size < 2) "" else "${position + 1}/${pageAdapter.items.size}"
    }
}
