/*
 * Holds one image request as plain mutable fields, with many alias properties and chained setters
 * that return this and write into a smaller set of backing fields. Callers set a source and the
 * look, then prepare() or loadImages() copies the alternately named sources (imageAttachment,
 * attachmentBlock, sizeVariants, imageUri) into the fields that hasValidSource() and isReady read.
 * That copy happens only when called, so a source set under an alternate name afterwards stays
 * unseen until prepare() runs again. clearSources() drops only the sources, while reset() also
 * restores most of the look.
 */
package app.remotefetch

import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.facebook.drawee.drawable.ScalingUtils
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.util.ui.mediaFetching.FetchListener

/**
 * What an image view shows and how: one source (overlay, icon, uri, asset request, or an
 * attachment fetched from these params), its scale, tint, rounding and the waiting state.
 * FetchingDraweeView binds it.
 */
class ImageRequestBuilder : Cloneable {

    /** A field-by-field (shallow) copy: the same sources and look, for a view that adds its own listener. */
    public override fun clone(): ImageRequestBuilder = super.clone() as ImageRequestBuilder

    // Sources
    @JvmField var overlay: Drawable? = null
    /**
     * The icon is named within the table held in iconSetId; iconSetId on its own does not count as
     * a source in hasValidSource().
     */
    @JvmField var iconId: String? = null
    @JvmField var iconSetId: String? = null
    @JvmField var uri: Uri? = null
    @JvmField var assetRequest: AssetImageRequest? = null

    /** The row model that shows this request (set by TaskListRowModel). */
    @JvmField var owner: Any? = null
    @JvmField var attachment: SPAttachment? = null
    /**
     * Set together with attachmentTypes by setAttachmentVariants(), which also turns on
     * fetchFromParams.
     */
    @JvmField var imageId: String? = null
    /**
     * The variants to choose from; this is not a source by itself, so variants without imageId,
     * attachment or variant leave hasValidSource() false.
     */
    @JvmField var attachmentTypes: Array<ImageAttachmentType>? = null
    @JvmField var variant: AttachmentMetaModel.Block? = null
    @JvmField var fallbackAttachment: SPAttachment? = null
    /**
     * Turned on by setAttachmentVariants() and loadImages() and turned off by clearSources();
     * hasValidSource() does not check it.
     */
    @JvmField var fetchFromParams: Boolean = false
    @JvmField var fetchListener: FetchListener? = null

    // Sources as some callers name them; prepare() moves them to the fields above.
    @JvmField var imageAttachment: SPAttachment? = null
    /**
     * Like imageAttachment, these are copied by prepare() only into a primary field that is still
     * null, so a value already in attachment, variant, attachmentTypes or uri wins; applyUri()
     * copies imageUri alone.
     */
    @JvmField var attachmentBlock: AttachmentMetaModel.Block? = null
    @JvmField var sizeVariants: Array<ImageAttachmentType>? = null
    @JvmField var imageUri: Uri? = null

    // Look
    @JvmField var scaleType: ScalingUtils.ScaleType? = null
    /**
     * prepare() copies scaleType here when scaleType is set; reset() restores CENTER_CROP, the
     * same object as ScaleType.DEFAULT.
     */
    @JvmField var defaultScaleType: ScalingUtils.ScaleType = ScalingUtils.ScaleType.CENTER_CROP
    @JvmField var colorFilter: ColorFilter? = null
    /**
     * Shared by placeholderRes, tintRes, tintResId and withTint() with its aliases, so whichever
     * of these is written last holds.
     */
    @JvmField var placeholderResId: Int = 0
    @JvmField var placeholderDrawableResId: Int = 0
    @JvmField var placeholderUri: Uri? = null
    /**
     * Backs placeholder, placeholderImage, placeholderDrawable, localDrawable and imageDrawable; a
     * non-null value makes isReady true even with no source.
     */
    @JvmField var drawable: Drawable? = null
    @JvmField var iconDrawable: Drawable? = null
    /**
     * Set by withGreyFailureDrawable() and its aliases, and cleared by markFailed() and reset().
     */
    @JvmField var usePlaceholderColor: Boolean = false
    @JvmField var useErrorColor: Boolean = false
    @JvmField var useLargeIcon: Boolean = false
    @JvmField var useSmallIcon: Boolean = false
    @JvmField var roundAsCircle: Boolean = false
    @JvmField var roundCorners: Boolean = false
    @JvmField var cornerRadius: Float = 0f
    @JvmField var hasBorder: Boolean = false
    @JvmField var borderWidth: Float = 0f
    @JvmField var borderColor: Int = 0
    @JvmField var clickListener: View.OnClickListener? = null
    @JvmField var tintColor: Int = 0
    @JvmField var tintAlpha: Int = 255
    @JvmField var tintColorStateList: ColorStateList? = null
    /**
     * reset() leaves fallbackColor, backgroundColorRes, padding, fixedSize, useFixedSize,
     * cacheMode, badState, transformType, cardCaptions, editablePreview, zoomable, borderColor and
     * placeholderDrawableResId as they are, so a reused builder keeps them.
     */
    @JvmField var fallbackColor: Int = 0
    @JvmField var backgroundColorRes: Int = 0
    @JvmField var padding: Int = 0
    @JvmField var fixedSize: Int = 0
    @JvmField var useFixedSize: Boolean = false
    @JvmField var cacheMode: Int = 0
    /** Whether the attachment may be fetched from the network when it is not stored locally. */
    @JvmField var useNetwork: Boolean = false
    @JvmField var badState: Int = 0
    @JvmField var transformType: Any? = null
    @JvmField var cardCaptions: Boolean = true
    @JvmField var editablePreview: Boolean = false
    @JvmField var zoomable: Boolean = false

