/*
 * Turns package query rows into PackageListItem view models and assigns each row a list section.
 * transform first runs the row through packageFilterSettings. It then adds a swipe action chosen
 * by completion state, a relative creation time, a resident title, a subtitle of place short name
 * plus subtype and condition, and an image source. Rows rejected by the filter, or whose resident
 * document is missing, yield null. sectionIdForRow and sectionNameForRow both derive from
 * buildSectionInfo, which depends on the filter's packageStatus and the row's notifiedState. One
 * SpanBuilder is reused per row: its length and text are set before each group of apply calls,
 * which style that text.
 */
package app.packages.list

import android.text.SpannableStringBuilder
import android.util.TypedValue

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat

import app.buildinfo.SwipeAction
import app.database.DatabaseBackedCache
import app.database2.DatabaseManager
import app.database2.DateUtils
import app.di2.AppSession
import app.filtering.UserModel
import app.scaling.ScaleType
import app.media2.AppDate
import app.media2.SpanBuilder
import app.paging.StringCursor
import app.remotefetch.ImageRequestBuilder
import app.tasklist.ComplexityMode
import app.files2.ObmeViaUtils as DisplayNameResolver
import app.ui.ContextColorResolver
import com.couchbase.lite.k0
import com.obmevia.sightplanlib.db.queryPaging.Sectioner
import com.obmevia.sightplanlib.model.Status
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.packages.NotifiedState
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanlib.model.search.Queryable
import com.obmevia.sightplanlib.model.user.PlaceAssociationQuerier
import com.obmevia.sightplanlib.model.user.UserPlaceAssociationHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.DisplayableUserProfileViewAttachmentHelper
import com.obmevia.sightplanmobile.shared.main_lists.PackageListViewModelBuilder

import java.util.Locale

import org.joda.time.DateTime

/**
 * listDisplayMode is mutable, and each item copies the value current when it is built, so a change
 * reaches only items built afterwards.
 */
