/*
 * A swipeable list row for Epoxy that can show one of four images, a heading, main text,
 * right-side text, two action icons, and a strip of swipe action buttons revealed by swiping.
 * Epoxy generates a model from the @ModelProp and @TextProp setters and calls them when binding.
 * Each setter works on child views looked up once in onFinishInflate, so no setter may run before
 * inflation finishes. Colors arrive as theme attribute IDs and are resolved against the current
 * theme. Swipe state is shared across all rows through the companion object: one listener instance
 * and one weak reference to the layout treated as open.
 */
package com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders

import colors.ColorResources
import app.remotefetch.ImageRequestBuilder
import app.ui.ringimage.RingStyle
import app.epoxy.rows.SingleOpenSwipeTracker
import app.epoxy.rows.SwipeRowRefresher
import app.ui.ContextColorResolver
import app.buildinfo.SwipeAction

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes

import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanlib.ListUnderswipeItem.Swiper
import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.UserProfileView

import java.lang.ref.WeakReference

@ModelView
class MaterialTwoLineView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int = 0) : SwipeLayout(context, attributeSet, defStyleAttr), Swiper {
    /**
     * Each call builds a new SwipeRowRefresher bound to this row; setUnderswipeActions attaches it
     * just before closing an open row whose actions were removed.
     */
    private fun getSwipeListenerForRemove(): SwipeLayout.SwipeListener =
            SwipeRowRefresher(this)

    /**
     * Gets the ripple background when a click listener is set, while the listener itself goes on
     * the whole row.
     */
    private var clickTarget: View? = null

    private var backgroundContainer: FrameLayout? = null

    /**
     * Holds the swipe action buttons; it is emptied or rebuilt on every setUnderswipeActions call.
     */
    var underswipeContainer: LinearLayout? = null

    private var imageContainer: ViewGroup? = null

    private var standardImage: FetchingDraweeView? = null

    private var mediumImage: FetchingDraweeView? = null

    private var enlargedImage: FetchingDraweeView? = null

    private var userImage: UserProfileView? = null

    private var headerText: TextView? = null

    private var mainText: TextView? = null

    private var actionIconContainer: ViewGroup? = null

    private var actionIcon: ImageView? = null

