/*
 * Push-replication snapshot read by SyncStatusCombiner; every field is nullable and is compared
 * only against exact values.
 */
package app.sync2

import com.couchbase.lite.g

data class PushReplicatorStatusState(val replicatorStateAccessible: Boolean?,
                                     val replicatorState: g?,
                                     val hasPendingDocs: Boolean?)
