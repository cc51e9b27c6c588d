/*
 * Binds a collapsible group header row onto views looked up by id, from either a RowState or a
 * HeaderItemData. The view fields are lateinit, so the one-argument constructor or bindView (which
 * Epoxy calls) must run before any bind method or createViewHolder. Each bind method sets the
 * click handling, label, colours, count, status icon and score visibility. It then stores the
 * expanded flag and either animates the chevron or snaps it to its angle. The shared expanded
 * field is the only link between a bind call and the chevron helpers, so it must be set before
 * either helper runs.
 */
package app.headers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.TypedValue
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.status.RowState
import app.subtask.epoxy.HeaderItemData
import app.ui.ContextColorResolver
import com.airbnb.epoxy.EpoxyHolder
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.HeaderClickListener
import java.util.Locale

class SubtaskGroupHolder : EpoxyHolder {

	/**
	 * Public so createViewHolder can wrap it; it must be assigned before that call.
	 */
	lateinit var rootView: View

	private lateinit var mainText: TextView
	private lateinit var statusTag: ImageView
	private lateinit var groupCount: TextView
	private lateinit var chevron: ImageView
	private lateinit var bottomBorderView: View
	private lateinit var rippleLayout: View
	private lateinit var groupScore: TextView

	/**
	 * Holds the chevron rotation started by animateChevron; its end listener sets it back to null.
	 */
	@JvmField
	var chevronAnimator: ViewPropertyAnimator? = null
	/**
	 * Last bound expanded state: the chevron points at 0 degrees when true and at -180 degrees
	 * when false.
	 */
	private var expanded = false

	/**
	 * Leaves every view unset until Epoxy calls bindView.
	 */
	constructor()

	/**
	 * Performs the same lookups as bindView, for use where the holder is built directly around an
	 * inflated view.
	 */
	constructor(itemView: View) {
		rootView = itemView
		mainText = itemView.findViewById<TextView>(R.id.group_main_text)
		statusTag = itemView.findViewById<ImageView>(R.id.status_image_tag)
		groupCount = itemView.findViewById<TextView>(R.id.group_text_item_count)
		chevron = itemView.findViewById<ImageView>(R.id.group_text_expand_chevron)
		bottomBorderView = itemView.findViewById<View>(R.id.group_text_bottom_border)
		rippleLayout = itemView.findViewById<View>(R.id.group_text_ripple_layout)
		groupScore = itemView.findViewById<TextView>(R.id.group_text_status_score)
	}

	override fun bindView(itemView: View) {
		rootView = itemView
		mainText = itemView.findViewById<TextView>(R.id.group_main_text)
		statusTag = itemView.findViewById<ImageView>(R.id.status_image_tag)
		groupCount = itemView.findViewById<TextView>(R.id.group_text_item_count)
		chevron = itemView.findViewById<ImageView>(R.id.group_text_expand_chevron)
		bottomBorderView = itemView.findViewById<View>(R.id.group_text_bottom_border)
		rippleLayout = itemView.findViewById<View>(R.id.group_text_ripple_layout)
		groupScore = itemView.findViewById<TextView>(R.id.group_text_status_score)
	}

