/*
 * Base fragment that sends visibility changes from both pager hints and fragment-manager hide/show
 * to onVisible and onHidden, but only while the fragment is resumed, added and its activity is
 * alive. It also manages the action bar: a custom auto-fitting title view, an up button whose home
 * press calls navigateBack, and switching back to the root indicator. navigationLockedAfterSave is
 * set when state is saved and cleared on resume, so subclasses can check it before navigating.
 * Layout-dependent setup goes through delayedConfigureUI, which runs configureUI once after the
 * next global layout if fragmentInitialized is true.
 */
package com.obmevia.sightplanmobile.shared.lifecycle_component

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obmevia.sightplanlib.AutoFitTextView
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanlib.util.ui.NavigationDelegate
import com.obmevia.sightplanmobile.R
import java.lang.ref.WeakReference
import timber.log.Timber

open class BaseFragment: Fragment() {

  /**
   * Subclasses must set this to true, because until then delayedConfigureUI returns without
   * scheduling anything.
   */
  protected var fragmentInitialized = false
  /**
   * True from onSaveInstanceState until the next onResume, the window in which committing fragment
   * transactions throws.
   */
  protected var navigationLockedAfterSave = false
  /**
   * The home menu item calls navigateBack only while this is true.
   */
  private var didSetAsBack = false
  private var toolbarHelper: ToolbarHelper? = null

  open fun onVisible() {}

  open fun onHidden() {
    Timber.d("onHidden called - BaseFragment")
  }

