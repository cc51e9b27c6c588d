/*
 * Turns each emission of a change-set (or, for one kind, list) stream into the rows of a task or
 * package detail screen, returning either a finished RowBuilderResults or an Observable that
 * builds rows when subscribed. The constructor's kind picks the branch, and source and payload are
 * cast to whatever that branch needs, so a mismatched trio fails with ClassCastException on the
 * first emission. Most branches find their model by the payload id in the change set's
 * stringModelMap, which keeps rows on the latest emitted copy. The task-info branch builds up to
 * thirteen optional row models and keeps the non-null ones in a fixed order. SpanStyles holds the
 * two text styles those rows share.
 */
package app.taskdetail

import app.ui.ContextColorResolver
import app.epoxy.rows.TaskDetailEmptyContentModel
import app.epoxy.rows.EditableTwoLineRowModel
import app.epoxy.rows.MaterialTwoLineViewModel
import app.epoxy.rows.ResidentsRowModel
import app.headers.StickyHeaderEpoxyModel
import app.rows.RowBuilderResults
import app.remotefetch.ImageRequestBuilder
import app.datepicker.TaggedClickListener
import app.mediapreview.ImagePreviewData
import app.assignment.ui.ItemClickListener
import app.assignment.ui.ItemLongClickListener
import app.assignment.ui.AssigneeEditClickListener
import app.assignment.ui.TaskEditClickListener
import app.assignment.ui.DocIdClickListener
import app.assignment.ui.PlaceEditClickListener
import app.assignment.ui.TaskInfoRowsController
import app.assetcreate.details.ResidentListClickListener
import app.emitters.EmitterDispatcher
import app.emitters.SourceEmitter
import app.di2.CameraDispatcher
import app.di2.AppSession
import app.bindings.DisplayNameRecord
import app.media2.TypefaceSpan
import app.model.ConfigurableWrapper
import app.media2.AppDate
import app.display.DateFormats
import app.display.ScheduleGroupResources
import app.residents.ResidentsRepository
import app.packagedetails.PackageInfoRows
import app.packagedetails.PackageReleaseInfoRows
import app.packagedetails.DescriptionRowsSection as PackageSummaryRows
import app.packagedetails.StandardInfoRows
import app.solsano.models.PrideZaUtils
import app.util.AppHelpers
import app.ui.ringimage.RingStyle
import app.database2.DatabaseManager
import app.models.UserAvatarFactory
import app.filtering.UserModel
import app.files2.ObmeViaUtils as DisplayNameUtils
import app.views.ClickActionListener
import com.obmevia.sightplanmobile.R
import features.FeatureTeamsChecker as FeatureFlags
import app.scaling.ScaleType as ImageScaleType
import app.completion2.CompletionModelVendor as ItemRowsBuilder
import app.tasklist2.CommentsPresenter as ListRowsBuilder
import app.tasklist2.CommentOptions as ListRowsRequest
import app.rows.BaseRowItem
import imagepager.ImagePagerAdapterData
import imagepager.ImagePagerAdapterPreviewData
import com.airbnb.epoxy.EpoxyModel
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.SPGlobalEnvironmentData
import com.obmevia.sightplanlib.model.SPOrganizationalUnit
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.classification.isSubCategoryFeatureFlagEnabled
import com.obmevia.sightplanlib.model.classification.isSubcategoryMissing
import com.obmevia.sightplanlib.model.classification.isSubcategoryRequested
import com.obmevia.sightplanlib.model.classification.SPPlaceIconFetcher
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.model.task.SPCompletedScheduleGroup
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.SPTaskProject
import com.obmevia.sightplanlib.model.teams.TeamNameHelper
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanlib.model.user.UserPhoneNumberHelper
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.DisplayableUserProfileViewAttachmentHelper
import com.obmevia.sightplanmobile.sharedui.sharedDetails.AnnotatedImageCompletionViewModel
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.preference.PreferenceManager
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.TimeZone

/**
 * Row-building function for change-set (and, for kind 1, list) streams. [kind] selects which
 * rows [source] builds for [payload].
 */
class TaskDetailRowMapper(val kind: Int, val source: Any, val payload: Any) : Function<Any, Any> {
    /**
     * Dispatches on kind. Kinds 0 and any value outside 0..6 (negatives included, since else
     * catches them) return RowBuilderResults directly. Kinds 1 to 6 return an Observable, or the
     * source's vendEmptyResultsObservable value when the model is missing. The declared result is
     * Any, so the subscriber must know which shape its kind yields.
     */
    override fun apply(t: Any): Any = when (kind) {
        0 -> entryPermissionRows(t)
        1 -> {
            // The cast only checks that t is a List; element types are not checked here and are
            // left to the dispatcher that consumes them.
            val list = t as List<*>
            val rowsBuilder = source as ListRowsBuilder
            // Observable.create runs the EmitterDispatcher only when someone subscribes.
            // subscribeOn moves that work onto the computation scheduler, so list rows are never
            // built on the thread that delivered the list.
            Observable.create(EmitterDispatcher(rowsBuilder, 4, list, payload as ListRowsRequest))
                .subscribeOn(Schedulers.computation())
        }
        2 -> {
            val changeSet = t as ChangeSet
            val rowsBuilder = source as ItemRowsBuilder
            val map = changeSet.stringModelMap
            // Looks up the task by the payload id in this change set. A missing id yields null,
            // and the builder's empty-results value is returned without building any models.
            val taskProgress = BaseRowItem.findItem(payload as String, map)
            if (taskProgress == null) {
                rowsBuilder.vendEmptyResultsObservable()
            } else {
                // The two null arguments and false are passed unchanged to buildCompletionModels.
                // A null result also falls back to the empty value. In this branch the chosen
                // observable, empty or not, is subscribed on the computation scheduler, while the
                // missing-task path above returns the empty value as is.
                val rows = rowsBuilder.buildCompletionModels(taskProgress, null, null, false)
                (if (rows == null) rowsBuilder.vendEmptyResultsObservable() else Observable.create(SourceEmitter(17, rowsBuilder, rows)))
                    .subscribeOn(Schedulers.computation())
            }
        }
        3 -> {
            val changeSet = t as ChangeSet
            val fragment = source as PackageSummaryRows
            val pack = changeSet.stringModelMap[payload as String]
            // The !is test covers both a missing key (null) and a key that maps to a model of
            // another type. Either case gives empty results.
            if (pack !is SPPackage) {
                fragment.vendEmptyResultsObservable()
            } else {
                // Only the package is handed to SourceEmitter here; building happens at
                // subscription and on whatever scheduler the caller chooses, because no
                // subscribeOn is applied.
                Observable.create(SourceEmitter(21, fragment, pack))
            }
        }
        4 -> packageObservable(t)
        5 -> packageReleaseRows(t)
        6 -> packageSummaryObservable(t)
        else -> taskInfoRowsLambda(t)
    }

