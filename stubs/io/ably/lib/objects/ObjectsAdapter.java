// Stand-in for the Ably realtime client (io.ably:ably-android, not served by any registry). Most of the
// client is already in this project (app/prilazo, http, types ...); these are the few library types
// that those files name, with the members they call.
package io.ably.lib.objects;

/** What the LiveObjects plugin is given to reach the client. */
public interface ObjectsAdapter {
}
