/*
 * Holds only a Context and is handed to the once-per-second work-info poll.
 */
package app.sync2

import android.content.Context

class WorkManagerChangeListener(val context: Context)