    // Other names callers give the same fields
    var image: SPAttachment?
        get() = attachment
        set(value) { attachment = value }
    /**
     * image, imageData and source all read and write attachment, so setting one replaces what the
     * others return.
     */
    var imageData: SPAttachment?
        get() = attachment
        set(value) { attachment = value }
    var source: SPAttachment?
        get() = attachment
        set(value) { attachment = value }
    var block: AttachmentMetaModel.Block?
        get() = variant
        set(value) { variant = value }
    var imageTypes: Array<ImageAttachmentType>?
        get() = attachmentTypes
        set(value) { attachmentTypes = value }
    var request: AssetImageRequest?
        get() = assetRequest
        set(value) { assetRequest = value }
    var imageRequest: AssetImageRequest?
        get() = assetRequest
        set(value) { assetRequest = value }
    var url: Uri?
        get() = uri
        set(value) { uri = value }
    /**
     * def and fallbackUri both back placeholderUri, which reset() clears but clearSources() keeps.
     */
    var def: Uri?
        get() = placeholderUri
        set(value) { placeholderUri = value }
    var fallbackUri: Uri?
        get() = placeholderUri
        set(value) { placeholderUri = value }
    var placeholder: Drawable?
        get() = drawable
        set(value) { drawable = value }
    var placeholderImage: Drawable?
        get() = drawable
        set(value) { drawable = value }
    var placeholderDrawable: Drawable?
        get() = drawable
        set(value) { drawable = value }
    var localDrawable: Drawable?
        get() = drawable
        set(value) { drawable = value }
    var imageDrawable: Drawable?
        get() = drawable
        set(value) { drawable = value }
    var placeholderRes: Int
        get() = placeholderResId
        set(value) { placeholderResId = value }
    var placeholderDrawableId: Int
        get() = placeholderDrawableResId
        set(value) { placeholderDrawableResId = value }
    /**
     * tintRes and tintResId write placeholderResId, the same field as placeholderRes, not
     * tintColor.
     */
    var tintRes: Int
        get() = placeholderResId
        set(value) { placeholderResId = value }
    var tintResId: Int
        get() = placeholderResId
        set(value) { placeholderResId = value }
    var tintFilter: ColorFilter?
        get() = colorFilter
        set(value) { colorFilter = value }
    var placeholderColorFilter: ColorFilter?
        get() = colorFilter
        set(value) { colorFilter = value }
    /**
     * All four of these names read and write the one scaleType field, so none of them can be set
     * apart from the others.
     */
    var failureScaleType: ScalingUtils.ScaleType?
        get() = scaleType
        set(value) { scaleType = value }
    var fallbackScaleType: ScalingUtils.ScaleType?
        get() = scaleType
        set(value) { scaleType = value }
    var placeholderScaleType: ScalingUtils.ScaleType?
        get() = scaleType
        set(value) { scaleType = value }
    var placeHolderScaleType: ScalingUtils.ScaleType?
        get() = scaleType
        set(value) { scaleType = value }
    var circleCrop: Boolean
        get() = roundAsCircle
        set(value) { roundAsCircle = value }
    var showBorder: Boolean
        get() = hasBorder
        set(value) { hasBorder = value }
    /**
     * Writes fetchFromParams directly, without the copying of alternate-name sources that
     * loadImages() does first.
     */
    var loadsAttachment: Boolean
        get() = fetchFromParams
        set(value) { fetchFromParams = value }

    /** True when some source is set. */
    val hasImage: Boolean
        get() = hasValidSource()

    /** True when the request can be bound: a source, or a drawable to show meanwhile. */
    val isReady: Boolean
        get() = hasValidSource() || drawable != null