    /**
     * Builds the zero-or-one-row "entry-permissions" section. The payload must be an
     * SPProgressItem. Only its docId is used, and the task itself is re-read from the change set.
     * With no permission chosen, the row appears only as an "add" prompt for eligible
     * resident-created tasks. With one chosen, it always appears and is editable only for those
     * same tasks.
     */
    private fun entryPermissionRows(t: Any): Any {
        val changeSet = t as ChangeSet
        val fragment = source as AccessRowsSource
        val map = changeSet.stringModelMap
        val taskProgress = BaseRowItem.findItem((payload as SPProgressItem).docId(), map)
        if (taskProgress == null) {
            // Even the empty result carries the "entry-permissions" key, so the section is cleared
            // rather than left with stale rows.
            return RowBuilderResults("entry-permissions", emptyList<EpoxyModel<*>>()) // no task found, return empty rows
        } else {
            // Resolves the task's organization from its location root. The !! throws a
            // NullPointerException when the task has no locationRoot. The unit's own !! further
            // down is only reached when the creator is a resident, because && short-circuits
            // before the feature-flag call.
            val `object` = ModelProvider.modelForId(taskProgress.locationRoot!!.organizationId) as SPOrganizationalUnit?
            BehaviorSubject.create<Any>()
            // the creator is only looked up for open, top-level tasks
            val taskCreator: SPUser? = if (!taskProgress.isSubtask && !taskProgress.isProject && !taskProgress.isComplete) {
                // Subtasks, projects and completed tasks keep a null creator. That forces
                // showPermissionsRow to false, so such tasks never get the add prompt or a
                // clickable permission row. FeatureFlags.isEnabled receives the location,
                // organization and global-environment PTE flags in that order, and how they
                // combine is decided there.
                ModelProvider.modelForId(taskProgress.createdById) as SPUser?
            } else {
                null
            }
            // see if we should show the entry permissions row
            val showPermissionsRow = taskCreator != null &&
                taskCreator.resident &&
                FeatureFlags.isEnabled(
                    taskProgress.locationRoot!!.featurePTEEnabled,
                    `object`!!.featurePTEEnabled,
                    (ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData).featurePTEEnabled(),
                )

            val context = fragment.context
            var listOfModels: List<EpoxyModel<*>>
            // no entry permission chosen yet
            if (taskProgress.entryPermission == EntryPermission.NotSet) {
                // a resident created this task, so offer to add entry permissions
                if (showPermissionsRow) {
                    // reset() clears any prior state of the generated model before it is filled,
                    // so the title and listener below are the only values it carries.
                    val noPermModel = TaskDetailEmptyContentModel()
                    noPermModel.reset()
                    val title = context.getString(R.string.task_detail_row_mapper_title)
                    // Bit 1 of assignedFlags marks the title as set before its value is stored. A
                    // null title throws IllegalArgumentException instead of yielding a row with no
                    // title.
                    noPermModel.assignedFlags.set(1)
                    if (title == null) {
                        throw IllegalArgumentException("title cannot be null")
                    }
                    noPermModel.title.setValue(title)
                    // Clicking the prompt opens the edit flow for this task. The same listener
                    // type, with 1 as its last argument, is attached to the filled-in row further
                    // down.
                    val listener = PteEditClickListener(fragment, taskProgress, 0)
                    noPermModel.clickListener = listener

                    listOfModels = listOf(noPermModel)

                    // entry permissions row
                    return RowBuilderResults("entry-permissions", listOfModels)
                } else {
                    // Permission not set and no eligible resident creator: the section is returned
                    // empty, so nothing about entry permissions is shown.
                    return RowBuilderResults("entry-permissions", emptyList<EpoxyModel<*>>())
                }
            } else {
                // A permission is already chosen, so the row is shown for every task type. Only
                // the click listener below depends on showPermissionsRow.
                val entryPermissionsRow = MaterialTwoLineViewModel()
                entryPermissionsRow.setIdFromText("task_detail_entry_permissions_view")
                entryPermissionsRow.headerTextRes(R.string.task_detail_row_mapper_header_text_res_2)
                entryPermissionsRow.setDefaultHeaderTextColor()
                // ContactFirst and Anytime each pick their own main text. Any other non-NotSet
                // value leaves the main text unset, while the icon below is still drawn from
                // entryPermissionTypeResourceID.
                if (taskProgress.entryPermission == EntryPermission.ContactFirst) {
                    entryPermissionsRow.mainTextRes(R.string.task_detail_row_mapper_main_text_res_4)
                } else if (taskProgress.entryPermission == EntryPermission.Anytime) {
                    entryPermissionsRow.mainTextRes(R.string.task_detail_row_mapper_main_text_res_5)
                }
                entryPermissionsRow.setDefaultMainTextColor()
                val permissionImage = ImageRequestBuilder()
                val drawable = context.getDrawable(taskProgress.entryPermissionTypeResourceID)
                // The drawable is fetched first but assigned after clearState, so clearing the
                // builder cannot drop it.
                permissionImage.clearState()
                permissionImage.drawable = drawable
                val typedValue = TypedValue()
                // resolveAttribute with resolveRefs set to true follows references to the final
                // value. typedValue.data is then used as a colour int. PorterDuff SRC_IN keeps the
                // icon's alpha and paints its pixels in that colour.
                context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, typedValue, true)
                permissionImage.tintFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN)
                // Zero means no placeholder resource, and CENTER_INSIDE keeps the icon at or below
                // its own size within the row's image slot.
                permissionImage.placeholderResId = 0
                permissionImage.scaleType = ImageScaleType.CENTER_INSIDE
                entryPermissionsRow.mediumImage(permissionImage)

                if (showPermissionsRow) {
                    entryPermissionsRow.clickListener(PteEditClickListener(fragment, taskProgress, 1))
                }

                // The row list is always exactly this one model in this branch.
                listOfModels = listOf<EpoxyModel<*>>(entryPermissionsRow)

                // entry permissions row
                return RowBuilderResults("entry-permissions", listOfModels)
            }
        }
    }

    /**
     * Kind 4: hands a loaded SPPackage to SourceEmitter inside Observable.create. Nothing is built
     * until subscription. A missing or non-package entry gives PackageInfoRows' empty-results
     * value.
     */
    private fun packageObservable(t: Any): Any {
        val changeSet = t as ChangeSet
        val fragment = source as PackageInfoRows
        val pack = changeSet.stringModelMap[payload as String]
        if (pack !is SPPackage) {
            return fragment.vendEmptyResultsObservable()
        } else {
            // toMap is the same object as pack, already smart-cast to SPPackage by the !is check
            // above.
            val toMap = pack
            return Observable.create(SourceEmitter(23, fragment, toMap))
        }
    }

    /**
     * Kind 5: release information for a package. It builds rows only when the package reports
     * isComplete() and has a completion record. The rows are a sticky header, a release date/time
     * row and, when the completion has attachments, a single-image row. Every other case returns
     * the empty-results value.
     */
    private fun packageReleaseRows(t: Any): Any {
        val changeSet = t as ChangeSet
        val fragment = source as PackageReleaseInfoRows
        val pack = changeSet.stringModelMap[payload as String]
        if (pack !is SPPackage) {
            return fragment.vendEmptyResultsObservable()
        } else {
            // Both tests are needed. A complete package whose completion is null, or a completion
            // on an incomplete package, falls to the empty result at the end.
            val packageCompletion = pack.completion
            val isComplete = pack.isComplete()

            // if we have completion status
            if (isComplete && packageCompletion != null) {
                val ar = ArrayList<EpoxyModel<*>>()
                val context = fragment.context

                // The header is added first, so it sits above the date row and the optional image
                // row in the emitted list.
                ar.add(StickyHeaderEpoxyModel.fromTitle(context.getString(R.string.task_detail_row_mapper_from_title)))

                val releaseDatetime = MaterialTwoLineViewModel()
                releaseDatetime.setIdFromText("package-details-package-release-info-release-date")
                releaseDatetime.headerTextRes(R.string.task_detail_row_mapper_header_text_res)
                releaseDatetime.setDefaultHeaderTextColor()
                // The release time comes from the completion's creationDate via
                // AppDate.toDateTime, and is printed by a formatter that sets no zone of its own.
                // The !! on locationRoot throws when the completion has no location.
                val rd = AppDate.toDateTime(packageCompletion.creationDate)
                val locationTz = TimeZone.getTimeZone(packageCompletion.locationRoot!!.timezoneOffset)
                val appTz = TimeZone.getTimeZone(AppHelpers.getTimeZoneLabel(context))
                val dft = TimeZone.getDefault()
                // The zone suffix is dropped only when the location zone equals both the app's
                // labelled zone and the device default. For example, location, app setting and
                // device all on one zone print "March 4, 2:15 PM", while any mismatch prints
                // "March 4, 2:15 PM (EST)" style text, using the formatter's short zone name.
                val showTimeZone = !(appTz == locationTz && dft == locationTz)
                val fmt = if (!showTimeZone) {
                    DateTimeFormat.forPattern("MMMM d, h:mm a")
                } else {
                    DateTimeFormat.forPattern("MMMM d, h:mm a (zzz)")
                }
                releaseDatetime.mainText(fmt.print(rd))

                // configure release datetime data set
                releaseDatetime.setDefaultMainTextColor()
                val releaseDatetimeImageBuilder = ImageRequestBuilder()
                // The calendar icon is referenced by resource URI rather than by a loaded
                // drawable, so ImageRequestBuilder loads it like any other URI.
                val calendarUri = ContextColorResolver.resourceUri(R.drawable.task_detail_row_mapper_resource_uri_2)
                releaseDatetimeImageBuilder.clearState()
                releaseDatetimeImageBuilder.uri = calendarUri
                val typedValue = TypedValue()
                context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, typedValue, true)
                // Unlike the other icons, this row takes the resolved attribute's resourceId as
                // its placeholder and clears the tint filter, rather than tinting with the
                // attribute's colour data.
                val releaseTheme = typedValue.resourceId
                releaseDatetimeImageBuilder.tintFilter = null
                releaseDatetimeImageBuilder.placeholderResId = releaseTheme
                releaseDatetimeImageBuilder.scaleType = ImageScaleType.CENTER_INSIDE
                releaseDatetime.mediumImage(releaseDatetimeImageBuilder)
                ar.add(releaseDatetime)

                // configure release images
                var releaseImageModel: AnnotatedImageCompletionViewModel? = null
                // Only the first attachment id is shown. A null or empty list leaves
                // releaseImageModel null, and no image row is added.
                val attachmentIds = packageCompletion.attachmentIds
                if (attachmentIds != null && attachmentIds.isNotEmpty()) {
                    releaseImageModel = AnnotatedImageCompletionViewModel()
                    releaseImageModel.reset()
                    releaseImageModel.withPackageReleaseInfoConfirmationId()
                    val attachmentId = attachmentIds[0]
                    // getBestPreview may return null. In that case the pager still gets a builder
                    // with default options but no attachment, so the image row is added either
                    // way.
                    val imageAttachment = ImageAttachmentFactory.getBestPreview(attachmentId)
                    val imagePreviewBuilder: ImageRequestBuilder
                    if (imageAttachment != null) {
                        imagePreviewBuilder = ImageRequestBuilder()
                        imagePreviewBuilder.imageAttachment = imageAttachment
                        imagePreviewBuilder.scaleType = ImageScaleType.FIT_CENTER
                        imagePreviewBuilder.useDefaultOptions()
                        imagePreviewBuilder.useAttachmentOptions()
                    } else {
                        imagePreviewBuilder = ImageRequestBuilder()
                        imagePreviewBuilder.useDefaultOptions()
                    }
                    // The pager receives a one-element list, so the release image row never pages
                    // between images.
                    releaseImageModel.viewPagerData(Collections.singletonList(ImagePagerAdapterData(imagePreviewBuilder, null, null)))
                    // The preview data carries only the same first attachment id, keeping the
                    // tap-to-preview view in step with the single pager page.
                    val imageIds = ArrayList<String>(1)
                    imageIds.add(attachmentId)
                    val previewData = ImagePagerAdapterPreviewData(false, ImagePreviewData("", imageIds, null, null, null))
                    releaseImageModel.viewPagerMediaPreviewData = previewData
                }
                if (releaseImageModel != null) {
                    ar.add(releaseImageModel)
                }
                // CameraDispatcher receives the finished list. Unlike the task-info rows, these
                // models are created at apply time, and only their emission waits for
                // subscription.
                return Observable.create(CameraDispatcher(14, fragment, false, ar))
            } else {
                // Incomplete packages, or packages without a completion, show no release section.
                return fragment.vendEmptyResultsObservable()
            }
        }
    }

    /**
     * Kind 6: wraps a loaded SPPackage in a CameraDispatcher for StandardInfoRows. The null check
     * and the is test together mean a missing key or a non-package model gives the empty-results
     * value.
     */
    private fun packageSummaryObservable(t: Any): Any {
        val changeSet = t as ChangeSet
        val fragment = source as StandardInfoRows
        // package was loaded
        val `object` = changeSet.stringModelMap[payload as String]
        if (`object` != null && `object` is SPPackage) {
            val toObserve = `object`
            return Observable.create<Any>(CameraDispatcher(15, fragment, false, toObserve))
        } else {
            return fragment.vendEmptyResultsObservable()
        }
    }

    /**
     * Default kind: builds the task information section. The steps resolve the task and its
     * assigned, completing and creating users; build the project or category row, then workspace,
     * assignee, team, reporter, place and residents rows, the due or start date row, and three
     * rows built by the fragment. Null models are dropped in that fixed order. The result is keyed
     * by fragment.rowKey, so the section is replaced as a unit.
     */
    private fun taskInfoRowsLambda(t: Any): Any {
        val changeSet = t as ChangeSet
        val fragment = source as TaskInfoRowsController
        val model = changeSet.stringModelMap
        val taskProgress = BaseRowItem.findItem(payload as String, model)
        if (taskProgress == null) {
            // A task id missing from this change set clears the section with an empty list under
            // the same row key.
            return RowBuilderResults(fragment.rowKey, emptyList<EpoxyModel<*>>()) // no task found, return empty rows
        } else {
            // assigned user
            val assignedToUserId = taskProgress.assignedToId
            // if we have an assigned user ID
            val assignedUser = if (com.facebook.imageutils.UiHelpers.hasText(assignedToUserId)) {
                // Each user is looked up only when UiHelpers.hasText accepts the id. Otherwise, or
                // when the model is not in ModelProvider, the user stays null, and the rows below
                // fall back to generic texts.
                ModelProvider.modelForId(assignedToUserId) as SPUser?
            } else {
                null
            }

            // completed user
            val completedToUserId = taskProgress.completedById
            var completedToUser: SPUser? = null
            if (com.facebook.imageutils.UiHelpers.hasText(completedToUserId)) {
                completedToUser = ModelProvider.modelForId(completedToUserId) as SPUser?
            }

            // created user
            val createdByUserId = taskProgress.createdById
            var createdByUser: SPUser? = null
            if (com.facebook.imageutils.UiHelpers.hasText(createdByUserId)) {
                createdByUser = ModelProvider.modelForId(createdByUserId) as SPUser?
            }

            // Rows are collected into separate variables first and only added to this list at the
            // end. That is what fixes the display order regardless of the order they are built in.
            val listOfModels = ArrayList<EpoxyModel<*>>()
            // Holds the first part of the place name (or the no-place text) and is passed to the
            // place action listener. It stays empty when a place exists but the location has no
            // site.
            var locationString = ""
            val context = fragment.context

            // row for showing project info
            var projectRowModel: EditableTwoLineRowModel? = null
            // The project row and the category row exclude each other: projects get this row and
            // never the category row below. The SPProject cast relies on isProject being true only
            // for SPProject instances.
            if (taskProgress.isProject) {
                val headerTextProjInfo = context.resources.getString(R.string.task_detail_row_mapper_header_text_proj_info)
                val builder = SpannableStringBuilder()
                projectRowModel = EditableTwoLineRowModel()
                projectRowModel.reset()
                projectRowModel.id("project_row")
                val proj = taskProgress as SPProject
                builder.append(proj.name)
                // The project name is styled with the small text style, turned into a CharSequence
                // by concatText, and then the builder's spans and text are cleared.
                SpanStyles.applySmallText(context, builder)
                val projName = TaskInfoRowsController.concatText("", builder)
                builder.clearSpans()
                builder.clear()
                val projectId = taskProgress.docId()
                // Both the project id and its name are required. Either one being null throws
                // IllegalArgumentException, and no rows are returned for this emission.
                if (projectId == null) {
                    throw IllegalArgumentException("projectID cannot be null")
                }
                // Bits 1 and 2 of assignedFlags are set just before projectId and projectName are
                // stored, matching each required value to its flag.
                projectRowModel.assignedFlags.set(1)
                projectRowModel.projectId = projectId
                val name = proj.name
                if (name == null) {
                    throw IllegalArgumentException("projectName cannot be null")
                }
                projectRowModel.assignedFlags.set(2)
                projectRowModel.projectName = name
                projectRowModel.headerText.setValue(headerTextProjInfo)
                // headerTextColor takes an attribute id here, not a resolved colour, unlike the
                // colours resolved through TypedValue elsewhere.
                projectRowModel.headerTextColor = R.attr.source_emitter_set_title_style_attr
                projectRowModel.mainText.setValue(projName)
                // Completed projects get a non-clickable row, so their project info cannot be
                // opened from here.
                val clickable = !taskProgress.isComplete
                projectRowModel.isClickable = clickable
            }

            // category info
            var categoryModel: MaterialTwoLineViewModel? = null
            // Category row for non-project tasks. Its main text is a subcategory part followed by
            // an optional " / category" part, and its icon comes from the subcategory or the
            // category.
            if (!taskProgress.isProject) {
                val headerText = context.resources.getString(R.string.task_detail_row_mapper_header_text)
                val builder = SpannableStringBuilder()
                categoryModel = MaterialTwoLineViewModel()
                categoryModel.setIdFromText("category_model")
                // Names are localised by the first default locale's language. An empty locale list
                // gives null, and English is used instead.
                val locale = LocaleListCompat.getDefault().get(0)
                val language = if (locale == null) Locale.ENGLISH.language else locale.language
                // The !! throws when the task has no locationRoot. A location without categories
                // gives an empty main text and no icon at all.
                val categoryItem = taskProgress.locationRoot!!.categories
                // Only tasks that TaskInfoRowsController.canEscalate accepts get the edit
                // listener. Other tasks show the same row with no click action.
                if (TaskInfoRowsController.canEscalate(taskProgress)) {
                    categoryModel.clickListener(TaskEditClickListener(fragment, taskProgress, 6))
                }
                val category: CharSequence
                if (categoryItem != null) {
                    val theSubCategoryId = taskProgress.subCategoryId
                    val theCategoryId = taskProgress.categoryId
                    val theWorkTypes = taskProgress.locationRoot
                    Objects.requireNonNull(theWorkTypes)
                    // A subcategory counts as required when either the location's feature flag or
                    // the task's own request says so. The first branch below runs only when that
                    // is true and the subcategory is missing.
                    val shouldRequireWorkType = isSubCategoryFeatureFlagEnabled(context, theWorkTypes) || isSubcategoryRequested(taskProgress)
                    val categoryMissing = isSubcategoryMissing(taskProgress)
                    var iconId: String?
                    // whether the category name follows other text with " / "
                    val categoryIsFilled: Boolean
                    val useCategoryIcon: Boolean
                    // Three ways to build the first part of the text. (1) A required subcategory
                    // is missing: a fixed prompt string in the large size and font, plus an action
                    // colour. (2) The task does not use its suggested work type detail: the
                    // subcategory's name, or nothing when there is none. (3) The suggested work
                    // type detail name, in the large style.
                    if (shouldRequireWorkType && categoryMissing) {
                        builder.append(context.resources.getString(R.string.task_detail_row_mapper_append))
                        // Each span is set only when the builder is non-empty, so a blank resource
                        // string leaves the builder unstyled instead of spanning an empty range.
                        val length = builder.length
                        val colorValue = TypedValue()
                        context.theme.resolveAttribute(R.attr.success_action_resolve_attribute, colorValue, true)
                        val color = colorValue.data
                        if (length != 0) {
                            builder.setSpan(ForegroundColorSpan(color), 0, length, 0)
                        }
                        // The size dimension and font match SpanStyles.applyLargeText. The extra
                        // ForegroundColorSpan above is what makes this prompt differ from the
                        // suggested-name branch.
                        val textSize = context.resources.getDimensionPixelSize(R.dimen.image_metadata_reader_dimension_pixel_size_2)
                        if (length != 0) {
                            builder.setSpan(AbsoluteSizeSpan(textSize, false), 0, length, 0)
                        }
                        val font = Objects.requireNonNull(ResourcesCompat.getFont(context, R.font.task_row_builder_apply_typeface_3))
                        if (length != 0) {
                            val typefaceSpan = TypefaceSpan(font)
                            typefaceSpan.fakeStyleEnabled = true
                            // Text appended later at either edge does not take this span.
                            builder.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        // The icon id starts blank with useCategoryIcon set, so the category's
                        // icon replaces it when a category is found. categoryIsFilled makes that
                        // category name follow with " / ".
                        iconId = ""
                        categoryIsFilled = true
                        useCategoryIcon = true
                    } else if (!taskProgress.shouldUseSuggestedWorkTypeDetail()) {
                        // A null subCategoryId, or an id unknown to the location's categories,
                        // gives null and falls to the branch that shows the category alone.
                        val workTypesItem = if (theSubCategoryId != null) categoryItem.getSubCategoryWithId(theSubCategoryId) else null
                        if (workTypesItem != null) {
                            builder.append(workTypesItem.getDisplayNameForCategoryType(language))
                            val length = builder.length
                            // The subcategory name uses the smaller dimension, with its own colour
                            // attribute and font, which are neither of the two SpanStyles styles.
                            val textSize = context.resources.getDimensionPixelSize(R.dimen.image_metadata_reader_dimension_pixel_size)
                            if (length != 0) {
                                builder.setSpan(AbsoluteSizeSpan(textSize, false), 0, length, 0)
                            }
                            val colorValue = TypedValue()
                            context.theme.resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, colorValue, true)
                            val color = colorValue.data
                            if (length != 0) {
                                builder.setSpan(ForegroundColorSpan(color), 0, length, 0)
                            }
                            val font = Objects.requireNonNull(ResourcesCompat.getFont(context, R.font.image_metadata_reader_typeface))
                            if (length != 0) {
                                val typefaceSpan = TypefaceSpan(font)
                                typefaceSpan.fakeStyleEnabled = true
                                builder.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            // The subcategory's own icon is kept: useCategoryIcon is false, so the
                            // category lookup below does not replace it.
                            iconId = workTypesItem.iconId
                            categoryIsFilled = true
                            useCategoryIcon = false
                        } else {
                            // No subcategory text. categoryIsFilled is false, so the category name
                            // is shown without the " / " prefix and takes the category icon.
                            iconId = ""
                            categoryIsFilled = false
                            useCategoryIcon = true
                        }
                    } else {
                        builder.append(taskProgress.suggestedWorkTypeDetailName)
                        SpanStyles.applyLargeText(context, builder)
                        iconId = ""
                        categoryIsFilled = true
                        useCategoryIcon = true
                    }
                    // The subcategory part is captured before the builder is cleared, so the same
                    // builder can hold the category part next.
                    val subCategoryText = TaskInfoRowsController.concatText("", builder)
                    builder.clearSpans()
                    builder.clear()
                    if (theCategoryId != null) {
                        val categoryWithId = categoryItem.getCategoryWithId(theCategoryId)
                        if (categoryWithId != null) {
                            // Both branches end in the same small style (the same dimension, the
                            // colour from the same attribute, and the same font as
                            // applySmallText). They differ only in the " / " prefix. For example,
                            // subcategory "Leak" and category "Plumbing" give "Leak / Plumbing",
                            // while no subcategory gives "Plumbing".
                            if (categoryIsFilled) {
                                builder.append(" / ").append(categoryWithId.getDisplayNameForCategoryType(language))
                                val length = builder.length
                                val textSize = context.resources.getDimensionPixelSize(R.dimen.image_metadata_reader_dimension_pixel_size)
                                if (length != 0) {
                                    builder.setSpan(AbsoluteSizeSpan(textSize, false), 0, length, 0)
                                }
                                val colorValue = TypedValue()
                                context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_5, colorValue, true)
                                val color = colorValue.data
                                if (length != 0) {
                                    builder.setSpan(ForegroundColorSpan(color), 0, length, 0)
                                }
                                val font = Objects.requireNonNull(ResourcesCompat.getFont(context, R.font.source_emitter_font))
                                if (length != 0) {
                                    val typefaceSpan = TypefaceSpan(font)
                                    typefaceSpan.fakeStyleEnabled = true
                                    builder.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            } else {
                                builder.append(categoryWithId.getDisplayNameForCategoryType(language))
                                SpanStyles.applySmallText(context, builder)
                            }
                            // The category icon is used for the prompt, suggested-name and
                            // no-subcategory cases. It is used only when the category id resolves.
                            // Otherwise the icon id stays blank.
                            if (useCategoryIcon) {
                                iconId = categoryWithId.iconId
                            }
                        }
                    }
                    // The final text joins the captured subcategory part with the category part,
                    // so when the category is missing the text is just the subcategory part.
                    category = TaskInfoRowsController.concatText(subCategoryText, builder)
                    builder.clearSpans()
                    builder.clear()
                    val categoryIcon = ImageRequestBuilder()
                    categoryIcon.scaleType = ImageScaleType.FIT_CENTER
                    val iconColorValue = TypedValue()
                    // Every row icon is tinted with the colour data of the same theme attribute
                    // through SRC_IN. The icon is looked up by id within the location's icon
                    // table.
                    context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, iconColorValue, true)
                    categoryIcon.tintFilter = PorterDuffColorFilter(iconColorValue.data, PorterDuff.Mode.SRC_IN)
                    categoryIcon.placeholderResId = 0
                    categoryIcon.iconImage(iconId, taskProgress.locationRoot!!.iconTableId)
                    categoryModel.standardImage(categoryIcon)
                } else {
                    // Without categories no image is set on the row, and the main text is empty.
                    category = ""
                }
                categoryModel.headerText(headerText)
                categoryModel.mainText(category)
                categoryModel.setDefaultHeaderTextColor()
                // requiresSubcategory uses the same condition that chose the prompt branch. It is
                // set whenever a locationRoot exists, even when the location has no categories.
                if (taskProgress.locationRoot != null) {
                    val requiresSubcategory = (isSubCategoryFeatureFlagEnabled(context, taskProgress.locationRoot) || isSubcategoryRequested(taskProgress)) &&
                        isSubcategoryMissing(taskProgress)
                    categoryModel.requiresSubcategory = requiresSubcategory
                }
            }

            // workspace info
            val headerTextWorkspace = context.resources.getString(R.string.task_detail_row_mapper_header_text_workspace)
            // The workspace row is always built, for tasks and projects alike.
            val workspaceBuilder = SpannableStringBuilder()
            val workspaceModel = MaterialTwoLineViewModel()
            workspaceModel.setIdFromText("workspace_model")
            val workspaceLocation = taskProgress.locationRoot
            // The !! throws when the task has no locationRoot. A null workSpaces collection, or an
            // unknown workSpaceId, gives a blank name and icon id.
            val workspaces = workspaceLocation!!.workSpaces
            val locale = LocaleListCompat.getDefault().get(0)
            val language = if (locale == null) Locale.ENGLISH.language else locale.language
            val iconTableID = workspaceLocation!!.iconTableId
            val workspaceItem = workspaces?.getWorkspaceForId(taskProgress.workSpaceId)
            val workspaceIconId: String?
            val workspaceName: CharSequence
            if (workspaceItem != null) {
                workspaceBuilder.append(workspaceItem.getDisplayNameForWorkspaceType(language))
                workspaceIconId = workspaceItem.iconId
                // The workspace name gets no spans. The builder is only a route through concatText
                // and is cleared right after.
                workspaceName = TaskInfoRowsController.concatText("", workspaceBuilder)
                workspaceBuilder.clearSpans()
                workspaceBuilder.clear()
            } else {
                workspaceIconId = ""
                workspaceName = ""
            }
            val workspaceIcon = ImageRequestBuilder()
            val workspaceColorValue = TypedValue()
            context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, workspaceColorValue, true)
            workspaceIcon.tintFilter = PorterDuffColorFilter(workspaceColorValue.data, PorterDuff.Mode.SRC_IN)
            workspaceIcon.placeholderResId = 0
            workspaceIcon.iconImage(workspaceIconId, iconTableID)
            workspaceIcon.scaleType = ImageScaleType.FIT_CENTER
            workspaceModel.standardImage(workspaceIcon)
            if (TaskInfoRowsController.canEscalate(taskProgress)) {
                // Mode 1 of TaskEditClickListener is attached only when canEscalate passes.
                // Otherwise the workspace row is read-only.
                workspaceModel.clickListener(TaskEditClickListener(fragment, taskProgress, 1))
            }
            workspaceModel.headerText(headerTextWorkspace)
            workspaceModel.setDefaultHeaderTextColor()
            workspaceModel.mainText(workspaceName)
            workspaceModel.setDefaultMainTextColor()

            // The assignee row switches meaning on completedAt. A completed task shows the
            // completer under one header, and an open task shows the assignee under another.
            // Either one falls back to the same generic text when the user is missing.
            val assigneeModel = MaterialTwoLineViewModel()
            assigneeModel.setIdFromText("assignee_model")
            // the current user's permissions
            val permissions = TaskInfoRowsController.getCurrentPermission(taskProgress)
            // whether the profile chevron is shown (only to users who can see the user list)
            val canSeeUserList = permissions != null && (permissions.viewUsers || permissions.admin)
            // If this task is complete, show the person who completed it.
            if (taskProgress.completedAt != null) {
                assigneeModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_4)
                if (completedToUser == null) {
                    assigneeModel.mainTextRes(R.string.task_detail_row_mapper_main_text_res_6)
                } else {
                    val completedByName = UserNameHelper.getUserOrResidentDisplayName(completedToUser, context)
                    assigneeModel.mainText(completedByName)
                    if (canSeeUserList) {
                        // The chevron image, its colour attribute and the profile listener are set
                        // together, so the chevron never appears without a click target.
                        assigneeModel.secondaryActionImage = R.drawable.task_detail_row_mapper_secondary_action_image
                        assigneeModel.secondaryActionIconColor = R.attr.task_detail_row_mapper_secondary_action_icon_color
                        val profileListener = DocIdClickListener(fragment, completedToUser, 0)
                        assigneeModel.secondaryActionIconClickListener = profileListener
                    }
                }
            } else {
                assigneeModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_3)
                if (assignedUser == null) {
                    assigneeModel.mainTextRes(R.string.task_detail_row_mapper_main_text_res_6)
                } else {
                    val assignedToName = UserNameHelper.getUserOrResidentDisplayName(assignedUser, context)
                    assigneeModel.mainText(assignedToName)
                    if (canSeeUserList) {
                        assigneeModel.secondaryActionImage = R.drawable.task_detail_row_mapper_secondary_action_image
                        assigneeModel.secondaryActionIconColor = R.attr.task_detail_row_mapper_secondary_action_icon_color
                        val profileListener = DocIdClickListener(fragment, assignedUser, 1)
                        assigneeModel.secondaryActionIconClickListener = profileListener
                    }
                }

                // && binds tighter than ||. Assigning needs assignAssignment on an unassigned
                // task, and reassigning needs reassignAssignment on an assigned one. For example,
                // assign=true and reassign=false with an existing assignee gives false, so the row
                // gets no edit listener.
                val canAssignTasks = if (permissions != null) {
                    permissions.assignAssignment && assignedUser == null || permissions.reassignAssignment && assignedUser != null
                } else {
                    false
                }
                // This lives in the open-task branch only, so a completed task's assignee row is
                // never editable.
                if (canAssignTasks && TaskInfoRowsController.canEscalate(taskProgress)) {
                    assigneeModel.clickListener(AssigneeEditClickListener(fragment, taskProgress))
                }
            }
            // The call icon depends only on assignedUser. It must not be a system user for this
            // location and must have at least one phone number. This test is outside the
            // completedAt branch, so it is applied to completed tasks as well.
            if (assignedUser != null && !assignedUser.isSystemUser(taskProgress.locationRoot) &&
                UserPhoneNumberHelper.getAllPhoneNumbers(assignedUser).size > 0
            ) {
                assigneeModel.actionIconImage = R.drawable.task_detail_row_mapper_action_icon_image
                assigneeModel.actionIconColor = R.attr.success_action_resolve_attribute
                val callListener = ItemClickListener(0, taskProgress, assignedUser, fragment)
                assigneeModel.actionIconOnClick = callListener
                val longClickListener = ItemLongClickListener(0, taskProgress, assignedUser, fragment)
                assigneeModel.actionIconOnLongClick = longClickListener
            }
            // The avatar follows isComplete, choosing between the completer and the assignee.
            // buildUserStyle may receive null here when that user was not found.
            if (taskProgress.isComplete) {
                assigneeModel.userImage(UserAvatarFactory.buildUserStyle(completedToUser, context))
            } else {
                assigneeModel.userImage(UserAvatarFactory.buildUserStyle(assignedUser, context))
            }
            assigneeModel.setDefaultHeaderTextColor()
            assigneeModel.setDefaultMainTextColor()

            // TEAMS
            // organizational unit and global env objects for figuring out the team feature flag
            val locationRoot = taskProgress.locationRoot
            // The teams flag takes the location's, the parent organization's and the global
            // environment's values. Each is read null-safely, so a missing model passes null
            // rather than throwing.
            val parentOrg = ModelProvider.modelForId(locationRoot?.organizationId) as SPOrganizationalUnit?
            val globalEnv = ModelProvider.modelForId("sp-global-env") as SPGlobalEnvironmentData?
            val showTeamsFeature = FeatureFlags.isEnabled(
                locationRoot?.featureTeamsEnabled, parentOrg?.featureTeamsEnabled, globalEnv?.featureTeamsEnabled(),
            )
            var teamModel: MaterialTwoLineViewModel? = null
            // The team row appears only when a team is assigned and the teams feature is on.
            // Otherwise teamModel stays null and is skipped.
            if (taskProgress.hasTeamAssigned() && showTeamsFeature) {
                teamModel = MaterialTwoLineViewModel()
                teamModel.setIdFromText("team_row")
                teamModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_10)
                teamModel.mainText(TeamNameHelper.getSafeTeamName(taskProgress.assignedToTeam))
                val assignedToTeam = taskProgress.assignedToTeam
                // Theme attributes for the initials avatar are resolved through a wrapper with
                // TaskRowBuilderWithTheme. That style's values win over the fragment's theme for
                // these two lookups.
                val themedContext = ContextThemeWrapper(context, R.style.TaskRowBuilderWithTheme)
                val initialsImage = RingStyle()
                initialsImage.tag = TeamNameHelper.getTeamInitial(assignedToTeam)
                val backgroundValue = TypedValue()
                themedContext.theme.resolveAttribute(R.attr.pride_za_selection_fragment_resolve_attribute, backgroundValue, true)
                // Both the placeholder and its colour take resourceId from the resolved
                // attributes, so those attributes must point to resources rather than hold inline
                // values.
                initialsImage.placeholderResId = backgroundValue.resourceId
                val textColorValue = TypedValue()
                themedContext.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute, textColorValue, true)
                initialsImage.placeholderColor = textColorValue.resourceId
                initialsImage.crossFade = false
                teamModel.userImage(initialsImage)
                teamModel.setDefaultHeaderTextColor()
                teamModel.setDefaultMainTextColor()
            }

            // reported by model
            val currentPermissions = AppSession.getInstance().user!!.getCurrentPermissions(taskProgress.locationRoot)
            var reportedByModel: MaterialTwoLineViewModel? = null
            if (currentPermissions != null) {
                reportedByModel = MaterialTwoLineViewModel()
                reportedByModel.setIdFromText("reporter_row")
                if (createdByUser != null) {
                    // residents need resident permissions, other users need user permissions
                    val resident = createdByUser.resident
                    // A null resident flag counts as not a resident. Residents need
                    // manageResidents or viewResidents for the profile chevron, and other users
                    // need viewUsers or admin.
                    val canViewProfile: Boolean
                    if (resident != null && resident) {
                        reportedByModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_8)
                        canViewProfile = currentPermissions.manageResidents || currentPermissions.viewResidents
                    } else {
                        reportedByModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_7)
                        canViewProfile = currentPermissions.viewUsers || currentPermissions.admin
                    }
                    // If 'reported by' user is from answering service, use display caller ID
                    if (createdByUser.isAnsweringServiceUser(taskProgress.locationRoot)) {
                        // Answering-service reporters first get a generic text. It is replaced
                        // only when the caller id still has characters left after filtering.
                        reportedByModel.mainTextRes(R.string.task_detail_row_mapper_main_text_res_9)
                        if (taskProgress.ivrCallerId != null) {
                            // The regex removes every character except digits, spaces, hyphens and
                            // parentheses. For example, "+1 (555) 010-2000 x" becomes "1 (555)
                            // 010-2000 " before formatPhoneNumber.
                            val digitsOnly = taskProgress.ivrCallerId?.replace("[^\\(\\) 0-9\\-]*".toRegex(), "") ?: ""
                            if (digitsOnly.isNotEmpty()) {
                                reportedByModel.mainText(com.facebook.imageutils.UiHelpers.formatPhoneNumber(digitsOnly))
                            }
                        }
                    } else {
                        val reportedByName = UserNameHelper.getUserOrResidentDisplayName(createdByUser, context)
                        reportedByModel.mainText(reportedByName)
                    }
                    // profile chevron when the viewer may see this user
                    if (canViewProfile) {
                        reportedByModel.secondaryActionImage = R.drawable.task_detail_row_mapper_secondary_action_image
                        reportedByModel.secondaryActionIconColor = R.attr.task_detail_row_mapper_secondary_action_icon_color
                        val profileListener = DocIdClickListener(fragment, createdByUser, 2)
                        reportedByModel.secondaryActionIconClickListener = profileListener
                    }
                    // phone actions for non-system reporters whose contact info may be shown
                    if (!createdByUser.isSystemUser(taskProgress.locationRoot)) {
                        // The phone action is never offered for system users.
                        // isResidentOrIvrCaller is true for residents, and for the user whose
                        // docId equals the location's ivrSystemUserId.
                        val locationIVRSystemId = taskProgress.locationRoot!!.ivrSystemUserId
                        val isResident = createdByUser.resident
                        val isResidentOrIvrCaller = isResident != null && isResident ||
                            locationIVRSystemId != null && locationIVRSystemId == createdByUser.docId()
                        // This is a second permission source. TaskInfoRowsController supplies it,
                        // distinct from the AppSession permissions that gated the whole row.
                        val reporterPermissions = TaskInfoRowsController.getCurrentPermission(taskProgress)
                        if (reporterPermissions != null) {
                            val viewResidentContactInformation = reporterPermissions.viewResidentContactInformation
                            // Residents and the IVR caller need viewResidentContactInformation,
                            // while anyone else passes that part. At least one number must also
                            // come from the user, the IVR callback number or the caller id. For
                            // example, a resident with one callback number but no contact
                            // permission gets no call icon.
                            if ((!isResidentOrIvrCaller || viewResidentContactInformation) &&
                                UserPhoneNumberHelper.getAllPhoneNumbers(
                                    createdByUser,
                                    taskProgress.ivrPreferredCallbackNumber,
                                    taskProgress.ivrCallerId,
                                    createdByUser.phoneNumberCountryCode,
                                ).size > 0
                            ) {
                                reportedByModel.actionIconImage = R.drawable.task_detail_row_mapper_action_icon_image
                                reportedByModel.actionIconColor = R.attr.success_action_resolve_attribute
                                // opens a dialog with call/sms options
                                val callListener = ItemClickListener(1, taskProgress, createdByUser, fragment)
                                reportedByModel.actionIconOnClick = callListener
                                val longClickListener = ItemLongClickListener(1, taskProgress, createdByUser, fragment)
                                reportedByModel.actionIconOnLongClick = longClickListener
                            }
                        }
                    }
                } else {
                    // No reporter found: the header follows completion and the main text is a
                    // fixed fallback.
                    if (taskProgress.isComplete) {
                        reportedByModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_4)
                    } else {
                        reportedByModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_7)
                    }
                    reportedByModel.mainTextRes(R.string.task_detail_row_mapper_main_text_res_3)
                }
                // The avatar is requested even when createdByUser is null.
                reportedByModel.userImage(UserAvatarFactory.buildUserStyle(createdByUser, context))
                reportedByModel.setDefaultHeaderTextColor()
                reportedByModel.setDefaultMainTextColor()
            }

            // place
            val placeModel = MaterialTwoLineViewModel()
            // The place row is always built. It has one text and icon for a set place and another
            // pair for none.
            placeModel.setIdFromText("place_row")
            placeModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_6)
            val place = taskProgress.getPlace()

            // are prior docs enabled
            var priorDocsEnabled = false
            // priorDocsEnabled is read only for projects that have solsaNoSettings. The enabled!!
            // throws when those settings exist but leave enabled null.
            if (taskProgress.isProject && (taskProgress as SPProject).solsaNoSettings != null) {
                priorDocsEnabled = taskProgress.solsaNoSettings!!.enabled!!
            }

            if (place != null) {
                val placeNameSpan = SpannableStringBuilder()
                val placeId = place.docId()

                val siteObj = taskProgress.locationRoot!!.site
                if (siteObj != null) {
                    // The long-form place name is split at the first "/" into at most two parts.
                    // The !! on sitePlaceNames and on the long-form name throw when either is
                    // missing. For example, "Building A/Unit 101" gives ["Building A", "Unit
                    // 101"], and locationString becomes "Building A".
                    val longFormNameParts = siteObj.sitePlaceNames!!.longFormPlaceName(placeId)!!.split("/".toRegex(), 2)
                    placeNameSpan.append(longFormNameParts[0])

                    if (priorDocsEnabled) {
                        val accentValue = TypedValue()
                        context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_5, accentValue, true)
                        // With prior docs enabled, the first part is painted in the accent colour
                        // resolved from the theme.
                        placeNameSpan.setSpan(ForegroundColorSpan(accentValue.data), 0, longFormNameParts[0].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    if (longFormNameParts.size > 1) {
                        // rest of the place name in a secondary color
                        placeNameSpan.append("/").append(longFormNameParts[1])
                        // The secondary colour attribute switches with priorDocsEnabled. Its
                        // resourceId is passed to ContextCompat.getColor, so the attribute must
                        // reference a colour resource.
                        val secondaryColorRes: Int
                        if (priorDocsEnabled) {
                            val colorValue = TypedValue()
                            context.theme.resolveAttribute(R.attr.task_detail_row_mapper_resolve_attribute_3, colorValue, true)
                            secondaryColorRes = colorValue.resourceId
                        } else {
                            val colorValue = TypedValue()
                            context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_5, colorValue, true)
                            secondaryColorRes = colorValue.resourceId
                        }
                        val secondaryColor = ContextCompat.getColor(context, secondaryColorRes)
                        // The span starts at the end of the first part, so it covers the "/" and
                        // the rest. For example, "/Unit 101" gets the secondary colour.
                        placeNameSpan.setSpan(ForegroundColorSpan(secondaryColor), longFormNameParts[0].length, placeNameSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    locationString = longFormNameParts[0]
                }
                // When the location has no site, the main text is the still-empty builder and
                // locationString stays empty.
                placeModel.mainText(placeNameSpan)
                // If we have a place set in the task
                val placeIconImage = ImageRequestBuilder()
                // The place icon comes from its placeTypeDetail and is stretched with FIT_XY,
                // while the no-place marker below is kept at its own size with CENTER_INSIDE.
                val placeIconUri = SPPlaceIconFetcher.getIconUriForPlaceType(place!!.placeTypeDetail)
                placeIconImage.clearState()
                placeIconImage.uri = placeIconUri
                val iconColorValue = TypedValue()
                context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, iconColorValue, true)
                placeIconImage.tintFilter = PorterDuffColorFilter(iconColorValue.data, PorterDuff.Mode.SRC_IN)
                placeIconImage.placeholderResId = 0
                placeIconImage.scaleType = ImageScaleType.FIT_XY
                placeModel.standardImage(placeIconImage)
            } else {
                // no place selected
                placeModel.mainTextRes(R.string.task_detail_row_mapper_main_text_res_8)
                val placeIconImage = ImageRequestBuilder()
                val markerUri = ContextColorResolver.resourceUri(R.drawable.task_detail_row_mapper_resource_uri)
                placeIconImage.clearState()
                placeIconImage.uri = markerUri
                val iconColorValue = TypedValue()
                context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, iconColorValue, true)
                placeIconImage.tintFilter = PorterDuffColorFilter(iconColorValue.data, PorterDuff.Mode.SRC_IN)
                placeIconImage.placeholderResId = 0
                placeIconImage.scaleType = ImageScaleType.CENTER_INSIDE
                placeModel.standardImage(placeIconImage)
                // The no-place text is also handed to the place action as its location label.
                locationString = context.getString(R.string.task_detail_row_mapper_main_text_res_8)
            }
            if (TaskInfoRowsController.canEscalate(taskProgress)) {
                // The edit listener carries priorDocsEnabled along with the task.
                placeModel.clickListener(PlaceEditClickListener(fragment, priorDocsEnabled, taskProgress))
            }

            // The preference defaults to true, so the place action shows unless the preference is
            // false and the window is tablet-compatible. For example, false on a tablet-width
            // window hides the action.
            val validWindowSizing = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("obmevia_misc_preferences_tablet_layout", true) || !Device.windowWidthIsTabletCompatible()
            // IVR-only locations never get the place action icon, whatever the window size.
            if (!taskProgress.locationRoot!!.ivrOnly && validWindowSizing) {
                placeModel.actionIconImage = R.drawable.task_detail_row_mapper_action_icon_image_2
                placeModel.actionIconColor = R.attr.success_action_resolve_attribute
                val placeActionListener = ClickActionListener(7, taskProgress, false, locationString)
                placeModel.actionIconOnClick = placeActionListener
            }
            placeModel.setDefaultHeaderTextColor()
            placeModel.setDefaultMainTextColor()

            // residents workspace
            val residentsRepo = ResidentsRepository()
            // Residents row, for projects only. It starts as a basic row, then may be dropped, or
            // replaced by a row listing the residents.
            var projectBasedResidentsListModel: ResidentsRowModel? = null
            if (taskProgress.isProject) {
                val proj = taskProgress as SPProject
                projectBasedResidentsListModel = ResidentsRowModel()
                projectBasedResidentsListModel.reset()
                projectBasedResidentsListModel.id("residents_row")
                val rowClickListener = fragment.buildAssignRow(taskProgress)
                projectBasedResidentsListModel.onRowClickListener = rowClickListener

                val textColorRes: Int
                // requireResidents picks both the text colour attribute and the text. The colour
                // attribute's resourceId must name a colour resource for ContextCompat.getColor.
                if (proj.requireResidents) {
                    val colorValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.task_detail_row_mapper_resolve_attribute, colorValue, true)
                    textColorRes = colorValue.resourceId
                } else {
                    val colorValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.task_detail_row_mapper_resolve_attribute_4, colorValue, true)
                    textColorRes = colorValue.resourceId
                }
                val textColor = ContextCompat.getColor(context, textColorRes)
                projectBasedResidentsListModel.residentsTextColor = textColor
                val text = if (proj.requireResidents) {
                    context.getString(R.string.task_detail_row_mapper_2)
                } else {
                    context.getString(R.string.task_detail_row_mapper)
                }
                projectBasedResidentsListModel.residentsText.setValue(text)

                // Residents are listed when they are included or have been selected
                if (!proj.includeResidents && (proj.residents == null || proj.residents!!.size <= 0)) {
                    if (proj.isComplete || !proj.includeResidents) {
                        projectBasedResidentsListModel = null
                    }
                } else {
                    // Verify that this project is associated with a unit
                    val unitPlace = ModelProvider.modelForId(taskProgress.placeId) as SPPlace?
                    if (unitPlace == null || !unitPlace.isUnit) {
                        projectBasedResidentsListModel = null
                    } else {
                        // Find residents and populate the resultant list with models
                        val silResidents = ArrayList<ConfigurableWrapper>()
                        val couchbaseResidents = ArrayList<DisplayNameRecord>()
                        val residentIds = ArrayList<String>()
                        // Each id is resolved from the local database document when one exists,
                        // otherwise through ResidentsRepository. A repository failure is logged
                        // and that resident gets no name. Every id, failed ones included, still
                        // goes into residentIds.
                        for (residentId in proj.residents.orEmpty()) {
                            if (DatabaseManager.getInstance().getDocument(residentId) == null) {
                                try {
                                    val resident = residentsRepo.getResident(residentId)
                                    couchbaseResidents.add(DisplayNameRecord(residentId, resident))
                                } catch (e: Exception) {
                                    SPNonFatalExceptionLogger.logException(e)
                                }
                            } else {
                                val document = DatabaseManager.getInstance().getDocument(residentId)
                                silResidents.add(ConfigurableWrapper(document))
                            }
                            residentIds.add(residentId)
                        }

                        // When any resident resolved, a new model replaces the basic row.
                        // residentsTextColor from the basic row is not set on this new model.
                        if (silResidents.size != 0 || couchbaseResidents.size != 0) {
                            projectBasedResidentsListModel = ResidentsRowModel()
                            projectBasedResidentsListModel.reset()
                            projectBasedResidentsListModel.id("residents_row")
                            val peopleLabels = ArrayList<String>()
                            // Names from local documents come first, then repository residents,
                            // and this order feeds summaryLabel.
                            for (resident in silResidents) {
                                peopleLabels.add(DisplayNameUtils.resolveDisplayName(resident, context))
                            }
                            for (resident in couchbaseResidents) {
                                peopleLabels.add(DisplayNameUtils.resolveDisplayName(resident, context))
                            }
                            // Initials only when every resolved resident came from the repository.
                            // The first local resident, or else the first repository one, supplies
                            // the avatar.
                            val isInitialsOnly = silResidents.size == 0 && couchbaseResidents.size > 0
                            // the first resident, preferring local documents, provides the image
                            val alphaSILHeaderImage: UserModel?
                            if (silResidents.size > 0) {
                                alphaSILHeaderImage = silResidents[0]
                            } else if (couchbaseResidents.size <= 0) {
                                alphaSILHeaderImage = null
                            } else {
                                alphaSILHeaderImage = couchbaseResidents[0]
                            }

                            val style = DisplayableUserProfileViewAttachmentHelper.userProfileImageParams(null, isInitialsOnly, alphaSILHeaderImage, context)

                            val summary = PrideZaUtils.summaryLabel(peopleLabels)
                            projectBasedResidentsListModel.residentsText.setValue(summary)
                            projectBasedResidentsListModel.residentProfilePicture = style
                            val assignRowListener = fragment.buildAssignRow(taskProgress)
                            projectBasedResidentsListModel.onRowClickListener = assignRowListener

                            val residentsLocation = taskProgress.locationRoot
                            val silLoggedInUser = AppSession.getInstance().user
                            // Info tap: more than one resolved resident opens the list with all
                            // ids. A single local resident opens directly when the user may view
                            // or manage residents. For example, one local plus one repository
                            // resident gives the list listener, whatever the resident permissions.
                            val clickListener: View.OnClickListener? = if (silLoggedInUser != null) {
                                val userPermissions = silLoggedInUser.getCurrentPermissions(residentsLocation)
                                if (userPermissions != null) {
                                    val userHasResidentsAccess = userPermissions.viewResidents || userPermissions.manageResidents
                                    val silResidentsSize = silResidents.size
                                    if (couchbaseResidents.size + silResidentsSize > 1) {
                                        ResidentListClickListener(fragment, residentIds, unitPlace, residentsLocation!!)
                                    } else if (userHasResidentsAccess && silResidents.size > 0) {
                                        TaggedClickListener(16, fragment, silResidents)
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            } else {
                                null
                            }

                            projectBasedResidentsListModel.onInfoClickListener = clickListener
                        } else if (proj.isComplete) {
                            projectBasedResidentsListModel = null
                        }
                    }
                }
            }

            // due date info
            val ivrOnly = taskProgress.locationRoot!!.ivrOnly
            val scheduleGroupHelper = fragment.scheduleGroupHelper
            var normalDueDateRowModel: MaterialTwoLineViewModel? = null

            // Exactly one of the due-date row and the advanced start row is built for non-IVR
            // locations. The due row is used when advanced scheduling is off for the task or the
            // task is complete. IVR-only locations can get only the start row.
            if (!ivrOnly && (!scheduleGroupHelper.advancedSchedulingEnabledForTask(taskProgress) || taskProgress.isComplete)) {
                val dueLocation = taskProgress.locationRoot
                // dateGroup is a var because subtasks without their own due date regroup by the
                // parent below.
                var dateGroup = scheduleGroupHelper.getScheduleGroupForTask(taskProgress.dueDate, dueLocation)
                val permission = TaskInfoRowsController.getCurrentPermission(taskProgress)
                normalDueDateRowModel = MaterialTwoLineViewModel()
                normalDueDateRowModel.setIdFromText("normal-due-date-model")
                val scheduleDateImageBuilder = ImageRequestBuilder()
                val statusUri = ContextColorResolver.resourceUri(fragment.getStatusIcon(taskProgress))
                scheduleDateImageBuilder.clearState()
                scheduleDateImageBuilder.uri = statusUri
                scheduleDateImageBuilder.scaleType = ImageScaleType.CENTER_INSIDE
                val advancedSchedulingEnabledForLocation = scheduleGroupHelper.advancedSchedulingEnabledForLocation(dueLocation)
                val siteTimezoneOffset: String?
                val siteDate: DateTime
                if (dueLocation != null) {
                    siteTimezoneOffset = dueLocation.timezoneOffset
                    val siteTimezone = DateTimeZone.forID(siteTimezoneOffset)
                    val dueDate = taskProgress.dueDate
                    // The due date is shifted into the site zone from the location's
                    // timezoneOffset. DateTimeZone.forID throws IllegalArgumentException for an id
                    // it does not know.
                    siteDate = DateTime(dueDate).toDateTime(siteTimezone)
                } else {
                    val dueDate = taskProgress.dueDate
                    siteDate = DateTime(dueDate)
                    siteTimezoneOffset = null
                }
                normalDueDateRowModel.standardImage(scheduleDateImageBuilder)
                val iconColorValue = TypedValue()
                context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, iconColorValue, true)
                scheduleDateImageBuilder.colorFilter(PorterDuffColorFilter(iconColorValue.data, PorterDuff.Mode.SRC_IN))

                if (taskProgress.isComplete) {
                    normalDueDateRowModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_5)
                    val completedAt = taskProgress.completedAt
                    val completedDate = DateTime(completedAt)

                    // The !! throws for a completed task without a location, since
                    // siteTimezoneOffset is only set when a location exists.
                    val group = fragment.scheduleGroupConverter.completedGroupForCompletionDateJoda(completedDate, siteTimezoneOffset!!)
                    // Completion today or yesterday in the site zone gets a fixed label. Any other
                    // day shows the fragment's dateFormat of completedAt.
                    if (group == SPCompletedScheduleGroup.Today) {
                        normalDueDateRowModel.mainTextRes(R.string.task_detail_row_mapper_main_text_res)
                    } else if (group == SPCompletedScheduleGroup.Yesterday) {
                        normalDueDateRowModel.mainTextRes(R.string.task_detail_row_mapper_main_text_res_2)
                    } else {
                        normalDueDateRowModel.mainText(fragment.dateFormat.format(taskProgress.completedAt))
                    }
                } else {
                    normalDueDateRowModel.headerTextRes(R.string.task_detail_row_mapper_header_text_res_9)

                    // Emergencies always recolour the status icon. Past due shows the format
                    // string filled with the time-ago label. Otherwise the group label is shown,
                    // plus " / " and a short site date when the group is not today or tomorrow and
                    // the location uses advanced scheduling.
                    if (taskProgress.isEmergency == true) {
                        val emergencyColorValue = TypedValue()
                        context.theme.resolveAttribute(R.attr.source_emitter_sync_status_for_display, emergencyColorValue, true)
                        scheduleDateImageBuilder.placeholderColor(emergencyColorValue.resourceId)
                        if (scheduleGroupHelper.taskIsPastDue(taskProgress.dueDate, dueLocation)) {
                            normalDueDateRowModel.mainText(String.format(context.getString(R.string.task_row_builder_format), taskProgress.dueDate!!.timeAgoLabel(context)))
                        } else {
                            val groupString = context.getString(ScheduleGroupResources.getLabelRes(dateGroup))
                            if (!scheduleGroupHelper.groupIsTodayOrTomorrow(dateGroup) && advancedSchedulingEnabledForLocation) {
                                normalDueDateRowModel.mainText(groupString + " / " + DateFormats.formatDateTimeShort(siteDate, siteTimezoneOffset))
                            } else {
                                normalDueDateRowModel.mainText(groupString)
                            }
                        }
                    } else {
                        //  A subtask without its own due date is grouped by its parent's due date
                        val pastDueDate = taskProgress.dueDate
                        // Projects act as their own parent and plain tasks use SPTask.parent. Any
                        // other task type throws ClassCastException here.
                        val parent = if (taskProgress is SPTaskProject) {
                            taskProgress as SPProject
                        } else {
                            (taskProgress as SPTask).parent
                        }
                        // Only the group is taken from the parent's due date. The past-due test
                        // below still uses the task's own due date.
                        if (pastDueDate == null && parent != null) {
                            dateGroup = scheduleGroupHelper.getScheduleGroupForTask(parent.dueDate, parent.locationRoot)
                        }

                        // Deal with due date changes and past due labels
                        if (scheduleGroupHelper.taskIsPastDue(pastDueDate, dueLocation)) {
                            val pastDueColorValue = TypedValue()
                            context.theme.resolveAttribute(R.attr.task_detail_row_mapper_resolve_attribute_2, pastDueColorValue, true)
                            scheduleDateImageBuilder.placeholderColor(pastDueColorValue.resourceId)
                            normalDueDateRowModel.mainText(String.format(context.getString(R.string.task_row_builder_format), taskProgress.dueDate!!.timeAgoLabel(context)))
                        } else if (dateGroup == SPOpenScheduleGroup.Unscheduled) {
                            normalDueDateRowModel.mainTextRes(R.string.task_detail_row_mapper_main_text_res_7)
                        } else {
                            val groupString = context.getString(ScheduleGroupResources.getLabelRes(dateGroup))
                            if (!scheduleGroupHelper.groupIsTodayOrTomorrow(dateGroup) && advancedSchedulingEnabledForLocation) {
                                normalDueDateRowModel.mainText(groupString + " / " + DateFormats.formatDateTimeShort(siteDate, siteTimezoneOffset))
                            } else {
                                normalDueDateRowModel.mainText(groupString)
                            }
                        }
                    }
                }

                // Editing the due date needs modifyAssignmentTimeframe as well as canEscalate.
                if (permission != null && permission.modifyAssignmentTimeframe && TaskInfoRowsController.canEscalate(taskProgress)) {
                    normalDueDateRowModel.clickListener(TaskEditClickListener(fragment, taskProgress, 2))
                }

                normalDueDateRowModel.setDefaultHeaderTextColor()
                normalDueDateRowModel.setDefaultMainTextColor()
            }

            // advanced scheduling start
            var advancedStartDateModel: MaterialTwoLineViewModel? = null

            // The start row exists only for open tasks under advanced scheduling, and groups by
            // startDate rather than dueDate.
            if (scheduleGroupHelper.advancedSchedulingEnabledForTask(taskProgress) && !taskProgress.isComplete) {
                advancedStartDateModel = MaterialTwoLineViewModel()
                advancedStartDateModel.setIdFromText("advanced-start-time-model")
                val dateGroup = scheduleGroupHelper.getScheduleGroupForTask(taskProgress.startDate, taskProgress.locationRoot)

                val startPermission = TaskInfoRowsController.getCurrentPermission(taskProgress)
                val scheduleGroupIsTodayOrTomorrow = scheduleGroupHelper.groupIsTodayOrTomorrow(dateGroup)
                val hasEditStartDatePermission = startPermission != null && startPermission.modifyAssignmentTimeframe

                val startLocation = taskProgress.locationRoot
                val dueHeaderRes = context.resources.getString(R.string.task_detail_row_mapper_due_header_res)
                val siteTimezoneOffset: String?
                val siteDate: DateTime
                if (startLocation != null) {
                    siteTimezoneOffset = startLocation.timezoneOffset
                    val siteTimezone = DateTimeZone.forID(siteTimezoneOffset)
                    val startDate = taskProgress.startDate
                    siteDate = DateTime(startDate).toDateTime(siteTimezone)
                } else {
                    val startDate = taskProgress.startDate
                    siteDate = DateTime(startDate)
                    siteTimezoneOffset = null
                }

                val dueMainText: String
                val dueIconBuilder: ImageRequestBuilder
                // A past-due start shows the full date with year and a fixed icon. Other groups
                // show their label with ", time" for today or tomorrow, or " / short date"
                // otherwise, plus the group's own icon.
                if (dateGroup == SPOpenScheduleGroup.PastDue) {
                    dueMainText = DateFormats.formatDateTimeWithYear(siteDate, siteTimezoneOffset)
                    dueIconBuilder = ImageRequestBuilder()
                    dueIconBuilder.scaleType = ImageScaleType.CENTER_INSIDE
                    val drawable = ContextColorResolver.getDrawableCompat(context, R.drawable.task_detail_row_mapper_get_drawable_compat)
                    dueIconBuilder.clearState()
                    dueIconBuilder.drawable = drawable
                    val iconColorValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, iconColorValue, true)
                    dueIconBuilder.tintFilter = PorterDuffColorFilter(iconColorValue.data, PorterDuff.Mode.SRC_IN)
                    dueIconBuilder.placeholderResId = 0
                } else {
                    val dueGroupStringRes = context.getString(ScheduleGroupResources.getLabelRes(dateGroup))
                    // get the due string
                    dueMainText = if (scheduleGroupIsTodayOrTomorrow) {
                        dueGroupStringRes + ", " + DateFormats.formatTime(siteDate, siteTimezoneOffset)
                    } else {
                        dueGroupStringRes + " / " + DateFormats.formatDateTimeShort(siteDate, siteTimezoneOffset)
                    }
                    dueIconBuilder = ImageRequestBuilder()
                    dueIconBuilder.scaleType = ImageScaleType.CENTER_INSIDE
                    val drawable = ContextColorResolver.getDrawableCompat(context, ScheduleGroupResources.getIconRes(dateGroup))
                    dueIconBuilder.clearState()
                    dueIconBuilder.drawable = drawable
                    val iconColorValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_4, iconColorValue, true)
                    dueIconBuilder.tintFilter = PorterDuffColorFilter(iconColorValue.data, PorterDuff.Mode.SRC_IN)
                    dueIconBuilder.placeholderResId = 0
                }
                advancedStartDateModel.standardImage(dueIconBuilder)
                advancedStartDateModel.headerText(dueHeaderRes)
                advancedStartDateModel.setDefaultHeaderTextColor()
                advancedStartDateModel.mainText(dueMainText)
                advancedStartDateModel.setDefaultMainTextColor()

                // Editing the start date needs the same modifyAssignmentTimeframe permission and
                // canEscalate as the due row.
                if (hasEditStartDatePermission && TaskInfoRowsController.canEscalate(taskProgress)) {
                    advancedStartDateModel.clickListener(TaskEditClickListener(fragment, taskProgress, 3))
                }
            }

            // These three rows are built by the fragment and may be null. They are always placed
            // last.
            val pastDueModel = fragment.buildDueDateModel(taskProgress)
            val emergencyModel = fragment.buildReminderModel(taskProgress)
            val chargebackModel = fragment.buildResidentChargebackModel(taskProgress)

            // The array order is the display order. Changing it reorders the rows on screen, and
            // each null entry is skipped.
            val models = arrayOf<EpoxyModel<*>?>(projectRowModel, categoryModel, workspaceModel, assigneeModel, teamModel,
                    reportedByModel, placeModel, projectBasedResidentsListModel, normalDueDateRowModel, advancedStartDateModel,
                    pastDueModel, emergencyModel, chargebackModel)
            for (row in models) {
                if (row != null) {
                    listOfModels.add(row)
                }
            }
            // All collected rows go out under the fragment's row key, replacing the section built
            // from the previous emission.
            return RowBuilderResults(fragment.rowKey, listOfModels)
        }
    }

}

