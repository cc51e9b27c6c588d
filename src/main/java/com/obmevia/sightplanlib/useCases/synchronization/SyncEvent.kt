package com.obmevia.sightplanlib.useCases.synchronization

import androidx.annotation.StringRes
import com.couchbase.lite.g

object SyncEvent {

    /**
     * One shared instance exists; each make call overwrites the object returned by the previous
     * call, so read its fields before calling make again.
     */
    class CurrentSyncState
    /**
     * Private constructor; instances are created or reused through [make]
     *
     * @param isPull pull or push event
     * @param replicationStatus current status of the event
     */
    private constructor(
        var isPull: Boolean,
        var replicationStatus: g?
    ) {

        companion object {
            /**
             * Make or reuse the shared CurrentSyncState instance (memory-saver)
             *
             * @param isPull pull or push event
             * @param replicationStatus current status of the event
             * @return eventType object instance
             */
            @JvmStatic
            fun make(isPull: Boolean, replicationStatus: g): CurrentSyncState {
                currentSyncStateInstance?.let {
                    currentSyncStateInstance = it.apply {
                        it.isPull = isPull
                        it.replicationStatus = replicationStatus
                    }
                } ?: kotlin.run {
                    currentSyncStateInstance = CurrentSyncState(isPull, replicationStatus)
                }

                // Both branches above assign the instance, so this non-null assertion cannot fail.
                return currentSyncStateInstance!!
            }
        }
    }

    /**
     * Class to indicate when authentication has failed
     */
    object AuthFailure

    object Complete

    /**
     * Unlike the progress and sync-state events, a new LoggedOut is created on every call.
     */
    class LoggedOut(val isForced: Boolean, val isDestructive: Boolean)

    /**
     * Class to save memory: a single instance of Progress is reused and updated through [set]
     */
    class Progress(
        var current: Int,
        var total: Int,
        var awaitFinalData: Boolean,
        @param:StringRes
        customMessageResId: Int,
        isPull: Boolean) {

        /**
         * The setter is private, so this changes only through set().
         */
        @field:StringRes
        @get:StringRes
        var customMessageResId: Int = customMessageResId
            private set

        var isPullEvent: Boolean = isPull
            private set

        val isPushEvent: Boolean
            get() {
                return !isPullEvent
            }

        fun set(
            current: Int,
            total: Int,
            awaitFinalData: Boolean,
            @StringRes customMessageResId: Int,
            isPull: Boolean
        ) {
            this.current = current
            this.total = total
            this.awaitFinalData = awaitFinalData
            this.customMessageResId = customMessageResId
            this.isPullEvent = isPull
        }
    }

    private var currentSyncStateInstance : CurrentSyncState? = null
    /**
     * Shared by every caller of progress(); a returned Progress changes on the next call.
     */
    private var progressInstance : Progress? = null

    @JvmStatic
    fun loggedOut(forced: Boolean, destructive: Boolean): LoggedOut {
        return LoggedOut(forced, destructive)
    }

    /**
     * Static method call to get progress instance
     *
     * @return object instance
     */
    @JvmStatic
    fun progress(current: Int, total: Int, awaitFinalData: Boolean, isPull: Boolean): Progress {
        progressInstance?.let {
            progressInstance = it.apply {
                set(current, total, awaitFinalData, -1, isPull)
            }
        } ?: kotlin.run {
            progressInstance = Progress(current, total, awaitFinalData, -1, isPull)
        }

        return progressInstance!!
    }

    /**
     * Register a progress event carrying a custom message
     *
     * @param customMessageResId custom message that the UI will try to render
     * @return progress object
     */
    @JvmStatic
    fun progress(@StringRes customMessageResId: Int): Progress {
        progressInstance?.let {
            progressInstance = it.apply {
                set(0, 0, false, customMessageResId, false)
            }
        } ?: kotlin.run {
            progressInstance = Progress(0, 0,false, customMessageResId, false)
        }

        return progressInstance!!
    }
}
