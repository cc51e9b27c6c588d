package com.obmevia.sightplanmobile.sharedui.sharedDetails

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * When a page is selected, update the counter text view with the proper value.
 */
class AnnotatedImageCompletionPageListener(val completionView: AnnotatedImageCompletionView) :
    ViewPager.OnPageChangeListener {
  override fun onPageScrollStateChanged(state: Int) {
    // Do nothing
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    // Do nothing
  }

  /**
   * Stores the selected index on the adapter, then shows "position+1/count" only for two or more
   * images. For example, index 0 of 3 shows "1/3".
   */
  override fun onPageSelected(position: Int) {
    completionView.imagePagerAdapter.currentPosition = position
    val imageCount = completionView.imagePagerAdapter.items.size
    if (imageCount < 2) {
      completionView.pageTextView.visibility = View.GONE
    } else {
      completionView.pageTextView.visibility = View.VISIBLE
      completionView.pageTextView.text = "${position + 1}/${imageCount}"
    }
  }
}
