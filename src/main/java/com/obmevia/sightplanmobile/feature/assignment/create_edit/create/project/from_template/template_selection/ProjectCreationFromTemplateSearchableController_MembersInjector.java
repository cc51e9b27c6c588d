/*
 * Injects only the repository field of ProjectCreationFromTemplateSearchableController, pulling a
 * ProjectCreationFromTemplateRepository from a Provider each time injectMembers runs. The static
 * injectRepository performs the same single assignment for callers that already hold a repository.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection;

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.ProjectCreationFromTemplateRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ProjectCreationFromTemplateSearchableController_MembersInjector implements MembersInjector<ProjectCreationFromTemplateSearchableController> {
  private final Provider<ProjectCreationFromTemplateRepository> repositoryProvider;

  public ProjectCreationFromTemplateSearchableController_MembersInjector(
      Provider<ProjectCreationFromTemplateRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ProjectCreationFromTemplateSearchableController> create(
      Provider<ProjectCreationFromTemplateRepository> repositoryProvider) {
    return new ProjectCreationFromTemplateSearchableController_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ProjectCreationFromTemplateSearchableController instance) {
    // The field holds null until this runs, so the controller must not use repository before
    // injection.
    injectRepository(instance, repositoryProvider.get());
  }

  @InjectedFieldSignature("com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.from_template.template_selection.ProjectCreationFromTemplateSearchableController.repository")
  public static void injectRepository(ProjectCreationFromTemplateSearchableController instance,
      ProjectCreationFromTemplateRepository repository) {
    // Overwrites any earlier value, so injecting the same controller twice replaces its repository
    // with a freshly fetched one.
    instance.repository = repository;
  }
}
