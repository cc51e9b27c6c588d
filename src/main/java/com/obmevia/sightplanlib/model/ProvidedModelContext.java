/*
 * Keeps a chain of contexts, each holding the ProvidedModelWrapper entries registered under it,
 * keyed by document id. Each node has at most one nestedContext and a link back to its parent.
 * attachNewContext pushes a child onto the chain. detachContextWithId tears down the matching node
 * and everything below it: the wrappers of those nodes are removed from a caller-supplied map and
 * destroyed, and the method returns the node that should become current. After teardown a node
 * logs and ignores add and remove.
 */
package com.obmevia.sightplanlib.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.imageutils.UiHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class ProvidedModelContext {
  public final String rootId;
  /**
   * Wrappers keyed by getDocumentId, with an initial capacity of 150.
   */
  private final ConcurrentHashMap<String, ProvidedModelWrapper> provisions = new ConcurrentHashMap<>(150);
  private final boolean isRootNode;

  @Nullable
  private ProvidedModelContext nestedContext;
  @Nullable
  private ProvidedModelContext parentContext;

  /**
   * Guards isReady and provisions together, so add and remove cannot interleave with tearDown.
   */
  private final Object provision_lock = new Object();

  /**
   * Starts true and turns false in tearDown; only a detached node with no parent is set back to
   * true.
   */
  private boolean isReady = true;


  public ProvidedModelContext(String rootId, @Nullable ProvidedModelContext parentContext) {
    this.rootId = rootId;
    this.parentContext = parentContext;
    // A node counts as the root only when it was built without a parent.
    this.isRootNode = parentContext == null;
  }

  /**
   * The first wrapper for a document id wins, and later ones with the same id are ignored. A
   * torn-down context logs the call and drops the wrapper.
   */
  public final void add(ProvidedModelWrapper wrapper) {
    synchronized (provision_lock) {
      if (isReady) {
        if (provisions.get(wrapper.getDocumentId()) != null) {
          return;
        }
        provisions.put(wrapper.getDocumentId(), wrapper);
      } else {
        Timber.w("Attempted to save a new model wrapper in context=%s", this);
      }
    }
  }

  /**
   * Only one child may exist at a time, so a second call before detaching throws.
   */
  public final ProvidedModelContext attachNewContext(String docId) {
    if (nestedContext != null) {
      throw new RuntimeException("Already have a nested context; create/reset logic has failed");
    }
    nestedContext = new ProvidedModelContext(docId, this);
    return nestedContext;
  }

  @NonNull
  public final ProvidedModelContext detachContextWithId(String docId, Map<String, ProvidedModelWrapper> providedModelMap) {
    // When docId and rootId satisfy UiHelpers.areEqual, this node is torn down and unlinked, and its parent is
    // returned.
    if (UiHelpers.areEqual(docId, this.rootId)) {
      Timber.v("Detaching current node=%s", this);
      tearDown(providedModelMap);
      // The parent is read after tearDown, which clears only children and wrappers, never this
      // link.
      ProvidedModelContext parent = this.parentContext;

      // A node without a parent is torn down but made ready again and returned, so it can take new
      // wrappers.
      if (parent == null) {
        if (!isRootNode) {
          Timber.e("Have a model context without a parent=%s", this);
        } else {
          Timber.w("Attempting to detach root provision context=%s. This should ONLY occur during a Location context change.", this);
        }
        isReady = true;
        return this;
      }
      // Unlinking lets the parent attach a fresh child later.
      parent.nestedContext = null;
      return parent;
    }

    // Walks the chain below this node. With A→B→C, calling on A with docId C skips B, matches C,
    // clears B's child link, tears C down and returns B.
    Timber.v("Looking for child node to tear down, start=%s", this);
    ProvidedModelContext next = nestedContext;
    ProvidedModelContext found = null;
    // the parent of the destroyed child is what gets returned
    ProvidedModelContext result = null;

    while (next != null && found == null) {
      if (UiHelpers.areEqual(next.rootId, docId)) {
        Timber.v("Found child node to destroy=%s", next);
        result = next.parentContext;

        if (result != null) {
          result.nestedContext = null;
        }

        next.tearDown(providedModelMap);
        found = next;
      } else {
        next = next.nestedContext;
      }
    }

    // When no node matches, the direct child and everything under it are torn down anyway; with
    // A→B and an unknown id, B is cleared and A is returned.
    if (result == null) {
      Timber.e("Did not find a parent context to return. This usually means a context has already been cleared for id=%s.", docId);
      if (nestedContext != null) {
        Timber.e("Attempting a save by manually tearing down child node=%s", nestedContext.rootId);
        nestedContext.tearDown(providedModelMap);
        nestedContext = null;
        return this;
      } else {
        return this;
      }
    } else {
      Timber.v("Returning context=%s after clear of id=%s", result, docId);
      return result;
    }
  }

  /**
   * Searches this node and then each descendant for the one whose provisions hold docId, returning
   * null when the chain ends.
   */
  @Nullable
  public ProvidedModelContext findContainingContextForId(String docId) {
    return findContainingContextForId(docId, this);
  }

  /**
   * Navigate down the nestedContext nodes until you find one with the provided rootId
   */
  @Nullable
  public ProvidedModelContext findContextWithId(String docId) {
    // The search includes this node itself, and recursion depth grows with the chain's length.
    return findContextWithId(docId, this);
  }

  /**
   * Marks the node not ready first, so concurrent add and remove calls only log. Children are
   * cleared recursively, deepest first. Each wrapper is removed from providedModelMap by its
   * document id before it is destroyed.
   */
  private void tearDown(Map<String, ProvidedModelWrapper> providedModelMap) {
    synchronized (provision_lock) {
      isReady = false;
      if (nestedContext != null) {
        nestedContext.tearDown(providedModelMap);
        nestedContext = null;
      }
      Timber.d("ProvisionContext=[%s] clearing [%s] provisioned models", rootId, provisions.size());
      for (ProvidedModelWrapper wrapper : provisions.values()) {
        if (wrapper == null) {
          Timber.e("Found a null entry while clearing a provision context [%s]. Continuing...", this);
        } else {
          providedModelMap.remove(wrapper.getDocumentId());
          wrapper.destroyWrapper();
        }
      }
      provisions.clear();
    }
  }

  @NonNull
  @Override
  public String toString() {
    // Prints only the ids of the neighbours; printing the linked contexts in full would make
    // parent and child call each other's toString without end.
    return "ProvidedModelContext{" +
      "rootId='" + rootId + '\'' +
      ", parentContext=" + (parentContext != null ? parentContext.rootId : "") +
      ", nestedContext=" + (nestedContext != null ? nestedContext.rootId : "") +
      '}';
  }

  @Nullable
  private ProvidedModelContext findContainingContextForId(String docId, ProvidedModelContext context) {
    if (context.provisions.get(docId) != null) {
      return context;
    } else if (context.nestedContext != null) {
      return findContainingContextForId(docId, context.nestedContext);
    } else {
      Timber.w("Could not find a context for model id [%s]", docId);
      return null;
    }
  }

  @Nullable
  private ProvidedModelContext findContextWithId(String rootId, ProvidedModelContext context) {
    if (UiHelpers.areEqual(rootId, context.rootId)) {
      return context;
    } else if (context.nestedContext != null) {
      return findContextWithId(rootId, context.nestedContext);
    } else {
      Timber.w("Could not find a context with a root id [%s]", rootId);
      return null;
    }
  }

  /**
   * After teardown, removal is skipped with a warning.
   */
  public final void remove(ProvidedModelWrapper wrapper) {
    synchronized (provision_lock) {
      if (isReady) {
        provisions.remove(wrapper.getDocumentId());
      } else {
        Timber.w("Attempting to remove a wrapper from a dead context=%s", this);
      }
    }
  }
}
