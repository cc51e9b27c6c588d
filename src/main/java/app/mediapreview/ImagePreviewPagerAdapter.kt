/*
 * ViewPager adapter that builds one image page per item, each bound to a fetch listener that
 * reports on the main looper.
 */
package app.mediapreview

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.remotefetch.ImageRequestBuilder
import com.obmevia.sightplanmobile.mediaPreview.ImagePreviewPagerView
import java.lang.ref.WeakReference

class ImagePreviewPagerAdapter : PagerAdapter() {

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val view = ImagePreviewPagerView(collection.context)
        // Every item must be an ImageRequestBuilder or the cast throws; the listener is set on the
        // clone, not on the stored item.
        val rawImageParams = items[position] as ImageRequestBuilder
        val imageParams = rawImageParams.clone()
        // The listener holds the page view only weakly and reports on the main looper
        val listener = PagerImageFetchListener(WeakReference(view), Looper.getMainLooper(), 0)
        if (imageParams.fetchListener != null) {
            throw IllegalStateException("This Params object already has a fetch listener set")
        }
        imageParams.fetchListener = listener
        view.binding.thumbnail.bind(imageParams)
        collection.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as ImagePreviewPagerView)
    }

    /**
     * instantiateItem returns the page view itself, so the key object is the view.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount() = items.size

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a newly
        // assigned items list is redrawn.
        return PagerAdapter.POSITION_NONE
    }

    val cyclic = true
    var items: List<Any> = emptyList()
}
