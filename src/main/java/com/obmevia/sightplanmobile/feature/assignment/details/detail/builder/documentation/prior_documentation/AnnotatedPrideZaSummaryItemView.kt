/*
 * Declares an Epoxy row for one summary entry: a description, a details line with an optional end
 * icon, an optional profile image and an optional row click. Each prop setter writes to a child
 * found in onFinishInflate, except the click listener, which is set on the row itself.
 * setIsDarkThemed colors the details text and tints its icon from theme attributes, picking one
 * pair of attributes for dark and another for light.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.prior_documentation

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ringimage.RingStyle
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.UserProfileView

@ModelView(
    autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT,
    defaultLayout = R.layout.view_assignment_documentation_prior_summary_item,
    saveViewState = true
)
class AnnotatedPrideZaSummaryItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleInt: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleInt) {

    private lateinit var description: AppCompatTextView
    private lateinit var details: AppCompatTextView
    private lateinit var profileImage: UserProfileView

    override fun onFinishInflate() {
        super.onFinishInflate()
        description = findViewById(R.id.description)
        details = findViewById(R.id.details)
        profileImage = findViewById(R.id.profile_image)
    }

    @TextProp
    fun setDetails(details: CharSequence?) {
        this.details.text = details
    }

    @ModelProp
    fun setDetailsInfoIcon(@DrawableRes icon: Int?) {
        // The arguments are start, top, end and bottom, so the icon sits after the text. Null
        // becomes 0, which removes the icon, and the icon keeps its own size.
        details.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon ?: 0, 0)
    }

    @ModelProp
    fun setIsDarkThemed(isDarkThemed: Boolean) {
        if (isDarkThemed) {
            // Set details
            details.setTextColor(
                TypedValue().run {
                    // The text color comes from TypedValue.data. The icon tint below needs
                    // resourceId instead, which is the color state list resource the attribute
                    // points to, loaded with ContextCompat.getColorStateList.
                    context.theme.resolveAttribute(R.attr.s_assignmentDetailSecondaryTextDark, this, true)
                    data
                }
            )
            details.setCompoundDrawableTintList(
                ContextCompat.getColorStateList(
                    context, TypedValue().run {
                        context.theme.resolveAttribute(R.attr.s_assignmentDetailSecondaryTextDark, this, true)
                        resourceId
                    }
                )
            )
        } else {
            // Set details
            details.setTextColor(
                TypedValue().run {
                    // In light theme, the text uses the sub text-color attribute and the icon tint
                    // uses a different attribute, so text and icon may differ in color.
                    context.theme.resolveAttribute(R.attr.s_textColorSub, this, true)
                    data
                }
            )
            details.setCompoundDrawableTintList(
                ContextCompat.getColorStateList(
                    context, TypedValue().run {
                        context.theme.resolveAttribute(R.attr.task_detail_row_mapper_resolve_attribute_3, this, true)
                        resourceId
                    }
                )
            )
        }
    }

    @ModelProp
    fun setOnRowClickListener(clickListener: OnClickListener?) {
        // The listener is set on the whole row rather than on a child, and null removes it.
        this.setOnClickListener(clickListener)

        if (clickListener != null) {
            // Set background ripple
            TypedValue().run {
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
                setBackgroundResource(resourceId)
            }
        }
    }

    @ModelProp
    fun setProfileImage(params: RingStyle?) {
        // A non-null RingStyle shows the image and passes it the settings. Null sets GONE, so the
        // image takes no space in the layout.
        if (params != null) {
            profileImage.visibility = View.VISIBLE
            profileImage.setSettings(params)
        } else {
            profileImage.visibility = View.GONE
        }
    }

    @TextProp
    fun setRowDescription(description: CharSequence?) {
        this.description.text = description
    }
}
