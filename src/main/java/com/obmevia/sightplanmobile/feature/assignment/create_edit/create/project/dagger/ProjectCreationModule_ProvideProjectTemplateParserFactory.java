/*
 * Supplies a ProjectTemplateParser from ProjectCreationModule.provideProjectTemplateParser, which
 * takes no arguments. The same type is what the local-store factory in this package receives
 * through a Provider<ProjectTemplateParser>. No parser is stored here.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.project.dagger;

import app.templates.ProjectTemplateParser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import dagger.internal.Preconditions;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProjectCreationModule_ProvideProjectTemplateParserFactory implements Factory<ProjectTemplateParser> {
  private final ProjectCreationModule module;

  public ProjectCreationModule_ProvideProjectTemplateParserFactory(ProjectCreationModule module) {
    this.module = module;
  }

  @Override
  public ProjectTemplateParser get() {
    // Calls the module anew on every invocation. Any reuse of one parser has to come from the
    // module or from whoever holds this factory.
    return provideProjectTemplateParser(module);
  }

  public static ProjectCreationModule_ProvideProjectTemplateParserFactory create(
      ProjectCreationModule module) {
    return new ProjectCreationModule_ProvideProjectTemplateParserFactory(module);
  }

  /**
   * Callable without a factory instance. The module's parser goes through Preconditions.checkNotNullFromProvides before it is
   * returned.
   */
  public static ProjectTemplateParser provideProjectTemplateParser(ProjectCreationModule instance) {
    ProjectTemplateParser parser = instance.provideProjectTemplateParser();
    Preconditions.checkNotNullFromProvides(parser);
    return parser;
  }
}
