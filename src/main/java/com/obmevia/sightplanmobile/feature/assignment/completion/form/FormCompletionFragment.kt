/*
 * Shows a form template's fields in a list so a task can be completed, and turns the entered
 * values into a completion payload. onCreate builds the collaborators. onCreateView looks up the
 * template and task named in the arguments and, for a task that is already complete, feeds its
 * earlier results through a deferred observable on a computation thread. showLoadedForm then sets
 * formStateSaver and completionSource, which onSaveInstanceState, toJson and onDestroyView read.
 * Until the form has loaded, state saving is skipped and toJson returns null. Field state is
 * written to a JSON file on save and read back on the next load.
 */
package com.obmevia.sightplanmobile.feature.assignment.completion.form

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cost.CompletionCostEntryFactory
import checks.ComponentChecks
import app.cost.CompletionCostMapper
import app.costs.list.CompletionCostEntryConverter
import app.completion.form.FormCompletionEditor
import app.completion.form.FormCompletionProcessor
import app.completion3.FormFieldsSupplier as CompletionUploadComponent
import app.completion3.FormFieldAdapter
import app.completion3.TaskCompletionController
import app.click.MenuItemClickHandler
import app.map.MapUpdateException
import app.completion3.FormCompletionValues as CallHolder
import app.taskedit.CompletableEditFragment
import app.timetracking.ResultConsumer
import app.media2.AppDate
import app.packages2.FilterClickListener
import app.nav.FragmentStackManager
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import com.obmevia.sightplanlib.model.task.form.FormFieldType
import java.io.File
import java.io.IOException
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.form.SPFormTemplate
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Acts as the back-press listener for its host and as the edit-state listener that the field
 * adapter calls to toggle the done button.
 */
class FormCompletionFragment : CompletableEditFragment(), OnBackPressedListener, TaskEditItemStateListener, TaskEditItemStateListener.ChangeListener {
    lateinit var listView: RecyclerView
    lateinit var progressBar: ProgressBar

    /**
     * Stays null until showLoadedForm runs. While it is null, toJson returns null and
     * onDestroyView skips the adapter cleanup.
     */
    var completionSource: FormFieldAdapter? = null
    /**
     * Set only in showLoadedForm. It supplies the field list and the bundle key that
     * onSaveInstanceState writes and showLoadedForm reads back.
     */
    var formStateSaver: TaskCompletionController? = null

    /**
     * Holds the template load started in onCreateView. onDestroyView disposes it so that a late
     * result cannot reach a destroyed view.
     */
    var subscription: Disposable? = null

    var formUseCase: FormCompletionProcessor? = null
    var taskCompletionUseCase: FormCompletionEditor? = null
    /**
     * Both lateinit converters are assigned in onCreate and only used in onCreateView, so onCreate
     * must run first.
     */
    lateinit var costTransformer: CompletionCostEntryConverter
    lateinit var persistenceHandler: CompletionCostEntryFactory

