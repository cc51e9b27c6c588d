/*
 * Epoxy view for an empty recall section, with settable icon, header and subheader text. The three
 * TextViews are bound in onFinishInflate, so the view must be inflated from a layout with those
 * ids before any setter runs; otherwise the lateinit access throws.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R

@ModelView
class EmptyRecallView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet,
  defStyleAttr: Int = 0
) : ConstraintLayout(
  context,
  attributeSet,
  defStyleAttr){

  lateinit var iconRecall: TextView
  lateinit var headerRecall: TextView
  lateinit var subheaderRecall: TextView

  override fun onFinishInflate() {
    super.onFinishInflate()

    iconRecall = findViewById(R.id.icon_recall)
    headerRecall = findViewById(R.id.header_recall)
    subheaderRecall = findViewById(R.id.subheader_recall)
  }

  @TextProp
  fun setHeaderRecallIcon(icon: CharSequence){
    iconRecall.text = icon
  }

  @TextProp
  fun setHeaderRecallText(text: CharSequence){
    headerRecall.text = text
  }

  @TextProp
  fun setSubheaderRecallText(text: CharSequence){
    subheaderRecall.text = text
  }
}
