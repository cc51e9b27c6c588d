/*
 * Holds only a Context, which GetSyncStatusForDisplay uses to reach the storage component.
 */
package app.sync2

import android.content.Context

class PushReplicationChangeListener(val context: Context)
