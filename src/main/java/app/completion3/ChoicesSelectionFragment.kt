/*
 * Shows a selection template's choices in a list under a toolbar and turns the user's picks into
 * completion JSON. onCreateView reads the template id, multi-select flag, required flag and title
 * from the arguments. It then builds the toolbar and a ChoiceAdapter, and restores picks either
 * from selectedChoices or from the saved id list. The adapter gets a weak reference to this
 * fragment as its listener, and onSelectionMade toggles the done item. onSaveInstanceState stores
 * the picked ids for the next onCreateView. toJson and buildCompletionJson both write
 * completionMeta with the template's document id, plus a single value or a values array.
 */
package app.completion3

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selection.ChoiceAdapter
import app.taskedit.CompletableEditFragment
import app.tasklist2.TaskListClickListener
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanlib.util.Device
import com.obmevia.sightplanlib.util.ui.ExpandedListView
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.adapters.TaskChoicesSelectionAdapter.SelectionMadeListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.lang.ref.WeakReference

open class ChoicesSelectionFragment : CompletableEditFragment(), SelectionMadeListener {
  /**
   * Null until picks are restored or assigned. A non-null list takes precedence over saved state
   * in onCreateView, and toJson writes output only when it is non-empty.
   */
  var selectedChoices: MutableList<SelectionChoice>? = null
  lateinit var choicesList: ExpandedListView
  lateinit var selectionTemplate: SPSelectionTemplate
  var allowMultiple: Boolean = false
  var doneDisabled: Boolean = false
  var selectionsRequired: Boolean = true
  var title: String? = null

  lateinit var doneMenuItem: MenuItem
  lateinit var toolbar: Toolbar

  /**
   * doneMenuItem is lateinit and is set in onCreateView, so this must not run before the view is
   * built. While doneDisabled is true, calls are ignored.
   */
  final override fun onSelectionMade(selectionMade: Boolean) {
    if (doneDisabled) {
      return
    } else {
      doneMenuItem.isEnabled = selectionMade
    }
  }

  final override fun onCreate(savedInstanceState: Bundle?) {
    lockOrientation()
    super.onCreate(savedInstanceState)
  }

