/*
 * Builds AdvancedTaskScheduleRootListItemBuilder objects for Dagger from six dependencies, one of
 * which is a TaskDueScheduleListItemBuilder. That makes this builder depend on the due-date
 * builder that TaskDueScheduleListItemBuilder_Factory produces. The constructor only stores
 * Providers, and nothing is resolved until get() runs. get() asks each Provider for one value and
 * hands all six to newInstance, the single place where the builder's constructor is called.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders;

import app.display.ScheduleGroupResources;

import com.obmevia.sightplanlib.db.SyncModelRepository;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateComparer;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDisplayValueHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import org.joda.time.DateTime;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdvancedTaskScheduleRootListItemBuilder_Factory implements Factory<AdvancedTaskScheduleRootListItemBuilder> {
  /**
   * Supplies the ScheduleGroupResources that newInstance passes first to the builder.
   */
  private final Provider<ScheduleGroupResources> openScheduleGroupHelperProvider;

  /**
   * Supplies the nested due-date builder. Each get() on this factory asks this Provider again, so
   * whether advanced builders share one due builder depends on how that binding is scoped.
   */
  private final Provider<TaskDueScheduleListItemBuilder> dueScheduleListItemBuilderProvider;

  private final Provider<ScheduleDisplayValueHelper> displayValueHelperProvider;

  private final Provider<SyncModelRepository> syncModelRepositoryProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  /**
   * Dagger matches this dependency by the full generic type DateComparer<DateTime>, so a comparer
   * bound under a different type argument would not satisfy it.
   */
  private final Provider<DateComparer<DateTime>> dateComparerProvider;

  /**
   * Stores the Providers without checking them. A null Provider only shows up as a
   * NullPointerException when get() is first called.
   */
  public AdvancedTaskScheduleRootListItemBuilder_Factory(
      Provider<ScheduleGroupResources> openScheduleGroupHelperProvider,
      Provider<TaskDueScheduleListItemBuilder> dueScheduleListItemBuilderProvider,
      Provider<ScheduleDisplayValueHelper> displayValueHelperProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    this.openScheduleGroupHelperProvider = openScheduleGroupHelperProvider;
    this.dueScheduleListItemBuilderProvider = dueScheduleListItemBuilderProvider;
    this.displayValueHelperProvider = displayValueHelperProvider;
    this.syncModelRepositoryProvider = syncModelRepositoryProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
    this.dateComparerProvider = dateComparerProvider;
  }

  /**
   * Resolves dependencies in constructor-argument order on every call. For example, two calls to
   * get() mean twelve Provider lookups and two separate builders.
   */
  @Override
  public AdvancedTaskScheduleRootListItemBuilder get() {
    return newInstance(openScheduleGroupHelperProvider.get(), dueScheduleListItemBuilderProvider.get(), displayValueHelperProvider.get(), syncModelRepositoryProvider.get(), selectedDateTimeFetcherProvider.get(), dateComparerProvider.get());
  }

  /**
   * Has the same effect as the public constructor, and no Provider is invoked here.
   */
  public static AdvancedTaskScheduleRootListItemBuilder_Factory create(
      Provider<ScheduleGroupResources> openScheduleGroupHelperProvider,
      Provider<TaskDueScheduleListItemBuilder> dueScheduleListItemBuilderProvider,
      Provider<ScheduleDisplayValueHelper> displayValueHelperProvider,
      Provider<SyncModelRepository> syncModelRepositoryProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<DateComparer<DateTime>> dateComparerProvider) {
    return new AdvancedTaskScheduleRootListItemBuilder_Factory(openScheduleGroupHelperProvider, dueScheduleListItemBuilderProvider, displayValueHelperProvider, syncModelRepositoryProvider, selectedDateTimeFetcherProvider, dateComparerProvider);
  }

  /**
   * Takes plain instances instead of Providers, so a builder can be made with ready objects and no
   * injection. get() routes through here, so constructor arguments change in one place.
   */
  public static AdvancedTaskScheduleRootListItemBuilder newInstance(
      ScheduleGroupResources openScheduleGroupHelper,
      TaskDueScheduleListItemBuilder dueScheduleListItemBuilder,
      ScheduleDisplayValueHelper displayValueHelper,
      SyncModelRepository syncModelRepository, SelectedDateTimeFetcher selectedDateTimeFetcher,
      DateComparer<DateTime> dateComparer) {
    return new AdvancedTaskScheduleRootListItemBuilder(openScheduleGroupHelper, dueScheduleListItemBuilder, displayValueHelper, syncModelRepository, selectedDateTimeFetcher, dateComparer);
  }
}
