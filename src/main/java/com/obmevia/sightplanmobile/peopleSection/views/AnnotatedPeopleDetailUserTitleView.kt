/*
 * Epoxy header for a person's detail screen, showing a profile ring image, full name, optional
 * secondary line and a resident-status badge. Most props write straight into child views found in
 * onFinishInflate. The association state is only stored by its setter and applied in
 * configureUserState, which Epoxy runs after a bind has set all props. The badge shows the state's
 * display string and recolours its own background for each state, or is removed when the state is
 * null.
 */
package com.obmevia.sightplanmobile.peopleSection.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ringimage.RingStyle
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.sharedui.UserProfileView
import app.ui.ContextColorResolver

@ModelView(
        defaultLayout = R.layout.view_annotated_people_detail_user_content
)
class AnnotatedPeopleDetailUserTitleView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAtt: Int = 0
) : ConstraintLayout(context, attrs, defStyleAtt) {



    private lateinit var userProfileView: UserProfileView
    private lateinit var residentStatusView: TextView
    private lateinit var userFullName: TextView
    private lateinit var userSecondaryInformation: TextView
    // Holds the value between setUserState and configureUserState; null means no badge.
    private var userState: UserPlaceAssociationHelper.AssociationState? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        userProfileView = findViewById(R.id.userProfileView)
        residentStatusView = findViewById(R.id.residentStatus)
        // mutate() gives this view its own drawable state, so the setColor calls in the
        // configureStatus methods do not recolour other views built from the same drawable
        // resource.
        residentStatusView.background = residentStatusView.background?.mutate()
        userFullName = findViewById(R.id.userFullName)
        userSecondaryInformation = findViewById(R.id.userSecondaryInformation)
    }

    @TextProp
    fun setSecondaryText(text: CharSequence?) {
        // Null or empty uses GONE so the line takes no space, and the previous text stays in the
        // hidden view.
        if (text == null || text.isEmpty()){
            userSecondaryInformation.visibility = View.GONE
        } else {
            userSecondaryInformation.visibility = View.VISIBLE
            userSecondaryInformation.text = text
        }
    }

    @TextProp
    fun setUserFullName(name: CharSequence) {
        userFullName.text = name
    }

    @ModelProp
    fun setUserImage(style: RingStyle?){
        userProfileView.setSettings(style)
    }

    @ModelProp
    fun setUserState(state: UserPlaceAssociationHelper.AssociationState?){

        userState = state
    }

    @AfterPropsSet
    fun configureUserState(){
        if (userState != null){
            residentStatusView.visibility = View.VISIBLE
            // userState is a mutable property, so it is read with !! rather than a smart cast;
            // displayName is passed to getString as a string resource id.
            residentStatusView.text = AppAccess.appContext.getString(userState!!.displayName)
            // Current uses colorAccent, Future uses colorPrimary, and Former and Unknown both use
            // black.
            when(userState){
                null -> {}
                UserPlaceAssociationHelper.AssociationState.FormerResident -> {
                    configureStatusForFormer()
                }
                UserPlaceAssociationHelper.AssociationState.CurrentResident -> {
                    configureStatusForCurrent()
                }
                UserPlaceAssociationHelper.AssociationState.FutureResident -> {
                    configureStatusForFuture()
                }
                UserPlaceAssociationHelper.AssociationState.Unknown -> {
                    configureStatusForUnknown()
                }
            }
        } else {
            residentStatusView.visibility = View.GONE
        }
    }

    //region Configure Status View
    private fun configureStatusForCurrent(){
        val background = residentStatusView.background
        // Recolouring only happens when the badge background is a GradientDrawable; any other
        // background keeps its colour. The same rule holds for every state.
        if (background is GradientDrawable){
            background.setColor(ContextColorResolver.getColor(context, R.color.colorAccent))
        }

    }

    private fun configureStatusForFormer(){
        val background = residentStatusView.background
        if (background is GradientDrawable){
            background.setColor(ContextColorResolver.getColor(context, android.R.color.black))
        }

    }

    private fun configureStatusForFuture(){
        val background = residentStatusView.background
        if (background is GradientDrawable){
            background.setColor(ContextColorResolver.getColor(context, R.color.colorPrimary))
        }

    }

    private fun configureStatusForUnknown(){
        val background = residentStatusView.background
        if (background is GradientDrawable){
            background.setColor(ContextColorResolver.getColor(context, android.R.color.black))
        }

    }
    //endregion
}
