/*
 * Every thread it creates gets the single name and daemon flag passed to the constructor.
 */
package app.threading2

import java.util.concurrent.ThreadFactory

// Creates threads with a fixed name and daemon flag.
internal class NamedDaemonThreadFactory : ThreadFactory {
        val name: String
        val daemon: Boolean

        constructor(
            name: String,
            daemon: Boolean
        ) {
            this.name = name
            this.daemon = daemon
        }

        override fun newThread(runnable: Runnable): Thread {
            val thread = Thread(runnable, name)
            // Daemon threads do not keep the JVM running on their own.
            thread.isDaemon = daemon
            return thread
        }
    }
