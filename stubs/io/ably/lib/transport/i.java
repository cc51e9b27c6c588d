// Stand-in for the Ably realtime client (io.ably:ably-android, not served by any registry). Most of the
// client is already in this project (app/prilazo, http, types ...); these are the few library types
// that those files name, with the members they call.
package io.ably.lib.transport;

import java.util.Set;

/** The transport's state: the set of what is pending. */
public class i {
    public Set<Object> a;
}
