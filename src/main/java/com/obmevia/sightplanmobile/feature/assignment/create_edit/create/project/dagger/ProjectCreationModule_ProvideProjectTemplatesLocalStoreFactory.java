/*
 * Builds the ProjectTemplateRepository by handing a LocalDatabaseManager and a
 * ProjectTemplateParser to ProjectCreationModule.provideProjectTemplatesLocalStore. Both inputs
 * come through Providers kept since construction and are fetched only inside get(). The order in
 * which the factories are created therefore does not matter, as long as both bindings resolve by
 * the first get(). The result passes the null check in the static method before it reaches the
 * caller.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger;

import app.templates.ProjectTemplateRepository;
import app.templates.ProjectTemplateParser;

import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import dagger.internal.Preconditions;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProjectCreationModule_ProvideProjectTemplatesLocalStoreFactory implements Factory<ProjectTemplateRepository> {
  private final ProjectCreationModule module;

  /**
   * Fetched first on each get(), ahead of the parser, because Java evaluates call arguments left
   * to right.
   */
  private final Provider<LocalDatabaseManager> localDatabaseManagerProvider;

  private final Provider<ProjectTemplateParser> projectTemplateParserProvider;

  public ProjectCreationModule_ProvideProjectTemplatesLocalStoreFactory(ProjectCreationModule module,
      Provider<LocalDatabaseManager> localDatabaseManagerProvider,
      Provider<ProjectTemplateParser> projectTemplateParserProvider) {
    this.module = module;
    this.localDatabaseManagerProvider = localDatabaseManagerProvider;
    this.projectTemplateParserProvider = projectTemplateParserProvider;
  }

  @Override
  public ProjectTemplateRepository get() {
    // Both dependencies are fetched afresh and the module is called again on every invocation. If
    // the database-manager provider throws, the parser is never requested and the module is never
    // reached.
    return provideProjectTemplatesLocalStore(module, localDatabaseManagerProvider.get(), projectTemplateParserProvider.get());
  }

  public static ProjectCreationModule_ProvideProjectTemplatesLocalStoreFactory create(
      ProjectCreationModule module, Provider<LocalDatabaseManager> localDatabaseManagerProvider,
      Provider<ProjectTemplateParser> projectTemplateParserProvider) {
    return new ProjectCreationModule_ProvideProjectTemplatesLocalStoreFactory(module, localDatabaseManagerProvider, projectTemplateParserProvider);
  }

  /**
   * Static form for callers that already hold a database manager and parser. The module's store
   * goes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ProjectTemplateRepository provideProjectTemplatesLocalStore(
      ProjectCreationModule instance, LocalDatabaseManager localDatabaseManager,
      ProjectTemplateParser projectTemplateParser) {
    ProjectTemplateRepository localStore = instance.provideProjectTemplatesLocalStore(localDatabaseManager, projectTemplateParser);
    Preconditions.checkNotNullFromProvides(localStore);
    return localStore;
  }
}