    /**
     * overlay, iconId, uri, assetRequest, attachment, imageId, variant or fallbackAttachment
     * counts; iconSetId, attachmentTypes and the alternately named fields do not. So
     * setAttachmentVariants(null, someType) leaves this false, and imageUri alone is unseen until
     * prepare() or applyUri() copies it.
     */
    fun hasValidSource(): Boolean =
        overlay != null || iconId != null || uri != null || assetRequest != null || attachment != null ||
            imageId != null || variant != null || fallbackAttachment != null

    // Sources

    /** Forgets every source, so the next one set is the only one used. */
    fun clearSources(): ImageRequestBuilder {
        overlay = null
        iconId = null
        iconSetId = null
        uri = null
        assetRequest = null
        attachment = null
        imageId = null
        attachmentTypes = null
        variant = null
        fallbackAttachment = null
        imageAttachment = null
        attachmentBlock = null
        sizeVariants = null
        imageUri = null
        // Also turns off fetchFromParams, so a source set after this is not fetched from params
        // unless setAttachmentVariants() or loadImages() turns it on again.
        fetchFromParams = false
        return this
    }

    fun clearSource(): ImageRequestBuilder = clearSources()
    fun clearImageSource(): ImageRequestBuilder = clearSources()
    fun clearImageSources(): ImageRequestBuilder = clearSources()
    fun resetSource(): ImageRequestBuilder = clearSources()

    /** Back to a fresh builder: no source and the default look. */
    fun reset(): ImageRequestBuilder {
        // Sources are cleared first, then the look fields; fetchListener and clickListener are
        // dropped as well, so a reused builder carries no old listener.
        clearSources()
        scaleType = null
        defaultScaleType = ScalingUtils.ScaleType.CENTER_CROP
        colorFilter = null
        placeholderResId = 0
        placeholderUri = null
        drawable = null
        iconDrawable = null
        usePlaceholderColor = false
        useErrorColor = false
        useLargeIcon = false
        useSmallIcon = false
        roundAsCircle = false
        roundCorners = false
        hasBorder = false
        clickListener = null
        useNetwork = false
        fetchListener = null
        tintColor = 0
        tintAlpha = 255
        tintColorStateList = null
        borderWidth = 0f
        cornerRadius = 0f
        return this
    }

    fun clear(): ImageRequestBuilder = reset()
    fun clearState(): ImageRequestBuilder = reset()
    fun resetImage(): ImageRequestBuilder = reset()
    fun applyDefaults(): ImageRequestBuilder = reset()
    fun initDefaults(): ImageRequestBuilder = reset()
    fun useDefaultOptions(): ImageRequestBuilder = reset()

    /** An icon of an icon table. */
    fun setIcon(iconId: String?, iconTableId: String?): ImageRequestBuilder {
        this.iconId = iconId
        // Other sources are left set, so after an attachment or uri this only adds an icon;
        // calling clearSources() first makes the icon the only source.
        this.iconSetId = iconTableId
        return this
    }

    fun icon(iconId: String?, iconTableId: String?): ImageRequestBuilder = setIcon(iconId, iconTableId)
    fun withIcon(iconId: String?, iconTableId: String?): ImageRequestBuilder = setIcon(iconId, iconTableId)
    fun withIconId(iconId: String?, iconTableId: String?): ImageRequestBuilder = setIcon(iconId, iconTableId)
    fun iconImage(iconId: String?, iconTableId: String?): ImageRequestBuilder = setIcon(iconId, iconTableId)
    fun fetch(iconId: String?, iconTableId: String?): ImageRequestBuilder = setIcon(iconId, iconTableId)
    /**
     * With two String arguments this overload is chosen over setAttachment(id, vararg types). For
     * example, setAttachment("a", "b") sets iconId "a" and iconSetId "b", setAttachment("a",
     * someType) sets imageId "a" and turns on fetching, and setAttachment("a") with no types picks
     * the vararg overload with an empty array.
     */
    fun setAttachment(iconId: String?, iconTableId: String?): ImageRequestBuilder = setIcon(iconId, iconTableId)
    fun setIconFromIconTableId(iconId: String?, iconTableId: String?): ImageRequestBuilder = setIcon(iconId, iconTableId)

    /** The best of the given variants of an attachment, fetched when bound. */
    fun setAttachmentVariants(baseAttachmentId: String?, vararg types: ImageAttachmentType): ImageRequestBuilder {
        imageId = baseAttachmentId
        // The spread copies the varargs into a new array, so a later change to the caller's array
        // is not seen; a call with no types stores an empty array, not null.
        attachmentTypes = arrayOf(*types)
        fetchFromParams = true
        return this
    }

