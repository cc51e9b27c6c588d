/*
 * Lets the user type an organization name, asks the view model to look it up, and navigates based
 * on the answer. A single sign-on result opens a web-view screen with the returned URL; a standard
 * result opens the authentication screen with the org name and this fragment's auth mode. The view
 * model feeds two LiveData streams: lookup results, which trigger navigation or a snackbar, and UI
 * state, which sets the hint and the bottom button. onViewCreated fetches the view model, then
 * registers observers, then builds the initial state, and each text edit is sent back to the view
 * model.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.ContextColorResolver
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.R
import app.databinding.EditTextBottomBarBaseBinding as ViewOrganizationLookupBinding

class SingleSignOnOrganizationLookupFragment : Fragment() {

  private lateinit var viewModel: SingleSignOnOrganizationLookupViewModel

  private var _binding: ViewOrganizationLookupBinding? = null
  /**
   * This is non-null only between onCreateView and onDestroyView; reading it outside that window
   * throws.
   */
  private val binding get() = _binding!!

  private val args: SingleSignOnOrganizationLookupFragmentArgs by navArgs()


  private fun navigateToSsoWebViewAuthentication(
    result: OrganizationLookupUIResult.SingleSignOnRequired
  ) {
    val directions = SingleSignOnOrganizationLookupFragmentDirections
        .actionSingleSignOnOrganizationLookupFragmentToSingleSignOnWebViewFragment(result.url)
    findNavController().navigate(directions)
  }

  private fun navigateToStandardAuthentication(
    result: OrganizationLookupUIResult.StandardAuthRequired
  ) {
    val directions = SingleSignOnOrganizationLookupFragmentDirections
        .actionSingleSignOnOrganizationLookupFragmentToAuthenticationFragment()
    // authMode is taken from this fragment's own navigation arguments and passed on unchanged.
    directions.mode = args.authMode
    directions.orgName = result.orgName
    findNavController().navigate(directions)
  }

  private fun onBackButtonClicked() {
    requireActivity().onBackPressedDispatcher.onBackPressed()
  }

  private fun onNextButtonClicked() {
    // The field text is sent exactly as typed, with no trimming here.
    viewModel.lookupOrganization(binding.editText.text.toString())
  }

  /**
   * Both failure branches only show a snackbar and leave the user on this screen to edit and
   * retry.
   */
  private fun onOrganizationLookupResult(result: OrganizationLookupUIResult) {
    when (result) {
      is OrganizationLookupUIResult.SingleSignOnRequired -> {
        navigateToSsoWebViewAuthentication(result)
      }

      is OrganizationLookupUIResult.StandardAuthRequired -> {
        navigateToStandardAuthentication(result)
      }

      OrganizationLookupUIResult.NoOrgFound -> {
        showNoOrgFoundMessage()
      }

      OrganizationLookupUIResult.Error -> {
        showGeneralErrorMessage()
      }
    }
  }

  private fun renderState(state: SSOOrganizationLookupUIState) {
    updateInputFieldHint(state)
    setButtonState(state)
  }

  private fun requestInputFieldFocus() {
    binding.editText.requestFocus()
    SoftKeyboardHelper.showKeyboard(binding.editText)
  }

  private fun setButtonState(state: SSOOrganizationLookupUIState) {
    // Text, colour, background, icon and click listener are set again on every state emission;
    // only the enabled flag and the spinner depend on state.
    with(binding.bottomButton) {
      buttonText.setText(R.string.text_next)
      buttonText.setTextColor(ContextColorResolver.getColor(requireContext(), R.color.single_sign_on_organization_lookup_fragment))
      root.setBackgroundResource(R.drawable.drawable_button_ripple)
      buttonText.setCompoundDrawablesWithIntrinsicBounds(
          0, 0, R.drawable.ic_chevron_right_24px, 0
      )
      root.setOnClickListener { onNextButtonClicked() }
      // For example, canPerformSearch true with isLoading true gives a disabled button with the
      // spinner showing, so a second lookup cannot start from this button mid-request.
      root.isEnabled = state.canPerformSearch && !state.isLoading
      progressBar.isVisible = state.isLoading
    }
  }

  private fun setUpDependencies() {
    // The activity is cast to AuthenticationComponentSource, so hosting this fragment in any other
    // activity throws ClassCastException.
    val authenticationComponent = (requireActivity() as AuthenticationComponentSource).authenticationComponent
    val viewModelFactory = authenticationComponent.viewModelFactory()
    // The provider is keyed to this fragment, so the same view model instance is returned across
    // view recreations of this fragment.
    viewModel = ViewModelProvider(
        this,
        viewModelFactory
    )[SingleSignOnOrganizationLookupViewModel::class.java]
  }

  private fun showGeneralErrorMessage() {
    val errorMessage = getString(R.string.general_error)
    // 5000 is passed as the snackbar duration in milliseconds rather than a LENGTH constant.
    with(Snackbar.make(binding.root, errorMessage, 5000)) {
      setBackgroundTint(ContextColorResolver.getColor(requireContext(), R.color.urgency_runnable))
      val typedValue = TypedValue()
      // With resolveRefs set to true, typedValue.data holds the final colour for the current
      // theme's colorOnSurface.
      requireContext().theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
      setTextColor(typedValue.data)
      show()
    }
  }

  private fun showNoOrgFoundMessage() {
    // The field is read when the result arrives, so if the user kept typing, the message can name
    // text other than what was looked up.
    val errorMessage = getString(
        R.string.no_organization_od_by_this_name,
        binding.editText.text
    )
    with(Snackbar.make(binding.root, errorMessage, 5000)) {
      setBackgroundTint(ContextColorResolver.getColor(requireContext(), R.color.urgency_runnable))
      val typedValue = TypedValue()
      requireContext().theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
      setTextColor(typedValue.data)
      show()
    }
  }

  private fun subscribeToViewModelUpdates() {
    // Observing with viewLifecycleOwner stops delivery at onDestroyView, before binding is
    // cleared.
    viewModel.organizationLookupEvents.observe(viewLifecycleOwner) { result: OrganizationLookupUIResult ->
      onOrganizationLookupResult(result)
    }
    viewModel.uiStateEvents.observe(viewLifecycleOwner, ::renderState)
  }

  private fun updateInputFieldHint(state: SSOOrganizationLookupUIState) {
    if (state.input.isNullOrEmpty()) {
      binding.editText.setHint(R.string.enter_your_organization_name_in_the_field_below)
    } else {
      binding.editText.hint = null
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = ViewOrganizationLookupBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setUpDependencies()
    subscribeToViewModelUpdates()
    // This runs after the observers are registered, so any state it emits reaches renderState.
    viewModel.buildInitialState()

    binding.editText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(text: Editable?) {
        // This fires on every change to the text, including programmatic ones, and the nullable
        // Editable is passed on as is.
        viewModel.onInputChanged(text)
      }
    })

    // Focus the input once the view has been laid out
    binding.editText.post { requestInputFieldFocus() }

    // Tapping the separator also focuses the input and opens the keyboard.
    binding.separatorView.setOnClickListener { requestInputFieldFocus() }
    binding.toolbar.setNavigationOnClickListener { onBackButtonClicked() }
  }

  /**
   * These static entry points take the fragment explicitly and forward to the same private
   * handlers that the listeners in onViewCreated use; the View arguments are not read.
   */
  companion object {
    /**
     * Focuses the input once the view has been laid out.
     */
    @JvmStatic
    fun handleDelayedInputFocus(fragment: SingleSignOnOrganizationLookupFragment) {
      fragment.requestInputFieldFocus()
    }

    // The click targets of SingleSignOnLookupClickListener.
    @JvmStatic
    fun handleInputFieldClick(fragment: SingleSignOnOrganizationLookupFragment, v: View) {
      fragment.requestInputFieldFocus()
    }

    @JvmStatic
    fun handleBackClick(fragment: SingleSignOnOrganizationLookupFragment, v: View) {
      fragment.onBackButtonClicked()
    }

    @JvmStatic
    fun handleNextClick(fragment: SingleSignOnOrganizationLookupFragment, v: View) {
      fragment.onNextButtonClicked()
    }
  }
}
