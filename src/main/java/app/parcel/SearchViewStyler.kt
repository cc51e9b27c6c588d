/*
 * Restyles an AppCompat SearchView in place. It gives the hint a color and a 16dp size, collapses
 * the view to its icon and retints the search and voice icons. It also shrinks the close button
 * away, clears the plate background and colors the query field's hint and text. Each color comes
 * from a theme attribute resolved through a ContextThemeWrapper on the SearchViewStyler style, so
 * editing that style changes the result. A view looked up by id is left alone when absent or not
 * of the checked type.
 */
package app.parcel

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat

/**
 * Styles a SearchView, using the argument as hint text (SiteChooserView builds kind 6; kinds 0 to 5
 * were epoxy's own sticky-header layout manager lambdas, which the app never builds).
 */
class SearchViewStyler(
    val kind: Int,
    val target: Any,
    val argument: Any) : Function0<Any> {
  /**
   * The when has only an else branch, so kind never changes what runs.
   */
  override fun invoke(): Any = when (kind) {
    else -> {
      val searchView: SearchView = target as SearchView

      val pendingSearchQuery: String = argument as String

      val context: Context = searchView.context
      val themedContext: ContextThemeWrapper = ContextThemeWrapper(/* baseContext = */ context,
          /* themeResId = */ R.style.SearchViewStyler)
      val hintText: SpannableStringBuilder = SpannableStringBuilder(pendingSearchQuery)
      val hintLength: Int = hintText.length
      val typedValue: TypedValue = android.util.TypedValue()
      themedContext.theme.resolveAttribute(R.attr.task_row_builder_resolve_theme_color_4, typedValue, true)
      // resolveAttribute follows references here (resolveRefs true), and data is read as the final
      // color int.
      val hintColor: Int = typedValue.data
      // Spans are set only on a non-empty hint and cover it whole, so a 6-character hint gets
      // spans over 0 to 6. An empty argument leaves a plain empty hint.
      if (hintLength != 0) androidx.core.content.HashAndTextUtils.setForegroundColor(hintColor, hintText, 0, hintLength, 0)
      // With dip true, 16 is in density-independent pixels, so a 2x density screen renders it at
      // 32 px.
      if (hintLength != 0) hintText.setSpan(AbsoluteSizeSpan(/* size = */ 16, /* dip = */ true), 0, hintLength, 0)
      searchView.setQueryHint(hintText)

      // Collapses the SearchView to its search icon.
      searchView.setIconified(true)
      val iconView: View? = searchView.findViewById(R.id.search_mag_icon)
      if (iconView is ImageView) {
        // The tint comes from the icon view's own context wrapped in the style, whereas the voice
        // icon below uses the SearchView's context.
        val searchIcon: Drawable = ContextCompat.getDrawable(/* context = */ iconView.context, /* id = */
            R.drawable.search_view_styler)!!
        val iconThemedContext: ContextThemeWrapper = ContextThemeWrapper(/* baseContext = */ iconView.context,
            /* themeResId = */ R.style.SearchViewStyler)
        val typedValue: TypedValue = TypedValue()
        iconThemedContext.theme.resolveAttribute(R.attr.task_row_builder_glow_radius_2, typedValue, true)

        val iconTint: Int = typedValue.data
        searchIcon.setTint(iconTint)
        iconView.setImageDrawable(searchIcon)
      }
      val closeIconView: View? = searchView.findViewById(R.id.search_close_btn)
      if (closeIconView is ImageView) {
        // Clearing the image and setting the size to 0 by 0 hides the close button without
        // removing it from the layout.
        closeIconView.setImageDrawable(/* drawable = */ null as Drawable?)
        val layoutParams: ViewGroup.LayoutParams = closeIconView.layoutParams

        layoutParams.width = 0
        layoutParams.height = 0
        closeIconView.layoutParams = layoutParams
      }

      val searchEditPlate: View? = searchView.findViewById(R.id.search_plate)
      // Alpha 0 makes the plate's background fully transparent.
      if (searchEditPlate != null) searchEditPlate.background.alpha = 0
      val speechView: ImageView? = searchView.findViewById(R.id.search_voice_btn)
      if (speechView != null) {
        val speechIcon: Drawable =
            ContextCompat.getDrawable(/* context = */ searchView.context, /* id = */ R.drawable.search_view_styler_2)!!
        val speechThemedContext: ContextThemeWrapper = ContextThemeWrapper(/* baseContext = */ searchView.context,
            /* themeResId = */ R.style.SearchViewStyler)

        val speechTintValue: TypedValue = TypedValue()
        speechThemedContext.theme.resolveAttribute(R.attr.task_row_builder_glow_radius_2, speechTintValue, true)
        val speechTint: Int = speechTintValue.data
        speechIcon.setTint(speechTint)
        speechView.setImageDrawable(speechIcon)
        // With the view's color filter cleared, the tint set on the drawable is the only coloring
        // left.
        speechView.setColorFilter(/* colorFilter = */ null as ColorFilter?)
      }
      val query: TextView? = searchView.findViewById(R.id.search_src_text)
      if (query != null) {
        // One wrapper serves both lookups: the hint color and the text color.
        val contextThemeWrapperforHints: ContextThemeWrapper =
            ContextThemeWrapper(
                /* baseContext = */ searchView.context,
                /* themeResId = */ R.style.SearchViewStyler)
        val hintColorValue: TypedValue = TypedValue()
        contextThemeWrapperforHints.theme.resolveAttribute(R.attr.source_emitter_set_title_style_attr, hintColorValue, true)
        val hintTextColor: Int = hintColorValue.data
        query.setHintTextColor(hintTextColor)
        val textColorValue: TypedValue = TypedValue()
        contextThemeWrapperforHints.theme.resolveAttribute(R.attr.search_view_styler_resolve_attribute, textColorValue, true)
        val textColor: Int = textColorValue.data
        query.setTextColor(textColor)
      }
      // Unit is this branch's value and so what invoke returns.
      Unit
    }
  }
}
