/*
 * Base for Conductor controllers whose view is a data-binding layout and whose state lives in a
 * ConductorViewModel. Subclasses supply the layout id and a factory for the view model.
 * onCreateView inflates the binding, onAttach installs a fresh view model, and onDestroyView drops
 * the binding and cancels the view model's coroutine scope.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController

abstract class DataBindingConductorController<ControllerBinding : ViewDataBinding,
        ControllerVM : ConductorViewModel>(
  args: Bundle,
) : BaseSearchController(args) {

  private var _binding: ControllerBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView, and reading it outside that span throws.
   */
  val binding: ControllerBinding
    get() {
      return _binding!!
    }

  lateinit var viewModel: ControllerVM

  @LayoutRes
  abstract fun getLayoutResId(): Int

  abstract fun initializeViewModel(): ControllerVM

  override fun onAttach(view: View) {
    super.onAttach(view)
    // A new view model is created on every attach, destroying and replacing the previous one.
    if (::viewModel.isInitialized) viewModel.destroy()
    viewModel = initializeViewModel()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup,
    savedViewState: Bundle?
  ): View {
    _binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
    return binding.root
  }

  override fun onDestroyView(view: View) {
    super.onDestroyView(view)

    _binding = null
    // Requires that onAttach has run at least once, since viewModel is lateinit.
    viewModel.destroy()
  }

}
