package settings

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Provider

/**
 * Builds a [SettingsViewModel] from the app graph's providers. kind is the generated factory's
 * case index; there is only one case (0).
 */
class SettingsViewModelProvider(
    private val preferencesProvider: Provider<*>,
    private val accountRepositoryProvider: Provider<*>,
    private val contextProvider: Provider<*>,
    private val kind: Int
) : Provider<SettingsViewModel> {

    override fun get(): SettingsViewModel = SettingsViewModel(
        preferencesProvider.get() as? SharedPreferences,
        accountRepositoryProvider.get(),
        contextProvider.get() as? Context
    )
}