    /**
     * Assigned in onCreateView. If onEditStarted or onEditFinished is called before that, it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var doneButton: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is locked unless the activity already requests reverse landscape.
        if (requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            lockOrientation()
        }

        // Wire up the dependencies from the app component.
        val component = AppAccess.appComponent(requireContext())
        formUseCase = FormCompletionProcessor(
            component.attachmentUploadManagerProvider.get(),
            component.documentStoreProvider.get(),
            CompletionCostMapper
        )
        taskCompletionUseCase = FormCompletionEditor(
            component.attachmentUploadManagerProvider.get(),
            component.documentStoreProvider.get(),
            CompletionCostMapper
        )
        // The Moshi instance is checked before the cost entry converter is built from it.
        val moshi = component.moshiProvider.get()
        ComponentChecks.requireProvided(moshi)
        costTransformer = CompletionCostEntryConverter(moshi)
        persistenceHandler = CompletionCostEntryFactory(component.documentStoreProvider.get())

        // The base class's onCreate runs only after every collaborator field has been assigned.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_field_list, container, false)
        listView = rootView.findViewById(R.id.task_field_list)
        progressBar = rootView.findViewById(R.id.form_progress_bar)
        // The list and progress bar are bound before this early exit, so the lateinit fields are
        // set even when no view is returned.
        if (!activityIsInGoodState()) return null

        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        toolbar!!.setTitle(R.string.task_field_list_fragment_title)
        val navIcon =
            ContextCompat.getDrawable(context!!, R.drawable.ic_arrow_back_black)!!
        // The arrow tint comes from the arrowBackTint attribute of Theme_ObmeVia rather than from
        // the fragment's own context theme, and its data field is used as the colour.
        val typedValue = TypedValue()
        ContextThemeWrapper(requireContext(), R.style.Theme_ObmeVia)
            .theme.resolveAttribute(R.attr.arrowBackTint, typedValue, true)
        navIcon.setTint(typedValue.data)
        toolbar!!.navigationIcon = navIcon
        toolbar!!.setNavigationOnClickListener(FilterClickListener(this, 16))
        toolbar!!.inflateMenu(R.menu.mobile_form_fragment)

        // Secondly, set up the done button.
        doneButton = toolbar!!.menu.findItem(R.id.complete_form)
        doneButton.setOnMenuItemClickListener(MenuItemClickHandler(this, 14))

        val componentActivity: FragmentActivity? = this.activity
        // This registration is undone in onDestroyView. Hosts that are not an OnBackPressedEmitter
        // simply never call onBackPressed.
        if (componentActivity is OnBackPressedEmitter) {
            componentActivity.addOnBackPressedListener(this)
        }

        // A missing id and an unknown id both lead to a logged error and a null view.
        val formTemplateId = wrappedArguments().getString("formTemplateId")
        val formTemplate = if (formTemplateId != null) SPFormTemplate.getById(formTemplateId) else null
        if (formTemplate == null) {
            Timber.e("FormTemplate could not be found")
            return null
        }

        val taskId = wrappedArguments().getString("taskId")
        val model: BaseModel? = if (taskId != null) ModelProvider.modelForId(taskId) else null
        // The safe cast gives null when the model exists but is not an SPProgressItem, and that
        // case is treated the same as a missing task.
        val taskModel = model as? SPProgressItem

        if (taskModel == null) {
            Timber.e("Target task could not be found")
            return null
        }

        // The result holder is only consumed in the branch for a completed task.
        val onStoreResult = CallHolder(requireContext(), costTransformer, persistenceHandler)

        // A completed task gets its previous form results restored into the template.
        val dataSource: Single<SPFormTemplate> = if (!taskModel.isComplete) {
            Single.just(formTemplate)
        } else {
            val currentCompletionStep = taskModel.currentCompletionStep
            val latestCompletion = currentCompletionStep?.getCompletion()
            val formResults = latestCompletion?.formResults

            if (latestCompletion != null && formResults != null) {
                Observable.defer(
                    CompletionUploadComponent(formTemplate,
                        formResults as MutableMap<String, Any>,
                        onStoreResult,
                        taskModel, latestCompletion)
                ).toList().map { formTemplate }
            } else {
                val message = "Cannot pull task data for ${taskModel.docId()}; no form results"
                Single.error(MapUpdateException(message, 4))
            }
        }

        // Loading runs on the computation scheduler and the result is handled on the main thread.
        // The saved bundle is passed along so that restored field state overrides the loaded
        // values.
        subscription = dataSource
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { template -> showLoadedForm(template, savedInstanceState) },
                ResultConsumer(this, 16)
            )
        return rootView
    }

    /**
     * Shows the loaded template: builds the controller that saves the form state and shows the
     * field fragments, restores the state onSaveInstanceState wrote, and fills the list.
     * The field fragments go to the activity's container (CompletionActivity's only one, where
     * this fragment itself sits) with a back stack, which the controller's popNestedFragment pops.
     */
    private fun showLoadedForm(template: SPFormTemplate, savedInstanceState: Bundle?) {
        // Without an activity nothing is built, and the progress bar stays visible.
        val hostActivity = activity ?: return
        val controller = TaskCompletionController(
            FragmentStackManager(hostActivity.supportFragmentManager, R.id.modalContainer),
            template,
            hostActivity
        )
        formStateSaver = controller

        // State is restored only when the bundle holds a path under the controller's key, which is
        // the same key onSaveInstanceState writes.
        savedInstanceState?.getString(controller.savedFormStateFilePath)?.let { path ->
            restoreFormState(template, path)
        }

        // A missing taskId reaches the adapter as an empty string.
        val taskId = wrappedArguments().getString("taskId") ?: ""
        val adapter = FormFieldAdapter(hostActivity, taskId, controller, template, this)
        completionSource = adapter
        // fragment_field_list names no layout manager for the list, so a vertical one is set here.
        listView.layoutManager = listView.layoutManager ?: LinearLayoutManager(hostActivity)
        listView.adapter = adapter
        progressBar.visibility = View.GONE
    }

