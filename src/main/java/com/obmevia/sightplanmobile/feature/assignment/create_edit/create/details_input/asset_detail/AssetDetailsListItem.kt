/*
 * Holds the display state of one row in the task details list. Equality and hashing use only
 * headerText and mainText, so the adapter treats rows that differ only in icon, placeholder, tags
 * or view flags as unchanged.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail

import com.obmevia.sightplanlib.model.tags.SPTag
import app.remotefetch.ImageRequestBuilder
import java.util.Objects

class AssetDetailsListItem {

  enum class Type {
    Normal,
    Header,
    OnScreenEditable,
    Info
  }

  /**
   * Must be assigned before equals or hashCode runs, since reading it unset throws.
   */
  lateinit var headerText: String
  var topOffset: Int? = null
  var mainText: CharSequence? = null
  var placeholderText: CharSequence? = null
  var rowIconParams: ImageRequestBuilder? = null
  var tagItems: List<SPTag> = emptyList()
  var useMediumView: Boolean = false
  var useEnlargedView: Boolean = false
  var nonEditablePlaceOrAssignee: Boolean = false
  var type: Type = Type.Normal

  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    javaClass != other?.javaClass -> false
    headerText != (other as AssetDetailsListItem).headerText -> false
    mainText != other.mainText -> false
    else -> true
  }

  override fun hashCode(): Int = Objects.hash(headerText, mainText)
}
