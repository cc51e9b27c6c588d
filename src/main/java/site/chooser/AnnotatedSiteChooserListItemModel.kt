/*
 * Holds the data for one expanded site row in an Epoxy list and pushes it onto an
 * AnnotatedSiteChooserListItem view. Builders fill the fields through setters, which call
 * onMutation and record each field in requiredFieldsSet. addTo then refuses the model unless the
 * six mandatory fields were set. On bind, bindFields copies every field to the view, or, given a
 * previous model, only the fields that differ. handlePostBind then adjusts the task-count icons,
 * the underswipe foreground and the disabled mask from the view's resulting state, while equals
 * and hashCode feed Epoxy's diffing and its check that a model is not changed after being added.
 */
package site.chooser

import android.view.View
import androidx.core.content.ContextCompat
import app.buildinfo.SwipeAction
import app.remotefetch.ImageRequestBuilder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.StringAttributeData
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sites.AnnotatedSiteChooserListItem
import com.obmevia.sightplanmobile.sites.AnnotatedSiteChooserListItemModelBuilder
import java.util.BitSet
import app.ui.ContextColorResolver

class AnnotatedSiteChooserListItemModel :
    EpoxyModel<AnnotatedSiteChooserListItem>(), GeneratedModel<AnnotatedSiteChooserListItem>,
    AnnotatedSiteChooserListItemModelBuilder {
    /**
     * One bit per setter-tracked field: 0 locationId, 1 locationImage, 2 locationActionType, 3
     * underswipeAction, 4 filterData, 6 siteCountsVisibility, 7 requestedColors, 8 siteInfo, 9
     * locationName, 10 locationAddress. Setters set the bits, addTo reads them and reset clears
     * them.
     */
    @JvmField
    val requiredFieldsSet = BitSet(11)

    @JvmField
    var locationId: String? = null

    @JvmField
    var locationImage: ImageRequestBuilder? = null

    @JvmField
    var locationActionType: SiteState? = null

    @JvmField
    var underswipeAction: SwipeAction? = null

    @JvmField
    var filterData: FilterData? = null

    /**
     * Has no setter of its own; it is written directly or through clickListener, so no
     * requiredFieldsSet bit and no onMutation call go with it.
     */
    @JvmField
    // An epoxy WrappedEpoxyModelClickListener in practice; the view takes any click listener.
    var locationClickedListener: View.OnClickListener? = null

    /** The loader's name for [locationClickedListener]. */
    var clickListener: View.OnClickListener?
        get() = locationClickedListener
        set(value) {
            // Writes the backing field directly, so Epoxy's mutation check does not run here;
            // markChanged runs it on request.
            locationClickedListener = value
        }

    @JvmField
    var siteCountsVisibility: CountsVisibility? = null

    @JvmField
    var requestedColors: SiteChooserOverlay? = null

    @JvmField
    var siteInfo: LookupKey? = null

    /** The loader's names for [siteCountsVisibility] and [siteInfo]. */
    var countsVisibility: CountsVisibility?
        get() = siteCountsVisibility
        set(value) {
            // Like clickListener, these aliases write the backing fields without setting a
            // requiredFieldsSet bit or calling onMutation.
            siteCountsVisibility = value
        }

    var siteDetails: LookupKey?
        get() = siteInfo
        set(value) {
            siteInfo = value
        }

    /**
     * Text is kept as StringAttributeData so it is resolved against the view's context only at
     * bind time; reset replaces it with a fresh, empty holder.
     */
    @JvmField
    var locationName: StringAttributeData = StringAttributeData()

    @JvmField
    var locationAddress: StringAttributeData = StringAttributeData()

    /**
     * Registers with the controller first, then checks bits 10, 1, 2, 0, 9 and 4 in that order and
     * throws IllegalStateException naming the first setter that was never called.
     * underswipeAction, siteCountsVisibility, requestedColors and siteInfo may stay unset and
     * null.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
        if (!requiredFieldsSet.get(10)) {
            throw IllegalStateException("A value is required for setLocationAddress")
        }
        if (!requiredFieldsSet.get(1)) {
            throw IllegalStateException("A value is required for setLocationImage")
        }
        if (!requiredFieldsSet.get(2)) {
            throw IllegalStateException("A value is required for setLocationActionType")
        }
        if (!requiredFieldsSet.get(0)) {
            throw IllegalStateException("A value is required for setLocationId")
        }
        if (!requiredFieldsSet.get(9)) {
            throw IllegalStateException("A value is required for setLocationName")
        }
        if (!requiredFieldsSet.get(4)) {
            throw IllegalStateException("A value is required for setFilterData")
        }
    }

    /**
     * Full bind, used when Epoxy has no previous model to diff against.
     */
    public override fun bind(`object`: AnnotatedSiteChooserListItem) {
        bindFields(`object`)
    }

    /**
     * Partial rebind: each field is compared with the previous model's using equals, and only the
     * setters whose values differ are called, so unchanged text, images and listeners are not
     * reapplied. A previous model of another type falls back to a full bindFields. The !! on
     * required fields relies on addTo having checked them and on their setters rejecting null.
     */
    override fun bind(`object`: AnnotatedSiteChooserListItem, previousModel: EpoxyModel<*>) {
        if (previousModel !is AnnotatedSiteChooserListItemModel) {
            bindFields(`object`)
            return
        }
        val that: AnnotatedSiteChooserListItemModel = previousModel
        if (locationAddress != that.locationAddress) {
            `object`.setLocationAddress(locationAddress.toString(`object`.context))
        }
        if (locationImage != that.locationImage) {
            `object`.setLocationImage(locationImage!!)
        }
        if (requestedColors != that.requestedColors) {
            `object`.setRequestedColors(requestedColors)
        }
        if (locationActionType != that.locationActionType) {
            `object`.setLocationActionType(locationActionType!!)
        }
        if (locationClickedListener != that.locationClickedListener) {
            `object`.setLocationClickedListener(locationClickedListener)
        }
        if (locationId != that.locationId) {
            `object`.setLocationId(locationId!!)
        }
        if (siteInfo != that.siteInfo) {
            `object`.setSiteInfo(siteInfo)
        }
        if (locationName != that.locationName) {
            `object`.setLocationName(locationName.toString(`object`.context))
        }
        if (underswipeAction != that.underswipeAction) {
            `object`.setUnderswipeAction(underswipeAction)
        }
        if (filterData != that.filterData) {
            `object`.setFilterData(filterData!!)
        }
        if (siteCountsVisibility != that.siteCountsVisibility) {
            `object`.setSiteCountsVisibility(siteCountsVisibility)
        }
    }

    /**
     * Nothing is cleared from the view when the row is unbound; the next bind overwrites every
     * field.
     */
    public override fun unbind(`object`: AnnotatedSiteChooserListItem) {
    }

    /**
     * Before binding, has Epoxy compare the model with the state captured when it was added; i is
     * the adapter position reported if they differ.
     */
    public override fun handlePreBind(holder: EpoxyViewHolder, `object`: AnnotatedSiteChooserListItem, i: Int) {
        validateStateHasNotChangedSinceAdded(
            "The model was changed between being added to the controller and being bound.",
            i
        )
    }

    /**
     * Runs after the fields are pushed, so it reads back the view's own state
     * (siteCountsVisibility, click listeners, requestedColors) rather than this model's fields.
     * Before that, it repeats the mutation check for changes made during bind.
     */
    public override fun handlePostBind(`object`: AnnotatedSiteChooserListItem, i: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i)
        // Task counts: each count type is shown on its own, the container is hidden without counts
        val countsVisibility = `object`.siteCountsVisibility
        // A null counts object makes the whole container INVISIBLE, which keeps its space.
        // Otherwise each count and its icon are shown or removed as a pair: openVisible true with
        // pastDueVisible and urgentVisible false leaves only the open count and open icon visible.
        if (countsVisibility != null) {
            UiHelpers.setVisibility(`object`.taskInformationContainer, View.VISIBLE)
            val openVisibility = if (countsVisibility.openVisible) View.VISIBLE else View.GONE
            UiHelpers.setVisibility(`object`.taskInformationContainerOpenCount, openVisibility)
            UiHelpers.setVisibility(`object`.taskInformationContainerOpenImage, openVisibility)
            val pastVisibility = if (countsVisibility.pastDueVisible) View.VISIBLE else View.GONE
            UiHelpers.setVisibility(`object`.taskInformationContainerPastCount, pastVisibility)
            UiHelpers.setVisibility(`object`.taskInformationContainerPastImage, pastVisibility)
            val urgentVisibility = if (countsVisibility.urgentVisible) View.VISIBLE else View.GONE
            UiHelpers.setVisibility(`object`.taskInformationContainerUrgentCount, urgentVisibility)
            UiHelpers.setVisibility(`object`.taskInformationContainerUrgentImage, urgentVisibility)
        } else {
            UiHelpers.setVisibility(`object`.taskInformationContainer, View.INVISIBLE)
        }
        // A clickable underswipe container gets a foreground drawable, a non-clickable one loses it
        val blockingContainer = `object`.underswipeBlockingContainer
        // The foreground is only touched when it must change, so a container that already has its
        // drawable is not given a new one on every bind.
        if (blockingContainer.hasOnClickListeners()) {
            if (blockingContainer.foreground == null) {
                val context = blockingContainer.context
                blockingContainer.foreground =
                    ContextCompat.getDrawable(context, ContextColorResolver.resolveForegroundResId(context))
            }
        } else {
            if (blockingContainer.foreground != null) {
                blockingContainer.foreground = null
            }
        }
        // The disabled colour mask is shown exactly when the view holds a requestedColors overlay.
        if (`object`.requestedColors != null) {
            UiHelpers.setVisibility(`object`.disabledColorMask, View.VISIBLE)
        } else {
            UiHelpers.setVisibility(`object`.disabledColorMask, View.GONE)
        }
    }

    /**
     * Pushes all eleven fields in a fixed order, with both strings resolved using the view's
     * context. The !! fields are the ones addTo requires, and the nullable ones are passed on as
     * null when unset.
     */
    fun bindFields(`object`: AnnotatedSiteChooserListItem) {
        `object`.setLocationAddress(locationAddress.toString(`object`.context))
        `object`.setLocationImage(locationImage!!)
        `object`.setRequestedColors(requestedColors)
        `object`.setLocationActionType(locationActionType!!)
        `object`.setLocationClickedListener(locationClickedListener)
        `object`.setLocationId(locationId!!)
        `object`.setSiteInfo(siteInfo)
        `object`.setLocationName(locationName.toString(`object`.context))
        `object`.setUnderswipeAction(underswipeAction)
        `object`.setFilterData(filterData!!)
        `object`.setSiteCountsVisibility(siteCountsVisibility)
    }

    /**
     * Clears every bit and every field, including the click listener, and installs fresh text
     * holders before Epoxy's own reset; returns this for chaining.
     */
    public override fun reset(): AnnotatedSiteChooserListItemModel {
        requiredFieldsSet.clear()
        locationId = null
        locationImage = null
        locationActionType = null
        underswipeAction = null
        filterData = null
        locationClickedListener = null
        siteCountsVisibility = null
        requestedColors = null
        siteInfo = null
        locationName = StringAttributeData()
        locationAddress = StringAttributeData()
        super.reset()
        return this
    }

    override fun getDefaultLayout(): Int {
        return R.layout.site_chooser_expanded_list_item
    }

    /**
     * Writes the text into the existing StringAttributeData holder rather than replacing it; null
     * is rejected with IllegalArgumentException.
     */
    fun setLocationAddress(value: CharSequence?) {
        onMutation()
        requiredFieldsSet.set(10)
        if (value == null) {
            throw IllegalArgumentException("locationAddress cannot be null")
        }
        locationAddress.setValue(value)
    }

    /**
     * Null is rejected before any state changes; only then are bit 1 and onMutation applied.
     */
    fun setLocationImage(locationImage: ImageRequestBuilder?) {
        if (locationImage == null) {
            throw IllegalArgumentException("locationImage cannot be null")
        }
        requiredFieldsSet.set(1)
        onMutation()
        this.locationImage = locationImage
    }


    /**
     * Optional field: null is accepted and still sets bit 6.
     */
    fun setSiteCountsVisibility(siteCountsVisibility: CountsVisibility?) {
        requiredFieldsSet.set(6)
        onMutation()
        this.siteCountsVisibility = siteCountsVisibility
    }

    /**
     * Optional field: null is accepted and still sets bit 7.
     */
    fun setRequestedColors(requestedColors: SiteChooserOverlay?) {
        requiredFieldsSet.set(7)
        onMutation()
        this.requestedColors = requestedColors
    }

    /**
     * Optional field: null is accepted and still sets bit 8.
     */
    fun setSiteInfo(siteInfo: LookupKey?) {
        requiredFieldsSet.set(8)
        onMutation()
        this.siteInfo = siteInfo
    }

    /**
     * Optional field: null is accepted and still sets bit 3.
     */
    fun setUnderswipeAction(underswipeAction: SwipeAction?) {
        requiredFieldsSet.set(3)
        onMutation()
        this.underswipeAction = underswipeAction
    }

    /** Epoxy's mutation check, for the loader that writes this model's fields directly. */
    fun markChanged() {
        onMutation()
    }

    /**
     * Required field: null throws before the bit, the mutation check or the field are touched.
     */
    fun setLocationActionType(locationActionType: SiteState?) {
        if (locationActionType == null) {
            throw IllegalArgumentException("locationActionType cannot be null")
        }
        requiredFieldsSet.set(2)
        onMutation()
        this.locationActionType = locationActionType
    }


    /**
     * Required field: null throws before any state changes, after which bit 0 marks the id as
     * given.
     */
    fun setLocationId(locationId: String?) {
        if (locationId == null) {
            throw IllegalArgumentException("locationId cannot be null")
        }
        requiredFieldsSet.set(0)
        onMutation()
        this.locationId = locationId
    }

    /**
     * Null throws IllegalArgumentException; otherwise the name is written into the existing
     * holder.
     */
    fun setLocationName(locationName: String?) {
        onMutation()
        requiredFieldsSet.set(9)
        if (locationName == null) {
            throw IllegalArgumentException("locationName cannot be null")
        }
        this.locationName.setValue(locationName)
    }

    /**
     * Required field: null throws before any state changes, after which bit 4 is set.
     */
    fun setFilterData(filterData: FilterData?) {
        if (filterData == null) {
            throw IllegalArgumentException("filterData cannot be null")
        }
        requiredFieldsSet.set(4)
        onMutation()
        this.filterData = filterData
    }

    /**
     * Sets the id like id(Long), but returns Unit, so it cannot end a builder chain.
     */
    fun withId(id: Long) {
        super.id(id)
    }

    /**
     * String-keyed counterpart of withId(Long), also returning Unit.
     */
    fun withId(key: String) {
        super.id(key)
    }


    /**
     * Each id overload delegates to Epoxy and returns this typed as this model, so builder chains
     * keep the concrete type.
     */
    override fun id(
        id: Long
    ): AnnotatedSiteChooserListItemModel {
        super.id(id)
        return this
    }

    override fun id(
        key1: CharSequence?,
        key2: Long
    ): AnnotatedSiteChooserListItemModel {
        super.id(key1, key2)
        return this
    }

    override fun id(
        key: CharSequence?
    ): AnnotatedSiteChooserListItemModel {
        super.id(key)
        return this
    }

    override fun id(
        key1: Long, key2: Long
    ): AnnotatedSiteChooserListItemModel {
        super.id(key1, key2)
        return this
    }

    override fun id(
        key1: CharSequence?, vararg keys: CharSequence?
    ): AnnotatedSiteChooserListItemModel {
        super.id(key1, *keys)
        return this
    }

    override fun id(
        vararg ids: Number?
    ): AnnotatedSiteChooserListItemModel {
        super.id(*ids)
        return this
    }

    override fun spanSizeOverride(
        spanSizeOverride: SpanSizeOverrideCallback?
    ): AnnotatedSiteChooserListItemModel {
        super.spanSizeOverride(spanSizeOverride)
        return this
    }

    /**
     * The row fills the whole grid width: with totalSpanCount 4 it returns 4 at any position.
     */
    override fun getSpanSize(
        totalSpanCount: Int, position: Int, itemCount: Int
    ): Int {
        return totalSpanCount
    }

    /**
     * hide and both show overloads only change Epoxy's shown flag and return this for chaining.
     */
    override fun hide(
    ): AnnotatedSiteChooserListItemModel {
        super.hide()
        return this
    }

    override fun show(
    ): AnnotatedSiteChooserListItemModel {
        super.show()
        return this
    }

    override fun show(
        show: Boolean
    ): AnnotatedSiteChooserListItemModel {
        super.show(show)
        return this
    }

    override fun layout(
        layoutRes: Int
    ): AnnotatedSiteChooserListItemModel {
        super.layout(layoutRes)
        return this
    }

    /**
     * Lists every field, then appends Epoxy's own description.
     */
    override fun toString(): String {
        return "AnnotatedSiteChooserListItemModel_{" +
                "locationId_String=" + locationId +
                ", locationImage_Params=" + locationImage +
                ", locationActionType_LocationActionType=" + locationActionType +
                ", underswipeAction_ListUnderswipeItem=" + underswipeAction +
                ", filterData_FilterData=" + filterData +
                ", locationClickedListener_OnClickListener=" + locationClickedListener +
                ", siteCountsVisibility_CountsVisibility=" + siteCountsVisibility +
                ", requestedColors_SiteChooserOverlay=" + requestedColors +
                ", siteInfo_SiteInfo=" + siteInfo +
                ", locationName_StringAttributeData=" + locationName +
                ", locationAddress_StringAttributeData=" + locationAddress +
                "}" +
                super.toString()
    }

    /**
     * Requires the same model class and Epoxy's base equality, then compares each field
     * null-safely. Listeners are compared with their own equals, so a listener that compares
     * unequal makes the models differ and its setter is rerun in the partial bind.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is AnnotatedSiteChooserListItemModel) {
            return false
        }
        if (!super.equals(o)) {
            return false
        }
        val that: AnnotatedSiteChooserListItemModel = o
        if (if (locationId != null) locationId != that.locationId else that.locationId != null) {
            return false
        }
        if (if (locationImage != null) locationImage != that.locationImage else that.locationImage != null) {
            return false
        }
        if (if (locationActionType != null) locationActionType != that.locationActionType else that.locationActionType != null) {
            return false
        }
        if (if (underswipeAction != null) underswipeAction != that.underswipeAction else that.underswipeAction != null) {
            return false
        }
        if (if (filterData != null) filterData != that.filterData else that.filterData != null) {
            return false
        }
        if (if (locationClickedListener != null) locationClickedListener != that.locationClickedListener else that.locationClickedListener != null) {
            return false
        }
        if (if (siteCountsVisibility != null) siteCountsVisibility != that.siteCountsVisibility else that.siteCountsVisibility != null) {
            return false
        }
        if (if (requestedColors != null) requestedColors != that.requestedColors else that.requestedColors != null) {
            return false
        }
        if (if (siteInfo != null) siteInfo != that.siteInfo else that.siteInfo != null) {
            return false
        }
        if (if (locationName != null) locationName != that.locationName else that.locationName != null) {
            return false
        }
        return if (if (locationAddress != null) locationAddress != that.locationAddress else that.locationAddress != null) {
            false
        } else true
    }

    /**
     * Folds super.hashCode and each field in with multiplier 31. requestedColors adds only 1 or 0
     * for its presence, so two models whose overlays differ hash the same while equals still tells
     * them apart.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        // 28629151 == 31^5
        result = 28629151 * result + (if (locationId != null) locationId.hashCode() else 0)
        result = 31 * result + (if (locationImage != null) locationImage.hashCode() else 0)
        result = 31 * result + (if (locationActionType != null) locationActionType.hashCode() else 0)
        result = 31 * result + (if (underswipeAction != null) underswipeAction.hashCode() else 0)
        result = 31 * result + (if (filterData != null) filterData.hashCode() else 0)
        result =
            31 * result + (if (locationClickedListener != null) locationClickedListener.hashCode() else 0)
        result =
            31 * result + (if (siteCountsVisibility != null) siteCountsVisibility.hashCode() else 0)
        result =
            31 * result + if (requestedColors != null) 1 else 0
        result = 31 * result + (if (siteInfo != null) siteInfo.hashCode() else 0)
        result = 31 * result + if (locationName != null) locationName.hashCode() else 0
        result = 31 * result + if (locationAddress != null) locationAddress.hashCode() else 0
        return result
    }
}
