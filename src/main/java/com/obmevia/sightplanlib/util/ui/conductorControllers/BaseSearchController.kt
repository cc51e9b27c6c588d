/*
 * Provides an abstract Conductor controller that owns a toolbar search item and broadcasts its
 * state over EventBus. On attach to an ActionBarActivityBase it clears the host toolbar's menu and
 * inflates a hidden search item. After that, query text is posted as TextHolder only while this
 * controller is on top of its backstack, and expand or collapse is posted as FlagState. Whether
 * search was open, and its query, are remembered across activity pause, push transitions and saved
 * state, then reapplied the next time the toolbar is configured. A transitionPending flag on each
 * controller serves as a debounce: pops, pushes and back dispatch are refused while any controller
 * in this router, a BaseSearchController parent's router or a child router has it set.
 */
package com.obmevia.sightplanlib.util.ui.conductorControllers

import app.event.TextHolder
import app.lifecycle.LifecycleController

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.obmevia.sightplanlib.R
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Base functionality that can be used by a controller, including a configurable search menuItem.
 *
 *
 * When using in the hierarchy, you must set up ActionBarActivityBase or override the onConfigureToolbar
 *
 *
 */
abstract class BaseSearchController : LifecycleController, SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener,
    ActionViewCollapseRequestListener, View.OnClickListener {
  /**
   * Filled on the first read of toolbarHelper and reused afterwards.
   */
  @JvmField
  var cachedToolbarHelper: ToolbarTitleHelper? = null
  /**
   * Set only by onConfigureToolbar and null before it. Every search method checks it for null or
   * requires it.
   */
  private var searchItem: MenuItem? = null
  var searchMagIcon: ImageView? = null
  var searchView: SearchView? = null
  /**
   * Set when a push starts with search expanded. The next onConfigureToolbar clears it and reopens
   * search.
   */
  var searchOpenOnPush = false
  /**
   * Set in onActivityPaused while search is expanded. The next onConfigureToolbar clears it and
   * reopens search.
   */
  var searchOpenOnStop = false
  /**
   * Query to put back when search reopens. It becomes null if it is restored from a bundle that
   * lacks the key.
   */
  var savedQuery: CharSequence? = ""

  /**
   * Volatile because it is read from other controllers through routerIsChanging and written from a
   * posted runnable. A debounced pop clears it once the pop has run.
   */
  @Volatile
  @JvmField
  var transitionPending = false
  @JvmField
  protected var toolbar: Toolbar? = null
  /**
   * True after setToolbarAsBack and false after setToolbarAsModal. It decides whether
   * dispatchBackEvent disables the top controller's views.
   */
  protected var didSetAsBack = false
  protected var isVisibleInViewPager: Boolean = false
  /**
   * Main-thread handler used for delayed pops and by ensureRunOnMain.
   */
  private val uiHandler = Handler(Looper.getMainLooper())

  constructor() : super()


  constructor(args: Bundle?) : super(args)

  // region Activity methods
  /*==============================================
  ===============Activity methods======================
  ==============================================
  */
  override fun onActivityStopped(activity: Activity) {}
  /**
   * Records state only when search is expanded. A collapsed search leaves the earlier flag and
   * query untouched.
   */
  override fun onActivityPaused(activity: Activity) {
    if (null != searchView) {
      searchItem?.let {
        if (it.isActionViewExpanded) {
          savedQuery = searchView!!.query
          searchOpenOnStop = it.isActionViewExpanded
        }
      }
    }
  }
  //endregion

  //region SearchView listeners
  /*==============================================
  ===============SearchView listeners======================
  ==============================================
  */
  override fun onMenuItemActionExpand(item: MenuItem): Boolean {
    // Requires customizeSearchView to have set searchMagIcon. Clearing the magnifier drawable
    // removes it from the expanded field, and collapse does not restore it.
    Timber.d("searchView expanded")
    searchView!!.setIconifiedByDefault(false)
    searchMagIcon!!.setImageDrawable(null)
    EventBus.getDefault().post(FlagState(true))
    return true
  }

  /**
   * Returning true lets the collapse proceed.
   */
  override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
    Timber.d("SearchView closed")
    searchView!!.setIconifiedByDefault(true)
    EventBus.getDefault().post(FlagState(false))
    return true
  }

  /**
   * Submit is consumed with no action, because text is already broadcast on each change.
   */
  override fun onQueryTextSubmit(s: String): Boolean {
    return true
  }

  /**
   * Hidden controllers lower in the stack stay silent. For example, with a backstack of A then B,
   * only B posts. With an empty backstack the text is posted anyway.
   */
  override fun onQueryTextChange(s: String): Boolean {
    val stackSize = router.backstackSize
    if (stackSize < 1) {
      EventBus.getDefault().post(TextHolder(s))
      return true
    }
    if (router.backstack[stackSize - 1].controller == this) {
      EventBus.getDefault().post(TextHolder(s))
    }
    return true
  }
  //endregion

  //region View lifecycle Methods
  /*==============================================
  ===============View lifecycle Methods======================
  ==============================================
  */
  override fun onAttach(view: View) { //set the toolbar
    // Only ActionBarActivityBase hosts supply a toolbar. If shouldClearToolbarOnAttach returns
    // false, the menu is kept and onConfigureToolbar is skipped, so searchItem stays as it was.
    val activity = activity
    if (activity is ActionBarActivityBase) {
      val actionBarBase: ActionBarActivityBase = activity
      val toolbar = actionBarBase.toolbar
      this.toolbar = toolbar
      if (toolbar != null) {
        val shouldClearMenu = shouldClearToolbarOnAttach()
        if (shouldClearMenu) {
          toolbar.menu.clear()
          onConfigureToolbar(toolbar)
        }
      }
    }
  }

  override fun onDetach(view: View) {}
  open fun shouldClearToolbarOnAttach(): Boolean {
    return true
  }

  /**
   * Requires toolbar to be set, because it is dereferenced below. Each call builds a new title,
   * removes any earlier one found by tag, and adds the new one only when search is not expanded.
   */
  open fun getToolbarTextView(): TextView {
    val toolbarTitle = TextView(activity)
    toolbarTitle.tag = "BASE_CONTROLLER_TOOLBAR_TEXTVIEW"
    toolbarTitle.textSize = 20f
    if (null != toolbar) {
      val context: Context = toolbar!!.context
      val textColorPrimary = TypedValue()
      val theme: Resources.Theme = context.theme
      theme.resolveAttribute(R.attr.search_view_styler_resolve_attribute, textColorPrimary, true)
      toolbarTitle.setTextColor(textColorPrimary.data)
    }
    val oldTextView = toolbar!!.findViewWithTag<TextView>("BASE_CONTROLLER_TOOLBAR_TEXTVIEW")
    if (null != oldTextView) {
      toolbar!!.removeView(oldTextView)
    }
    if (searchItem == null || !searchItem!!.isActionViewExpanded) {
      toolbar!!.addView(toolbarTitle)
    }
    val activity = activity
    if (activity is ActionBarActivityBase) {
      val actionBarBase: ActionBarActivityBase = activity
      val toolbar = actionBarBase.toolbar
      if (null != toolbar) {
        // Centers the title on each layout pass. For example, a toolbar 1080 px wide with a title
        // 400 px wide gives x = 340.
        val centerListener = ViewTreeObserver.OnGlobalLayoutListener {
          // keep the title centered within the activity toolbar
          toolbarTitle.x = (toolbar.width - toolbarTitle.width) / 2f
        }
        toolbarTitle.viewTreeObserver.addOnGlobalLayoutListener(centerListener)
        // Removing before adding on attach keeps the listener registered once. Removing on detach
        // stops callbacks for a title that is no longer shown.
        toolbarTitle.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
          override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.removeOnGlobalLayoutListener(centerListener)
            v.viewTreeObserver.addOnGlobalLayoutListener(centerListener)
          }

          override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnGlobalLayoutListener(centerListener)
          }
        })
      }
    }
    return toolbarTitle
  }

  //endregion
  /*==============================================
  ===============OnActionViewCollapsed======================
  ==============================================
  */
  override fun collapseActionView() {
    // Does nothing when there is no search item or search is already collapsed.
    if (null != searchItem && searchItem!!.isActionViewExpanded) {
      searchItem!!.collapseActionView()
    }
  }
  //endregion
  /*==============================================
  ===============OnBackEvent======================
  ==============================================
   */
  override fun handleBack(): Boolean {
    // An expanded search uses up one back press by collapsing. Only a collapsed search lets back
    // reach the default handling.
    if (searchItem != null && searchItem!!.isActionViewExpanded) {
      searchItem!!.collapseActionView()
      return true
    }
    return super.handleBack()
  }
  //endregion
  /*==============================================
  ===============BindView======================
  ==============================================
  */
  open fun onConfigureToolbar(toolbar: Toolbar) {

    // The search item starts disabled and hidden until activateSearch. searchView and
    // searchMagIcon are set before any expandActionView below, because expanding calls
    // onMenuItemActionExpand, which dereferences both. Each flag is reset before it reopens
    // search, so the restore happens once per flag.
    toolbar.inflateMenu(R.menu.base_search_controller_inflate_menu)
    searchItem = toolbar.menu.findItem(R.id.search_event_menu_item).setEnabled(false).setVisible(false)
    searchItem!!.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
    searchItem!!.setOnActionExpandListener(this)
    searchView = searchItem!!.actionView as SearchView
    customizeSearchView(searchItem!!, searchView!!)
    searchView!!.setOnQueryTextListener(this)
    if (searchOpenOnStop) {
      searchOpenOnStop = false
      searchItem!!.expandActionView()
      searchView!!.setQuery(savedQuery, false)
    }
    if (searchOpenOnPush) {
      searchOpenOnPush = false
      searchItem!!.expandActionView()
      searchView!!.setQuery(savedQuery, false)
    }
  }

  //keep the search icon and hide the search plate background
  open fun customizeSearchView(searchItem: MenuItem, searchView: SearchView) {
    // searchMagIcon must be set here, because onMenuItemActionExpand requires it. Setting the
    // plate background alpha to 0 leaves the plate view in place but invisible.
    searchMagIcon = searchView.findViewById(androidx.appcompat.R.id.search_mag_icon)
    val searchEditFrame = searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)
    searchEditFrame!!.background.alpha = 0
  }
  //endregion
  /*==============================================
  ===============Lifecycle Methods======================
  ==============================================
  */
  override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
    // Pushing over an expanded search saves the query, flags a reopen, and collapses, which posts
    // FlagState(false). The reopen happens in onConfigureToolbar when this controller attaches
    // again.
    if (changeType.isPush) {
      if (searchItem != null && searchItem!!.isActionViewExpanded) {
        savedQuery = searchView!!.query
        searchOpenOnPush = true
        searchItem!!.collapseActionView()
      }
    }
  }

  override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {}
  /**
   * Writes the same three values under the same keys as onSaveViewState, so whichever restore runs
   * last wins.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putCharSequence(SAVED_QUERY_TEXT, savedQuery)
    outState.putBoolean(ON_STOP_OPEN, searchOpenOnStop)
    outState.putBoolean(ON_PUSH_OPEN, searchOpenOnPush)
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    // getCharSequence returns null when the key is missing, and getBoolean returns false.
    savedQuery = savedInstanceState.getCharSequence(SAVED_QUERY_TEXT)
    searchOpenOnStop = savedInstanceState.getBoolean(ON_STOP_OPEN)
    searchOpenOnPush = savedInstanceState.getBoolean(ON_PUSH_OPEN)
  }

  override fun onSaveViewState(view: View, outState: Bundle) {
    outState.putCharSequence(SAVED_QUERY_TEXT, savedQuery)
    outState.putBoolean(ON_STOP_OPEN, searchOpenOnStop)
    outState.putBoolean(ON_PUSH_OPEN, searchOpenOnPush)
  }

  override fun onRestoreViewState(view: View, savedViewState: Bundle) {
    savedQuery = savedViewState.getCharSequence(SAVED_QUERY_TEXT)
    searchOpenOnStop = savedViewState.getBoolean(ON_STOP_OPEN)
    searchOpenOnPush = savedViewState.getBoolean(ON_PUSH_OPEN)
  } //endregion

  /*==============================================
  ===============OnClick======================
  ==============================================
  */
  override fun onClick(view: View) {
    // Receives navigation icon clicks set by setToolbarAsBack and setToolbarAsModal.
    dispatchBackEvent()
  }
  /**
   * Forwards the back event to the activity. When the toolbar was set as back,
   * disables all views of the top controller first.
   */
  open fun dispatchBackEvent() {
    // Ignored while any related router has a pending transition. In back mode the top controller's
    // whole view tree is disabled first, so repeated taps during the pop hit disabled views.
    if (hierarchyIsChanging()) {
      return
    }
    val topTransactionIsNull = router.backstack.isEmpty()
    if (didSetAsBack && !topTransactionIsNull) {
      disableView(router.backstack[router.backstack.size - 1].controller.view)
    }
    val activity: Activity? = activity
    activity?.onBackPressed()
  }
  //endregion
  /*==============================================
  ===============ViewClick Methods======================
  ==============================================
  */
  open fun activateSearch() {
    // Makes the item inflated hidden in onConfigureToolbar usable. It does nothing before
    // onConfigureToolbar has run.
    if (searchItem != null) {
      searchItem!!.setEnabled(true)
          .setVisible(true)
    }
  }

  /**
   * Tints only when the app default is night, or it follows the system and the configuration is
   * night. For example, FOLLOW_SYSTEM on a dark device tints, but MODE_NIGHT_NO stays untinted
   * even on a dark device. It does nothing when there is no toolbar.
   */
  open fun setToolbarAsBack() {
    if (toolbar != null) {
      val upIcon = ContextCompat.getDrawable(toolbar!!.context, R.drawable.create_asset_activity_drawable_2)
      val currentDefaultMode = AppCompatDelegate.getDefaultNightMode()
      val currentNightMode = toolbar!!.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
      if (currentDefaultMode == AppCompatDelegate.MODE_NIGHT_YES ||
          currentDefaultMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
        val textColorPrimary = TypedValue()
        val theme: Resources.Theme = toolbar!!.context.theme
        theme.resolveAttribute(R.attr.task_row_builder_glow_radius, textColorPrimary, true)
        upIcon!!.setTint(textColorPrimary.data) //tint the icon in night mode

      }
      toolbar!!.navigationIcon = upIcon
      toolbar!!.setNavigationOnClickListener(this)
      didSetAsBack = true
    }
  }

  /**
   * Uses the same night check as setToolbarAsBack with the close icon. Clearing didSetAsBack keeps
   * dispatchBackEvent from disabling views.
   */
  open fun setToolbarAsModal() {
    if (toolbar != null) {
      val closeIcon = ContextCompat.getDrawable(toolbar!!.context, R.drawable.base_search_controller_close_icon)
      val currentDefaultMode = AppCompatDelegate.getDefaultNightMode()
      val currentNightMode = toolbar!!.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
      val isDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES
      if (currentDefaultMode == AppCompatDelegate.MODE_NIGHT_YES ||
          currentDefaultMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && isDarkMode) {
        val textColorPrimary = TypedValue()
        val theme: Resources.Theme = toolbar!!.context.theme
        theme.resolveAttribute(R.attr.task_row_builder_glow_radius, textColorPrimary, true)
        closeIcon!!.setTint(textColorPrimary.data) //tint the icon in night mode

      }
      toolbar!!.navigationIcon = closeIcon
      toolbar!!.setNavigationOnClickListener(this)
      didSetAsBack = false
    }
  }
  //endregion
  /*==============================================
  ===============Debounce Methods======================
  ==============================================
  */
  open fun controllerIsTopOfStack(): Boolean {
    // Requires a non-empty backstack, since it indexes the last entry without checking.
    val stackSize = router.backstackSize
    val topTransaction: RouterTransaction = router.backstack[stackSize - 1]
    return topTransaction.controller == this
  }

  open fun debouncedRouterPop() {
    // Always uses the 200 ms delayed path.
    withRouterDebouncePop(router, null, true)
  }

  open fun debouncedRouterPopToTag(tag: String?) {
    withRouterDebouncePop(router, tag, true)
  }

  /**
   * The flag is set before the pop is scheduled, so during the 200 ms wait every
   * hierarchyIsChanging check refuses new transitions. The runnable clears the flag right after
   * the pop. A null tag pops one controller, and otherwise it pops to the tagged one.
   */
  open fun withRouterDebouncePop(router: Router, tag: String?, delayed: Boolean) {
    if (hierarchyIsChanging()) {
      return
    }
    transitionPending = true
    val popControllerTask = Runnable {
      if (tag == null) router.popCurrentController() else router.popToTag(tag)
      transitionPending = false
    }
    if (delayed) {
      uiHandler.postDelayed(popControllerTask, 200)
    } else {
      popControllerTask.run()
    }
  }

  /**
   * The change listener is added before the push so it is registered when that change happens.
   * Both arguments must be non-null.
   */
  open fun withRouterDebouncePush(router: Router?, transaction: RouterTransaction?) {
    if (hierarchyIsChanging()) {
      return
    }
    transitionPending = true
    router!!.addChangeListener(ControllerRemovalListener(this, router))
    router.pushController(transaction!!)
  }

  /**
   * Checks this router first, then the parent's router only when the parent is a
   * BaseSearchController, then every child router. It stops at the first pending transition.
   */
  open fun hierarchyIsChanging(): Boolean {
    if (routerIsChanging(router)) return true
    val parent = parentController
    if (parent is BaseSearchController && routerIsChanging(parent.getRouter())) {
      return true
    }
    val childRouters = childRouters
    for (childRouter in childRouters) {
      if (routerIsChanging(childRouter)) {
        return true
      }
    }
    return false
  }

  //endregion
  open val searchMenuItem: SearchView
    get() = searchItem!!.actionView as SearchView

  /**
   * Returns null both when no activity is attached and when the activity is not an
   * AppCompatActivity.
   */
  open fun activityAsAppCompat(): AppCompatActivity? {
    val activity = activity
    return if (null == activity || activity !is AppCompatActivity) {
      null
    } else activity
  }

  /**
   * Recurses through all descendants. A null view is ignored.
   */
  open fun enableView(view: View?) {
    if (view == null) return
    view.isEnabled = true
    if (view is ViewGroup) {
      for (i in 0 until view.childCount) {
        enableView(view.getChildAt(i))
      }
    }
  }

  /**
   * Runs inline when already on the main thread. Otherwise it posts to the main handler, and the
   * runnable then runs later.
   */
  open fun ensureRunOnMain(runnable: Runnable) {
    if (Looper.getMainLooper() === Looper.myLooper()) {
      runnable.run()
    } else {
      uiHandler.post(runnable)
    }
  }

  /**
   * Returns the text view inside the action view of the given menu item, or null if the item
   * or its container can't be found. Clicking the container selects the menu item.
   */
  open fun getConfigurableMenuItemTextView(menu: Menu?, menuItemId: Int): TextView? {
    // The menu must be non-null. A custom action view does not route its clicks to the item by
    // itself, so the container's click listener forwards them to onOptionsItemSelected.
    val menuItem = menu!!.findItem(menuItemId)
    if (menuItem == null) {
      Timber.e("Could not find menu item with id %s", menuItemId)
      return null
    }
    val menuItemContainer = menuItem.actionView as FrameLayout?
    if (menuItemContainer == null) {
      Timber.e("No configurable container found!")
      return null
    }
    val menuItemTextView = menuItemContainer.findViewById<TextView>(R.id.menuItemTextView)
    menuItemContainer.setOnClickListener { onOptionsItemSelected(menuItem) }
    return menuItemTextView
  }

  /**
   * Builds the helper on first read and returns that cached instance on later reads.
   */
  open val toolbarHelper: ToolbarTitleHelper
    get() {
      if (cachedToolbarHelper == null) {
        return ToolbarTitleHelper(this).also { cachedToolbarHelper = it }
      }
      return cachedToolbarHelper!!
    }

  /**
   * Sizes the hint to 16 dip. An empty hint gets no span. Requires searchView, so it must be
   * called after onConfigureToolbar.
   */
  open fun setSearchQueryHint(hintText: CharSequence?) {
    val spannableStringBuilder = SpannableStringBuilder(hintText)
    val hintTextLength = spannableStringBuilder.length
    if (hintTextLength != 0) {
      spannableStringBuilder.setSpan(AbsoluteSizeSpan(16, true), 0, hintTextLength, 0)
    }
    searchView!!.queryHint = spannableStringBuilder
  }

  /**
   * Only stores the flag for subclasses to read.
   */
  open fun setControllerVisibilityInViewPager(value: Boolean) {
    isVisibleInViewPager = value
  }

  /**
   * True once onAttach found a toolbar on an ActionBarActivityBase host.
   */
  open fun toolbarInitialized(): Boolean {
    return toolbar != null
  }

  companion object {
    @JvmStatic
    fun routerIsChanging(router: Router?): Boolean {
      if (router == null) return false
      val transactions: List<RouterTransaction> = router.backstack
      for (transaction in transactions) {
        if (transaction.controller is BaseSearchController &&
            (transaction.controller as BaseSearchController).transitionPending) {
          return true
        }
      }
      return false
    }

    @JvmStatic
    fun disableView(view: View?) {
      view!!.isEnabled = false
      if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
          disableView(view.getChildAt(i))
        }
      }
    }

    /**
     * These keys are shared by the instance-state and view-state save and restore methods.
     */
    private const val SAVED_QUERY_TEXT = "BASE_CONTROLLER_SAVED_QUERY"
    private const val ON_STOP_OPEN = "BASE_CONTROLLER_ACTIVITY_ONSTOP_SEARCH_OPEN"
    private const val ON_PUSH_OPEN = "BASE_CONTROLLER_ONPUSH_SEARCH_OPEN"
  }
}
