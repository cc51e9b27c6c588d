/*
 * Builds one of four filter holders for dependency injection, and caseId picks which one: 0 is
 * package, 1 is people, 2 is site, and any other value is task. Each branch gets its store from
 * the untyped provider and wraps it in a holder. It then starts from default settings, lays the
 * store's locally persisted model over them when one exists, and gives the result to the holder.
 * The package, site and task branches then push the settings through the holder's settingsSubject
 * so subscribers get the starting values. The people branch only assigns them.
 */
package app.sync

import app.di2.AppSession as AppEngine
import app.filtering.PackageFilterHolder
import app.filtering.TaskFilterHolder
import app.packagefilter.PackageFilterSettingsStore
import app.packages2.PeopleFilterHolder
import app.packages2.PeopleFilterSettings
import app.peoplefilter.SavedPeopleFilterStore
import app.sitefilter.SiteFilterStore as SiteFilterHolder
import app.sitefilter.SiteFilterSettings
import taskfilter.TaskFilterSettingsStore
import com.obmevia.sightplanlib.db.local_store.filter.packages.PackagePersistentFilterSettingsModel
import com.obmevia.sightplanlib.db.local_store.filter.people.PeoplePersistentFilterSettingsModel
import com.obmevia.sightplanlib.db.local_store.filter.task.TaskPersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.FilterBy
import com.obmevia.sightplanlib.model.tags.areTagsEnabledForLocation
import com.obmevia.sightplanmobile.feature.assignment.filtering.filters.TaskFilterSettings
import com.obmevia.sightplanmobile.packages.package_list.filtering.PackageFilterSettings
import com.obmevia.sightplanmobile.sites.data.SiteFilterSettingsDocumentStore
import com.obmevia.sightplanmobile.sites.data.SitePersistentFilterSettingsModel

import dagger.internal.Factory

import javax.inject.Provider

/**
 * The provider must give the store type that matches caseId. If it does not, the cast in get()
 * throws ClassCastException.
 */
class FilterSettingsFactory(
  val module: FilterSettingsModule,
  val provider: Provider<*>,
  val caseId: Int,
) : Factory<Any> {

  override fun get(): Any {

    return when (caseId) {
      0 -> {
        val settingsModel = provider.get() as PackageFilterSettingsStore

        val holder = PackageFilterHolder(settingsModel)

        // If settings are persisted in the database, apply them.
        val model = settingsModel.locallyPersistedSettings as PackagePersistentFilterSettingsModel?
        val settings = PackageFilterSettings()
        // A missing persisted record comes through the nullable cast as null, and then the default
        // settings stay as they are.
        model?.let {
          settings.updateFromModel(it)
        }

        // The settings are assigned before onNext, so a subscriber that reads holder.settings
        // during the emission finds the same object it received.
        holder.settings = settings
        holder.settingsSubject.onNext(settings)

        holder
      }

      1 -> {
        val settingsModel = provider.get() as SavedPeopleFilterStore

        val holder = PeopleFilterHolder(settingsModel)

        val model = settingsModel.locallyPersistedSettings as PeoplePersistentFilterSettingsModel?
        val settings = PeopleFilterSettings()
        // Only the list mode and sort mode are restored for people. No emission follows, so this
        // holder gets its settings without a subject push.
        model?.let {
          settings.sectionMode = it.listMode
          settings.sortMode = it.sortMode
        }

        holder.settings = settings

        holder
      }

      2 -> {
        val settingsModel = provider.get() as SiteFilterSettingsDocumentStore

        val holder = SiteFilterHolder(settingsModel)

        // If settings are persisted in the database, apply them.
        val model = settingsModel.locallyPersistedSettings as SitePersistentFilterSettingsModel?
        val settings = SiteFilterSettings()
        model?.let {
          settings.sortType = it.sortType
          // toMutableSet makes new sets, so later edits to the site settings do not change the
          // persisted model's collections.
          settings.siteStyles = it.siteStyles.toMutableSet()
          settings.siteClasses = it.siteClasses.toMutableSet()
          settings.residentTypes = it.residentTypes.toMutableSet()
        }

        holder.settings = settings
        holder.settingsSubject.onNext(settings)

        holder
      }

      else -> {
        val settingsModel = provider.get() as TaskFilterSettingsStore

        val holder = TaskFilterHolder(settingsModel)

        // If settings are persisted in the database, apply them.
        val model = settingsModel.locallyPersistedSettings as TaskPersistentFilterSettingsModel?
        val settings = TaskFilterSettings()
        model?.let {
          settings.updateFromModel(it)
        }

        // Example: with persisted tagsCount 2 and tags disabled for the current location,
        // tagsFilterBy is forced back to ANY_OF_THESE_TAGS. With tagsCount 0 and
        // ANY_OF_THESE_TAGS, the location is never checked. Only tagsFilterBy is reset; the stored
        // tags stay in the settings.
        holder.settings = settings

        // Validation of settings and location specific override.
        if ((settings.tagsCount() != 0 || holder.settings
            .tagsFilterBy != FilterBy.ANY_OF_THESE_TAGS) &&
          !areTagsEnabledForLocation(AppEngine.getInstance().location)
        ) {
          // Reset to default
          holder.settings.tagsFilterBy = FilterBy.ANY_OF_THESE_TAGS
        }

        // The emission comes after the location override, so subscribers never see the value from
        // before the reset.
        holder.settingsSubject.onNext(holder.settings)

        holder
      }
    }
  }
}
