/*
 * Hosts the asset selection flow in a child router over a frame layout, reading its inputs from
 * the Bundle built by newInstance. On each view creation it builds the view model by hand from the
 * storage component, starts the asset load, and pushes the root child controller. The root child
 * is pushed only when the router has no root yet, so a recreated view keeps the existing back
 * stack. It exposes the child router and the view model as navRouter and sharedViewModel for the
 * TaskAssetSelectionParent interface. The toolbar shows a back button and a styled search hint for
 * normal selection, or only a different title for new-asset selection.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf

import app.ui.ContextColorResolver

import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.R

import transition.ControllerTransitionHandler

import app.assets3.GetAssetsForPlaceAndTypeInteractor
import app.databinding.FrameLayoutBaseBinding
import app.sync.StorageComponentImpl

import javax.inject.Inject

class TaskAssetSelectionParentController(args: Bundle) : BaseSearchController(args),
  TaskAssetSelectionParent {

  @Inject
  lateinit var viewModel: TaskAssetSelectionParentViewModel

  private var _binding: FrameLayoutBaseBinding? = null
  /**
   * Throws if read before onCreateView sets _binding.
   */
  private val binding get() = _binding!!

  /**
   * Set in setUpFirstChildController, so reading navRouter before onCreateView throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var childRouter: Router

  override val navRouter: Router
    get() = childRouter

  /**
   * Re-read from args on each access; the !! throws unless the Bundle was built by newInstance.
   */
  private val bundleArgs: TaskAssetSelectionParentArgs
    get() = args.getParcelable(BUNDLE_ARGS_ARG_KEY)!!

  companion object {
    private const val BUNDLE_ARGS_ARG_KEY = "bundleArgs"

    @JvmStatic
    fun newInstance(
      args: TaskAssetSelectionParentArgs
    ): TaskAssetSelectionParentController {
      val bundle = bundleOf(BUNDLE_ARGS_ARG_KEY to args)
      return TaskAssetSelectionParentController(bundle)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup,
    savedViewState: Bundle?
  ): View {
    // The cast throws ClassCastException if the storage component is any other implementation.
    val storageComponent = AppAccess.getDataStorageComponent(getActivity()!!) as StorageComponentImpl
    // This assignment replaces any injected instance, so each view creation gets a fresh view
    // model whose hasLoaded starts false and whose load runs again.
    viewModel = TaskAssetSelectionParentViewModel(
      GetAssetsForPlaceAndTypeInteractor(),
      RawAssetsListToSlimAssetsUseCaseImpl(
        storageComponent.slimAssetFactoryProvider.get(),
        storageComponent.dataStorage()))

    _binding = FrameLayoutBaseBinding.inflate(inflater, container, false)
    viewModel.initViewModel(bundleArgs)

    setUpFirstChildController()

    return binding.root
  }

  override fun onDestroyView(view: View) {
    super.onDestroyView(view)
    // Stops the load started in initViewModel so it no longer delivers after the view is gone.
    viewModel.stopOngoingOperations()
  }

  private fun setUpFirstChildController() {
    childRouter = getChildRouter(binding.frameLayout)

    val childControllerArgs =
      TaskAssetSelectionChildArgs(
        innerNavType = AssetInnerNavType.ROOT,
        idToFilterOn = null,
        showInfoMessage = bundleArgs.isNewAssetSelection)
    val firstController = TaskAssetSelectionChildController.newInstance(
        args = childControllerArgs)

    // After recreation the router has restored its back stack, and pushing again would stack a
    // second root.
    if (!childRouter.hasRootController()) {
      // only add the first controller if it's not already in the router's backstack
      val transaction: RouterTransaction = RouterTransaction.with(firstController)
      transaction.pushChangeHandler((ControllerTransitionHandler()))
      transaction.popChangeHandler((ControllerTransitionHandler()))
      childRouter.pushController(transaction)
    }
  }

  override fun onConfigureToolbar(toolbar: Toolbar) {
    super.onConfigureToolbar(toolbar)
    // Normal selection gets a back button and search; new-asset selection only changes the title.
    if (!bundleArgs.isNewAssetSelection) {
      toolbarHelper.setTitle(
          applicationContext!!.getString(R.string.task_asset_select_toolbar_title),
          ResourcesCompat.getFont(activity!!, R.font.volte_semibold))
      setToolbarAsBack()

      val searchMenuItem = searchMenuItem
      val context = applicationContext
      val hint = context!!.getString(R.string.enter_board_search_search_hint)
      val builder = SpannableStringBuilder(hint)
      val len = builder.length
      val color = ContextColorResolver.getColor(applicationContext!!, R.color.text_hint)
      // An empty hint skips both spans, which would otherwise cover the range 0 to 0.
      if (len != 0) {
        androidx.core.content.HashAndTextUtils.setForegroundColor(color, builder, 0, len, 0)
      }
      if (len != 0) {
        // The true flag makes the size 16dp rather than 16px.
        builder.setSpan(AbsoluteSizeSpan(16, true), 0, len, 0)
      }
      searchMenuItem.queryHint = builder
    } else {
      toolbarHelper.setTitle(
          applicationContext!!.getString(R.string.task_asset_select_toolbar_title_new_asset),
          ResourcesCompat.getFont(activity!!, R.font.volte_semibold))
    }
  }

  override val sharedViewModel: TaskAssetSelectionParentViewModel
    get() = viewModel
}
