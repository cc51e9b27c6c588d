/*
 * Drives the entry-permission list. PTESelectionProvider emits one row per permission choice, and
 * this controller caches those rows and rebuilds around them. The rebuild adds fixed info rows
 * and, in most cases, an editable instructions section. Attaching to a RecyclerView subscribes to
 * the provider and starts the first build. Detaching disposes the subscription and tears the
 * provider down. Selection changes come in through entryPermissionsChanged, and typed text comes
 * in through onTextChanged.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.permission_to_entry

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Selection state lives in selectedPermission and entryInstructions. initialPermission, modeOpened
 * and isOpenedForUpdate only decide whether the instructions section is shown.
 */
class PTEEpoxyController(
    context: Context,
    var entryInstructions: String?,
    var selectedPermission: EntryPermission = EntryPermission.NotSet,
    private val initialPermission: EntryPermission,
    private val modeOpened: AssignmentOpenMode,
    private val isOpenedForUpdate: Boolean
) : EpoxyController(), EntryInstructionsInputListener {

    /**
     * Called on each text change in the instructions field with the new text. The default does
     * nothing until a caller assigns it.
     */
    var onEntryInstructionsTextChanged: (newEntryInstructions: String?) -> Unit = {}

    /**
     * Replaced on every build that shows the instructions section. Otherwise it keeps the model
     * from an earlier build.
     */
    private var currentEntryInstructionsModel: EpoxyModel<*>? = null

    private val disposable = CompositeDisposable()
    private val pteSelectionProvider = PTESelectionProvider(context, "PTESelectionWorkerThread")
    /**
     * Latest permission rows from the provider, kept here because buildModels must rebuild from
     * stored data each time Epoxy asks.
     */
    private val currentPermissionModelsData = mutableListOf<EpoxyModel<*>>()

    private fun createPTEEntryInstructionsModel(text: String?): EpoxyModel<*> {
        return AnnotatedPTEEditableTextViewModel_()
            .id("editable_text")
            .editable(true)
            .text(text)
            .textChangedListener(this)
    }

    private fun subscribeToPermissionModels(disposable: CompositeDisposable) {
        // Results are observed on the main thread, so clearing the cache and requesting a build
        // happen there.
        val pemissionsModelsSubscription = pteSelectionProvider.models
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { epoxyModels: List<EpoxyModel<*>> ->
                currentPermissionModelsData.clear()
                currentPermissionModelsData.addAll(epoxyModels)
                // Each emitted list fully replaces the previous rows before the rebuild is
                // requested.
                requestModelBuild()
            })

        disposable.add(pemissionsModelsSubscription)
    }

    override fun buildModels() {
        AnnotatedPTEInfoViewModel_()
            .id("info")
            .text(R.string.pte_permission_info)
            .addTo(this)

        currentPermissionModelsData.forEach {
            it.addTo(this)
        }

        // The instructions section is hidden only when all three hold. For example, if the screen
        // is opened for update in Task_Edit with initial Anytime and selected Anytime, the section
        // is hidden. Selecting ContactFirst makes it appear on the next build.
        if (!(isOpenedForUpdate &&
                    modeOpened == AssignmentOpenMode.Task_Edit &&
                    initialPermission == selectedPermission)
        ) {
            AnnotatedPTEHeaderViewModel_()
                .id("header_entry_instructions")
                .text(R.string.instructions_entry)
                .addTo(this)

            // Rebuilt from entryInstructions each time, so the field shows the latest text stored
            // by onTextChanged or entryPermissionsChanged.
            currentEntryInstructionsModel = createPTEEntryInstructionsModel(entryInstructions)
            currentEntryInstructionsModel?.addTo(this)

            AnnotatedPTEInfoViewModel_()
                .id("info_entry_instructions")
                .text(R.string.pte_makeitclear_info)
                .addTo(this)
        }
    }

    fun entryPermissionsChanged(permission: EntryPermission, entryInstructions: String?) {
        selectedPermission = permission
        this.entryInstructions = entryInstructions
        // The provider reads selectedPermission while building rows, so it must be set before
        // beginWork. The new list then reaches the subscription, and its rebuild applies the new
        // selection.
        pteSelectionProvider.selectedPermission = selectedPermission
        pteSelectionProvider.beginWork()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Subscribes first, then sets the selection before beginWork so the first list marks the
        // right row.
        subscribeToPermissionModels(disposable)
        pteSelectionProvider.selectedPermission = selectedPermission
        pteSelectionProvider.beginWork()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposable.dispose()
        pteSelectionProvider.destroyBase()
    }

    override fun onTextChanged(text: String?) {
        // Stored so a later rebuild recreates the field with the typed text instead of an older
        // value.
        entryInstructions = text
        onEntryInstructionsTextChanged.invoke(text)
    }
}