    /**
     * Reads the file onSaveInstanceState wrote (keyed by fieldId: "formFieldInput" is the input
     * value's toJson, "formFieldValueHolder" the value holder) back into the template's fields.
     * An unreadable file leaves the fields as loaded.
     */
    private fun restoreFormState(template: SPFormTemplate, path: String) {
        // Any failure, such as a missing file or malformed JSON, is logged and leaves every field
        // untouched.
        val allFieldsInfo = try {
            JSONObject(File(path).readText())
        } catch (e: Exception) {
            Timber.e(e, "Failed to read saved form state at $path")
            return
        }
        template.fields.forEach { field ->
            val myInfo = allFieldsInfo.optJSONObject(field.fieldId) ?: return@forEach
            // The parsed value replaces the current input. It can become null for a type that
            // inputValueFromJson does not handle or for JSON that fails to parse.
            myInfo.optJSONObject("formFieldInput")?.let { input ->
                field.inputValue = inputValueFromJson(field, input)
            }
            if (myInfo.has("formFieldValueHolder")) {
                // The raw JSON value is stored as it stands, so the holder ends up as a
                // JSONObject, a String or another JSON type.
                field.valueHolder = myInfo.get("formFieldValueHolder")
            }
        }
    }

    /**
     * Picks the parser from the field's type. Types not listed give null, as does a JSONException
     * raised while parsing.
     */
    private fun inputValueFromJson(field: FormField, input: JSONObject): FormFieldInputValue? {
        return try {
            when (field.type()) {
                FormFieldType.MultiSelection -> FormFieldInputValue.MultiSelections.fromJSON(input)
                FormFieldType.SingleSelection -> FormFieldInputValue.SingleSelection.fromJSON(input)
                FormFieldType.Signature -> FormFieldInputValue.Signature.fromJSON(input)
                FormFieldType.Photo -> FormFieldInputValue.Photo.fromJSON(input)
                FormFieldType.Audio -> FormFieldInputValue.Audio.fromJSON(input)
                FormFieldType.RatingSelection -> FormFieldInputValue.Rating.fromJSON(input)
                else -> null
            }
        } catch (e: JSONException) {
            Timber.e(e, "Failed to restore input of form field ${field.fieldId}")
            null
        }
    }