class PackageListRowBuilder(
    val packageFilterSettings: PackageFilterSettings,
    var listDisplayMode: ComplexityMode
) : PackageListViewModelBuilder, Sectioner {

    /**
     * Theme attributes such as swipe icons, text colours and the placeholder gradient are resolved
     * against this themed wrapper rather than the plain app context.
     */
    val context = ContextThemeWrapper(AppAccess.getAppContext(), R.style.AppTheme_RoundedCornerMaterial)
    /**
     * Built once per builder and shared by every row's associated-place lookup.
     */
    val placeAssociationQuerier = PlaceAssociationQuerier(DatabaseManager.instance.cbDatabase)

    /**
     * Each call rebuilds the section info from the row's map, so the id and name agree as long as
     * the filter settings stay the same between calls.
     */
    override fun sectionIdForRow(queryRow: k0): Int {
        return buildSectionInfo(queryRow.toMap()).position
    }

    override fun sectionNameForRow(queryRow: k0): String {
        // A null section text becomes the empty string.
        return buildSectionInfo(queryRow.toMap()).text ?: ""
    }

    override fun transform(input: k0?): PackageListItem? {
        // input must be non-null; a null value throws at this cast.
        val row = (input as k0)
        val props = row.toMap()
        if (packageFilterSettings.itemResultPassesFilter(row, null, null)) {
            val spanBuilder = SpanBuilder()
            val item: PackageListItem

            val id = props["id"] as? String
            val revisionId = props["revisionID"] as? String

            item = PackageListItem(id, revisionId)

            // The raw createdAt value goes straight to Joda's DateTime constructor, so it must be
            // a form that constructor accepts, such as an ISO string or epoch millis.
            val createdAt = DateTime(props["createdAt"])
            val relativeCreatedAt = AppDate(createdAt.millis).shortTimeAgo()
            val timeAgo = SpannableStringBuilder(relativeCreatedAt)

            // Detail is shown by default and hidden below once the package is completed.
            item.showDetail = true
            item.displayMode = listDisplayMode

            val completedAtTimestamp = DateUtils.parseTimestamp(props["completedAt"])
            val actions = item.badges

            // A completedAt timestamp above zero counts as completed: the status is shown, the
            // detail is hidden and the swipe offers undo. Any other value offers mark as received.
            if (completedAtTimestamp > 0) {
                item.showStatus = true
                item.showDetail = false

                val actionText = AppAccess.getAppContext().getString(R.string.undoPackageReceived)
                val iconValue = TypedValue()
                // With resolveRefs true, the theme attribute is followed to its drawable, whose id
                // is read from iconValue.resourceId.
                context.theme.resolveAttribute(R.attr.iconSwipeLeftUndoPackageReceived, iconValue, true)
                actions.add(SwipeAction(
                    actionText,
                    iconValue.resourceId,
                    ItemIdClickListener(props, 0)
                ))
            } else {
                val actionText = AppAccess.getAppContext().getString(R.string.markAsReceivedAction)
                val iconValue = TypedValue()
                context.theme.resolveAttribute(R.attr.iconSwipeLeftMarkAsReceived, iconValue, true)
                actions.add(SwipeAction(
                    actionText,
                    iconValue.resourceId,
                    ItemIdClickListener(props, 1)
                ))
            }

            // The span builder styles whatever text was assigned last. Here the time-ago text gets
            // size 10 and the tertiary colour before being stored as the detail.
            spanBuilder.length = timeAgo.length
            spanBuilder.text = timeAgo
            spanBuilder.applyAbsoluteSize(10)
            spanBuilder.applyColor(ContextColorResolver.resolveColor(context, R.attr.colorTextTertiary))

            item.detail = spanBuilder.text

            // The sort index repeats the section position: 0, 1 or 2, or -1 for an unlisted state.
            item.sortIndex = sectionIdForRow(row)

            val residentDocId = props["resident"] as? String
            val database = DatabaseManager.instance
            // "resident" holds a document id; if no document is found, residentModel stays null
            // and transform falls through to return null.
            val residentDoc = database.getDocument(residentDocId)
            var residentModel: UserModel?
            residentModel = if (residentDoc != null) {
                DatabaseBackedCache(residentDoc)
            } else {
                null
            }

            if (residentModel != null) {
                val nameText = DisplayNameResolver.resolveDisplayName(residentModel, AppAccess.getAppContext())
                val name = ContextColorResolver.createSpannableText(
                    context,
                    nameText
                )

                val titleText = SpannableStringBuilder(name)
                item.title = titleText

                spanBuilder.length = titleText.length
                spanBuilder.text = titleText
                spanBuilder.applyAbsoluteSize(12)
                // The title gets size 12 and the medium font; the !! throws if the font resource
                // cannot be loaded.
                spanBuilder.applyTypeface(ResourcesCompat.getFont(AppAccess.getAppContext(), R.font.roboto_medium)!!)

                item.subtitle = SpannableStringBuilder()

                val parentStub = SpannableStringBuilder()
                val appSession = AppSession.getInstance()
                // This is the session's current location; the !! on it below throws when no
                // location is set.
                val place = appSession.location

                val userId = residentModel.userId

                // Passes the resident's user id and the current location's doc id to the helper,
                // which looks up the place associated with that user.
                val associatedPlace =
                    UserPlaceAssociationHelper.getUserAssociatedPlace(
                        userId,
                        place!!.docId(),
                        placeAssociationQuerier
                    )

                // Falls back to the row's own place when no associated place ID is known
                val placeId = associatedPlace?.docId() ?: props["place"] as? String

                // A short name is appended only when a place id is known; a missing site or name
                // map leaves parentStub empty.
                if (placeId != null) {
                    val site = place.site
                    parentStub.append(
                        if (site != null) {
                            val placeNames = site.sitePlaceNames
                            placeNames?.shortNameForPlace(placeId) ?: ""
                        } else {
                            ""
                        }
                    )
                }

                // The label uses the same resolver as the title, so it matches the title's plain
                // text.
                item.label = DisplayNameResolver.resolveDisplayName(residentModel, AppAccess.getAppContext())

                item.description = parentStub.toString()
                // Search text is "label description" lowercased with the first default locale, or
                // English when none is available. For example, label "Jane Doe" and description
                // "B2" become "jane doe b2".
                item.queryables = Queryable(String.format(
                    "%s %s",
                        item.label.lowercase(LocaleListCompat.getDefault().get(0) ?: Locale.ENGLISH),
                        item.description.lowercase(LocaleListCompat.getDefault().get(0) ?: Locale.ENGLISH)
                    ))

                val stub = SpannableStringBuilder()
                // subType must map to a known subtype, because the !! throws otherwise; its
                // display string starts the stub.
                val packageSubType = SPPackageSubType.subTypeForString(props["subType"] as? String)!!
                stub.append(packageSubType.displayString(AppAccess.getAppContext().resources))

                // packageCondition is cast to String without a null check, so a missing value
                // throws. A GOOD or unrecognised condition adds nothing; any other condition
                // appends ", <condition>" after the subtype.
                val packageCondition = SPPackageCondition.conditionForValue(props["packageCondition"] as String)
                if (packageCondition != SPPackageCondition.GOOD && packageCondition != null) {
                    stub.append(", ").append(packageCondition.displayString(AppAccess.getAppContext().resources))
                }

                if (placeId != null) {
                    // Two leading spaces separate the stub from the place short name that precedes
                    // it in the subtitle.
                    stub.insert(0, "  ")
                }

                // Stub styling is size 12, regular font and tertiary colour; the place part that
                // follows gets size 11, italic and the same colour.
                spanBuilder.length = stub.length
                spanBuilder.text = stub
                spanBuilder.applyAbsoluteSize(12)
                spanBuilder.applyTypeface(ResourcesCompat.getFont(AppAccess.getAppContext(), R.font.roboto_regular)!!)
                spanBuilder.applyColor(ContextColorResolver.resolveColor(context, R.attr.colorTextTertiary))

                spanBuilder.length = parentStub.length
                spanBuilder.text = parentStub
                spanBuilder.applyAbsoluteSize(11)
                spanBuilder.applyTypeface(ResourcesCompat.getFont(AppAccess.getAppContext(), R.font.roboto_italic)!!)
                spanBuilder.applyColor(ContextColorResolver.resolveColor(context, R.attr.colorTextTertiary))

                // The subtitle is the place name followed by the stub, for example "B2" then "
                // <subtype>". Spans applied above are carried along by the SpannableStringBuilder
                // appends.
                item.subtitle.append(parentStub).append(stub)

                val photoIds = props["photoAttachmentIds"] as? List<*>
                // Only the first photo id is used; a non-String first element throws at the cast.
                val photoId = if (photoIds != null && photoIds.isNotEmpty()) photoIds[0] as String? else null

                val imageSource = ImageRequestBuilder()

                // ICON is the scale used for the subtype drawable whenever no thumbnail is shown.
                var builder = ScaleType.ICON

                if (photoId != null) {
                    val image: SPImageAttachment

                    // A colon-containing id is first reduced to its UUID through
                    // AttachmentFactory; a bare id goes to the thumbnail lookup unchanged.
                    if (photoId.contains(":")) {
                        // Fully qualified ID
                        image = SPImageAttachment.getAttachmentVariant(
                            AttachmentFactory.getUUIDFromId(photoId),
                            ImageAttachmentType.THUMBNAIL
                        )
                    } else {
                        image = SPImageAttachment.getAttachmentVariant(
                            photoId,
                            ImageAttachmentType.THUMBNAIL
                        )
                    }

                    // If the thumbnail document exists, it is loaded at THUMBNAIL scale, with the
                    // subtype drawable as placeholder and ICON as the fallback scale. Otherwise
                    // the subtype drawable is shown by URI at ICON scale.
                    if (image.document != null) {
                        imageSource.reset()
                        imageSource.attachment = image
                        imageSource.scaleType = ScaleType.THUMBNAIL
                        imageSource.placeholder = ContextCompat.getDrawable(AppAccess.getAppContext(), packageSubType.displayResourceId())
                        imageSource.fallbackScaleType = builder

                        item.imageSource = imageSource
                    } else {
                        // Attachment missing
                        val displayResourceId = packageSubType.displayResourceId()
                        val displayUri = ContextColorResolver.resolveUri(displayResourceId)

                        imageSource.reset()
                        imageSource.uri = displayUri
                        imageSource.scaleType = builder

                        item.imageSource = imageSource
                    }
                } else {
                    // With no photo, the subtype drawable is shown by URI. placeholderImage is
                    // cleared and placeholderResId is set to the theme's gradient attribute value.
                    val displayResourceId = packageSubType.displayResourceId()
                    val displayUri = ContextColorResolver.resolveUri(displayResourceId)
                    val placeholderResId = ContextColorResolver.resolveIntAttr(context, R.attr.imagePlaceholderGradientAttr)

                    imageSource.reset()
                    imageSource.uri = displayUri
                    imageSource.scaleType = builder
                    imageSource.placeholderImage = null
                    imageSource.placeholderResId = placeholderResId

                    item.imageSource = imageSource
                }

                // Action info comes from the resident's profile parameters, with a null first
                // argument and false as the flag.
                item.actionInfo = DisplayableUserProfileViewAttachmentHelper.userProfileImageParams(
                    null,
                    false,
                    residentModel,
                    AppAccess.getAppContext()
                )

                return item
            }
        }
        return null
    }

    /**
     * notifiedState is cast to String without a null check, so a row without it throws. Under a
     * RECEIVED filter, the section is named by the state and ordered: OVERDUE, PENDING_RTS,
     * REOPENED and RECEIVED 0, NOTIFIED 1, COMPLETED 2, any other state -1. A null state gets the
     * unknown-status name and -1. For example, a NOTIFIED row becomes (NOTIFIED name, 1).
     */
    fun buildSectionInfo(props: HashMap<String, Any?>): StringCursor {
        val notifiedState = NotifiedState.notifiedStateForString(props["notifiedState"] as String)
        val sortIndex: Int
        val sectionName: String?

        if (packageFilterSettings.packageStatus == Status.RECEIVED) {
            sectionName = if (notifiedState != null) notifiedState.displayString(AppAccess.getAppContext().resources)
                else AppAccess.getAppContext().getString(R.string.unknownPackageStatus)

            sortIndex = when (notifiedState) {
                NotifiedState.OVERDUE,
                NotifiedState.PENDING_RTS,
                NotifiedState.REOPENED,
                NotifiedState.RECEIVED -> 0
                NotifiedState.NOTIFIED -> 1
                NotifiedState.COMPLETED -> 2
                else -> -1
            }
        } else {
            // Any filter status other than RECEIVED puts every row into the COMPLETED section at
            // index 2.
            sectionName = NotifiedState.COMPLETED.displayString(AppAccess.getAppContext().resources)
            sortIndex = 2
        }

        return StringCursor(sectionName, sortIndex)
    }
}
