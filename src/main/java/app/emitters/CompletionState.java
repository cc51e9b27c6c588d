package app.emitters;

/**
 * What a tap on a project's completion button leads to (TaskDetailRepository.resolveCompletionState);
 * the project task detail screen observes it. The states carry no fields: identity tells them apart.
 */
public abstract class CompletionState {
}