    /**
     * The subscription is disposed first so that showLoadedForm cannot run against the list after
     * its adapter has been cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Get rid of the Disposable object.
        subscription?.dispose()

        // Detach the adapter from the list.
        listView.adapter = null

        // Dissociate the form field adapter and the activity, if necessary
        completionSource?.let {
            // The adapter is removed as a back-press listener on its own activity, and its
            // activity reference is then cleared.
            val componentActivity = it.activity
            if (componentActivity is OnBackPressedEmitter) {
                componentActivity.removeOnBackPressedListener(it)
            }
            it.activity = null
        }

        val listenerActivity = this.activity
        if (listenerActivity is OnBackPressedEmitter) {
            listenerActivity.removeOnBackPressedListener(this)
        }
    }

    // Save the form state to a file in case the app gets destroyed.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing is saved when the fragment has no context or the form has not loaded yet.
        val hostActivity = context ?: return
        val currentFormStateSaver = formStateSaver ?: return

        val allFieldsInfo = JSONObject()

        // Builds a map from fieldId to that field's saved values. For example, a field "f1" with
        // valueHolder "12" and no input becomes {"f1":{"formFieldValueHolder":"12"}}, and a field
        // with neither value gets an empty object.
        currentFormStateSaver.formTemplate.fields.forEach { field ->
            val id = field.fieldId
            val myInfo = JSONObject()

            val inputInfo = field.inputValue
            inputInfo?.let {
                myInfo.put("formFieldInput", inputInfo.toJson())
            }

            val valuesInfo = field.valueHolder
            valuesInfo?.let {
                myInfo.put("formFieldValueHolder", it)
            }

            allFieldsInfo.put(id, myInfo)
        }

        // Try to save it now.
        val storageDir = hostActivity.filesDir
        // The prefix includes the current time, so each save asks for a differently named file.
        // The file is created in the controller's formStatesDir under filesDir, and a null result
        // skips the write.
        val date = AppDate()
        val prefix = "form_state_${date.time}"
        val backingFile = com.facebook.imagepipeline.nativecode.SharedHelpers.createNewFile(
            hostActivity, currentFormStateSaver.formStatesDir, storageDir, prefix
        )
        // The flag turns true only once the path has been put in the bundle. A failed write leaves
        // the let block early, so the flag stays false.
        var saved = false
        backingFile?.let {
            val jsonOutput = allFieldsInfo.toString()
            Timber.v("Saving jsonOutput = $jsonOutput")
            try {
                it.writeText(jsonOutput)
            } catch (e: IOException) {
                Timber.e(e, "Failed to write form json to file")
                return@let
            }
            it.absolutePath?.let {
                outState.putString(currentFormStateSaver.savedFormStateFilePath, it)
                Timber.v("Saved form state to path $it")
                saved = true
            }
        }
        if (!saved) {
            Timber.e("Failed to write form json; state saving failed.")
        }
    }

    /**
     * Every back press returns false.
     */
    override fun onBackPressed(): Boolean {
        // We don't do anything special when pressing the back button.
        return false
    }

    override fun onEditFinished() {
        // Grey out the done button while the form can't be completed.
        doneButton.isEnabled = false
    }

    override fun onEditStarted() {
        // Enable the done button again.
        doneButton.isEnabled = true
    }

