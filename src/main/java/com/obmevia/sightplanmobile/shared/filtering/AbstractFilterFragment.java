package com.obmevia.sightplanmobile.shared.filtering;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ContextColorResolver;
import app.click.MenuItemClickHandler;
import com.google.android.material.appbar.MaterialToolbar;
import com.obmevia.sightplanlib.model.FilterSettings;
import com.obmevia.sightplanlib.util.ui.NavigationDelegate;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.fragments.SlidingViewAnimator;
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter;
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener;
import com.obmevia.sightplanmobile.sharedui.BottomActionButton;
import com.obmevia.sightplanmobile.sharedui.filtering.FilterSettingsUpdateListener;
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType;
import app.status.ActionButtonState;
import app.task.Task2;
import app.threading.PurgeOrFilterTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;

import timber.log.Timber;

/**
 * Base class for filter settings screens that navigate through a stack of filter adapters
 * shown in two alternating recycler views.
 */
public abstract class AbstractFilterFragment<T extends FilterSettings, Z extends SubFilterScreenType> extends SlidingViewAnimator implements OnBackPressedListener {

  /**
   * Parallel stacks: index i holds the adapter and recycler view of level i. Views alternate by
   * level, e.g. three levels give first, second, first.
   */
  protected final Stack<FilterAdapter> filterAdapterStack = new Stack<>();
  protected final Stack<RecyclerView> recyclerViewStack = new Stack<>();

  protected RecyclerView firstRecyclerView;

  protected RecyclerView secondRecyclerView;
  protected MaterialToolbar toolbar;
  protected MenuItem rightMenuItem;

  protected MenuItem.OnMenuItemClickListener settingsResetListener;
  protected View.OnClickListener navigationListener;
  protected Runnable configureRootHeaderBarsOnMutate;

  protected Runnable configureUIOnMutate;

  protected T filterSettings;
  protected FilterSettingsUpdateListener<T> updateListener;
  // reference to some external manager implementation
  protected NavigationDelegate mainNavigationDelegate;
  /**
   * Held weakly. A null reference, or a cleared one, means no cancel dialog is showing.
   */
  protected WeakReference<AlertDialog> cancelAlertDialog;

  /**
   * Set before the background adapter task starts and cleared when a push or pop animation
   * finishes. While it is set, forward and back navigation are ignored.
   */
  protected boolean handlingNavigation = false;

  /**
   * Main-looper handler, so work posted from other threads updates views on the UI thread.
   */
  private final Handler uiHandler = new Handler(Looper.getMainLooper());

  protected Task2 settingsResetActions;

  protected WeakReference<ViewGroup> parentViewGroupWeakReference;

  /**
   * Static accessor so AdapterTaskRunnable can post to the private handler.
   */
  public static Handler getUiHandler(AbstractFilterFragment filterFragment) {
    return filterFragment.uiHandler;
  }

  /**
   * At the root the whole settings reset runs. Deeper, only the top adapter's filterCallback runs,
   * if set. Returns false while the stack is empty, e.g. when onCreateView returned early.
   */
  public static boolean handleNavigationMenuItem(AbstractFilterFragment fragment, MenuItem item) {

    // only allow edits when adapter stack is available.
    if (fragment.filterAdapterStack.size() == 0) {
      return false;
    }

    // root screen?
    if (fragment.hierarchyPosition == 0) {
      fragment.settingsResetListener.onMenuItemClick(item);
    } else {
      Task2 filterCallback = ((FilterAdapter) fragment.filterAdapterStack.peek()).filterCallback;
      if (filterCallback != null) {
        filterCallback.execute();
      }
    }

    return true;
  }

  /**
   * Ignored during an animation or while another forward task runs.
   */
  public void moveForwardToNewFilterScreen(final Z selectedFilter, final String title,
                                           final String description) {

    // the new adapter is configured on another thread.

    // make sure there is no animation in progress and that we are not handling
    // navigation already.
    if (!inAnimation && !handlingNavigation) {
      handlingNavigation = true;
      new Thread(new PurgeOrFilterTask(this, selectedFilter, title, description)).start();
    }
  }

