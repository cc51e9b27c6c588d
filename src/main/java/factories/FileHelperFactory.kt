/*
 * Builds file helpers that need an Android Context. Kind 0 makes StreamUtils from a
 * TempFileCreator, and any other kind makes that TempFileCreator from a FileExtensions helper. An
 * instance with kind 1 could therefore serve as the provider of an instance with kind 0. Each get
 * call obtains a fresh context and FileUtilWrapper.
 */
package factories

import android.content.Context
import app.di2.ContextFactory
import app.support.FileOperations
import files.FileExtensions
import files.FileUtilWrapper
import files.StreamUtils
import files.TempFileCreator
import dagger.internal.Factory
import javax.inject.Provider

class FileHelperFactory(
    @JvmField val module: FileOperations,
    @JvmField val contextFactory: ContextFactory,
    @JvmField val provider: Provider<*>,
    @JvmField val fileUtilWrapperFactory: DataStoreFactory,
    @JvmField val kind: Int
) : Factory<Any> {
    override fun get(): Any {
        return when (kind) {
            0 -> {
                // The context comes from the static provideContext with contextFactory's module,
                // not from a get on contextFactory itself.
                val context: Context = ContextFactory.provideContext(contextFactory.module)
                val fileCreationHelper = provider.get() as TempFileCreator
                val fileUtilWrapper = fileUtilWrapperFactory.get() as FileUtilWrapper
                StreamUtils(context, fileCreationHelper, fileUtilWrapper)
            }
            else -> {
                val context: Context = ContextFactory.provideContext(contextFactory.module)
                // The same provider field is cast to FileExtensions here, but to TempFileCreator
                // for kind 0. What it must supply depends on kind.
                val extensionHelper = provider.get() as FileExtensions
                val fileUtilWrapper = fileUtilWrapperFactory.get() as FileUtilWrapper
                TempFileCreator(context, extensionHelper, fileUtilWrapper)
            }
        }
    }
}
