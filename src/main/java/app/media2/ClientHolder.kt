/*
 * Wraps a single ApiClient in a holder that exposes it unchanged.
 */
package app.media2

import app.modes.ApiClient

class ClientHolder(val client: ApiClient)