    /**
     * lateinit, unlike the nullable views, so touching it before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var secondaryActionIconContainer: ViewGroup

    private lateinit var secondaryActionIcon: ImageView

    private var rightText: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        backgroundContainer = findViewById(R.id.layoutBackground)
        clickTarget = findViewById(R.id.layoutContent)
        underswipeContainer = findViewById(R.id.underswipe)

        val textContainer = findViewById<ViewGroup>(R.id.textContainer)

        imageContainer = findViewById(R.id.imageContainer)
        standardImage = findViewById(R.id.imageStandard)
        mediumImage = findViewById(R.id.imageMedium)
        enlargedImage = findViewById(R.id.imageBig)
        userImage = findViewById(R.id.imageUser)

        headerText = findViewById(R.id.textHeading)
        mainText = findViewById(R.id.textMain)

        actionIconContainer = findViewById(R.id.buttonIconPrimaryContainer)
        actionIcon = findViewById(R.id.buttonIconPrimary)

        secondaryActionIconContainer = findViewById(R.id.buttonIconSecondaryContainer)
        secondaryActionIcon = findViewById(R.id.buttonIconSecondary)

        rightText = findViewById(R.id.textRight)

        val underswipeTouchBuffer = findViewById<ProgressBar>(R.id.swipeBufferView)

        // Every row registers the same shared companion listener rather than one of its own.
        addSwipeListener(swipeListener)
    }

    @ModelProp
    fun setShouldHideAllImages(hideAllImages: Boolean) {
        if (hideAllImages) {
            imageContainer!!.visibility = View.GONE
        } else {
            imageContainer!!.visibility = View.VISIBLE
        }
    }

    @ModelProp
    fun setSecondaryActionImage(@DrawableRes drawableRes: Int) {
        // A value of 0 clears the icon's image before the container is hidden.
        secondaryActionIcon.setImageResource(drawableRes)

        if (drawableRes == 0) {
            // Dropping the listener on hide means setSecondaryActionIconClickListener must run
            // after this setter to restore it; showing again does not restore it.
            secondaryActionIconContainer.setOnClickListener(null)
            secondaryActionIconContainer.visibility = View.GONE
        } else {
            secondaryActionIconContainer.visibility = View.VISIBLE
        }
    }

    @ModelProp
    fun setSecondaryActionIconClickListener(onClickListener: View.OnClickListener?) {
        secondaryActionIconContainer.setOnClickListener(onClickListener)
    }

    @ModelProp
    fun setSecondaryActionIconColor(@AttrRes themeAttributeRes: Int) {
        val value = TypedValue()
        // resolveRefs is true, so resourceId ends up as the final resource the attribute points
        // to; it stays 0 when the attribute holds a literal color or is not found, and the tint is
        // then cleared.
        context.theme.resolveAttribute(themeAttributeRes, value, true)
        val resourceId = value.resourceId
        if (resourceId == 0) {
            secondaryActionIcon.clearColorFilter()
        } else {
            secondaryActionIcon.setColorFilter(ColorResources.getColor(context, resourceId))
        }
    }

    @ModelProp
    fun setActionIconOnClick(onClick: View.OnClickListener?) {
        actionIconContainer!!.setOnClickListener(onClick)
    }

    @ModelProp
    fun setActionIconOnLongClick(onLongClick: View.OnLongClickListener?) {
        actionIconContainer!!.setOnLongClickListener(onLongClick)
    }

    @ModelProp
    fun setActionIconImage(@DrawableRes drawableRes: Int) {
        actionIcon!!.setImageResource(drawableRes)

        if (drawableRes == 0) {
            // Remove the click listener if the image is removed
            actionIconContainer!!.setOnClickListener(null)
            actionIconContainer!!.visibility = View.GONE
        } else {
            actionIconContainer!!.visibility = View.VISIBLE
        }
    }

    @ModelProp
    fun setActionIconColor(@AttrRes themeAttributeRes: Int) {
        val value = TypedValue()
        context.theme.resolveAttribute(themeAttributeRes, value, true)
        val resourceId = value.resourceId
        if (resourceId == 0) {
            actionIcon!!.clearColorFilter()
        } else {
            actionIcon!!.setColorFilter(ColorResources.getColor(context, resourceId))
        }
    }

    @ModelProp
    fun setHeaderTextColor(@AttrRes themeAttributeRes: Int) {
        val value = TypedValue()
        context.theme.resolveAttribute(themeAttributeRes, value, true)
        // Uses value.data directly, which is the ARGB int when the attribute resolves to a plain
        // color.
        headerText!!.setTextColor(value.data)
    }

    @ModelProp
    fun setMainTextColor(@AttrRes themeAttributeRes: Int) {
        val value = TypedValue()
        context.theme.resolveAttribute(themeAttributeRes, value, true)
        mainText!!.setTextColor(value.data)
    }

    @ModelProp
    fun setRightTextColor(@AttrRes themeAttributeRes: Int) {
        val value = TypedValue()
        context.theme.resolveAttribute(themeAttributeRes, value, true)
        rightText!!.setTextColor(value.data)
    }

    @ModelProp
    override fun setBackgroundColor(@AttrRes themeAttributeRes: Int) {
        if (themeAttributeRes == 0) {
            backgroundContainer!!.background = null
        } else {
            val value = TypedValue()
            context.theme.resolveAttribute(themeAttributeRes, value, true)
            backgroundContainer!!.setBackgroundColor(value.data)
        }
    }

    @ModelProp
    fun setClickListener(onClickListener: View.OnClickListener?) {
        // The listener goes on the SwipeLayout itself, while the selectable (ripple) background
        // goes on clickTarget so the pressed state shows on the content layer.
        setOnClickListener(onClickListener)

        if (onClickListener != null) {
            clickTarget!!.setBackgroundResource(ContextColorResolver.getSelectableBackground(context))
        } else {
            clickTarget!!.background = null
        }
    }

    @TextProp
    fun setHeaderText(headerText: CharSequence?) {
        // Null and empty text both collapse the heading with GONE, so it takes no space in the
        // layout.
        if (headerText.isNullOrEmpty()) {
            this.headerText!!.visibility = View.GONE
        } else {
            this.headerText!!.visibility = View.VISIBLE
            this.headerText!!.text = headerText
        }
    }

    @TextProp
    fun setMainText(text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            mainText!!.visibility = View.GONE
        } else {
            mainText!!.visibility = View.VISIBLE
            mainText!!.text = text
        }
    }

    @ModelProp
    fun setMainTextBold(isBold: Boolean) {
        mainText!!.typeface = if (isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    @ModelProp
    fun setMainTextWrap(shouldWrap: Boolean) {
        // setSingleLine takes the opposite flag: shouldWrap true gives setSingleLine(false), so
        // text can span several lines.
        mainText!!.setSingleLine(!shouldWrap)
    }

    @TextProp
    fun setMainTextHint(hint: CharSequence?) {
        mainText!!.hint = hint
    }

    @ModelProp
    fun setRightTextContent(text: CharSequence?) {
        // Same rule as the heading: null or empty hides the view; otherwise it is shown with the
        // new text.
        if (text == null || text.isEmpty()) {
            rightText!!.visibility = View.GONE
        } else {
            rightText!!.visibility = View.VISIBLE
            rightText!!.text = text
        }
    }

    @ModelProp
    fun setRightTextClickListener(onClick: View.OnClickListener?) {
        rightText!!.setOnClickListener(onClick)

        if (onClick != null) {
            // The ripple background is added only while a listener exists, so the right text shows
            // press feedback only when it is clickable.
            rightText!!.setBackgroundResource(ContextColorResolver.getSelectableBackground(context))
        } else {
            rightText!!.background = null
        }
    }

    @ModelProp
    fun setRequiresSubcategory(requiresSubcategory: Boolean) {
        // Accepted as a model property; has no effect on this view
    }

    @ModelProp
    fun setStandardImage(params: ImageRequestBuilder?) {
        // Each of the four image setters shows its own view and hides the other three, so
        // whichever setter runs last decides the image shown.
        standardImage!!.visibility = View.VISIBLE
        standardImage!!.applyAttachment(params)

        mediumImage!!.visibility = View.GONE
        enlargedImage!!.visibility = View.GONE
        userImage!!.visibility = View.GONE

        // Clearing settings detaches the ring style so the hidden profile view holds no stale
        // user.
        userImage!!.settings = null
    }

    @ModelProp
    fun setMediumImage(mediumParams: ImageRequestBuilder?) {
        mediumImage!!.visibility = View.VISIBLE
        mediumImage!!.applyAttachment(mediumParams)

        standardImage!!.visibility = View.GONE
        enlargedImage!!.visibility = View.GONE
        userImage!!.visibility = View.GONE

        userImage!!.settings = null
    }

    @ModelProp
    fun setEnlargedImage(displayParams: ImageRequestBuilder?) {
        enlargedImage!!.visibility = View.VISIBLE
        enlargedImage!!.applyAttachment(displayParams)

        standardImage!!.visibility = View.GONE
        mediumImage!!.visibility = View.GONE
        userImage!!.visibility = View.GONE

        userImage!!.settings = null
    }

    @ModelProp
    fun setUserImage(displayParams: RingStyle?) {
        // Unlike the other image setters, this one leaves the hidden drawee views' attachments
        // untouched.
        userImage!!.visibility = View.VISIBLE
        userImage!!.settings = displayParams

        standardImage!!.visibility = View.GONE
        enlargedImage!!.visibility = View.GONE
        mediumImage!!.visibility = View.GONE
    }

    @ModelProp
    fun setUnderswipeActions(items: List<SwipeAction>?) {
        // Null or empty means no swipe actions; existing buttons are cleared only if there are
        // any.
        if (items.isNullOrEmpty()) {
            if (underswipeContainer!!.childCount > 0) {
                // Identity check against the shared reference: only the row currently recorded as
                // open is closed through the swipe animation, with a SwipeRowRefresher added
                // first; a closed row just drops its buttons at once.
                if (openedLayoutRef?.get() === this) {
                    addSwipeListener(getSwipeListenerForRemove())
                    close()
                } else {
                    // Was not open, just remove
                    underswipeContainer!!.removeAllViews()
                }
            }

            return
        }

        underswipeContainer!!.apply {
            // Buttons are rebuilt from scratch on each bind, one per action in list order, each
            // given this row so it can act on it.
            removeAllViews()

            items.forEach {
                addView(SwipeAction.createSwipeButton(this@MaterialTwoLineView.context, it, this@MaterialTwoLineView))
            }
        }
    }

    override fun isSwipeable(): Boolean {
        // Reads the shared reference, not this row, so it is true only while some recorded layout
        // is still alive and fully Open.
        return openedLayoutRef?.get()?.openStatus === SwipeLayout.Status.Open
    }

    override fun swipe() {
        // Closes whichever layout is recorded, even if it is another row, then clears the
        // reference so later checks see nothing open.
        openedLayoutRef?.get()?.close()
        openedLayoutRef = null
    }

    companion object {
        @JvmField
        var openedLayoutRef: WeakReference<SwipeLayout>? = null

        @JvmField
        val swipeListener = SingleOpenSwipeTracker()
    }
}
