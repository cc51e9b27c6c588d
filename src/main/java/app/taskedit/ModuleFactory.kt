/*
 * Dagger Factory that builds one of two objects from a single provider, chosen by selected.
 */
package app.taskedit

import app.completion.ui.CompletionDataMapper
import app.cost.CurrencyHelper
import app.database2.DatabaseManager
import app.support.MiscUtils
import app.task3.TaskReopener
import dagger.internal.Factory
import javax.inject.Provider

class ModuleFactory(
  val module: MiscUtils,
  val provider: Provider<*>,
  private val selected: Int
) : Factory<Any> {

  /**
   * 0 gives a TaskReopener from a DatabaseManager; any other value gives a CompletionDataMapper
   * from a CurrencyHelper.
   */
  override fun get(): Any = when (selected) {
    0 -> TaskReopener(provider.get() as DatabaseManager)
    else -> {
      CompletionDataMapper(provider.get() as CurrencyHelper)
    }
  }
}