  /**
   * Defers configureUI until the view has been laid out, for example when setup needs measured
   * sizes.
   */
  open fun delayedConfigureUI(didCreateView: View) {
    if( fragmentInitialized == false ) {
      return
    }

    val viewTreeObserver = didCreateView.viewTreeObserver
    // Weak references keep the pending listener from holding the fragment or view alive if layout
    // never happens.
    val fragmentReference = WeakReference(this)
    val viewReference = WeakReference(didCreateView)
    // Configure the UI once the view has been laid out.
    viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // The listener removes itself first, so each call to delayedConfigureUI leads to at most
        // one configureUI.
        viewReference.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        fragmentReference.get()?.configureUI()
      }
    })
  }

  open fun configureUI() {

  }

  /**
   * Does something only when the activity implements NavigationDelegate, and the returned value is
   * not used here.
   */
  open fun navigateBack() {
    if( activity is NavigationDelegate ) {
      (activity as NavigationDelegate).canNavigateBack()
    }
  }

  /**
   * Returns the efficientMenuItem TextView inside the item's FrameLayout action view. Returns
   * null, with a log, if the item or its action view is missing.
   */
  open fun getConfigurableMenuItemTextView(menu: Menu, itemId: Int): TextView? {
    val findItem = menu.findItem(itemId) ?: run {
      Timber.e("Could not find menu item with id %s", itemId)
      return null
    }
    val actionView = findItem.actionView as FrameLayout? ?: run {
      Timber.e("No configurable container found!")
      return null
    }
    val efficientTextView = actionView.findViewById<TextView>(R.id.efficientMenuItem)

    // Allow us to control onClick behavior.
    actionView.setOnClickListener { onOptionsItemSelected(findItem) }
    return efficientTextView
  }

  open fun getToolbarHelper(): ToolbarHelper {
    if( toolbarHelper == null ) {
      toolbarHelper = ToolbarHelper()
    }
    return toolbarHelper!!
  }

  override fun onResume() {
    super.onResume()
    navigationLockedAfterSave = false
  }

  /**
   * Hides the soft keyboard for whatever view in the activity still has focus, so the keyboard
   * does not stay open after this fragment leaves.
   */
  override fun onDetach() {
    super.onDetach()

    val activity = requireActivity()
    // Hold a reference to the current focused view
    val focusView: View? = requireActivity().currentFocus

    val inputManager: InputMethodManager =
      activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    if( focusView != null ) {
      inputManager.hideSoftInputFromWindow(
        focusView.windowToken,
        0
      )
    }
  }

  open fun getSupportActionBar(): ActionBar? {
    if( activity is AppCompatActivity ) {
      return (activity as AppCompatActivity).supportActionBar
    }
    return null
  }

  /**
   * Replaces the action bar title with a new 18sp AutoFitTextView in the theme's colorOnSurface
   * and returns it for the caller to fill. It throws if there is no support action bar.
   */
  open fun getActionBarTextView(): AutoFitTextView? {
    val actionBar = getSupportActionBar()!!
    actionBar.setDisplayShowCustomEnabled(true)
    actionBar.setDisplayShowTitleEnabled(false)
    val textView = AutoFitTextView(requireContext()).also {
      it.layoutParams = Toolbar.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
      val typedValue = TypedValue()
      requireContext().theme.resolveAttribute(R.attr.colorOnSurface, typedValue, true)
      it.setTextColor(typedValue.data)
      it.textSize = 18f
    }
    actionBar.customView = textView

    // Without an ActionBarActivityBase, the view is returned without touch forwarding.
    val actionBarActivity = activity as? ActionBarActivityBase ?: return textView
    actionBarActivity.toolbar?.let { toolbar ->
      // Forward toolbar touches over the title area to the text view.
      textView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          if( actionBar.customView !== textView ) {
            toolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
          }
          // This runs after every layout pass, so the delegate area follows the text view's
          // current bounds, given in its parent's coordinates.
          val hitRect = Rect()
          textView.getHitRect(hitRect)
          toolbar.touchDelegate = TouchDelegate(hitRect, textView)
        }
      })
    }

    return textView
  }

  /**
   * Undoes getActionBarTextView, but returns before touching the action bar if the activity is not
   * an ActionBarActivityBase.
   */
  open fun removeActionBarTitle() {
    val actionBarActivity = activity as? ActionBarActivityBase ?: return
    actionBarActivity.toolbar?.let { toolbar ->
      toolbar.touchDelegate = null
      toolbar.title = null
    }
    getSupportActionBar()?.let { actionBar ->
      actionBar.customView = null
      actionBar.setDisplayShowTitleEnabled( false )
    }
  }

  /**
   * Set the ActionBar to show the "up" button.
   */
  open fun setActionBarAsBack() {
    getSupportActionBar()?.let { ab ->
      ab.setDisplayHomeAsUpEnabled(true)
      ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)
      didSetAsBack = true
    }
  }

  /**
   * Switches to the main-menu icon and clears didSetAsBack, so home presses go to the superclass
   * again. Home-as-up display stays enabled.
   */
  open fun setActionBarAsRoot() {
    getSupportActionBar()?.let { ab ->
      ab.setHomeAsUpIndicator(R.drawable.ic_action_main_menu)
      didSetAsBack = false
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if( didSetAsBack && item.itemId == android.R.id.home ) {
      navigateBack()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  /**
   * False when the activity is null, finishing, or its fragment manager is destroyed. Every
   * visibility callback checks this first.
   */
  open fun activityIsInGoodState(): Boolean {
    if( activity == null || requireActivity().isFinishing || requireActivity().supportFragmentManager.isDestroyed ) {
      Timber.e("|BaseFragment| -- onCreateView -- Activity is null, finishing, or isDestroyed(); Raising 'noActivity' flag and returning")
      return false
    }
    return true
  }

  /**
   * Creates and attaches an empty Bundle when there are no arguments, so callers can always write
   * into the result.
   */
  open fun wrappedArguments(): Bundle {
    return arguments ?: run {
      val arguments = Bundle()
      this.arguments = arguments
      arguments
    }
  }

  open fun initiateToolbarRefresh() {
    activity?.invalidateOptionsMenu()
  }

  // This respects view pager as well as adding/detaching a fragment.
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    Timber.d("setUserVisibleHint: (%s) visible? %s isAdded? %s isResumed? %s activity State good? %s", this, isVisibleToUser, isAdded, isResumed, activityIsInGoodState())
    // Hint changes that arrive before resume are dropped, and this class does not replay onVisible
    // later.
    if( isResumed && isAdded && activityIsInGoodState() ) {
      if( isVisibleToUser ) {
        onVisible()
      } else {
        onHidden()
      }
    }
  }

  // Called when the fragment is shown or hidden by its fragment manager.
  override fun onHiddenChanged(isHidden: Boolean) {
    super.onHiddenChanged(isHidden)
    Timber.d("onHiddenChanged: (%s) hidden? %s isAdded? %s isResumed? %s activity State good? %s", this, isHidden, isAdded, isResumed, activityIsInGoodState())
    if( isResumed && isAdded && activityIsInGoodState() ) {
      if( isHidden ) {
        Timber.d("onHidden called - onHiddenChanged")
        onHidden()
      } else {
        onVisible()
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    navigationLockedAfterSave = true
  }

  open fun fragmentIsDetached(): Boolean {
    // True unless the fragment is added, not detached, and has a live, non-finishing activity
    // whose fragment manager is not destroyed.
    return ! (isAdded && !isDetached && activity != null && !requireActivity().isFinishing && !requireActivity().supportFragmentManager.isDestroyed)
  }

  companion object {
    /**
     * The context must be an Activity: a non-null context of any other kind fails the cast, and a
     * null context does nothing.
     */
    @JvmStatic
    fun setOrientation(setter: Boolean, context: Context?) {
      context?.let { ct ->
        val activity = ct as Activity
        val resources = ct.resources
        val automaticallyShowTabletLayout = if( setter ) {
          PreferenceManager
            .getDefaultSharedPreferences(ct)
            .getBoolean( "obmevia_misc_preferences_tablet_layout", true )
        } else {
          //If we don't set it - just default to false explicit
          false
        }
        // Large screens become unspecified only when the tablet preference is off or setter is
        // false. For example, setter true with the preference at its default true gives portrait
        // everywhere, while setter false on a large screen gives unspecified.
        activity.requestedOrientation = if( resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
          && ! automaticallyShowTabletLayout
        ) {
          ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
          ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
      }
    }
  }

}