  final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?): View? {
    // With no view returned, none of the lateinit fields below get set.
    if (!activityIsInGoodState()) {
      return null
    }

    // The cast expects the id to name a selection template; any other model type throws
    // ClassCastException.
    selectionTemplate = ModelFactory.modelForDocumentId(wrappedArguments().getString(
        "selectionTemplateId")) as SPSelectionTemplate
    allowMultiple = wrappedArguments().getBoolean("allowMultipleSelectionId")
    selectionsRequired = wrappedArguments().getBoolean("selectionsRequiredId")
    title = wrappedArguments().getString("titleId")
    val theView = inflater.inflate(R.layout.view_choices_selection, container, false)
    val layout = theView.findViewById<RelativeLayout>(R.id.choiceViewRelativeLayout)
    choicesList = theView.findViewById(R.id.choiceViewList)
    toolbar = theView.findViewById(R.id.choicesToolbar)

    // Set up menus
    if (title != null) {
      toolbar.title = title
    } else {
      if (allowMultiple) {
        toolbar.title = resources.getString(R.string.tap_on_all_that_apply_label)
      } else {
        toolbar.title = resources.getString(R.string.select_an_item)
      }
    }
    toolbar.inflateMenu(R.menu.selection_menu)
    doneMenuItem = toolbar.menu.findItem(R.id.menu_item_done)
    // Done starts enabled only when selections are optional. A restored selection below enables it
    // again.
    doneMenuItem.isEnabled = !selectionsRequired
    doneMenuItem.setOnMenuItemClickListener(TaskMenuItemClickListener(this))

    // Navigation icon tinted with the toolbar theme's icon color
    val xIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)!!
    val toolbarCtxThemeWrapper = ContextThemeWrapper(requireContext(), R.style.ToolbarTheme)
    val typedValue = TypedValue()
    toolbarCtxThemeWrapper.theme.resolveAttribute(R.attr.toolbarIconColor, typedValue, true)
    xIcon.setTint(typedValue.data)
    toolbar.navigationIcon = xIcon
    toolbar.setNavigationOnClickListener(TaskListClickListener(this, 6))

    choicesList.layoutManager = LinearLayoutManager(activity)
    choicesList.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    val adapter = ChoiceAdapter()
    adapter.choices = selectionTemplate.choices
    adapter.allowMultiple = allowMultiple
    adapter.listener = WeakReference(this)

    // In-memory picks win; the saved id list is used only when selectedChoices is null.
    selectedChoices?.let {
      adapter.selectChoices(it)
      doneMenuItem.isEnabled = true
    } ?: run {
      savedInstanceState?.getStringArrayList("selectionArrayListId")?.let {
        val selections = mutableListOf<SelectionChoice>()
        for (i in 0 until it.size) {
          // Each saved id must resolve in the template, since a null from getChoice throws here.
          selections.add(selectionTemplate.getChoice(it[i])!!)
        }

        selectedChoices = selections
        adapter.selectChoices(selections)
        // Done is enabled even when the restored list is empty.
        doneMenuItem.isEnabled = true
      }
    }

    //If the selections don't fit in the view, let them use the whole screen
    val selectionCount = selectionTemplate.choices!!.size
    // Example: if getResolutionY returns 2400 and dpToPx(70) returns 210, then 12 choices need
    // 2520 against 2265 remaining, so the list is switched to fill its parent.
    val remainingHeight = Device.getResolutionY() - 135
    val heightNeeded = Device.dpToPx(70) * selectionCount
    if (heightNeeded > remainingHeight) {
      // autoMeasure is cleared and the height set to MATCH_PARENT, so the list takes its parent's
      // height instead.
      choicesList.autoMeasure = false
      val layoutParams = choicesList.layoutParams as RelativeLayout.LayoutParams
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
      choicesList.layoutParams = layoutParams
    }
    choicesList.adapter = adapter

    return theView
  }

  final override fun onSaveInstanceState(outState: Bundle) {
    // Null when nothing is selected. The key is then stored as null, so the restore branch in
    // onCreateView is skipped.
    val selected = selectedChoices?.let {
      val selectedIds = ArrayList<String>()
      for (i in 0 until it.size) {
        selectedIds.add(it[i].choiceId)
      }
      selectedIds
    }

    outState.putStringArrayList("selectionArrayListId", selected)
    super.onSaveInstanceState(outState)
  }

  /**
   * Returns null for no picks, for an empty list, or when JSON building throws JSONException.
   */
  final override fun toJson(): JSONObject? {
    return selectedChoices?.let {
      if (it.size == 0) {
        null
      } else {
        val json = JSONObject()
        try {
          //Add the meta fields
          val completionMeta = mutableMapOf<String, String?>()
          completionMeta["selectionTemplateId"] = selectionTemplate.document!!.id
          json.put("completionMeta", completionMeta)

          if (!allowMultiple) {
            // Single mode writes only the first choice's id; for example, picks [a, b] give value
            // a.
            json.put("value", if (it.size > 0) it[0].choiceId else null)
          } else {
            if (it.size > 0) {
              val choicesJsonArray = JSONArray()
              for (choice in it) {
                choicesJsonArray.put(choice.choiceId)
              }
              // Multi mode writes every picked id in list order under values.
              json.put("values", choicesJsonArray)
            }
          }
          json
        } catch (e: JSONException) {
          Timber.e(e, "Choices JSON failed to create; returning NULL")
          null
        }
      }
    }
  }

  companion object {
    /**
     * A single selection wins when both are given. When neither is given, only subType (that of a
     * single selection) and completionMeta are written.
     */
    fun buildCompletionJson(singleSelection: FormFieldInputValue.SingleSelection?,
                            multiSelection: FormFieldInputValue.MultiSelections?,
                            selectionTemplate: SPSelectionTemplate): JSONObject {
      return JSONObject().apply {
        // Example: a null single and a given multi yield select-multiple with values; two nulls
        // yield single-selection with no value key.
        put("subType", if (singleSelection == null && multiSelection != null) "select-multiple" else "single-selection")
        val completionMeta = mutableMapOf<String, String?>()
        completionMeta["selectionTemplateId"] = selectionTemplate.document!!.id
        put("completionMeta", completionMeta)

        // The let returns put's non-null JSONObject, so the run block executes only when
        // singleSelection is null.
        singleSelection?.let {
          put("value", it.selectionId)
        } ?: run {
          multiSelection?.let {
            val choicesJsonArray = JSONArray()
            for (selectionId in it.selectionIds) {
              choicesJsonArray.put(selectionId)
            }
            put("values", choicesJsonArray)
          }
        }
      }
    }
  }
}
