/*
 * Fills six dependency fields of an existing PendingTaskCreationHelper, as a Dagger
 * MembersInjector. Each constructor argument is a javax.inject Provider. injectMembers calls get()
 * once on each provider per injection and passes the results to the static inject methods, which
 * assign them directly onto the helper's fields. Because these are direct field writes from
 * another class in the same package, the target fields on PendingTaskCreationHelper cannot be made
 * private without breaking this class.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.SerializeAppointmentPreference;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskReminderSaveHelper;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TaskScheduleSaveValidator;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import attachment.upload.AttachmentUploader;

/**
 * Keeps Providers rather than resolved objects, so values are obtained at injection time. Whether
 * get() returns a new or a shared object depends on how each binding is scoped.
 */
@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PendingTaskCreationHelper_MembersInjector implements MembersInjector<PendingTaskCreationHelper> {
  private final Provider<AttachmentUploader> attachmentUploadManagerProvider;

  private final Provider<TaskScheduleSaveValidator> taskScheduleSaveValidatorProvider;

  private final Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider;

  private final Provider<TimeZoneConverter> timeZoneConverterProvider;

  private final Provider<TaskReminderSaveHelper> taskReminderSaveHelperProvider;

  private final Provider<SerializeAppointmentPreference> serializeAppointmentPreferenceProvider;

  // Only stores the providers; nothing is resolved until injectMembers runs, so building this
  // injector has no side effects on the dependencies.
  public PendingTaskCreationHelper_MembersInjector(
      Provider<AttachmentUploader> attachmentUploadManagerProvider,
      Provider<TaskScheduleSaveValidator> taskScheduleSaveValidatorProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<TaskReminderSaveHelper> taskReminderSaveHelperProvider,
      Provider<SerializeAppointmentPreference> serializeAppointmentPreferenceProvider) {
    this.attachmentUploadManagerProvider = attachmentUploadManagerProvider;
    this.taskScheduleSaveValidatorProvider = taskScheduleSaveValidatorProvider;
    this.selectedDateTimeFetcherProvider = selectedDateTimeFetcherProvider;
    this.timeZoneConverterProvider = timeZoneConverterProvider;
    this.taskReminderSaveHelperProvider = taskReminderSaveHelperProvider;
    this.serializeAppointmentPreferenceProvider = serializeAppointmentPreferenceProvider;
  }

  // Static factory equivalent to the constructor. The parameter order matches the field order and
  // the order of the calls in injectMembers.
  public static MembersInjector<PendingTaskCreationHelper> create(
      Provider<AttachmentUploader> attachmentUploadManagerProvider,
      Provider<TaskScheduleSaveValidator> taskScheduleSaveValidatorProvider,
      Provider<SelectedDateTimeFetcher> selectedDateTimeFetcherProvider,
      Provider<TimeZoneConverter> timeZoneConverterProvider,
      Provider<TaskReminderSaveHelper> taskReminderSaveHelperProvider,
      Provider<SerializeAppointmentPreference> serializeAppointmentPreferenceProvider) {
    return new PendingTaskCreationHelper_MembersInjector(attachmentUploadManagerProvider, taskScheduleSaveValidatorProvider, selectedDateTimeFetcherProvider, timeZoneConverterProvider, taskReminderSaveHelperProvider, serializeAppointmentPreferenceProvider);
  }

  @Override
  public void injectMembers(PendingTaskCreationHelper instance) {
    injectAttachmentUploadManager(instance, attachmentUploadManagerProvider.get());
    injectTaskScheduleSaveValidator(instance, taskScheduleSaveValidatorProvider.get());
    injectSelectedDateTimeFetcher(instance, selectedDateTimeFetcherProvider.get());
    injectTimeZoneConverter(instance, timeZoneConverterProvider.get());
    injectTaskReminderSaveHelper(instance, taskReminderSaveHelperProvider.get());
    injectSerializeAppointmentPreference(instance, serializeAppointmentPreferenceProvider.get());
  }

  // Each static inject method is a single field write. It can be called on its own to set one
  // dependency without resolving the other five providers. The annotation names the fully
  // qualified target field it writes.
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.PendingTaskCreationHelper.attachmentUploadManager")
  public static void injectAttachmentUploadManager(PendingTaskCreationHelper instance,
      AttachmentUploader attachmentUploadManager) {
    instance.attachmentUploadManager = attachmentUploadManager;
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.PendingTaskCreationHelper.taskScheduleSaveValidator")
  public static void injectTaskScheduleSaveValidator(PendingTaskCreationHelper instance,
      TaskScheduleSaveValidator taskScheduleSaveValidator) {
    instance.taskScheduleSaveValidator = taskScheduleSaveValidator;
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.PendingTaskCreationHelper.selectedDateTimeFetcher")
  public static void injectSelectedDateTimeFetcher(PendingTaskCreationHelper instance,
      SelectedDateTimeFetcher selectedDateTimeFetcher) {
    instance.selectedDateTimeFetcher = selectedDateTimeFetcher;
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.PendingTaskCreationHelper.timeZoneConverter")
  public static void injectTimeZoneConverter(PendingTaskCreationHelper instance,
      TimeZoneConverter timeZoneConverter) {
    instance.timeZoneConverter = timeZoneConverter;
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.PendingTaskCreationHelper.taskReminderSaveHelper")
  public static void injectTaskReminderSaveHelper(PendingTaskCreationHelper instance,
      TaskReminderSaveHelper taskReminderSaveHelper) {
    instance.taskReminderSaveHelper = taskReminderSaveHelper;
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.PendingTaskCreationHelper.serializeAppointmentPreference")
  public static void injectSerializeAppointmentPreference(PendingTaskCreationHelper instance,
      SerializeAppointmentPreference serializeAppointmentPreference) {
    instance.serializeAppointmentPreference = serializeAppointmentPreference;
  }
}
