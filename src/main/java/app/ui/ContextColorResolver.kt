/*
 * Theme, colour, drawable, styled-text, snackbar, activity and resource-URI helpers, kept in one
 * stateless object so Java and Kotlin callers can reach them statically. Theme lookups all go
 * through typedValue. Colour lookups also check whether the id is an attribute or a plain colour
 * resource, and pick a path from that. Many public names are aliases that forward to a single
 * implementation, so a change to that implementation changes every alias.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/**
 * Theme, colour, drawable and snackbar helpers shared by the views: each call resolves against
 * the context it is given (a themed wrapper where the caller builds one).
 */
object ContextColorResolver {

    /**
     * resolveAttribute's result is ignored: an attribute the theme lacks leaves the TypedValue at
     * its defaults, with resourceId 0 and data 0. Passing true follows references through to the
     * final resource.
     */
    private fun typedValue(context: Context, attr: Int): TypedValue {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value
    }

    /**
     * Asks the resources for the id's type name. An id they do not know throws, and the catch
     * turns that into false, so resolveColor falls back to treating it as a colour resource.
     */
    private fun isAttr(context: Context, id: Int): Boolean =
        try {
            context.resources.getResourceTypeName(id) == "attr"
        } catch (e: Exception) {
            false
        }

    // Colours

    /** A colour resource, or the colour a theme attribute points at when [id] is an attribute. */
    @JvmStatic
    fun resolveColor(context: Context, id: Int): Int =
        if (isAttr(context, id)) getColorFromAttr(context, id) else ContextCompat.getColor(context, id)

    /**
     * Alias of resolveColor: accepts either a colour resource or a colour attribute.
     */
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = resolveColor(context, id)