	/**
	 * ViewPropertyAnimator rotates from the chevron's current angle to the target over 300 ms. If
	 * a row is rebound with an unchanged state, the chevron is already at the target, so nothing
	 * visibly moves.
	 */
	private fun animateChevron() {
		chevronAnimator = chevron.animate()
			.rotation(if (expanded) 0f else -180f)
			.setInterpolator(AccelerateDecelerateInterpolator(null, null))
			.setDuration(300)
			.setListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					chevronAnimator = null
				}
			})
	}

	/**
	 * Pairs the bound root view with this holder so RecyclerView code can get back to the binding
	 * methods.
	 */
	fun createViewHolder(): GroupViewHolder {
		return GroupViewHolder(this.rootView, this)
	}

	fun bindGroupInfo(groupInfo: RowState, animated: Boolean) {
		rootView.setOnClickListener(groupInfo.clickListener)

		// A row with no click listener gets no selectable background, so it shows no press
		// feedback.
		if (groupInfo.clickListener != null) {
			rippleLayout.setBackgroundResource(
				ContextColorResolver.getSelectableItemBackground(rootView.context)
			)
		} else {
			rippleLayout.background = null
		}

		mainText.text = groupInfo.label.uppercase(Locale.getDefault())
		bottomBorderView.visibility = if (groupInfo.selected) View.VISIBLE else View.GONE

		// -1 falls back to the colour from the current theme
		val backgroundColorRes =
			if (groupInfo.textRes == -1) {
				val out = TypedValue()
				rootView.context.theme.resolveAttribute(
					R.attr.obmeViaCheckpointTextColor,
					out,
					true
				)
				out.resourceId
			} else {
				groupInfo.textRes
			}
		// The textRes value, or its theme fallback, becomes the row background colour here.
		rootView.setBackgroundColor(
			ContextColorResolver.getColor(rootView.context, backgroundColorRes)
		)

		// A badgeRes of -1 falls back to the theme's textTertiary attribute. The resulting colour
		// tints the label, the count and the chevron.
		val textColorRes =
			if (groupInfo.badgeRes == -1) {
				val out = TypedValue()
				rootView.context.theme.resolveAttribute(R.attr.textTertiary, out, true)
				out.resourceId
			} else {
				groupInfo.badgeRes
			}
		val badgeColor = ContextColorResolver.getColor(rootView.context, textColorRes)
		mainText.setTextColor(badgeColor)
		groupCount.setTextColor(badgeColor)

		// A sortKey of zero or less hides the tag, the count and the chevron. Otherwise sortGroup
		// picks the icon: sortKey 5 with sortGroup 5 gives the settled icon, sortGroup 3 the
		// unsettled one, and sortGroup 0 the on-leave one.
		if (groupInfo.sortKey > 0) {
			statusTag.visibility = View.VISIBLE
			groupCount.visibility = View.VISIBLE
			chevron.visibility = View.VISIBLE

			// Locale.ENGLISH keeps the count in ASCII digits whatever the device locale.
			groupCount.text = String.format(Locale.ENGLISH, "%d", groupInfo.sortKey)

			if (groupInfo.sortGroup > 0) {
				if (groupInfo.sortGroup == groupInfo.sortKey) {
					statusTag.setImageResource(R.drawable.v_on_return_settled)
				} else {
					statusTag.setImageResource(R.drawable.v_on_return_unsettled)
				}
			} else {
				statusTag.setImageResource(R.drawable.v_on_leave)
			}

			// The pinned flag of the row state serves as the expanded state.
			val expandedChanged = groupInfo.pinned

			expanded = expandedChanged

			chevron.setImageResource(R.drawable.v_chevron_right)
			if (animated) {
				animateChevron()
			} else {
				updateChevronRotation()
			}
			chevron.setColorFilter(badgeColor)
		} else {
			statusTag.visibility = View.GONE
			groupCount.visibility = View.GONE
			chevron.visibility = View.GONE
		}

		// An iconRes of 0 or more is shown as plain text in the score view, so 0 shows as "0".
		if (groupInfo.iconRes > -1) {
			groupScore.visibility = View.VISIBLE
			groupScore.text = groupInfo.iconRes.toString()
		} else {
			groupScore.visibility = View.GONE
		}
	}

	/**
	 * Unlike bindGroupInfo, this method always sets a ripple background and a listener that passes
	 * headerId as a Long. Clickability comes from the data, and the background is a resource, not
	 * a resolved colour.
	 */
	fun bindHeader(
		headerItemData: HeaderItemData,
		animated: Boolean,
		headerClickListener: HeaderClickListener
	) {
		rootView.setOnClickListener {
			headerClickListener.onHeaderClick(headerItemData.headerId.toLong())
		}

		rippleLayout.setBackgroundResource(
			ContextColorResolver.getSelectableItemBackground(rootView.context)
		)
		// This must come after setOnClickListener, because setting a listener makes the view
		// clickable, and this line turns that off again for headers that are not clickable.
		rootView.isClickable = headerItemData.clickable
		mainText.text = headerItemData.label
		bottomBorderView.visibility =
			if (headerItemData.bottomBorderVisible) View.VISIBLE else View.GONE
		rootView.setBackgroundResource(headerItemData.backgroundRes)
		val badgeColor =
			ContextColorResolver.getColor(
				rootView.context,
				headerItemData.textColorRes
			)
		mainText.setTextColor(badgeColor)
		groupCount.setTextColor(badgeColor)

		// A statusIconRes of -1 hides the tag; any other value is loaded as a drawable.
		if (headerItemData.statusIconRes != -1) {
			statusTag.visibility = View.VISIBLE
			statusTag.setImageResource(headerItemData.statusIconRes)
		} else {
			statusTag.visibility = View.GONE
		}

		// Counts of zero or less hide the count view.
		if (headerItemData.groupCount > 0) {
			groupCount.visibility = View.VISIBLE
			groupCount.text = String.format(
				Locale.ENGLISH,
				"%d",
				headerItemData.groupCount
			)
		} else {
			groupCount.visibility = View.GONE
		}

		// The score is always hidden in header mode, so a recycled row bound earlier by
		// bindGroupInfo loses its score.
		groupScore.visibility = View.GONE

		val isExpanded = headerItemData.expanded

		expanded = isExpanded

		// Only clickable headers show the chevron; the expanded flag is still stored for the
		// others.
		if (headerItemData.clickable) {
			chevron.visibility = View.VISIBLE
			chevron.setImageResource(R.drawable.v_chevron_right)
			chevron.setColorFilter(badgeColor)
			if (animated) {
				animateChevron()
			} else {
				updateChevronRotation()
			}
		} else {
			chevron.visibility = View.GONE
		}
	}

	/**
	 * Sets the target angle at once, with no animation, for binds where animated is false.
	 */
	private fun updateChevronRotation() {
		chevron.rotation = if (expanded) 0f else -180f
	}
}