  /**
   * Touches views and peeks both stacks, so it needs the UI thread and a non-empty stack.
   */
  public void moveForwardWithConfiguredAdapter(FilterAdapter newAdapter) {

    // keep reference to the layout state so when we go back we have this view
    // scrolled to the same place;
    filterAdapterStack.peek().savedState = recyclerViewStack.peek().getLayoutManager()
        .onSaveInstanceState();

    // we have two recycler views which are animated - we must keep track of
    // which one is currently
    // shown and what one to set as next to be shown;

    if (recyclerViewStack.peek() == secondRecyclerView) {
      recyclerViewStack.push(this.firstRecyclerView);
    } else {
      recyclerViewStack.push(this.secondRecyclerView);
    }

    // just replace adapter for the currently shown recyclerview;
    recyclerViewStack.peek().swapAdapter(newAdapter, false);

    if (newAdapter.itemDecoration != null) {
      recyclerViewStack.peek().addItemDecoration(newAdapter.itemDecoration);
    }

    // when going back from the new adapter, run its own runnable and
    // refresh the parent adapter.
    Runnable initialRunnable = newAdapter.initialRunnable;
    // Captured before the push, so the wrapper refreshes the parent rather than the new adapter.
    FilterAdapter parentAdapter = this.filterAdapterStack.peek();

    // popViewStack runs this wrapper when leaving the new screen.
    newAdapter.initialRunnable = new AdapterTaskRunnable(
        initialRunnable, parentAdapter);
    filterAdapterStack.push(newAdapter);

    // the root header bars only listen for changes while the root screen is shown
    filterSettings.removeChangeRunnable(configureRootHeaderBarsOnMutate);

    // push the new view once the swapped adapter has been laid out
    recyclerViewStack.peek()
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new PushLayoutListener(this)
        );
  }

  /**
   * Returns true when the back press is consumed: a pop is running or started, a dialog is
   * dismissed, or the cancel dialog is shown. Unchanged settings return false without calling
   * tryCancel, leaving the back press to the host.
   */
  @Override
  public boolean onBackPressed() {

    if (popViewStack()) {
      return true;
    }

    // if we have a dialog showing and somehow arrived here, just dismiss
    // it.
    if (cancelAlertDialog != null) {
      if (cancelAlertDialog.get() != null) {
        cancelAlertDialog.get().dismiss();
        return true;
      }
    }

    // tryCancel shows a dialog and returns false when there are changes;
    // the back press is consumed in that case.
    if (filterSettings.isMutatedFromOrigin() && !tryCancel()) {
      return true;
    }

    return false;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {

    if (!activityIsInGoodState()) {
      return null;
    }

    // Settings must be set before the view is created. Otherwise a placeholder is returned and
    // none of the fields below are initialised.
    if (this.filterSettings == null) {
      Timber.e("Creating filter fragment with NULL filter object; returning Dummy View!");
      return LayoutInflater.from(getContext()).inflate(
          R.layout.abstract_filter_fragment, container, false);
    }

    if (getActivity() instanceof NavigationDelegate) {
      this.mainNavigationDelegate = (NavigationDelegate) getActivity();
    } else {
      Timber.e("Creating filter fragment WITHOUT AN navigation delegate; this is not an error for the current package list filter fragment.");
    }

    final FragmentActivity context = getActivity();

    parentViewGroupWeakReference = new WeakReference<>(container);

    View rootView = inflater.inflate(R.layout.abstract_filter_fragment_inflate,
        container, false);

    RecyclerView recyclerView1 = rootView.findViewById(R.id.filter_root_fragment_container);
    RecyclerView recyclerView2 = rootView.findViewById(R.id.filter_second_lv);

    // initialize second recyclerview so it is ready when we need it;
    recyclerView2.setLayoutManager(new LinearLayoutManager(context));
    recyclerView2.setItemAnimator(null);

    // the first recycler view is shown first, the second one is shown next
    currentViewShown = recyclerView1;
    nextViewToShow = recyclerView2;
    firstRecyclerView = recyclerView1;

    secondRecyclerView = recyclerView2;
    // Level 0 uses the first view, matching the root adapter pushed below.
    recyclerViewStack.push(recyclerView1);

    // prime FilterAdapter with the activity
    FilterAdapter.activityReference = new WeakReference<>(getActivity());

    // configure FilterCategory colors
    FilterCategory.init(ContextColorResolver.getColorFromAttr(requireContext(), R.attr.subcategory_filter_adapter_resolve_attribute), ContextColorResolver.getColorFromAttr(requireContext(), R.attr.success_action_resolve_attribute), context);

    FilterAdapter rootAdapter = createRootFilterAdapter(container, getContext());

    firstRecyclerView.setAdapter(rootAdapter);
    firstRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Only the root adapter gets a decoration here; deeper adapters bring their own, if any.
    rootAdapter.itemDecoration = new FilterItemDecoration(rootAdapter);
    firstRecyclerView.addItemDecoration(rootAdapter.itemDecoration);
    firstRecyclerView.setItemAnimator(null);

    filterAdapterStack.push(rootAdapter);

    // initialize menu and other ui items ;
    toolbar = rootView.findViewById(R.id.toolbar);

    // initialize toolbar title and navigation icon
    String appName = getBaseName();
    toolbar.setTitle(appName);
    Drawable arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.toolbar_config_mapper_navigation_item);

    int onPrimaryColor = ContextColorResolver.getColorFromAttr(ContextColorResolver.withTheme(requireContext(), R.style.PackageAddDescriptionFragmentContextThemeWrapper), R.attr.task_row_builder_glow_radius_2);

    arrowDrawable.setTint(onPrimaryColor);
    toolbar.setNavigationIcon(arrowDrawable);

    // initialize right menu item
    rightMenuItem = toolbar.getMenu().add("");
    rightMenuItem.setVisible(true);
    rightMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    rightMenuItem.setOnMenuItemClickListener(new MenuItemClickHandler(
        this, 12));

    settingsResetListener = new ResetMenuItemListener(this);

    navigationListener = new NavigationClickListener(this);
    toolbar.setNavigationOnClickListener(navigationListener);

    // FAB
    BottomActionButton actionButton = rootView.findViewById(R.id.floatingButton);

    ActionButtonState state = new ActionButtonState();
    // Action 0 reports the settings and leaves the screen.
    state.onClickAction = new FilterUpdateRunnable(this, 0);
    state.titleResId = R.drawable.pride_za_selection_repository_bottom_button_view_data;
    state.subtitleResId = R.string.abstract_filter_fragment_subtitle_res_id;
    state.badgeResId = android.R.color.white;

    actionButton.bind(state);

    // FAB draw animated change task;
    configureUIOnMutate = new AdapterTaskRunnable(0, this, actionButton);

    // configure UI for mutate events;
    configureRootHeaderBarsOnMutate = new FilterUpdateRunnable(this, 1);

    // add runnables;
    filterSettings.addChangeRunnable(configureRootHeaderBarsOnMutate);
    // Both fire on every settings change. The header runnable is unregistered while a sub-screen
    // is shown.
    filterSettings.addChangeRunnable(configureUIOnMutate);

    // configure header etc based on filter settings state
    configureRootHeaderBarsOnMutate.run();
    // Run once so the initial state is shown before any change occurs.
    configureUIOnMutate.run();

    return rootView;
  }

  public abstract FilterAdapter createRootFilterAdapter(ViewGroup container,
                                                        Context context);

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // the views are gone; unregister every change runnable bound to them
    if (filterSettings != null) {
      filterSettings.removeChangeRunnable(configureRootHeaderBarsOnMutate);
      filterSettings.removeChangeRunnable(configureUIOnMutate);
      for (FilterAdapter adapter : filterAdapterStack) {
        if (adapter.categories != null) {
          for (Runnable runnable : adapter.categories) {
            filterSettings.removeChangeRunnable(runnable);
          }
        }
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Paired with onResume, so back presses reach this fragment only while it is resumed.
    if (getActivity() instanceof OnBackPressedEmitter) {
      ((OnBackPressedEmitter) getActivity()).removeOnBackPressedListener(this);
    }
  }

  @Override
  public void onPopAnimationFinished() {
    // Popped only after the animation, so during it the leaving level is still the top of both
    // stacks.
    FilterAdapter leavingAdapter = filterAdapterStack.pop();
    RecyclerView leavingRecyclerView = recyclerViewStack.pop();

    // clean up
    if (leavingAdapter.itemDecoration != null) {
      leavingRecyclerView.removeItemDecoration(leavingAdapter.itemDecoration);
    }

    // Unregisters the leaving screen's change runnables so later settings changes no longer reach
    // its adapter.
    ArrayList<Runnable> mutateRunnables = leavingAdapter.categories;
    int runnablesSize = mutateRunnables.size();

    if (runnablesSize > 0) {
      for (int i = 0; i < runnablesSize; i++) {
        filterSettings.removeChangeRunnable(mutateRunnables.get(i));
      }
    }

    if (filterAdapterStack.peek().afterInitRunnable != null) {
      filterAdapterStack.peek().afterInitRunnable.run();
    }

    if (hierarchyPosition == 0) {
      // back at the root view; listen for changes on the header bars again

      String appName = getBaseName();
      toolbar.setTitle(appName);

      // Re-registered because moveForwardWithConfiguredAdapter removed it when leaving the root.
      filterSettings.addChangeRunnable(configureRootHeaderBarsOnMutate);

      // re-configure UI elemens based on mutated state
      configureRootHeaderBarsOnMutate.run();
    }

    // re-enable the menu item and the nav click listener
    rightMenuItem.setEnabled(true);

    // Restores the listener that was cleared while the animation ran.
    toolbar.setNavigationOnClickListener(navigationListener);

    handlingNavigation = false;
  }

  @Override
  public void onPopAnimationStarted() {

    if (hierarchyPosition == 0) {
      // when going back to root view, we need to be able to handle clicks again on this
      // menu item
      rightMenuItem.setOnMenuItemClickListener(new MenuItemClickHandler(
          this, 12));
    }
  }

  @Override
  public void onPushAnimationFinished() {

    // After a push, hierarchyPosition - 1 is the level just hidden; its decoration is removed from
    // the view it used.
    FilterAdapter prevAdapter = filterAdapterStack.get(hierarchyPosition - 1);
    RecyclerView prevRecyclerView = recyclerViewStack
        .get(hierarchyPosition - 1);

    if (prevAdapter.itemDecoration != null) {
      prevRecyclerView.removeItemDecoration(prevAdapter.itemDecoration);
    }

    // re-enable the menu item
    rightMenuItem.setEnabled(true);

    toolbar.setNavigationOnClickListener(navigationListener);

    handlingNavigation = false;
  }

  @Override
  public void onPushAnimationStarted() {
    // must disable the menu item during animations
    rightMenuItem.setEnabled(false);

    // disable nav listener
    toolbar.setNavigationOnClickListener(null);

    // scroll the next view we show to the top
    recyclerViewStack.peek().getLayoutManager().scrollToPosition(0);
  }

  @Override
  public void onResume() {
    super.onResume();

    if (getActivity() instanceof OnBackPressedEmitter) {
      OnBackPressedEmitter emitter = (OnBackPressedEmitter) getActivity();
      emitter.addOnBackPressedListener(this);
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    // resolve the category colors from the current theme
    Context context = requireContext();
    TypedValue normalValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(context, "context");
    context.getTheme().resolveAttribute(R.attr.subcategory_filter_adapter_resolve_attribute, normalValue, true);
    // Read on every start, overwriting the static colors set through FilterCategory.init in
    // onCreateView.
    FilterCategory.NORMAL_COLOR = normalValue.data;
    Context selectedContext = requireContext();
    TypedValue selectedValue = com.google.android.datatransport.runtime.StaticHelpers.newTypedValue(selectedContext, "context");
    selectedContext.getTheme().resolveAttribute(R.attr.success_action_resolve_attribute, selectedValue, true);
    FilterCategory.SELECTED_COLOR = selectedValue.data;
  }

  /**
   * Returns true when back navigation is handled here, either blocked or started as a pop. Returns
   * false only at the root, where callers fall back to cancelling. The stacks shrink later, in
   * onPopAnimationFinished.
   */
  public boolean popViewStack() {

    // don't pop back to prev screen if we have navigation in progress.
    if (inAnimation || handlingNavigation) {
      return true;
    }

    if (hierarchyPosition > 0) {

      // fire back callback if applicable
      if (filterAdapterStack.peek().initialRunnable != null) {
        // This is the wrapper set in moveForwardWithConfiguredAdapter, so the parent adapter is
        // refreshed before it is shown.
        filterAdapterStack.peek().initialRunnable.run();
      }

      // recycler view and adapter of the previous screen
      RecyclerView newRecyclerToShow = recyclerViewStack
          .get(hierarchyPosition - 1);

      // Because views alternate by level, the previous level's view is the one not currently on
      // screen.
      FilterAdapter newAdapter = filterAdapterStack.get(hierarchyPosition - 1);

      // switch adapter
      newRecyclerToShow.swapAdapter(newAdapter, false);

      // fire item decorator;

      if (newAdapter.itemDecoration != null) {
        newRecyclerToShow.addItemDecoration(newAdapter.itemDecoration);
      }

      // restore last scroll position;
      if (newAdapter.savedState != null) {
        newRecyclerToShow.getLayoutManager().onRestoreInstanceState(
            newAdapter.savedState);
      }

      // animate the pop after layout has been updated, so this is executed
      // from layout change callback.

      // disable the menu item
      rightMenuItem.setEnabled(false);

      // disable nav listener
      toolbar.setNavigationOnClickListener(null);

      newRecyclerToShow.getViewTreeObserver().addOnGlobalLayoutListener(
          new PopLayoutListener(this, newRecyclerToShow)
      );

      return true;
    }

    return false;
  }

  /**
   * Returns false after showing a confirm dialog when settings changed. Otherwise it leaves the
   * screen at once and returns true.
   */
  public boolean tryCancel() {
    // only show dialog if user has made any changes
    if (filterSettings.isMutatedFromOrigin()) {

      ExitDialogClickListener clickListener = new ExitDialogClickListener(this);

      AlertDismissListener dismissListener = new AlertDismissListener(this);

      Context context = requireContext();
      ContextThemeWrapper themeWrapper = com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(context, "context", context,
          R.style.RapidCaptureClickListenerContextThemeWrapper);
      // Only a weak reference is kept; AlertDismissListener clears it when the dialog closes.
      cancelAlertDialog = new WeakReference<>(com.facebook.imageutils.UiHelpers.showAlert(themeWrapper, R.string.abstract_filter_fragment,
          clickListener,
          R.string.abstract_filter_fragment_3,
          R.string.abstract_filter_fragment_4,
          R.string.abstract_filter_fragment_2,
          dismissListener));

      return false;
    } else {
      if (getActivity() instanceof NavigationDelegate) {
        this.mainNavigationDelegate.canNavigateBack();
      } else {
        // default to just closing this activity
        getActivity().finish();
      }
    }

    return true;
  }

  public abstract FilterAdapter configureAndProvideAdapter(SubFilterScreenType selectedFilter,
                                                           String title, String description);

  public abstract String getBaseName();
}
