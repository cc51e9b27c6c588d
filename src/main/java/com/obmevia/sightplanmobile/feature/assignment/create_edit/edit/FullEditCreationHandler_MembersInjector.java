/*
 * Fills the three injectable fields of an already constructed FullEditCreationHandler from
 * javax.inject providers. The constructor or create stores the providers. injectMembers then asks
 * each one for a value and passes it to a static setter, which writes the field directly. The
 * static setters can also be called alone to set a single field without any provider.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit;

import app.assets2.SlimAssetResolver;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ProgressItemToPendingScheduleTransformer;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class FullEditCreationHandler_MembersInjector implements MembersInjector<FullEditCreationHandler> {
  private final Provider<ScheduleConfirmationDialogTypeEvaluator> rescheduleTypeEvaluatorProvider;

  private final Provider<ProgressItemToPendingScheduleTransformer> progressItemToPendingScheduleTransformerProvider;

  private final Provider<SlimAssetResolver> slimAssetQueryTransformerProvider;

  /**
   * Providers are stored, not resolved, so nothing is fetched until injectMembers runs, and a
   * provider that fails only fails then.
   */
  public FullEditCreationHandler_MembersInjector(
      Provider<ScheduleConfirmationDialogTypeEvaluator> rescheduleTypeEvaluatorProvider,
      Provider<ProgressItemToPendingScheduleTransformer> progressItemToPendingScheduleTransformerProvider,
      Provider<SlimAssetResolver> slimAssetQueryTransformerProvider) {
    this.rescheduleTypeEvaluatorProvider = rescheduleTypeEvaluatorProvider;
    this.progressItemToPendingScheduleTransformerProvider = progressItemToPendingScheduleTransformerProvider;
    this.slimAssetQueryTransformerProvider = slimAssetQueryTransformerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same three providers in the same
   * order.
   */
  public static MembersInjector<FullEditCreationHandler> create(
      Provider<ScheduleConfirmationDialogTypeEvaluator> rescheduleTypeEvaluatorProvider,
      Provider<ProgressItemToPendingScheduleTransformer> progressItemToPendingScheduleTransformerProvider,
      Provider<SlimAssetResolver> slimAssetQueryTransformerProvider) {
    return new FullEditCreationHandler_MembersInjector(rescheduleTypeEvaluatorProvider, progressItemToPendingScheduleTransformerProvider, slimAssetQueryTransformerProvider);
  }

  @Override
  public void injectMembers(FullEditCreationHandler instance) {
    // Each get() is invoked once per injectMembers call, so whether two handlers share an instance
    // depends on the provider's scope and not on this class. The order is evaluator, transformer,
    // resolver, and a provider that throws leaves the later fields unset.
    injectRescheduleTypeEvaluator(instance, rescheduleTypeEvaluatorProvider.get());
    injectProgressItemToPendingScheduleTransformer(instance, progressItemToPendingScheduleTransformerProvider.get());
    injectSlimAssetQueryTransformer(instance, slimAssetQueryTransformerProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible to this package. The annotation
   * records which field this setter targets.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.FullEditCreationHandler.progressItemToPendingScheduleTransformer")
  public static void injectProgressItemToPendingScheduleTransformer(
      FullEditCreationHandler instance,
      ProgressItemToPendingScheduleTransformer progressItemToPendingScheduleTransformer) {
    instance.progressItemToPendingScheduleTransformer = progressItemToPendingScheduleTransformer;
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.FullEditCreationHandler.rescheduleTypeEvaluator")
  public static void injectRescheduleTypeEvaluator(FullEditCreationHandler instance,
      ScheduleConfirmationDialogTypeEvaluator rescheduleTypeEvaluator) {
    instance.rescheduleTypeEvaluator = rescheduleTypeEvaluator;
  }

  /**
   * Takes a SlimAssetResolver for the field named slimAssetQueryTransformer, and the value is
   * assigned as given, with no null check.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.FullEditCreationHandler.slimAssetQueryTransformer")
  public static void injectSlimAssetQueryTransformer(FullEditCreationHandler instance,
      SlimAssetResolver slimAssetQueryTransformer) {
    instance.slimAssetQueryTransformer = slimAssetQueryTransformer;
  }
}
