/*
 * Feeds a fixed run of six marketing pages to a pager. Every holder gets the same layout and the
 * same sign-in text listener. At bind time, the holder is asked for the screen of one
 * OnBoardingUIModelType, chosen by position, and that screen is bound.
 */
package com.obmevia.sightplanmobile.authentication.marketing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemRowBinding
import androidx.databinding.DataBindingUtil
import com.obmevia.sightplanmobile.R

class OnBoardingPagerAdapter(private val onBoardingSignInTextClickListener: OnBoardingSignInTextClickListener) :
    RecyclerView.Adapter<OnBoardingViewHolder>() {
    override fun onBindViewHolder(holder: OnBoardingViewHolder, position: Int) {
        // Positions map onto OnBoardingUIModelType in declaration order, e.g. position 3 binds
        // FILTER_VIEW; a position outside 0..5 binds nothing.
        when (position) {
            0 -> holder.bindingModel(holder.getOnBoardingScreens(OnBoardingUIModelType.WELCOME_VIEW))
            1 -> holder.bindingModel(holder.getOnBoardingScreens(OnBoardingUIModelType.REORDER_VIEW))
            2 -> holder.bindingModel(holder.getOnBoardingScreens(OnBoardingUIModelType.UNDER_SWIPE_VIEW))
            3 -> holder.bindingModel(holder.getOnBoardingScreens(OnBoardingUIModelType.FILTER_VIEW))
            4 -> holder.bindingModel(holder.getOnBoardingScreens(OnBoardingUIModelType.DND_VIEW))
            5 -> holder.bindingModel(holder.getOnBoardingScreens(OnBoardingUIModelType.ADVANCED_LIST_VIEW))
        }
    }

    /**
     * viewType is ignored, since every page uses one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnBoardingViewHolder {
        return OnBoardingViewHolder(
            // One marketing page: top text, logo, two centre texts and the main image.
            DataBindingUtil.inflate<ItemRowBinding>(LayoutInflater.from(parent.context), R.layout.marketing_screen_layout, parent, false),
            onBoardingSignInTextClickListener
        )
    }

    /**
     * Must match the positions handled in onBindViewHolder; a larger count would show pages that
     * are never bound.
     */
    override fun getItemCount(): Int {
        return 6
    }
}
