/*
 * A worker that runs its thread like BaseWorker but refuses context access: the final
 * getWorkerContext always throws, even though the constructor still stores the context.
 */
package app.buildinfo;

import android.content.Context;

public abstract class NoContextWorker extends BaseWorker {

  public NoContextWorker(Context context, String uniqueWorkerName) {
    super(context, uniqueWorkerName);
  }

  @Override
  public final Context getWorkerContext() {
    throw new RuntimeException("A NoContext worker has no access to a context object!");
  }
}
