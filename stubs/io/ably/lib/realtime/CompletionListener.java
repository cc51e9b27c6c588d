// Stand-in for the Ably realtime client (io.ably:ably-android, not served by any registry). Most of the
// client is already in this project (app/prilazo, http, types ...); these are the few library types
// that those files name, with the members they call.
package io.ably.lib.realtime;

import io.ably.lib.types.ErrorInfo;

/** Told whether an operation succeeded; c is the failure with its error. */
public interface CompletionListener {
    void onSuccess();

    void c(ErrorInfo error);
}