    /**
     * Resolves a theme attribute to a colour, whether the theme points it at a resource or holds
     * the colour inline.
     */
    @JvmStatic
    fun getColorFromAttr(context: Context, attr: Int): Int {
        val value = typedValue(context, attr)
        // A nonzero resourceId means the attribute referenced a colour resource, which is loaded
        // for the context. Zero means the theme held an inline value, and data is that ARGB value;
        // for example, an attribute set to #FF0000 yields data 0xFFFF0000.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /**
     * Alias of getColorFromAttr.
     */
    @JvmStatic
    fun resolveAttrColor(context: Context, attr: Int): Int = getColorFromAttr(context, attr)

    /**
     * Returns null when ContextCompat finds no colour state list.
     */
    @JvmStatic
    fun getColorStateList(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)

    @JvmStatic
    fun colorStateList(context: Context, id: Int): ColorStateList? = getColorStateList(context, id)

    // Drawables

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable = ContextCompat.getDrawable(context, id)!!

    /**
     * mutate() gives the caller its own state, so tinting or changing this drawable does not
     * change others loaded from the same resource.
     */
    @JvmStatic
    fun resolveDrawable(context: Context, id: Int): Drawable = getDrawable(context, id).mutate()

    @JvmStatic
    fun getDrawableCompat(context: Context, id: Int): Drawable = getDrawable(context, id)

    /**
     * Looks the background up through the theme attribute, so the ripple or selector follows the
     * context's theme.
     */
    @JvmStatic
    fun selectableBackground(context: Context): Drawable? =
        ContextCompat.getDrawable(context, getSelectableItemBackground(context))

    /**
     * The resource id that the theme's selectableItemBackground points at; each alias below
     * returns this same id.
     */
    @JvmStatic
    fun getSelectableItemBackground(context: Context): Int =
        resolveAttribute(context, android.R.attr.selectableItemBackground)

    @JvmStatic
    fun getSelectableBackground(context: Context): Int = getSelectableItemBackground(context)

    @JvmStatic
    fun resolveRippleResource(context: Context): Int = getSelectableItemBackground(context)

    @JvmStatic
    fun resolveRowBackground(context: Context): Int = getSelectableItemBackground(context)

    @JvmStatic
    fun resolveBackgroundResource(context: Context): Int = getSelectableItemBackground(context)

    @JvmStatic
    fun resolveForegroundResId(context: Context): Int = getSelectableItemBackground(context)

    // Theme attributes

    /** The resource id a theme attribute points at (0 when it holds a plain value). */
    @JvmStatic
    fun resolveAttribute(context: Context, attr: Int): Int = typedValue(context, attr).resourceId

    /**
     * Aliases of resolveAttribute: each returns the referenced resource id, not the attribute's
     * inline value.
     */
    @JvmStatic
    fun resolveAttributeResourceId(context: Context, attr: Int): Int = resolveAttribute(context, attr)

    @JvmStatic
    fun resolveIntAttr(context: Context, attr: Int): Int = resolveAttribute(context, attr)

    @JvmStatic
    fun resolveResourceId(context: Context, attr: Int): Int = resolveAttribute(context, attr)

    /**
     * uiMode packs the UI type and the night bits together. The mask keeps only the night bits, so
     * only an explicit night-yes returns true, while night-no or undefined return false.
     */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isNightMode(context: Context): Boolean = isDarkMode(context)

    // Themed contexts

    @JvmStatic
    fun themedContext(context: Context, theme: Int): ContextThemeWrapper = ContextThemeWrapper(context, theme)

    /**
     * Each alias builds a new ContextThemeWrapper on every call; nothing is cached.
     */
    @JvmStatic
    fun themed(context: Context, theme: Int): ContextThemeWrapper = themedContext(context, theme)

    @JvmStatic
    fun withTheme(context: Context, theme: Int): ContextThemeWrapper = themedContext(context, theme)

    @JvmStatic
    fun wrapWithTheme(context: Context, theme: Int): ContextThemeWrapper = themedContext(context, theme)

    @JvmStatic
    fun createThemeWrapper(context: Context, theme: Int): ContextThemeWrapper = themedContext(context, theme)

    @JvmStatic
    fun createThemedContext(context: Context, theme: Int): ContextThemeWrapper = themedContext(context, theme)

    @JvmStatic
    fun createThemedWrapper(context: Context, theme: Int): ContextThemeWrapper = themedContext(context, theme)

    // Styled text

    /** [text] in the colour of the theme attribute [colorAttr]. */
    @JvmStatic
    fun coloredText(context: Context, text: CharSequence, colorAttr: Int): SpannableStringBuilder {
        // The builder copies the text, and the span then covers all of it. For "Due", the span
        // runs over 0..3. With exclusive ends, text appended later at either edge is left
        // uncoloured.
        val builder = SpannableStringBuilder(text)
        builder.setSpan(
            ForegroundColorSpan(resolveColor(context, colorAttr)), 0, builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /** The string [textRes] in the colour of the theme attribute [colorAttr]. */
    @JvmStatic
    fun coloredText(context: Context, textRes: Int, colorAttr: Int): SpannableStringBuilder =
        coloredText(context, context.getString(textRes), colorAttr)

    /**
     * Aliases of the string-resource coloredText. The colour argument may be an attribute or a
     * colour resource, since resolveColor accepts both.
     */
    @JvmStatic
    fun styledLabel(context: Context, textRes: Int, colorAttr: Int): SpannableStringBuilder =
        coloredText(context, textRes, colorAttr)

    @JvmStatic
    fun resolveHeader(context: Context, textRes: Int, colorAttr: Int): SpannableStringBuilder =
        coloredText(context, textRes, colorAttr)

    @JvmStatic
    fun resolveText(context: Context, textRes: Int, colorAttr: Int): SpannableStringBuilder =
        coloredText(context, textRes, colorAttr)

    @JvmStatic
    fun getPrimaryTextColor(context: Context, textRes: Int, colorAttr: Int): SpannableStringBuilder =
        coloredText(context, textRes, colorAttr)

    @JvmStatic
    fun resolveThemeColor(context: Context, textRes: Int, colorAttr: Int): SpannableStringBuilder =
        coloredText(context, textRes, colorAttr)

    /** Detail text in the theme's primary text colour. */
    @JvmStatic
    fun styledText(context: Context, text: CharSequence?): SpannableStringBuilder =
        coloredText(context, text ?: "", android.R.attr.textColorPrimary)

    /**
     * Aliases of styledText: null text is coloured as an empty string in textColorPrimary.
     */
    @JvmStatic
    fun styleText(context: Context, text: CharSequence?): SpannableStringBuilder = styledText(context, text)

    @JvmStatic
    fun resolveDetail(context: Context, text: CharSequence?): SpannableStringBuilder = styledText(context, text)

    @JvmStatic
    fun formatValue(context: Context, text: CharSequence?): SpannableStringBuilder = styledText(context, text)

    @JvmStatic
    fun createSpannableText(context: Context, text: CharSequence?): SpannableStringBuilder = styledText(context, text)

    /** The string [textRes] led by the drawable that the theme attribute [iconAttr] names. */
    @JvmStatic
    fun titleWithIcon(context: Context, textRes: Int, iconAttr: Int): SpannableStringBuilder {
        // Two spaces lead the text. The first is replaced by the icon span at 0..1, and the second
        // leaves a gap, so "Notes" becomes "  Notes" with the icon at index 0.
        val builder = SpannableStringBuilder("  ").append(context.getString(textRes))
        // This is 0 when the attribute is unset or holds no resource. The text then keeps its two
        // leading spaces and shows no icon.
        val iconRes = resolveAttribute(context, iconAttr)
        if (iconRes != 0) {
            val icon = getDrawable(context, iconRes)
            // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size
            // first.
            icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            builder.setSpan(ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    // Snackbars

    @JvmStatic
    fun makeSnackbar(view: View, textRes: Int, duration: Int): Snackbar = Snackbar.make(view, textRes, duration)

    /**
     * The duration comes before the text in this overload, so it is not confused with the
     * string-resource version.
     */
    @JvmStatic
    fun makeSnackbar(view: View, duration: Int, text: CharSequence): Snackbar = Snackbar.make(view, text, duration)

    /**
     * This overload passes its own context to Snackbar, which uses it rather than the view's for
     * theming.
     */
    @JvmStatic
    fun makeSnackbar(context: Context, view: View, text: CharSequence, duration: Int): Snackbar =
        Snackbar.make(context, view, text, duration)

    /**
     * Aliases of the makeSnackbar overloads above, with the same argument order.
     */
    @JvmStatic
    fun make(view: View, textRes: Int, duration: Int): Snackbar = makeSnackbar(view, textRes, duration)

    @JvmStatic
    fun make(view: View, duration: Int, text: CharSequence): Snackbar = makeSnackbar(view, duration, text)

    @JvmStatic
    fun makeViewSnackbar(view: View, duration: Int, text: CharSequence): Snackbar = makeSnackbar(view, duration, text)

    @JvmStatic
    fun snackBarAlert(view: View, textRes: Int, duration: Int): Snackbar = makeSnackbar(view, textRes, duration)

    @JvmStatic
    fun snackBarInfo(context: Context, view: View, text: CharSequence, duration: Int): Snackbar =
        makeSnackbar(context, view, text, duration)

    // Activities

    /** The activity a context belongs to, unwrapping context wrappers; null when there is none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        // Activity is itself a ContextWrapper, so it is tested inside the loop before unwrapping.
        // The loop stops with null at a base context that is not a wrapper, such as an application
        // context, or when the context is null.
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /**
     * Alias of findActivity.
     */
    @JvmStatic
    fun getActivity(context: Context?): Activity? = findActivity(context)

    // Resource URIs

    /** A `res:` URI for a drawable resource id, as the image pipeline loads it. */
    @JvmStatic
    fun resolveUri(resId: Int): Uri = Uri.Builder().scheme("res").path(resId.toString()).build()

    /**
     * Aliases of resolveUri: the scheme is res and the path is the id written in decimal.
     */
    @JvmStatic
    fun resourceUri(resId: Int): Uri = resolveUri(resId)

    @JvmStatic
    fun fromResource(resId: Int): Uri = resolveUri(resId)

    @JvmStatic
    fun uriFor(resId: Int): Uri = resolveUri(resId)

    @JvmStatic
    fun drawableUri(resId: Int): Uri = resolveUri(resId)

    /** The task id of a task document: the document id itself. */
    @JvmStatic
    fun taskIdFrom(docId: String?): String = requireNotNull(docId)

    // Preconditions and bitmaps

    @JvmStatic
    fun checkArgument(expression: Boolean, message: Any?) {
        // The message is turned into a string, so a null message becomes "null".
        if (!expression) throw IllegalArgumentException(message.toString())
    }

    @JvmStatic
    fun checkState(expression: Boolean) {
        // Throws an IllegalStateException with no message.
        if (!expression) throw IllegalStateException()
    }

    /**
     * A null config counts as not hardware.
     */
    @JvmStatic
    fun isHardware(config: Bitmap.Config?): Boolean = config == Bitmap.Config.HARDWARE

    /**
     * This counts the bytes allocated for the pixels, which can be more than the current size
     * needs when the bitmap's memory was reused.
     */
    @JvmStatic
    fun allocationByteCount(bitmap: Bitmap): Int = bitmap.allocationByteCount
}
