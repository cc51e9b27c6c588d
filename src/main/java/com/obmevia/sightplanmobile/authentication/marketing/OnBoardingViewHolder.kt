/*
 * Builds and binds one onboarding page in a RecyclerView row. getOnBoardingScreens picks the
 * content for a view type, sets the row background directly on the bound view, and returns an
 * OnBoardingScreenModel. bindingModel then copies that model's visibility flags, texts and image
 * into the row views, so a page is shown by calling the two in that order. Only the sign-in page
 * gets a clickable link, and its taps go to the listener given to the constructor.
 */
package com.obmevia.sightplanmobile.authentication.marketing

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obmevia.sightplanmobile.R
import app.databinding.ItemRowBinding

class OnBoardingViewHolder(
	private val binding: ItemRowBinding,
	val onBoardingSignInTextClickListener: OnBoardingSignInTextClickListener
) : RecyclerView.ViewHolder(binding.root) {

	/**
	 * Returns the start offset of the clickable phrase string inside text, or -1 when the phrase
	 * does not occur.
	 */
	private fun getClickableTextIndex(text: CharSequence): Int {
		return text.indexOf(
			binding.root.context.getString(R.string.viewholder_signing_customization_clickable_text)
		)
	}

	/**
	 * Inserts two line breaks right after the first period only, so "Reorder lists. Then save."
	 * becomes "Reorder lists." then a blank line, then " Then save."; text with no period is
	 * returned unchanged.
	 */
	private fun setDoubleSpaceInText(text: CharSequence): CharSequence {
		// We need double space in between 2 lines , so adding and extra space here.
		return if (text.contains(".")) {
			val info = SpannableStringBuilder()
				.append(text)
				.insert(text.indexOf(".") + 1, "\n\n")
			info
		} else {
			text
		}
	}

	private fun setSignInCustomization(item: OnBoardingScreenModel) {

		// Initial text , to make it clickable and attach spannable to it.
		val signTextString =
			binding.root.context.getText(R.string.viewholder_signing_customization_text)
		val color = binding.root.context.getColor(R.color.primaryColor)
		val signTextSpannable = SpannableString(signTextString)

		// The span runs from the start of the clickable text to the last character.
		val clickableSpan = object : ClickableSpan() {
			override fun onClick(textView: View) {
				onBoardingSignInTextClickListener.onSignInTextClick()
			}

			// Keeps the superclass link styling and only replaces its color with the one captured
			// above.
			override fun updateDrawState(textPaint: TextPaint) {
				super.updateDrawState(textPaint)
				textPaint.color = color
			}
		}
		// The offsets passed to setSpan are measured within the sign-in text alone, not within the
		// message it is appended to.
		item.centerTextViewMessage.append(signTextSpannable)
		item.centerTextViewMessage.setSpan(
			clickableSpan,
			getClickableTextIndex(signTextSpannable),
			signTextSpannable.length,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)
	}

	fun bindingModel(model : OnBoardingScreenModel) {
		binding.apply {
			valueText.visibility = if (model.showTopTextView) View.VISIBLE else View.GONE
			valueText.setText(model.topTextViewMessage)

			titleText.visibility = if (model.showCenterTextView) View.VISIBLE else View.GONE
			subtitleText.apply {
				visibility = if (model.showCenterTextView) View.VISIBLE else View.GONE
				text = model.centerTextViewMessage
				// Without LinkMovementMethod the TextView would not route taps to the
				// ClickableSpan, so the sign-in link would not react.
				movementMethod = LinkMovementMethod.getInstance()
			}

			leftIcon.visibility = if (model.showLogoImageView) View.VISIBLE else View.GONE
			rightIcon.visibility = if (model.showMainImageView) View.VISIBLE else View.GONE
			// When the model does not report the resource as set, the ImageView keeps whatever
			// this recycled row showed before.
			if (model.mainImageViewDrawableResIdSet()) {
				rightIcon.setImageResource(model.mainImageViewDrawableResId)
			}
		}
	}

	fun getOnBoardingScreens(viewType: OnBoardingUIModelType): OnBoardingScreenModel {
		val onBoardingScreenModel = OnBoardingScreenModel()
		val context = binding.root.context
		onBoardingScreenModel.apply {
			showMainImageView = true
			showTopTextView = true
			// Every named view type replaces this zero, while the sign-in branch leaves it at
			// zero.
			mainImageViewDrawableResId = 0
			when (viewType) {
				OnBoardingUIModelType.REORDER_VIEW -> {
					val onBoardingTextSpannable = context.getText(R.string.viewholder_orders_text)
					val onBoardingSpannableWithSpace = setDoubleSpaceInText(onBoardingTextSpannable)
					binding.root.setBackgroundResource(R.drawable.bg2)
					mainImageViewDrawableResId = R.drawable.orders
					topTextViewMessage.append(onBoardingSpannableWithSpace)
				}
				OnBoardingUIModelType.UNDER_SWIPE_VIEW -> {
					binding.root.setBackgroundResource(R.drawable.bg4)
					mainImageViewDrawableResId = R.drawable.swipe
					topTextViewMessage.append(context.getText(R.string.viewholder_swiping_right_text))
				}

				OnBoardingUIModelType.FILTER_VIEW -> {
					val filterTextSpannable = context.getText(R.string.viewholder_filtering_text)
					val filterSpannableWithSpace = setDoubleSpaceInText(filterTextSpannable)
					binding.root.setBackgroundResource(R.drawable.bg1)
					mainImageViewDrawableResId = R.drawable.filtering
					topTextViewMessage.append(filterSpannableWithSpace)
				}
				OnBoardingUIModelType.DND_VIEW -> {
					binding.root.setBackgroundResource(R.drawable.bg3)
					mainImageViewDrawableResId = R.drawable.drag_and_drop
					topTextViewMessage.append(context.getText(R.string.viewholder_drag_and_drop_text))
				}

				OnBoardingUIModelType.ADVANCED_LIST_VIEW -> {
					binding.root.setBackgroundResource(R.drawable.bg5)
					mainImageViewDrawableResId = R.drawable.list
					topTextViewMessage.append(context.getText(R.string.viewholder_advance_list_text))
				}

				else -> {
					// sign in welcome screen
					binding.root.setBackgroundResource(R.drawable.bg0)
					// Any view type not matched above ends here; only this branch turns on the
					// center text and logo, and the other branches leave those flags as the model
					// created them.
					showCenterTextView = true
					showLogoImageView = true
					setSignInCustomization(this)
				}
			}
		}
		return onBoardingScreenModel
	}
}
