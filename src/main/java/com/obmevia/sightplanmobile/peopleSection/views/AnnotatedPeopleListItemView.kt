/*
 * Epoxy row for the people list, built on a swipeable layout, showing a profile ring image, full
 * name, optional secondary line and a chevron. Each setter writes its model value straight into a
 * child view that onFinishInflate looks up, so that lookup must run before any of them.
 */
package com.obmevia.sightplanmobile.peopleSection.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.ringimage.RingStyle
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.daimajia.swipe.SwipeLayout
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.UserProfileView

@ModelView(
        defaultLayout = R.layout.view_annotated_peoplelist_content
)
class AnnotatedPeopleListItemView
@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int = 0
) : SwipeLayout(context, attrs, defStyleAttr) {


    lateinit var fullName: TextView
    lateinit var secondaryInfo: TextView
    lateinit var chevron: ImageView
    lateinit var userProfileView: UserProfileView
    lateinit var mainContentLayout: FrameLayout


    override fun onFinishInflate() {
        super.onFinishInflate()
        fullName = findViewById(R.id.fullName)
        secondaryInfo = findViewById(R.id.secondaryInfo)
        userProfileView = findViewById(R.id.userProfileView)
        mainContentLayout = findViewById(R.id.mainContentLayout)
        chevron = findViewById(R.id.chevron)
    }

    // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it unchanged.
    @ModelProp
    fun setCheveronVisibility(visibility: Int) {
        chevron.visibility = visibility
    }

    @ModelProp
    fun setClickListener(clickListener: OnClickListener?) {
        setOnClickListener(clickListener)
        // Only a null listener changes the foreground, removing it from mainContentLayout. A
        // non-null listener leaves the foreground as it currently is.
        if (clickListener == null){
            mainContentLayout.foreground = null
        }
    }

    @ModelProp
    fun setUserImage(style: RingStyle?){
        userProfileView.setSettings(style)
    }

    @TextProp
    fun setFullName(name: CharSequence?) {
        fullName.text = name
    }

    @TextProp
    fun setSecondaryInfo(secondaryText: CharSequence?) {
        secondaryInfo.text = secondaryText
        // Null and empty text both use GONE, so the secondary line takes no space in the row.
        secondaryInfo.visibility = if(secondaryText.isNullOrEmpty()){
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
