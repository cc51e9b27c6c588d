/*
 * Shows a themed date picker for the manufacture, purchase and installation fields of the asset
 * form and writes each pick into the shared view model taken from the host activity. Clicking a
 * field's text input or its layout opens the picker, seeded from the field's text or from today
 * when empty. The pick goes through a DatePickedListener into a DateSetterReference, which picks
 * the view model setter. When the view model signals LOADED, the three fields are refilled from
 * its date texts.
 */
package app.assets

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import app.di2.CameraDispatcher
import app.databinding.FormInputsBinding
import com.google.android.material.textfield.TextInputEditText
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState
import java.util.Calendar
import org.joda.time.format.DateTimeFormatter

class AssetDateFragment : Fragment() {
    var binding: FormInputsBinding? = null
    /**
     * Its secondary value is cast to a Joda DateTimeFormatter in showDatePicker to read a field's
     * current text back into a date.
     */
    private val dateParser = CameraDispatcher(6)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = FormInputsBinding.inflate(inflater, container, false).apply {
            // The host activity must implement AssetCreateEditViewModelSource, or this cast
            // throws.
            val sharedViewModel = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
            viewModel = sharedViewModel
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the view; the binding!! calls in the listeners
        // and observer assume the view still exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (listOf<View>(binding!!.casManufactureDateTil,
            binding!!.casManufactureDateEt,
            binding!!.casDatePurchaseEt,
            binding!!.casDatePurchaseTil,
            binding!!.casInstallationTil,
            binding!!.casInstallationEt)).forEach { v ->
            v.setOnClickListener { clicked ->
                val sharedViewModel = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
                binding!!.apply {
                    when (clicked) {
                        // Each layout and its edit text open the same picker; selector 0 routes
                        // the pick to setManufactureDate, 2 to setPurchaseDate and 4 to
                        // setInstallationDate.
                        casManufactureDateTil, casManufactureDateEt -> showDatePicker(casManufactureDateEt, DateSetterReference(sharedViewModel, 0))
                        casDatePurchaseEt, casDatePurchaseTil -> showDatePicker(casDatePurchaseEt, DateSetterReference(sharedViewModel, 2))
                        casInstallationTil, casInstallationEt -> showDatePicker(casInstallationEt, DateSetterReference(sharedViewModel, 4))
                    }
                }
            }
        }

        val sharedViewModel = (requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
        // Tied to viewLifecycleOwner, so the observer is removed along with the view before
        // binding is nulled.
        sharedViewModel.navigationEvents.observe(viewLifecycleOwner) { nav ->
            when (nav) {
                // The loaded asset's dates are in the view model's date texts by now.
                PendingAssetLoadedState.LOADED -> {
                    binding!!.casDatePurchaseEt.setText(sharedViewModel.purchaseDateText.get())
                    binding!!.casManufactureDateEt.setText(sharedViewModel.manufactureDateText.get())
                    binding!!.casInstallationEt.setText(sharedViewModel.installationDateText.get())
                }
            }
        }
    }

    fun showDatePicker(textInput: TextInputEditText, updateFunction: (Int, Int, Int) -> Unit) {
        val text = textInput.text.toString()

        val context = binding!!.root.context
        // date picker dialog theme
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.AssetDateFragmentContextThemeWrapper)

        // Non-empty text must match the formatter, since parseDateTime throws otherwise. Joda
        // months run 1 to 12 and the dialog's run 0 to 11, so a March date with monthOfYear 3
        // opens at month 2; Calendar.MONTH is already 0-based and passes unchanged.
        val dateTimeResolution = if (text.isNotEmpty()) {
            val parsedDate = (dateParser.secondary as DateTimeFormatter).parseDateTime(text)
            DatePickerDialog(
                    contextThemeWrapper, DatePickedListener(updateFunction),
                    parsedDate.year, parsedDate.monthOfYear - 1, parsedDate.dayOfMonth)
        } else {
            DatePickerDialog(
                    contextThemeWrapper, DatePickedListener(updateFunction),
               Calendar.getInstance().get(Calendar.YEAR),
               Calendar.getInstance().get(Calendar.MONTH),
               Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            )
        }

        dateTimeResolution.show()
    }
}
