/*
 * Epoxy item view that pairs an image ViewPager with a page counter and a row of status tags. A
 * page change listener, registered once after inflation, toggles a left image while scrolling.
 * When a page is selected, the listener loads the right image and the counter text from the stored
 * viewPagerData list. Preview and edit callbacks go straight to the pager adapter, which is
 * created only outside the layout editor.
 */
package com.obmevia.sightplanmobile.sharedui.sharedDetails

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import button.ButtonWrapper
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.facebook.drawee.view.SimpleDraweeView
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanmobile.R
import imagepager.ImagePagerAdapterData
import imagepager.ImagePagerAdapterPreviewData
import app.preview.ImagePagerAdapter

@ModelView
class AnnotatedDetailImageDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var viewPager: ViewPager
    lateinit var statusTagContainer: LinearLayoutCompat
    lateinit var counterTextView: AppCompatTextView
    /**
     * Assigned only outside edit mode in onFinishInflate; the preview setters and the page
     * listener read it.
     */
    lateinit var imagePagerAdapter: ImagePagerAdapter

    // Read by the model after bind; only setViewPagerData changes it.
    @set:JvmName("storeViewPagerData")
    var viewPagerData: List<ImagePagerAdapterData>? = null
        private set
    val pageChangeListener = ImagePageChangeListener()

    inner class ImagePageChangeListener() : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // When the pager reports the last position with an offset above 0.5, the left image is
            // hidden, and any other scroll state shows it again; the lookup finds the first view
            // with that id inside the pager's pages.
            if (position == imagePagerAdapter.count - 1 && positionOffset > 0.5) {
                val leftImage: SimpleDraweeView = viewPager.findViewById(R.id.left_image)
                leftImage.visibility = View.GONE
            } else {
                val leftImage: SimpleDraweeView = viewPager.findViewById(R.id.left_image)
                leftImage.visibility = View.VISIBLE
            }
        }

        override fun onPageSelected(position: Int) {
            val leftImage: SimpleDraweeView = viewPager.findViewById(R.id.left_image)
            leftImage.visibility = View.VISIBLE
            val rightImage: SimpleDraweeView = viewPager.findViewById(R.id.right_image)
            // A position outside viewPagerData, or null data, sets a null URI.
            rightImage.setImageURI(viewPagerData?.getOrNull(position)?.params?.uri, null)
            // The counter shows position + 1 and the stored list size, e.g. position 1 of a 4-item
            // list passes 2 and 4 to the page_counter format; before any data is stored, the total
            // falls back to 1.
            counterTextView.text = String.format(
                context.getString(R.string.page_counter),
                (position + 1),
                (viewPagerData?.size ?: (0 + 1))
            )
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.photo_preview_view_pager)
        statusTagContainer = findViewById(R.id.status_tag_container)
        counterTextView = findViewById(R.id.counter_text)
        if (!isInEditMode) {
            imagePagerAdapter = ImagePagerAdapter(true)
            viewPager.apply {
                adapter = imagePagerAdapter
            }
            viewPager.addOnPageChangeListener(pageChangeListener)
        }
    }

    @ModelProp
    fun setStatusTags(buttonWrappers: List<ButtonWrapper>?) {
        statusTagContainer.removeAllViews()
        if (buttonWrappers?.isNotEmpty() == true) {
            for (i in buttonWrappers.indices) {
                val statusTagView = buttonWrappers[i].view
                // A view can only be in one ViewGroup, so the tag is detached from any earlier
                // parent, and from the second tag on a 6dp left margin is applied.
                if (statusTagView.parent != null) {
                    (statusTagView.parent as ViewGroup).removeView(statusTagView)
                }
                statusTagContainer.addView(statusTagView)
                if (i > 0) {
                    val layoutParams = statusTagView.layoutParams as LinearLayoutCompat.LayoutParams
                    layoutParams.leftMargin = Device.simpleDpToPx(context, 6)
                    statusTagView.layoutParams = layoutParams
                }
            }
        }
    }

    @ModelProp
    fun setViewPagerData(viewPagerData: List<ImagePagerAdapterData>?) {
        viewPager.visibility = View.VISIBLE
        // Null is stored as an empty list, so after the first bind a null input gives a counter
        // total of 0 instead of the fallback of 1.
        this.viewPagerData = viewPagerData ?: listOf()
    }

    @ModelProp
    fun setViewPagerMediaPreviewData(viewPagerMediaPreviewData: ImagePagerAdapterPreviewData?) {
        imagePagerAdapter.mediaListener = viewPagerMediaPreviewData
    }

    @ModelProp
    fun setViewPagerNotePreviewData(viewPagerNotePreviewData: ImagePagerAdapterPreviewData?) {
        imagePagerAdapter.editListener = viewPagerNotePreviewData
    }
}
