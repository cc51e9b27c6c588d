/*
 * Wraps an Okio source so that closing it lowers an open-source count on an entry. Under the
 * owner's lock, when the count reaches zero and removal was requested, the entry is removed
 * through the owner.
 */
package app.io;

import java.io.IOException;

import kotlin.Unit;

import okio.ForwardingSource;
import okio.Source;

public final class RefCountedSource extends ForwardingSource {

  /**
   * This keeps repeated close calls from lowering the count more than once.
   */
  public boolean closed;


  public RefCountedSource(Source delegate, CostEditViewModel owner, ChildAssetTypeFilter entry) {
    super(delegate);
    this.owner = owner;
    this.entry = entry;
  }

  @Override
  public final void close() throws IOException {
    // The delegate is closed on every call. If that close throws, the count is left unchanged.
    super.close();
    if (!closed) {
      closed = true;
      CostEditViewModel lockOwner = owner;
      ChildAssetTypeFilter openEntry = entry;
      // The decrement and the zero check run together under the owner's monitor. For example, with
      // two open sources the count goes 2, then 1, then 0, and the entry is removed only at 0 if
      // pendingRemoval is set.
      synchronized (lockOwner) {
        openEntry.sourceCount--;
        // Remove the entry once its last open source closes and removal was requested
        if (openEntry.sourceCount == 0 && openEntry.pendingRemoval) {
          lockOwner.removeEntry(openEntry);
        }

        Unit unit = Unit.INSTANCE;
      }
    }
  }

  public final CostEditViewModel owner;
  public final ChildAssetTypeFilter entry;
}
