/*
 * Edits one cost entry's description and amount in a dialog seeded from fragment arguments.
 * onCreateView stores the initial values in the repository, fills both fields and builds the
 * toolbar. Every later keystroke in either field passes through onTextChanged, which rewrites the
 * amount in cents-style form and posts whether the input can be saved. Done hands the new values
 * to the target cost list fragment's onActivityResult, and a confirmed delete removes the matching
 * pending entry from the holder's list source.
 */
package app.costedit

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.costlist.ui.CostListFragment
import app.databinding.CostDialogBinding
import app.di2.ViewModelProviderFactory
import app.ui.ContextColorResolver
import app.sync.StorageComponentImpl
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.shared.lifecycle_component.TabletAwareDialogFragment
import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment
import java.text.NumberFormat
import java.util.Locale

/**
 * One TextWatcher and one focus listener, this fragment itself, serve both fields; onTextChanged
 * does not check which field fired and treats both alike.
 */
class EditCostFragment : TabletAwareDialogFragment(),
    ConfirmationDialogFragment.Listener,
    TextWatcher,
    View.OnFocusChangeListener {

    lateinit var viewModel: CostEditViewModel
    lateinit var viewModelFactory: ViewModelProviderFactory
    lateinit var binding: CostDialogBinding

    /**
     * Nothing in this class sets it; while it stays null, a confirmed delete only dismisses the
     * dialog.
     */
    var viewModelHolder: CostListFragment? = null

    /**
     * Runs for every child attached, including a confirmation dialog the fragment manager restores
     * after recreation, so that dialog still reports to onConfirmed.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        (childFragment as? ConfirmationDialogFragment)?.let {
            it.listener = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection
        viewModelFactory = (AppAccess.getDataStorageComponent(this.requireContext()) as StorageComponentImpl)
            .createViewModelMap()

        // Scoped to this fragment, so the same view model and repository survive configuration
        // changes.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(CostEditViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.cost_dialog,
            container,
            false
        )

        // Listen for changes on the two fields
        binding.descriptionField.also {
            it.addTextChangedListener(this)
            it.onFocusChangeListener = this
        }
        binding.costInput.also {
            it.addTextChangedListener(this)
            it.onFocusChangeListener = this
        }

        // With the field still empty this writes 0.00 and leaves the watcher registered on the
        // cost field, so the setText calls below reach onTextChanged.
        updateCostFormat()

        // Save the description
        arguments?.getString("costDescription")?.also { description ->
            // Keep the initial values to compare changes against
            val costAmount = String.format("%.2f", getCostCents() / 100.0)
            // Must be set before the setText calls below, because each one fires onTextChanged,
            // which reads both lateinit properties. Example: costCents 1250 gives 12.50.
            viewModel.repository.oldCostString = costAmount
            viewModel.repository.oldDescription = description

            // Start with old values
            binding.descriptionField.setText(description)
            // This goes through onTextChanged and updateCostFormat, so 123456 cents arrives as
            // 1234.56 and is shown as 1,234.56.
            binding.costInput.setText(costAmount)
            binding.descriptionField.requestFocus()
        } ?: also {
            // Fail, no data passed in
            throw IllegalStateException("You must pass initial description into this fragment!")
        }

        // Listen to value changes
        viewModel.resultLiveData.observe(this) { }

        binding.toolbar.also { toolbar ->
            toolbar.title = getString(R.string.title_edit_cost)

            // Set the back arrow tint
            ContextColorResolver.getDrawable(requireContext(), R.drawable.ic_arrow_back_24dp).mutate().also {
                DrawableCompat.setTint(it, ContextCompat.getColor(requireContext(),
                    R.color.primary_bg))
                toolbar.navigationIcon = it
            }

            // Navigation icon
            toolbar.setNavigationOnClickListener {
                dismissDialog()
            }

            // Menu items: 4 is done, 3 is delete
            toolbar.menu.also { menu ->
                menu.add(Menu.NONE, 4, Menu.NONE, R.string.done).also {
                    // Done has id 4 and delete id 3; the findItem calls below rely on these ids.
                    it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
                menu.add(Menu.NONE, 3, Menu.NONE, R.string.dialog_button_delete).also {
                    it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                }
            }

            // Add button listeners
            binding.toolbar.menu.findItem(3).setOnMenuItemClickListener {
                // Show confirmation dialog
                ConfirmationDialogFragment().show(this.childFragmentManager, "deleteDialog")
                // Returns true to consume the click; the dialog is a child fragment, so
                // onAttachFragment makes this fragment its listener.
                true
            }
            binding.toolbar.menu.findItem(4).also { item ->
                item.setOnMenuItemClickListener {
                    val oldDescription = viewModel.repository.oldDescription
                    // The description is trimmed only here; onTextChanged compares the untrimmed
                    // text.
                    val newDescription = binding.descriptionField.text.toString().trim()

                    // Intent to save cost description and amount
                    Intent().also { data ->
                        data.putExtra("newDescription", newDescription)
                        // getCostText has already dropped grouping commas, so 1,234.56 reaches the
                        // helper as 1234.56.
                        data.putExtra("newCostCents",
                            viewModel.repository.currencyHelper.getCostCentsFromCostString(getCostText()))
                        data.putExtra("oldDescription", oldDescription)
                        data.putExtra("journalId",  arguments?.getString("journalId"))
                        (targetFragment as? CostListFragment?)?.onActivityResult(
                            targetRequestCode,
                            Activity.RESULT_OK,
                            data
                        )
                    }

                    // The target's onActivityResult is called directly and only when the target is
                    // a CostListFragment; the dialog is dismissed either way.
                    dismissDialog()
                    true
                }
            }

            // Disable delete
            disableDeleteItem()

            // Enable done
            binding.toolbar.menu.findItem(4)?.also {
                // Done is enabled here once, and nothing in this class changes it when
                // resultLiveData changes.
                it.isEnabled = true

                // Tint the done icon
                ContextColorResolver.getDrawable(requireContext(), R.drawable.ic_done_24dp).mutate().also { icon ->
                    DrawableCompat.setTint(icon, ContextCompat.getColor(requireContext(),
                        R.color.primary_bg))
                    it.icon = icon
                }
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        binding.descriptionField.removeTextChangedListener(this)
        binding.costInput.removeTextChangedListener(this)
        super.onDestroyView()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs for edits to either field, so typing in the description also rewrites the cost text
        // and puts its cursor at the end.
        updateCostFormat()

        // Get new description
        val newDescription = getDescriptionEditable()

        // Get new cost
        val newCostAmount = getCostText()

        // True only when both fields are non-empty and either the description differs or the
        // helper reports a different cost. Example: initial Taxi and 12.50, now Taxi and 12.55
        // gives true. postValue delivers later on the main thread, keeping only the last value
        // posted before delivery.
        viewModel.resultLiveData.postValue(
            newDescription.isNotEmpty() &&
            newCostAmount.isNotEmpty() &&

            // One of these must have changed
            ((newDescription.toString() != viewModel.repository.oldDescription) ||
             !viewModel.repository.currencyHelper.isSameCost(viewModel.repository.oldCostString, newCostAmount))
        )
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Set correct tint for description and cost
        @ColorInt
        val tint =
            ContextCompat.getColor(
                this.requireContext(),
                if (hasFocus) {
                    R.color.primary_bg
                } else {
                    R.color.icons
                }
            )

        when (v?.id) {
            R.id.description_field -> {
                ImageViewCompat.setImageTintList(
                    binding.descriptionIcon, ColorStateList.valueOf(tint)
                )
            }
            R.id.cost_input -> {
                ImageViewCompat.setImageTintList(
                    binding.costIcon, ColorStateList.valueOf(tint)
                )
            }
        }
    }

    //
    // Confirmation Dialog
    //

    override fun onConfirmed(dialogIdentifier: String, venueId: String) {
        when(dialogIdentifier) {
            "deleteDialog" -> {
                run {
                    val journalId = this.arguments?.getString("journalId")

                    // Remove the entry from the cost list and publish the new list
                    viewModelHolder?.let { holder ->
                        val source = holder.viewModel.repository.listModelDataSource
                        // Removal and publishing happen under the source's lock, so other code
                        // holding it sees both or neither.
                        synchronized(source.lock) {
                            // Only the first entry with the same journal id is removed; if none
                            // matches, nothing is published.
                            source.pendingModels.firstOrNull { it.getJournalId() == journalId }?.let { entry ->
                                source.pendingModels.remove(entry)
                                source.subject.onNext(source.pendingModels)
                            }
                        }
                    }
                }
                // Dismisses even when viewModelHolder is null and nothing was removed.
                dismissDialog()
            }

            "discardDialog" -> {
                dismissDialog()
            }

            else -> {}
        }
    }

    //
    // Helpers
    //

    fun dismissDialog() {
        // Hide keyboard
        SoftKeyboardHelper.hideKeyboard(binding.root)

        dismiss()
    }

    /**
     * Does nothing if item 3 is absent; otherwise it is disabled and given the disabled icon and
     * colour.
     */
    fun disableDeleteItem() {
        // Set correct colour
        val deleteItem = binding.toolbar.menu.findItem(3)

        if (deleteItem != null) {
            deleteItem.isEnabled = false

            // Tint the disabled icon
            ContextColorResolver.getDrawable(requireContext(), R.drawable.ic_disabled_text_24dp).mutate().also {
                DrawableCompat.setTint(it, ContextCompat.getColor(requireContext(),
                    R.color.disabled_icon))
                deleteItem.icon = it
            }
        }
    }

    /**
     * Reads every digit in the cost field as a whole number of cents and rewrites it with two
     * decimals. Typing 5 after 12.34 gives 12.345, digits 12345, value 123.45; deleting the last
     * digit of 12.34 gives 12.3, then 1.23.
     */
    fun updateCostFormat() {
        // We will reformat the cost, so remove
        // to prevent looping
        binding.costInput.removeTextChangedListener(this)

        // Get text
        val costString = getCostText()

        // Get currency formatter
        val localCostFormat = NumberFormat.getCurrencyInstance(Locale.US)

        // Always show two decimals and at least one integer digit
        localCostFormat.maximumFractionDigits = 2
        // With these settings 0.05 formats as $0.05 and 1234.5 as $1,234.50.
        localCostFormat.minimumFractionDigits = 2
        localCostFormat.minimumIntegerDigits = 1

        // Keep only the digits
        val costDigits =
            if (costString.isBlank()) {
                "0"
            } else {
                // Blank input becomes 0, giving 0.00; the dots and commas removed are the
                // separators of the previous text.
                costString.replace(".", "").replace(",", "")
            }

        // Convert string to value
        var costValue = costDigits.toDouble() / 100

        // If value is too big, truncate last digit
        if (costValue > 999999.99) {
            // Example: 999999.991 gives digits 999999991 and value 9999999.91, over the limit, so
            // the last digit is dropped, leaving 999999.99.
            costValue =
                costDigits.substring(0, costDigits.length - 1).toDouble() / 100
        }

        // Format a new string
        var newCostString = localCostFormat.format(costValue)

        // Remove the currency symbol
        newCostString = newCostString.substring(1)

        // Set back into text field
        binding.costInput.setText(newCostString)
        // The leading $ of the US format was cut off above, so $1,234.56 shows as 1,234.56; the
        // cursor goes to the end so the next typed digit becomes the last cent.
        binding.costInput.setSelection(newCostString.length)

        // Re-register
        binding.costInput.addTextChangedListener(this)
    }

    /**
     * Drops grouping commas so the text parses and compares as plain 1234.56.
     */
    fun getCostText(): String = binding.costInput.editableText.toString().replace(",", "")

    fun getDescriptionEditable(): Editable = binding.descriptionField.editableText

    /**
     * Throws when there are no arguments or costCents is -1; a missing key reads as 0 through
     * Bundle.getInt and passes.
     */
    fun getCostCents(): Int =
        this.arguments?.getInt("costCents")?.also { costCents ->
            if (costCents == -1) {
                throw IllegalStateException("You must pass initial cost cents into this fragment!")
            }
        } ?: throw IllegalStateException("You must pass initial cost cents into this fragment!")

    companion object {
        /** A dialog for one cost entry, with the arguments this fragment reads. */
        fun newInstance(launchData: CostEditLaunchData): EditCostFragment {
            val fragment = EditCostFragment()
            // These keys must match those read in onCreateView, getCostCents and the done and
            // delete handlers.
            fragment.arguments = Bundle().apply {
                putString("costDescription", launchData.description)
                putInt("costCents", launchData.costCents)
                putString("journalId", launchData.journalId)
            }
            return fragment
        }
    }
}
