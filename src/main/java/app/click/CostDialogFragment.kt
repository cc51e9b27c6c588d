/*
 * Shows a dialog for entering a cost as a description and an amount, and enables its done action
 * from a validity flag computed on each text change. Every change in either field reformats the
 * amount field and posts the flag to the view model's lazily created live data. The observer set
 * up in onActivityCreated enables and tints the done item from that flag. The done item is always
 * looked up by id 3, so it has to be added in onCreateView before updateSaveMenuItem or the
 * observer look for it. Confirmation dialogs attached as children report back through onConfirmed,
 * which closes the dialog.
 */
package app.click

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.CostDialogBinding
import app.di2.ViewModelProviderFactory
import app.ui.ContextColorResolver
import app.costlist.ui.CostListFragment
import app.sync.StorageComponentImpl
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import com.obmevia.sightplanmobile.shared.lifecycle_component.TabletAwareDialogFragment
import com.obmevia.sightplanmobile.sharedui.ConfirmationDialogFragment
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

/**
 * The fragment is its own text watcher, focus listener and confirmation listener, so one instance
 * is registered on both edit texts.
 */
class CostDialogFragment : TabletAwareDialogFragment(),
    TextWatcher,
    View.OnFocusChangeListener,
    ConfirmationDialogFragment.Listener
{

    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory

    // Bound in onCreateView; formatCostInput and every other member that touches it need the view
    // to exist.
    lateinit var binding: CostDialogBinding
    // Assigned in onCreate and again in onActivityCreated; a ViewModelProvider scoped to this
    // fragment returns the already stored instance on the second call.
    lateinit var viewModel: CostViewModel

    /** The cost list that the new entry is added to; set when the list attaches this dialog. */
    var dialogHelper: CostListFragment? = null


    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Any ConfirmationDialogFragment added as a child gets this fragment as its listener, so
        // its result reaches onConfirmed.
        if (childFragment is ConfirmationDialogFragment) {
            val fragment: ConfirmationDialogFragment = childFragment
            fragment.listener = this
        }
    }

    // Tag and data are ignored: any confirmation hides the keyboard and closes the dialog.
    override fun onConfirmed(tag: String, data: String) {
        hideKeyboardAndDismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.cost_dialog, viewGroup, false)
        binding.descriptionEditText.addTextChangedListener(this)
        binding.descriptionEditText.onFocusChangeListener = this
        binding.costEditText.addTextChangedListener(this)
        binding.costEditText.onFocusChangeListener = this
        // Runs before any typing so the empty amount field starts as 0.00; formatCostInput
        // detaches the cost watcher while it rewrites the text.
        formatCostInput()
        binding.descriptionEditText.requestFocus()
        binding.toolbar.title = getString(R.string.cost_item_dialog_title)
        // mutate() gives this drawable its own state, so tinting it leaves other users of the same
        // resource untouched.
        val iconScheme = ContextColorResolver.getDrawable(requireContext(), R.drawable.ic_close_black_24dp).mutate()
        DrawableCompat.setTint(iconScheme, ContextCompat.getColor(requireContext(), R.color.icon_tint_on_background))
        binding.toolbar.navigationIcon = iconScheme

        // Menu item id 3 is the done action
        val menuItem = binding.toolbar.getMenu().add(0, 3, 0, R.string.action_done)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        binding.toolbar.menu.findItem(3).setOnMenuItemClickListener(MenuItemClickHandler(this, 0))
        // Starts the done item disabled with a grey check icon until the observer posts a flag.
        updateSaveMenuItem()
        binding.toolbar.setNavigationOnClickListener { hideKeyboardAndDismiss() }
        return binding.root
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        val app = ObmeViaMobileApp.instance
        val mContext = requireContext()
        val component = AppAccess.getDataStorageComponent(mContext)
        viewModelFactory = (component as StorageComponentImpl).createViewModelMap()

        viewModel = ViewModelProvider(this, viewModelFactory).get(CostViewModel::class.java)
        // Reading value forces the lazy, creating the ObservableLiveData on first access;
        // onTextChanged posts to this same instance.
        val value = viewModel.liveData.value
        // Each flag enables or disables the done item and tints its icon to match; the safe calls
        // cover findItem returning null.
        value.observe(this) { isValid ->
            val doneItem = binding.toolbar.menu.findItem(3)
            doneItem?.isEnabled = isValid
            doneItem?.icon?.let {
                DrawableCompat.setTint(it, ContextCompat.getColor(requireContext(), if (isValid) R.color.icon_tint_on_background else R.color.text_disabled))
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val app = ObmeViaMobileApp.instance
        val context = requireContext()
        val component = AppAccess.getDataStorageComponent(context)
        viewModelFactory = (component as StorageComponentImpl).createViewModelMap()

        viewModel = ViewModelProvider(this, viewModelFactory).get(CostViewModel::class.java)
    }

    override fun onDestroyView() {
        // Detaches the watchers before the view goes away so text callbacks stop reaching this
        // fragment.
        binding.descriptionEditText.removeTextChangedListener(this)
        binding.costEditText.removeTextChangedListener(this)
        super.onDestroyView()
    }

    // Tints the icon next to the edit text that gained or lost focus
    override fun onFocusChange(view: View?, isFocused: Boolean) {
        val color = ContextCompat.getColor(requireContext(), if (isFocused) R.color.icon_tint_on_background else R.color.icon_tint_unfocused)
        // Focus events from any other view leave both icons as they are.
        if (view !== null && view.id == R.id.description_edit_text) {
            ImageViewCompat.setImageTintList(binding.descriptionIcon, ColorStateList.valueOf(color))
        } else if (view !== null && view.id == R.id.cost_edit_text) {
            ImageViewCompat.setImageTintList(binding.costIcon, ColorStateList.valueOf(color))
        }
    }

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}


    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Reformats the amount on every change in either field, description edits included, before
        // the texts are read.
        formatCostInput()
        val descriptionText = getDescriptionText()
        val costText = getCostText()
        // The cost text is never empty after formatting, since a cleared field becomes 0.00; for
        // example description "Taxi" with the amount cleared gives a true flag.
        val isValid = !descriptionText.isNullOrBlank() && costText.isNotEmpty()
        viewModel.liveData.value.postValue(isValid)
    }


    fun hideKeyboardAndDismiss() {
        // Hides the keyboard first, while the root view is still attached.
        SoftKeyboardHelper.hide(binding.root)
        dismiss()
    }


    fun updateSaveMenuItem() {
        val doneItem = binding.toolbar.getMenu().findItem(3)
        if (doneItem !== null) {
            doneItem.setEnabled(false)
            val checkIcon = ContextColorResolver.getDrawable(requireContext(), R.drawable.ic_check_black_24dp).mutate()
            DrawableCompat.setTint(checkIcon, ContextCompat.getColor(requireContext(), R.color.text_disabled))
            doneItem.icon = checkIcon
        }
    }

    // Treats the typed digits as cents and shows them as a two-decimal amount, capped at 999999.99
    fun formatCostInput() {
        // Detaching stops setText below from calling onTextChanged and re-entering this method;
        // the watcher is reattached at the end.
        binding.costEditText.removeTextChangedListener(this)
        val costText = getCostText()
        val currencyInstance = NumberFormat.getNumberInstance(Locale.US)
        currencyInstance.maximumFractionDigits = 2
        currencyInstance.minimumFractionDigits = 2
        currencyInstance.minimumIntegerDigits = 1
        var amountText = if (costText.isNotBlank()) {
            // Stripping separators turns the shown amount back into digits: "12.34" with a typed 5
            // is "12.345", which becomes "12345", and that is 123.45.
            costText.replace(".", "").replace(",", "")
        } else {
            "0"
        }
        var costValue = amountText.toDouble() / 100.0
        while (costValue > 999999.99) {
            // The newest digits are dropped until the amount is within the cap: "999999999"
            // becomes "99999999", which is 999999.99.
            amountText = amountText.substring(0, amountText.length - 1)
            costValue = amountText.toDouble() / 100.0
        }
        // US number format, the one getCostText and the done handler parse: no currency symbol,
        // '.' for decimals and ',' for grouping, whatever the device locale.
        amountText = currencyInstance.format(costValue)
        binding.costEditText.setText(amountText)
        // The cursor goes to the end so the next digit is appended, which the cents shifting
        // relies on.
        binding.costEditText.setSelection(amountText.length)
        binding.costEditText.addTextChangedListener(this)
    }

    // Grouping commas are dropped, so "1,234.56" reads as "1234.56"; the decimal point stays.
    fun getCostText(): String =
        binding.costEditText.editableText.toString().replace(",", "");

    fun getDescriptionText(): Editable = binding.descriptionEditText.editableText;

}
