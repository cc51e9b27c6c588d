/*
 * Holds the static entry point that turns a class-to-provider map into a ViewModelProviderFactory.
 * The activity argument is accepted but not used in building it.
 */
package app.di2

import com.google.common.collect.ImmutableMap
import dagger.internal.Factory
import javax.inject.Provider
import app.attachments.AttachmentIdParser

abstract class ViewModelFactoryModule : Factory<Any> {

    companion object {

        @JvmStatic
        fun createViewModelFactory(
            activity: AttachmentIdParser,
            viewModelMap: ImmutableMap<Class<*>, Provider<*>>
        ): ViewModelProviderFactory {

            return ViewModelProviderFactory(
                viewModelMap
            )

        }
    }
}
