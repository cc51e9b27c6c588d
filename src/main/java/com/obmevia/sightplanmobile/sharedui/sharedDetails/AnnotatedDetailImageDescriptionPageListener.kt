/*
 * Keeps the detail view's page counter in step with its image pager: each page selection stores
 * the position on the adapter, then shows the counter, or hides it when there are fewer than two
 * images.
 */
package com.obmevia.sightplanmobile.sharedui.sharedDetails

import android.view.View
import androidx.viewpager.widget.ViewPager

class AnnotatedDetailImageDescriptionPageListener(val detailView: AnnotatedDetailImageDescriptionView) :
  ViewPager.OnPageChangeListener {
  override fun onPageScrollStateChanged(state: Int) {
    // Do nothing
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    // Do nothing
  }

  override fun onPageSelected(position: Int) {
    detailView.imagePagerAdapter.currentPosition = position
    val imageCount = detailView.imagePagerAdapter.items.size
    if (imageCount < 2) {
      detailView.counterTextView.visibility = View.GONE
    } else {
      detailView.counterTextView.visibility = View.VISIBLE
      // Positions are zero-based, so position 2 of 5 images shows "3/5".
      detailView.counterTextView.text = "${position + 1}/${imageCount}"
    }
  }
}
