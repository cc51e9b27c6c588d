/*
 * Restyles one bottom-button binding for the onboarding page being shown: getButton always hides
 * the tip view, then either shows the root with the sign-in or skip-tip background, label and text
 * colour, or hides the root entirely.
 */
package com.obmevia.sightplanmobile.authentication.marketing

import android.view.View
import app.databinding.BottomButtonBinding2
import com.obmevia.sightplanmobile.R

/**
 * Used as bottom button view manager depending on fragment being shown.
 */
class OnBoardingBottomButtonController(private val binding: BottomButtonBinding2) {
    /**
     * GONE rather than INVISIBLE, so the button also gives up its layout space.
     */
    private fun getInvisibleButton() {
        binding.root.visibility = View.GONE
    }

    private fun getSignInButton() {
        // Visibility is read first so the root is only set VISIBLE when it was hidden; background,
        // label and colour are rewritten on every call.
        val isVisible = binding.root.visibility == View.VISIBLE
        binding.root.context.let {
            if (!isVisible) binding.root.visibility = View.VISIBLE
            binding.buttonView.setBackgroundResource(R.drawable.btn_bg_dark_blue)
            binding.buttonLabel.text = it.getString(R.string.onboarding_button_label_get_started)
            binding.buttonLabel.setTextColor(it.getColor(R.color.color_FFFFFF))
        }
    }

    private fun getSkipTipButton() {
        val isVisible = binding.root.visibility == View.VISIBLE
        binding.root.context.let {
            if (!isVisible) binding.root.visibility = View.VISIBLE
            binding.buttonView.setBackgroundResource(R.drawable.btn_bg_light_blue)
            binding.buttonLabel.text = it.getString(R.string.onboarding_button_label_skip_tip)
            binding.buttonLabel.setTextColor(it.getColor(R.color.color_51648E))
        }
    }

    fun getButton(buttonState: OnBoardingBottomButtonState) {
        binding.tipView.visibility = View.GONE
        // INVISIBLE_STATE falls to the else branch and hides the whole button.
        when (buttonState) {
            OnBoardingBottomButtonState.SIGN_IN_STATE -> getSignInButton()
            OnBoardingBottomButtonState.SKIP_TIP_STATE -> getSkipTipButton()
            else -> getInvisibleButton()
        }
    }
}