    fun setAttachment(baseAttachmentId: String?, vararg types: ImageAttachmentType): ImageRequestBuilder =
        setAttachmentVariants(baseAttachmentId, *types)

    fun setRatingImage(baseAttachmentId: String?, vararg types: ImageAttachmentType): ImageRequestBuilder =
        setAttachmentVariants(baseAttachmentId, *types)

    /** The uri set, shown as it is. */
    fun applyUri(): ImageRequestBuilder {
        // Fills uri from imageUri only when uri is null; unlike prepare(), it copies nothing else
        // and leaves defaultScaleType alone.
        if (uri == null) uri = imageUri
        return this
    }

    /** Moves the sources set under other names to the ones the view reads. */
    fun prepare(): ImageRequestBuilder {
        if (attachment == null) attachment = imageAttachment
        if (variant == null) variant = attachmentBlock
        if (attachmentTypes == null) attachmentTypes = sizeVariants
        if (uri == null) uri = imageUri
        // A set scaleType also becomes defaultScaleType; a null one leaves the default as it is,
        // for example CENTER_CROP after reset().
        scaleType?.let { defaultScaleType = it }
        return this
    }

    /** Fetch the attachment these params name when bound. */
    fun loadImages(): ImageRequestBuilder {
        // prepare() runs first so the copied attachment, variant and types are in place before
        // fetchFromParams is turned on.
        prepare()
        fetchFromParams = true
        return this
    }

    fun useAttachmentOptions(): ImageRequestBuilder = loadImages()

    // Look

    fun setUseNetwork(useNetwork: Boolean): ImageRequestBuilder {
        this.useNetwork = useNetwork
        return this
    }

    fun withScaleType(scaleType: ScalingUtils.ScaleType?): ImageRequestBuilder {
        this.scaleType = scaleType
        return this
    }

    fun setScaleType(scaleType: ScalingUtils.ScaleType?): ImageRequestBuilder = withScaleType(scaleType)

    fun setColorFilter(filter: ColorFilter?): ImageRequestBuilder {
        colorFilter = filter
        return this
    }

    fun colorFilter(filter: ColorFilter?): ImageRequestBuilder = setColorFilter(filter)
    fun withColorFilter(filter: ColorFilter?): ImageRequestBuilder = setColorFilter(filter)
    fun applyColorFilter(filter: ColorFilter?): ImageRequestBuilder = setColorFilter(filter)

    /** Tints the image with the colour resource [colorRes]. */
    fun withTint(colorRes: Int): ImageRequestBuilder {
        // Stored in placeholderResId, not tintColor, so it replaces a placeholder resource set
        // through placeholderRes, and the other way round.
        placeholderResId = colorRes
        return this
    }

    fun applyTintRes(colorRes: Int): ImageRequestBuilder = withTint(colorRes)
    fun setTintColorRes(colorRes: Int): ImageRequestBuilder = withTint(colorRes)
    fun placeholderColor(colorRes: Int): ImageRequestBuilder = withTint(colorRes)
    fun setColorFilterResId(colorRes: Int): ImageRequestBuilder = withTint(colorRes)

    fun withDrawable(drawable: Drawable?): ImageRequestBuilder {
        this.drawable = drawable
        return this
    }

    fun withPlaceholderDrawable(drawable: Drawable?): ImageRequestBuilder = withDrawable(drawable)

    /** The grey placeholder colour while waiting, and when the fetch fails. */
    fun withGreyFailureDrawable(): ImageRequestBuilder {
        // useErrorColor is left as it is, so after markFailed() followed by this call both flags
        // are true until reset().
        usePlaceholderColor = true
        return this
    }

    fun useDefaultImage(): ImageRequestBuilder = withGreyFailureDrawable()

    /** Shown while a fetch is under way. */
    fun setFetching(): ImageRequestBuilder = withGreyFailureDrawable()

    /** The error colour instead of an image. */
    fun markFailed(): ImageRequestBuilder {
        // Clears the grey placeholder flag so that only the error colour flag remains on.
        usePlaceholderColor = false
        useErrorColor = true
        return this
    }

    fun withImageSize(): ImageRequestBuilder {
        // Sets only useLargeIcon and does not clear useSmallIcon; reset() clears both.
        useLargeIcon = true
        return this
    }

    fun setCircleCrop(circle: Boolean): ImageRequestBuilder {
        roundAsCircle = circle
        return this
    }

    fun setClickListener(listener: View.OnClickListener?): ImageRequestBuilder {
        clickListener = listener
        return this
    }

    fun withClickListener(listener: View.OnClickListener?): ImageRequestBuilder = setClickListener(listener)
}
