/*
 * Epoxy view for an empty risk section that shows an icon and a subheader, both set as text.
 * onFinishInflate binds both TextViews, so the setters work only after inflation from a layout
 * that holds those ids.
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
class EmptyRiskView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet,
  defStyleAttr: Int = 0
): ConstraintLayout(context, attributeSet, defStyleAttr){

  lateinit var iconRisk: TextView
  lateinit var subheaderRisk: TextView

  override fun onFinishInflate() {
    super.onFinishInflate()

    iconRisk = findViewById(R.id.icon_risk)
    subheaderRisk = findViewById(R.id.subheader_risk)
  }

  @TextProp
  fun setHeaderRiskIcon(icon: CharSequence) {
    iconRisk.text = icon
  }

  @TextProp
  fun setSubheaderRiskText(text: CharSequence){
    subheaderRisk.text = text
  }

}
