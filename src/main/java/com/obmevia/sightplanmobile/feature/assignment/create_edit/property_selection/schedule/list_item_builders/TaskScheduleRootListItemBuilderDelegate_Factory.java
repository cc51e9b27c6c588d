/*
 * Builds TaskScheduleRootListItemBuilderDelegate objects by pairing one
 * DefaultTaskScheduleRootListItemBuilder with one AdvancedTaskScheduleRootListItemBuilder, the two
 * root builders made by the neighbouring factories. get() resolves both Providers on each call.
 * Resolving the delegate therefore also resolves the whole advanced chain, including its nested
 * due-date builder.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TaskScheduleRootListItemBuilderDelegate_Factory implements Factory<TaskScheduleRootListItemBuilderDelegate> {
  private final Provider<DefaultTaskScheduleRootListItemBuilder> defaultListItemBuilderProvider;

  private final Provider<AdvancedTaskScheduleRootListItemBuilder> advancedListItemBuilderProvider;

  /**
   * Stores both Providers and does no lookup until get().
   */
  public TaskScheduleRootListItemBuilderDelegate_Factory(
      Provider<DefaultTaskScheduleRootListItemBuilder> defaultListItemBuilderProvider,
      Provider<AdvancedTaskScheduleRootListItemBuilder> advancedListItemBuilderProvider) {
    this.defaultListItemBuilderProvider = defaultListItemBuilderProvider;
    this.advancedListItemBuilderProvider = advancedListItemBuilderProvider;
  }

  /**
   * Asks for the default builder before the advanced one. Both are resolved even if the delegate
   * later uses only one of them.
   */
  @Override
  public TaskScheduleRootListItemBuilderDelegate get() {
    return newInstance(defaultListItemBuilderProvider.get(), advancedListItemBuilderProvider.get());
  }

  public static TaskScheduleRootListItemBuilderDelegate_Factory create(
      Provider<DefaultTaskScheduleRootListItemBuilder> defaultListItemBuilderProvider,
      Provider<AdvancedTaskScheduleRootListItemBuilder> advancedListItemBuilderProvider) {
    return new TaskScheduleRootListItemBuilderDelegate_Factory(defaultListItemBuilderProvider, advancedListItemBuilderProvider);
  }

  /**
   * Takes both root builders already built, so no Provider is involved.
   */
  public static TaskScheduleRootListItemBuilderDelegate newInstance(
      DefaultTaskScheduleRootListItemBuilder defaultListItemBuilder,
      AdvancedTaskScheduleRootListItemBuilder advancedListItemBuilder) {
    return new TaskScheduleRootListItemBuilderDelegate(defaultListItemBuilder, advancedListItemBuilder);
  }
}
