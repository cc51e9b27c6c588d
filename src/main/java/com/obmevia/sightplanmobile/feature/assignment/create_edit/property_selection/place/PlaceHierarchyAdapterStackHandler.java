/*
 * Keeps a stack of place-list adapters, one per level of the place hierarchy being browsed, with
 * the top adapter being the one shown. push builds an adapter for a place; pop either drops the
 * top or, when reloadParent is set, makes sure the new top is rooted at the popped place's parent.
 * The handler also holds the one selected place and whether it came from a pin, and gives itself
 * to each adapter it builds as the state manager its rows query. setCurrentSelectedPlace refreshes
 * only the top adapter.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.obmevia.sightplanlib.model.location.PlaceNavigator;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.UpdateViewListener;

import java.util.List;
import java.util.Stack;

import timber.log.Timber;

public class PlaceHierarchyAdapterStackHandler implements PlaceHierarchyStateManager {

  private final Context context;
  private final PlaceNavigator placeNavigator;
  private final PlaceAdapterListener defaultListener;
  /**
   * Index 0 is the first adapter pushed and peek returns the last one pushed.
   */
  private final Stack<SimplifiedPlaceAdapter> placeAdapterStack = new Stack<>();
  private String currentSelectedPlace;
  private boolean currentSelectionIsFromPin;
  /**
   * Set only by the four-argument constructor and null otherwise; it is handed as is to every
   * adapter built here.
   */
  private UpdateViewListener updateViewListener;

  public PlaceHierarchyAdapterStackHandler(Context context,
                                           PlaceNavigator placeNavigator,
                                           PlaceAdapterListener defaultListener) {
    this.context = context;
    this.placeNavigator = placeNavigator;
    this.defaultListener = defaultListener;
  }

  public PlaceHierarchyAdapterStackHandler(Context context,
                                           PlaceNavigator placeNavigator,
                                           PlaceAdapterListener defaultListener,
                                           UpdateViewListener updateViewListener){
    this(context,placeNavigator, defaultListener);
    this.updateViewListener = updateViewListener;

  }

  public SimplifiedPlaceAdapter bottom() {
    // Precondition: the stack is not empty, since Stack.get(0) throws on an empty stack.
    return placeAdapterStack.get(0);
  }

  public void clear() {
    Timber.v("Stack clearing");
    // Only the adapters are dropped; the selected place and its pin flag are kept.
    placeAdapterStack.clear();
  }

  public String getCurrentSelectedPlace() {
    return currentSelectedPlace;
  }

  public boolean hasSelectedPlace() {
    return currentSelectedPlace != null;
  }

  public boolean inNestedState() {
    SimplifiedPlaceAdapter peek = placeAdapterStack.isEmpty() ? null : peek();
    // Nested means the top adapter's root lies below depth 0; an empty stack is never nested.
    return peek != null && placeNavigator.getPlaceNodeDepth(peek.getRootPlaceId()) > 0;
  }

  public SimplifiedPlaceAdapter peek() {
    // Stack.peek throws EmptyStackException when empty, so callers check the size first, as
    // inNestedState does.
    return placeAdapterStack.peek();
  }

  @Override
  public boolean placeHasSelectedChild(String placeId) {
    if (currentSelectedPlace == null) {
      return false;
    }
    // Asks the navigator whether placeId lies in the parent hierarchy of the selected place, so an
    // ancestor row can show that something below it is chosen.
    return placeNavigator.placeIsInParentHierarchy(currentSelectedPlace, placeId);
  }

  @Override
  public boolean placeIsSelected(String placeId) {
    return com.facebook.imageutils.UiHelpers.areEqual(placeId, currentSelectedPlace);
  }

  @Override
  public boolean placeIsSelectedAndFromPin(String placeId) {
    // Both conditions must hold, so a selection made with isFromPin false never reports true here.
    return currentSelectionIsFromPin && placeIsSelected(placeId);
  }

  @Nullable
  public SimplifiedPlaceAdapter pop(List<String> placeDataTypes, boolean reloadParent) {
    if (placeAdapterStack.size() == 0) {
      Timber.w("Popping with a size of 0");
      return null;
    } else if (reloadParent) {

      SimplifiedPlaceAdapter oldPeek = placeAdapterStack.pop();
      String oldRootPlaceId = oldPeek.getRootPlaceId();
      // After the pop the stack may now be empty.
      SimplifiedPlaceAdapter currentPeek = placeAdapterStack.size() > 0 ? placeAdapterStack.peek() : null;

      if(currentPeek == null){
        // this "is" the top node if its depth is 0
        if(placeNavigator.getPlaceNodeDepth(oldPeek.getRootPlaceId()) == 0){
          // Example: only the depth-0 adapter is on the stack, so popping with reloadParent pushes
          // it back and returns it, and the stack cannot empty this way.
          placeAdapterStack.push(oldPeek); // the top node stays on the stack
          return oldPeek;
        }else{
          // A lone nested adapter is swapped for a new one at its parent, e.g. a single adapter at
          // depth 2 becomes a single adapter at its depth-1 parent.
          String parent = placeNavigator.getParentId(oldRootPlaceId);
          SimplifiedPlaceAdapter replacement =
              new SimplifiedPlaceAdapter(placeDataTypes, context, parent, placeNavigator, this,
                  defaultListener, updateViewListener);
          placeAdapterStack.push(replacement);
          return replacement;
        }
      }else if(!com.facebook.imageutils.UiHelpers.areEqual(placeNavigator.getParentId(oldRootPlaceId), currentPeek.getRootPlaceId())) {
        // the remaining top adapter is not the popped place's parent, so replace it
        SimplifiedPlaceAdapter newNestedPeek = new SimplifiedPlaceAdapter(placeDataTypes,context, placeNavigator.getParentId(oldRootPlaceId), placeNavigator, this, defaultListener, updateViewListener);
        // The new top adapter is rooted at the popped place's parent, not at the replaced adapter's
        // root.
        placeAdapterStack.pop();
        placeAdapterStack.push(newNestedPeek);
        return newNestedPeek;
      }else {
        // The matching parent adapter already sits below; a refresh with no query rebuilds its
        // rows so their selection flags match the current state.
        currentPeek.refresh(null);
        return currentPeek;
      }
    } else {
      // Plain pop; the caller deals with whatever is now on top.
      return placeAdapterStack.pop();
    }
  }

  public SimplifiedPlaceAdapter push(String rootPlace, List<String> placeDataTypes) {
    // Each new adapter receives this handler as its state manager, so its rows read the selection
    // held here.
    SimplifiedPlaceAdapter simplifiedPlaceAdapter = new SimplifiedPlaceAdapter(placeDataTypes, context, rootPlace, placeNavigator, this, defaultListener, updateViewListener);
    placeAdapterStack.push(simplifiedPlaceAdapter);
    return simplifiedPlaceAdapter;
  }

  @UiThread
  public void setCurrentSelectedPlace(String currentSelectedPlace, boolean isFromPin) {
    this.currentSelectedPlace = currentSelectedPlace;
    this.currentSelectionIsFromPin = isFromPin;

    // Only the top adapter is refreshed; lower adapters keep their rows until something refreshes
    // them.
    if(placeAdapterStack.size() > 0){
      SimplifiedPlaceAdapter stackTop = placeAdapterStack.peek();
      if(stackTop != null)
        stackTop.refresh(null);
    }
  }

  public int size() {
    return placeAdapterStack.size();
  }

  /** Manual stack push of adapter */
  public void push(SimplifiedPlaceAdapter rootAdapter) {
    // Unlike push(String, List), the adapter is used as given, so its state manager and listeners
    // are whatever it was built with.
    placeAdapterStack.push(rootAdapter);
  }

}