    /**
     * Builds the payload with the template's id under completionMeta, subType "form", and a
     * formResults array with one object per field. Audio, photo and signature fields that have a
     * value but lack their media key are left out.
     */
    override fun toJson(): JSONObject? {
        val formAdapter = completionSource ?: return null
        val currentSource = formAdapter.formTemplate
        val out = JSONObject()
        try {
            out.put("completionMeta", hashMapOf("formTemplateId" to currentSource.document!!.id))
            out.put("subType", "form")
            val fieldArray = JSONArray()

            for (fieldSrc in currentSource.fields) {
                val formFieldObject = JSONObject()
                formFieldObject.put("subType", fieldSrc.inputType)
                formFieldObject.put("fieldId", fieldSrc.fieldId)

                val allComponentsValue = fieldSrc.valueHolder
                if (allComponentsValue != null) {
                    // A String holder leaves valueObject null, and any other non-null holder is
                    // cast to JSONObject. Only the plain types read the holder directly, which is
                    // why valueObject is unwrapped only in the structured branches.
                    val valueObject: JSONObject? = if (allComponentsValue is String)  null else allComponentsValue as JSONObject?
                    val compTypeString = fieldSrc.inputType
                    when (compTypeString) {
                        "number", "text", "date", "currency" -> {
                            // Worlds most trivial scenario.
                            formFieldObject.put("value", fieldSrc.valueHolder)
                        }
                        "single-selection" -> {
                            // Dont forget the meta info about what precise selection this is type this is about!
                            formFieldObject.put("completionMeta", hashMapOf("selectionTemplateId" to fieldSrc.selectionTemplate.document!!.id))
                            // Single selection copies "value", while multiple selection copies
                            // "values" (plural).
                            formFieldObject.put("value", valueObject!!.get("value"))
                        }
                        "select-multiple" -> {
                            // Put the meta info about what type of selection template we are using to manage the field
                            formFieldObject.put("completionMeta", hashMapOf("selectionTemplateId" to fieldSrc.selectionTemplate.document!!.id))

                            formFieldObject.put("values", valueObject!!.get("values"))
                        }
                        "rating" -> {
                            // The rating is copied as a string, and the four optional keys are
                            // copied only when they are present.
                            formFieldObject.put("value", valueObject!!.getString("value"))
                            // Don't forget the meta info
                            formFieldObject.put("completionMeta", hashMapOf("selectionTemplateId" to fieldSrc.selectionTemplate.document!!.id))
                            // Optionally put some additional components
                            if (valueObject.has("comment")) formFieldObject.put("comment", valueObject.getString("comment"))
                            if (valueObject.has("imageAttachments")) formFieldObject.put("imageAttachments", valueObject.get("imageAttachments"))
                            if (valueObject.has("editChangesMap")) formFieldObject.put("editChangesMap", valueObject.get("editChangesMap"))
                            if (valueObject.has("costsDocId")) formFieldObject.put("costsDocId", valueObject.get("costsDocId"))
                        }
                        "audio" -> {
                            // Without a recording the field is left out entirely.
                            if (!valueObject!!.has("contentUrl")) continue
                            formFieldObject.put("attachmentType", AudioAttachmentType.ORIGINAL.modelValue)
                            formFieldObject.put("audioFileName", valueObject.getString("contentUrl"))
                            formFieldObject.put("mimeType", valueObject.getString("contentMimeType"))
                            formFieldObject.put("isRemote", valueObject.getString("isRemote"))
                        }
                        "photo", "signature" -> {
                            // Without attachment media the field is left out entirely.
                            if (!valueObject!!.has("imageAttachments")) continue
                            // The attachments may be a JSONArray or an AttachmentMediaData. Any
                            // other type puts null, which in org.json removes the key.
                            val imageAttachmentsValue = if (valueObject.get("imageAttachments") is JSONArray) {
                                valueObject.getJSONArray("imageAttachments")
                            } else {
                                if (valueObject.get("imageAttachments") is AttachmentMediaData) {
                                    valueObject.get("imageAttachments") as AttachmentMediaData
                                } else {
                                    null
                                }
                            }
                            formFieldObject.put("imageAttachments", imageAttachmentsValue)
                            if (valueObject.has("editChangesMap")) {
                                formFieldObject.put("editChangesMap", valueObject.get("editChangesMap"))
                            }
                        }
                    }
                } else {
                    // Selection fields without a value still carry their selection template.
                    if (fieldSrc.inputType == "select-multiple" || fieldSrc.inputType == "single-selection"
                        || fieldSrc.inputType == "rating") {
                        try {
                            formFieldObject.put("completionMeta", hashMapOf("selectionTemplateId" to fieldSrc.selectionTemplate.document!!.id))
                        } catch (err: JSONException) {
                            Timber.e(err, "Failed to put meta information for selection template!")
                        }
                    }
                }
                // Every field that reaches this line appears with at least its subType and
                // fieldId. Input types that no branch handles carry only those two keys.
                fieldArray.put(formFieldObject)
            }

            // Put the fields array in the total array
            out.put("formResults", fieldArray)
            return out
        } catch (err: JSONException) {
            Timber.e(err, "Failed to setup form completion info")
        }
        return null
    }
}
