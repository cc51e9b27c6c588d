/*
 * Dagger module that wires the people section's list and detail layers. Data sources receive the
 * database, and the list source also receives location changes and the filter holder. Repositories
 * wrap those sources or the detail list builder. No provider carries a scope annotation, so Dagger
 * builds a fresh instance for every injection. As a result, each PeopleDetailTaskListRepository
 * gets its own task data source and its own page controller state.
 */
package com.obmevia.sightplanmobile.peopleSection

import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailTaskListDataSource
import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleListItemDataSource
import com.obmevia.sightplanmobile.peopleSection.listItemBuilders.PeopleDetailListItemBuilder
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailRepository
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleDetailTaskListRepository
import com.obmevia.sightplanmobile.peopleSection.repositories.PeopleListRepository
import dagger.Module
import dagger.Provides
import app.database2.DatabaseManager
import io.reactivex.rxjava3.core.Observable
import app.packages2.PeopleFilterHolder

/**
 * Dagger bindings for the people section. DatabaseManager, Observable<SPLocation> and
 * PeopleFilterHolder must be bound elsewhere in the graph.
 */
@Module
class PeopleSectionModule {

  /**
   * The body is an expression, so the return type is inferred as PeopleListItemDataSource, which
   * is the type Dagger binds.
   */
  @Provides
  fun peopleListItemDataSource(
    database: DatabaseManager,
    locationChanges: Observable<SPLocation>,
    provider: PeopleFilterHolder,
  ) = PeopleListItemDataSource(database, locationChanges, provider)

  @Provides
  fun providePeopleDetailListItemBuilder(
    database: DatabaseManager
  ): PeopleDetailListItemBuilder {
    return PeopleDetailListItemBuilder(database)
  }

  @Provides
  fun providePeopleDetailRepository(
    listItemBuilder: PeopleDetailListItemBuilder,
    provider: PeopleFilterHolder
  ): PeopleDetailRepository {
    return PeopleDetailRepository(listItemBuilder, provider)
  }

  @Provides
  fun providePeopleDetailTaskListDataSource(
    database: DatabaseManager
  ): PeopleDetailTaskListDataSource {
    return PeopleDetailTaskListDataSource(database)
  }

  @Provides
  fun providePeopleDetailTaskListRepository(
    dataSource: PeopleDetailTaskListDataSource
  ): PeopleDetailTaskListRepository {
    return PeopleDetailTaskListRepository(dataSource)
  }

  /**
   * Receives the same location stream and filter holder that the injected list data source was
   * built with.
   */
  @Provides
  fun providePeopleListRepository(
    dataSource: PeopleListItemDataSource,
    locationChanges: Observable<SPLocation>,
    provider: PeopleFilterHolder
  ) = PeopleListRepository(dataSource, locationChanges, provider)
}
