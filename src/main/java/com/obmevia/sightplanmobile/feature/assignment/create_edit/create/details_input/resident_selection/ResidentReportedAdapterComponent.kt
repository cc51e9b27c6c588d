/*
 * Builds and shows the resident-reported section of the task creation details list: a switch
 * asking whether a resident reported the task, the resident's name, an explanation, an optional
 * entry-permission row and an optional appointment-preference block. Once attached, the adapter
 * subscribes to the task creation handler, and both attach and every model change ask the inner
 * worker to rebuild the rows through postWork. Each rebuild diffs the new rows against the
 * previous ones with ListDiffer and hands the list and commands to updateThreadManager for the
 * main thread. Row taps do not change data here; they post events on the default EventBus, and
 * only the dismissal handler edits a row in place.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.resident_selection

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adaptercommands.command.AdapterCommand
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.model.user.LegacyUserImageHelper
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanlib.model.user.UserNameHelper
import com.obmevia.sightplanlib.util.observation.Subscriber
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider.UpdateListener
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.BaseCreationAdapter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceUiTextForPendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.CheckIfAppointmentPreferenceFeatureEnabled
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.ConvertAppointmentPreferenceTimeFrameToDisplayableString
import app.sync.StorageComponentImpl
import diff.ListDiffer
import javax.inject.Inject
import observation.SubscriptionHandle
import org.greenrobot.eventbus.EventBus
import app.buildinfo.BaseWorker

/**
 * Constructor arguments are nullable, but the worker applies !! to the context and the PTE check
 * applies !! to isPTEEditEnabled, so both must be non-null in practice.
 */
