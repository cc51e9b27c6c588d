/*
 * Epoxy row inside a swipe layout that shows an optional header, plain main text, or a link to
 * details. onFinishInflate binds the TextViews, and each text setter hides its view when given
 * null or empty text. The link setter and setShouldHideText also change the main text's
 * visibility, so what is shown depends on the order in which Epoxy applies the props.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanlib.ListUnderswipeItem
import com.obmevia.sightplanmobile.R

@ModelView
class MaterialMultilineView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet,
  defStyleAttr: Int = 0
) : SwipeLayout(context, attributeSet, defStyleAttr), ListUnderswipeItem.Swiper {

  private var mainText: TextView? = null
  private var headerText: TextView? = null
  private var mainTextLink: TextView? = null

  override fun isSwipeable(): Boolean {
    TODO("Not yet implemented")
  }

  override fun swipe() {
    TODO("Not yet implemented")
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    val underView: FrameLayout = findViewById(R.id.under_view_back_action)
    val contentView: ViewGroup = findViewById(R.id.card_view_swipeable_item_epoxy)
    headerText = findViewById(R.id.swipeable_multiline_header)
    mainText = findViewById(R.id.swipeable_multiline_main_text)
    mainTextLink = findViewById(R.id.swipeable_main_text_link)
  }

  @TextProp
  fun setHeaderText(headerText: CharSequence?) {
    if (headerText.isNullOrEmpty()) {
      this.headerText!!.visibility = View.GONE
    } else {
      this.headerText!!.visibility = View.VISIBLE
      this.headerText!!.text = headerText
    }
  }

  @TextProp
  fun setMainText(mainText: CharSequence?) {
    if (mainText.isNullOrEmpty()) {
      this.mainText!!.visibility = View.GONE
    } else {
      this.mainText!!.visibility = View.VISIBLE
      this.mainText!!.text = mainText
    }
  }

  @TextProp
  fun setMainTextLink(mainTextLink: CharSequence?) {
    // Both the empty and the non-empty case hide the main text, so it stays hidden unless a later
    // setter shows it again.
    if (mainTextLink.isNullOrEmpty()) {
      this.mainTextLink!!.visibility = View.GONE
      this.mainText!!.visibility = View.GONE
    } else {
      this.mainText!!.visibility = View.GONE
      this.mainTextLink!!.visibility = View.VISIBLE
      // Escaping turns quotes and angle brackets in the value into entities inside the href, and
      // the visible label is always "View details".
      val escapedContent = "<a href=\"${Html.escapeHtml(mainTextLink)}\">View details</a>"

      // LinkMovementMethod lets taps on the anchor open the link from inside the TextView.
      this.mainTextLink!!.movementMethod = LinkMovementMethod.getInstance()
      this.mainTextLink!!.setLinkTextColor(Color.parseColor("#1E90FF"))
      this.mainTextLink!!.setLinksClickable(true)
      this.mainTextLink!!.text = HtmlCompat.fromHtml(
        escapedContent,
        HtmlCompat.FROM_HTML_MODE_COMPACT
      )
    }

  }

  @ModelProp
  fun setShouldHideText(hideText: Boolean) {
    if (hideText) {
      mainText!!.visibility = View.GONE
    } else {
      mainText!!.visibility = View.VISIBLE
    }
  }

}
