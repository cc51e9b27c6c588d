/*
 * Fills the creationHandler and repository fields of an existing
 * ProjectCreationFromTemplateDetailsController, using Providers captured at construction.
 * injectMembers fetches the handler first and then the repository, assigning each one straight
 * into its field with no setter. The static inject methods let a caller set one field on its own.
 * Until injection runs, both fields hold null, so the controller must not read them earlier.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ProjectCreationFromTemplateDetailsController_MembersInjector implements MembersInjector<ProjectCreationFromTemplateDetailsController> {
  /**
   * Queried again on every injectMembers call rather than once. Two controllers injected by the
   * same injector each trigger their own lookup.
   */
  private final Provider<TaskCreationHandler> creationHandlerProvider;

  private final Provider<ProjectCreationFromTemplateRepository> repositoryProvider;

  public ProjectCreationFromTemplateDetailsController_MembersInjector(
      Provider<TaskCreationHandler> creationHandlerProvider,
      Provider<ProjectCreationFromTemplateRepository> repositoryProvider) {
    this.creationHandlerProvider = creationHandlerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ProjectCreationFromTemplateDetailsController> create(
      Provider<TaskCreationHandler> creationHandlerProvider,
      Provider<ProjectCreationFromTemplateRepository> repositoryProvider) {
    return new ProjectCreationFromTemplateDetailsController_MembersInjector(creationHandlerProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ProjectCreationFromTemplateDetailsController instance) {
    // The handler is set before the repository. If the handler provider throws, the repository
    // field stays untouched.
    injectCreationHandler(instance, creationHandlerProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController.creationHandler")
  public static void injectCreationHandler(
      ProjectCreationFromTemplateDetailsController instance, TaskCreationHandler creationHandler) {
    // Direct field assignment from another class means creationHandler must not be private and
    // must stay in this package's reach. Otherwise this line stops compiling.
    instance.creationHandler = creationHandler;
  }

  /**
   * The annotation's string names the exact field this method writes. Renaming that field requires
   * the same change here.
   */
  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.detail_selection.ProjectCreationFromTemplateDetailsController.repository")
  public static void injectRepository(ProjectCreationFromTemplateDetailsController instance,
      ProjectCreationFromTemplateRepository repository) {
    instance.repository = repository;
  }
}
