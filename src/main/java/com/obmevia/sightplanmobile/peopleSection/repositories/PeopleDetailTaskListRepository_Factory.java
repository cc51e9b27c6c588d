/*
 * Supplies PeopleDetailTaskListRepository instances for Dagger from a provider of the task list
 * data source, which create and the constructor only store and which is resolved only when get
 * runs.
 */
package com.obmevia.sightplanmobile.peopleSection.repositories;

import com.obmevia.sightplanmobile.peopleSection.dataSources.PeopleDetailTaskListDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PeopleDetailTaskListRepository_Factory implements Factory<PeopleDetailTaskListRepository> {
  private final Provider<PeopleDetailTaskListDataSource> taskListDataSourceProvider;

  public PeopleDetailTaskListRepository_Factory(
      Provider<PeopleDetailTaskListDataSource> taskListDataSourceProvider) {
    this.taskListDataSourceProvider = taskListDataSourceProvider;
  }

  @Override
  public PeopleDetailTaskListRepository get() {
    // Each call resolves the data source again and builds a new repository; no instance is kept
    // here.
    return newInstance(taskListDataSourceProvider.get());
  }

  public static PeopleDetailTaskListRepository_Factory create(
      Provider<PeopleDetailTaskListDataSource> taskListDataSourceProvider) {
    return new PeopleDetailTaskListRepository_Factory(taskListDataSourceProvider);
  }

  /**
   * Constructs the repository from a data source the caller already holds, without going through a
   * provider.
   */
  public static PeopleDetailTaskListRepository newInstance(
      PeopleDetailTaskListDataSource taskListDataSource) {
    return new PeopleDetailTaskListRepository(taskListDataSource);
  }
}
