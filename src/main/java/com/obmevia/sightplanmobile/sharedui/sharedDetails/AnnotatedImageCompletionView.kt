/*
 * Epoxy item view holding an image ViewPager and a page counter label. Setting the data replaces
 * the adapter's items and notifies the adapter. It then calls the page listener by hand for the
 * current page so the label matches the new item count. The pager adapter and listener are wired
 * only outside edit mode.
 */
package com.obmevia.sightplanmobile.sharedui.sharedDetails

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.facebook.drawee.drawable.ScalingUtils
import com.obmevia.sightplanmobile.R
import imagepager.ImagePagerAdapterData
import imagepager.ImagePagerAdapterPreviewData
import app.preview.ImagePagerAdapter

@ModelView
class AnnotatedImageCompletionView : ConstraintLayout {

    lateinit var viewPager: ViewPager
    lateinit var imagePagerAdapter: ImagePagerAdapter
    lateinit var pageTextView: TextView
    var scaleType: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP

    private val pageChangeListener = PageChangeListener()

    inner class PageChangeListener: ViewPager.SimpleOnPageChangeListener() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // update views here
            pageTextView.text = "${position + 1} of ${viewPager.adapter?.count}"

        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

    }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.photo_preview_view_pager)
        pageTextView = findViewById(R.id.counter_text)
        if (!isInEditMode) {
            imagePagerAdapter = ImagePagerAdapter(false)
            viewPager.apply {
                adapter = imagePagerAdapter
            }
            viewPager.addOnPageChangeListener(pageChangeListener)
        }
    }

    @ModelProp
    fun setViewPagerData(viewPagerData: List<ImagePagerAdapterData>) {
        // Requires onFinishInflate to have run outside edit mode, because imagePagerAdapter is
        // lateinit.
        imagePagerAdapter.items = viewPagerData
        imagePagerAdapter.notifyDataSetChanged()
        // Refreshes the counter directly, since the selected page may stay the same after new
        // data.
        pageChangeListener.onPageSelected(viewPager.currentItem)
    }

    @ModelProp
    fun setViewPagerMediaPreviewData(viewPagerMediaPreviewData: ImagePagerAdapterPreviewData?) {
        imagePagerAdapter.mediaListener = viewPagerMediaPreviewData
    }
}