class ResidentReportedAdapterComponent(context: Context?, handler: TaskCreationHandler?,
                                       private val isPTEEditEnabled: Boolean?)
    : BaseCreationAdapter<RowSwitchViewHolder<RowSwitchViewModel>, RowSwitchViewModel>(context,
        handler), UpdateListener<RowSwitchViewModel>, RowSwitchViewHolder.ClickListener, Subscriber<TaskCreationPendingTaskModel?> {
    //region properties

    @Volatile
    private var appointmentPreferencesSwitchRow: ResidentReportedViewModel? = null

    /**
     * Kotlin runs initializers in textual order, so this block runs after the volatile field is
     * set to null but before diffCommandsCalculator and baseWorker exist; it only touches the two
     * lateinit fields, which need no initializer.
     */
    init {
        ObmeViaMobileApp.instance
        // The cast throws ClassCastException if the storage component is any other implementation.
        val dataStorageComponent = AppAccess.getDataStorageComponent(this.context) as StorageComponentImpl
        // Both use cases are built by hand from the storage component and passed to the members
        // injector for the two @Inject fields below, so they are set before any rebuild can call
        // them.
        ResidentReportedAdapterComponent_MembersInjector.injectBuildApptPrefUiText(this,
                BuildAppointmentPreferenceUiTextForPendingAppointmentPreference(ConvertAppointmentPreferenceTimeFrameToDisplayableString(),
                        dataStorageComponent.createConvertDateMillisToDateForLocation()))
        ResidentReportedAdapterComponent_MembersInjector.injectCheckIfAppointmentPreferenceFeatureEnabled(this,
                dataStorageComponent.createCheckIfAppointmentPreferenceFeatureEnabled())
    }

    @Inject
    lateinit var buildApptPrefUiText: BuildAppointmentPreferenceUiTextForPendingAppointmentPreference

    @Inject
    lateinit var checkIfAppointmentPreferenceFeatureEnabled: CheckIfAppointmentPreferenceFeatureEnabled

    private lateinit var subscription: SubscriptionHandle
    /**
     * Keeps the previous row list between rebuilds, so each call to diff returns only the commands
     * that turn that list into the new one.
     */
    private val diffCommandsCalculator: ListDiffer = ListDiffer(false, RowSwitchViewModel.ChangeDetector())
    //endregion

    override fun displaysViewType(viewType: Int): Boolean {
        // Answers true only for the switch-row layout, the same single type that getItemViewType
        // returns for every position.
        return viewType == R.layout.item_switch_row
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_switch_row
    }

    /**
     * A first rebuild is started before subscribing, so rows appear even if the handler reports no
     * change.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        baseWorker.beginWork()
        // Throws if the handler is null or subscribe returns null; the handle is needed in
        // onDetachedFromRecyclerView.
        subscription = taskCreationHandler.handler?.subscribe(this)!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Assumes the current list has a non-null model at every position it reports.
        castHolder(holder).bind(currentViewModels[position]!!)
    }

    override fun onChanged(model: TaskCreationPendingTaskModel?) {
        // Any change to the pending task, whatever its content, triggers a full rebuild on the
        // worker; the diff keeps the resulting adapter updates small.
        baseWorker.beginWork()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RowSwitchViewHolder.create(parent, this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Unsubscribing first stops onChanged from queuing new work on a worker that is about to
        // be destroyed.
        subscription.unsubscribe()
        baseWorker.destroyBase()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onNewList(viewModels: List<RowSwitchViewModel>,
                           oldListAdapterCommands: List<AdapterCommand>) {
        // Lists from the base provider take the same main-thread path as lists built by the
        // worker.
        updateThreadManager.postOnMainThread(viewModels, oldListAdapterCommands, null)
    }

    override fun onNoItemsToDisplay() {}

    override fun switchToggled(switchEnabled: Boolean, rowId: String?) {
        EventBus.getDefault().post(SwitchToggledEvent(switchEnabled, rowId))
    }

    override fun pteRowClicked() {
        EventBus.getDefault().post(PTEViewModel())
    }

    /**
     * Tapping the appointment display row is reported as turning the appointment switch on, so the
     * same listener that reacts to the switch can reopen the selection.
     */
    override fun nonSwitchRowClicked(rowId: String?) {
        if (rowId == APPOINTMENT_PREF_DISPLAY_ROW_ID) {
            EventBus.getDefault().post(SwitchToggledEvent(true, rowId))
        } else if (rowId == RESIDENT_REPORTED_SWITCH_ROW_ID) {
            // The resident display row carries RESIDENT_REPORTED_SWITCH_ROW_ID too, so a tap on it
            // also reaches this branch and posts a fresh ResidentReportedViewModel.
            EventBus.getDefault().post(ResidentReportedViewModel(RESIDENT_REPORTED_SWITCH_ROW_ID))
        }
    }

    /**
     * Precondition: a rebuild must have included the appointment switch row, or the !! throws. The
     * field holds the row from the latest such rebuild. The row is changed in place, and only its
     * position is refreshed when it is in the current list, with no full rebuild.
     */
    fun onAppointmentPreferenceSelectionDismissalEvent() {
        val switchRow: RowSwitchViewModel = appointmentPreferencesSwitchRow!!
        switchRow.switchEnabled = false
        val index = currentViewModels.indexOf(switchRow)
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    /**
     * Inner so that it can read the adapter's context, handler, use cases and volatile field;
     * throws at construction if the context is null.
     */
    inner class ResidentReportedWorker(context: Context?) : BaseWorker(context!!, "ResidentReportedWorker") {
        override fun beginWork() {
            // postWork runs buildModels through the BaseWorker, and the finished list reaches the
            // UI only through updateThreadManager.
            postWork { buildModels() }
        }

        override fun destroy() {}
        /**
         * Row order is fixed. With residentReported true, a reporter set, PTE editing on, the
         * feature enabled and a pending preference, there are seven rows: switch, resident,
         * explanation, PTE, appointment switch, appointment explanation, appointment display. With
         * residentReported false there are only the switch and the explanation.
         */
        private fun buildModels() {
            val currentPendingModel = taskCreationHandler.currentPendingModel()
            val properties = currentPendingModel.properties

            val viewModels: MutableList<RowSwitchViewModel> = ArrayList()
            viewModels.add(createResidentReportedSwitchRow(properties))
            // The resident row is added whenever the switch is on, even if no reporter is chosen
            // yet; createResidentDisplayRow shows a hint in that case.
            if (properties.residentReported) {
                viewModels.add(createResidentDisplayRow(properties))
            }
            viewModels.add(createResidentReportedDescriptionViewModel())

            if (shouldAddPTEViewModel(properties)) {
                viewModels.add(createPTEViewModel(properties))
            }

            // The feature check runs on every rebuild, even when the answer is unused, and throws
            // if the current location has no docId.
            val shouldShowApptPrefMenu: Boolean = checkIfAppointmentPreferenceFeatureEnabled.invoke(
                    CheckIfAppointmentPreferenceFeatureEnabled.RequestValues(taskCreationHandler.currentLocation.docId()!!))

            // The appointment block depends on both the switch and the location's feature flag;
            // the display row also needs a pending preference.
            if (properties.residentReported && shouldShowApptPrefMenu) {
                val pendingTaskModel = taskCreationHandler.currentPendingModel()

                viewModels.add(createAppointmentPreferencesSwitchRow(pendingTaskModel))
                viewModels.add(createAppointmentPreferencesDescriptionViewModel())
                if (pendingTaskModel.pendingAppointmentPreference != null) {
                    viewModels.add(createAppointmentPreferencesDisplayRow(pendingTaskModel))
                }
            }
            // Copied into an ArrayList because a placeholder may have to be appended.
            val diffCommands = ArrayList(diffCommandsCalculator.diff(viewModels))
            if (diffCommands.isEmpty()) {
                // An unchanged list still sends one no-op command, so every rebuild posts at least
                // one command with its list.
                diffCommands.add(noOpAdapterCommand())
            }
            updateThreadManager.postOnMainThread(viewModels, diffCommands, null)
        }

        private fun createAppointmentPreferencesDisplayRow(pendingTaskModel: TaskCreationPendingTaskModel?): ResidentReportedViewModel {
            val viewModel = ResidentReportedViewModel(APPOINTMENT_PREF_DISPLAY_ROW_ID)
            val header = SpannableStringBuilder(context.getString(R.string.button_appointment_preferences))
            val headerLength = header.length
            val headerColor = TypedValue()
            // With resolveRefs true, a theme attribute that points to a color resource is followed
            // to its value, and data is then used as the ARGB color.
            context.theme.resolveAttribute(R.attr.task_row_builder_resolve_theme_color_4, headerColor, true)
            // setSpan runs only on non-empty text; a span over an empty range is never created.
            if (headerLength != 0) {
                header.setSpan(ForegroundColorSpan(headerColor.data), 0, headerLength, 0)
            }
            viewModel.headerText = header

            // Both !! apply here: the pending model and the use case's result must be non-null,
            // and the location must have a docId. The row is built only when a pending preference
            // exists.
            val spannableString = buildApptPrefUiText.invoke(BuildAppointmentPreferenceUiTextForPendingAppointmentPreference.RequestValues(
                    pendingTaskModel!!.pendingAppointmentPreference,
                    taskCreationHandler.currentLocation.docId()!!,
                    R.attr.primaryText))!!.forDisplay(context)
            viewModel.displayText = spannableString
            viewModel.iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_grey400_24dp)
            viewModel.isUserRow = true
            return viewModel
        }

        private fun createAppointmentPreferencesSwitchRow(pendingTaskModel: TaskCreationPendingTaskModel?): RowSwitchViewModel {
            // Each rebuild replaces the row that the dismissal handler turns off; the row is
            // published to the field only once it is built.
            val row = ResidentReportedViewModel(APPOINTMENT_PREF_SWITCH_ROW_ID)
            row.switchVisible = true

            val headerText = SpannableStringBuilder(context.getString(R.string.button_appointment_preferences))
            val headerLength = headerText.length
            val primaryColor = TypedValue()
            context.theme.resolveAttribute(R.attr.primaryText, primaryColor, true)
            if (headerLength != 0) {
                headerText.setSpan(ForegroundColorSpan(primaryColor.data), 0, headerLength, 0)
            }
            row.displayText = headerText

            // The switch is on exactly when a preference is pending, for example after a selection
            // was saved; the dismissal handler can later turn it off without a rebuild.
            row.switchEnabled = pendingTaskModel!!.pendingAppointmentPreference != null
            appointmentPreferencesSwitchRow = row
            return row
        }

        /**
         * Same styling as the resident explanation: secondary text color and a 13dp size, which
         * the true argument of AbsoluteSizeSpan sets in density-independent pixels.
         */
        private fun createAppointmentPreferencesDescriptionViewModel(): ResidentReportedViewModel {
            val viewModel = ResidentReportedViewModel(APPOINTMENT_PREF_DESCRIPTION_ROW_ID)
            val text = context.getString(R.string.button_appointment_preferences_description)
            val description = SpannableStringBuilder(text)
            val descriptionLength = description.length
            val helperTextColor = TypedValue()
            context.theme.resolveAttribute(R.attr.secondaryText, helperTextColor, true)
            if (descriptionLength != 0) {
                description.setSpan(
                        ForegroundColorSpan(helperTextColor.data),
                        0,
                        descriptionLength,
                        0)
                // Both spans cover the whole text with flags 0, so the color and size apply
                // together from the first to the last character.
                description.setSpan(
                        AbsoluteSizeSpan(13, true),
                        0,
                        descriptionLength,
                        0)
            }
            viewModel.displayText = description
            viewModel.isInfoModel = true
            return viewModel
        }

        private fun createResidentReportedDescriptionViewModel(): ResidentReportedViewModel {
            val viewModel = ResidentReportedViewModel(RESIDENT_REPORTED_DESCRIPTION_ROW_ID)
            val text = context.getString(R.string.resident_reported_explanation)
            val description = SpannableStringBuilder(text)
            val descriptionLength = description.length
            val helperTextColor = TypedValue()
            context.theme.resolveAttribute(R.attr.secondaryText, helperTextColor, true)
            if (descriptionLength != 0) {
                description.setSpan(
                        ForegroundColorSpan(helperTextColor.data),
                        0,
                        descriptionLength,
                        0)
                description.setSpan(
                        AbsoluteSizeSpan(13, true),
                        0,
                        descriptionLength,
                        0)
            }
            viewModel.displayText = description
            viewModel.isInfoModel = true
            return viewModel
        }

        /**
         * The header always uses the theme's primary text color, and the switch mirrors
         * residentReported, so the row always reflects the stored property.
         */
        private fun createResidentReportedSwitchRow(properties: TaskCreationPendingTaskModel.Properties): ResidentReportedViewModel {
            val viewModel = ResidentReportedViewModel(RESIDENT_REPORTED_SWITCH_ROW_ID)
            viewModel.switchVisible = true
            val headerText = SpannableStringBuilder(context.getString(R.string.resident_reported_question))
            val headerLength = headerText.length
            val primaryColor = TypedValue()
            context.theme.resolveAttribute(R.attr.primaryText, primaryColor, true)
            if (headerLength != 0) {
                headerText.setSpan(ForegroundColorSpan(primaryColor.data), 0, headerLength, 0)
            }
            viewModel.displayText = headerText
            viewModel.switchEnabled = properties.residentReported
            return viewModel
        }

        private fun shouldAddPTEViewModel(properties: TaskCreationPendingTaskModel.Properties): Boolean {
            // Throws if the adapter was built with a null isPTEEditEnabled; the reporter check
            // keeps the entry row from appearing before a resident is chosen.
            return (isPTEEditEnabled!!
                    && properties.residentReported
                    && properties.reportedBy != null)
        }

        /**
         * Builds the permission-to-enter row from the entry preference, its icon and any entry
         * instructions.
         */
        private fun createPTEViewModel(properties: TaskCreationPendingTaskModel.Properties): PTEViewModel {
            val viewModel = PTEViewModel()
            val entryPermission = properties.entryPreference
            val header = SpannableStringBuilder(context.getString(R.string.notes_entry_instructions))
            val headerLength = header.length
            val headerColor = TypedValue()
            context.theme.resolveAttribute(R.attr.task_row_builder_resolve_theme_color_4, headerColor, true)
            if (headerLength != 0) {
                header.setSpan(ForegroundColorSpan(headerColor.data), 0, headerLength, 0)
            }
            viewModel.headerText = header

            // Only Anytime maps to the anytime text; every other value, null included, gets the
            // ask-first text.
            viewModel.displayText = when (entryPermission) {
                EntryPermission.Anytime -> {
                    context.getString(R.string.asset_item_entry_anytime)
                }
                else -> {
                    context.getString(R.string.asset_item_entry_ask_first)
                }
            }
            // With a null entry preference the !! here throws, so that case never gets past the
            // text above. Only a preference with an icon resource sets iconDrawable.
            if (entryPermission!!.drawableRes != null) {
                val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(
                        context,
                        entryPermission!!.drawableRes!!)!!)
                viewModel.iconDrawable = drawable
            }
            viewModel.isPTERow = true
            // The top offset is read from the worker's own context resources, not from the adapter
            // context.
            viewModel.topOffset = workerContext.resources.getDimensionPixelSize(R.dimen.spacing_margin_large_plus)
            // Instructions are shown only when non-empty; otherwise secondaryText keeps whatever
            // the new PTEViewModel starts with.
            if (!properties.entryInstructions.isNullOrEmpty()) {
                viewModel.secondaryText = properties.entryInstructions
            }
            return viewModel
        }

        private fun createResidentDisplayRow(properties: TaskCreationPendingTaskModel.Properties): ResidentReportedViewModel {
            // Uses the switch-row ID for the resident row, which nonSwitchRowClicked relies on to
            // route taps here.
            val viewModel = ResidentReportedViewModel(RESIDENT_REPORTED_SWITCH_ROW_ID)

            val residentId = properties.reportedBy
            // With no reporter, only the hint is set; the header, the name and the user-row flag
            // stay at their defaults.
            if (residentId == null) {
                viewModel.textHint = context.getString(R.string.resident_reported_no_resident)
            } else {
                // The user may not be loaded. The lookup is typed nullable, the result goes
                // straight to the name helper, and the image is set only for a loaded user.
                val reportedBy = ModelProvider.modelForId<SPUser?>(residentId)
                val header = SpannableStringBuilder(context.getString(R.string.resident))
                val headerLength = header.length
                val headerColor = TypedValue()
                context.theme.resolveAttribute(R.attr.task_row_builder_resolve_theme_color_4, headerColor, true)
                if (headerLength != 0) {
                    header.setSpan(ForegroundColorSpan(headerColor.data), 0, headerLength, 0)
                }
                viewModel.headerText = header
                viewModel.displayText = UserNameHelper.getSafeUserName(reportedBy, true, context)
                if (reportedBy != null) {
                    viewModel.iconDrawable = LegacyUserImageHelper.noBorderProfileImage(reportedBy, context)
                }
                viewModel.isUserRow = true
            }
            return viewModel
        }
    }

    /**
     * Declared after init, so it is created later during construction, once this.context is
     * available; it is first used in onAttachedToRecyclerView.
     */
    private val baseWorker: ResidentReportedWorker = ResidentReportedWorker(this.context)

    companion object {
        // The three resident-reported IDs hold the same string, so any comparison by ID, such as
        // the one in nonSwitchRowClicked, treats these rows alike.
        const val RESIDENT_REPORTED_SWITCH_ROW_ID = "resReportedSwitch"
        const val RESIDENT_REPORTED_DESCRIPTION_ROW_ID = "resReportedSwitch"
        const val RESIDENT_REPORTED_DISPLAY_ROW_ID = "resReportedSwitch"

        // Each appointment-preference ID is distinct, so clicks and row matching can tell these
        // three rows apart.
        const val APPOINTMENT_PREF_DISPLAY_ROW_ID = "apptPrefDisplay"
        const val APPOINTMENT_PREF_DESCRIPTION_ROW_ID = "apptPrefDescription"
        const val APPOINTMENT_PREF_SWITCH_ROW_ID = "apptPrefSwitch"
    }
}