/**
 * The two text styles of the task info rows, as the rows' own spans spell them out: the large
 * style (the subcategory line's size and font) and the small one (the " / category" part's size,
 * colour and font). Empty text gets no spans.
 */
private object SpanStyles {
    /**
     * Large style: the larger dimension and the font with fake style enabled, with no colour span,
     * so the text keeps the row's default colour.
     */
    fun applyLargeText(context: Context, builder: SpannableStringBuilder) {
        val length = builder.length
        if (length == 0) return
        builder.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.image_metadata_reader_dimension_pixel_size_2), false), 0, length, 0)
        val typefaceSpan = TypefaceSpan(Objects.requireNonNull(ResourcesCompat.getFont(context, R.font.task_row_builder_apply_typeface_3)))
        typefaceSpan.fakeStyleEnabled = true
        builder.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Small style: the smaller dimension, the colour data from the theme attribute, and the same
     * font mechanism. The category part builds the same three spans by hand.
     */
    fun applySmallText(context: Context, builder: SpannableStringBuilder) {
        val length = builder.length
        if (length == 0) return
        builder.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.image_metadata_reader_dimension_pixel_size), false), 0, length, 0)
        val colorValue = TypedValue()
        context.theme.resolveAttribute(R.attr.emitter_dispatcher_resolve_attribute_5, colorValue, true)
        builder.setSpan(ForegroundColorSpan(colorValue.data), 0, length, 0)
        val typefaceSpan = TypefaceSpan(Objects.requireNonNull(ResourcesCompat.getFont(context, R.font.source_emitter_font)))
        typefaceSpan.fakeStyleEnabled = true
        builder.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
