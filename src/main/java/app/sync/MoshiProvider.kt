package app.sync

import com.squareup.moshi.Moshi
import javax.inject.Provider

/**
 * The Moshi instance of the app component, handed to the storage component's stores.
 */
class MoshiProvider(val source: Provider<*>) : Provider<Moshi> {
    override fun get(): Moshi = source.get() as Moshi
}
