/*
 * Holds one TaskDetailRatingCompletionViewModel in a final field. With no equals or hashCode
 * override, two wrappers match only when they are the same instance.
 */
package app.formdisplay.models;

import app.preview.TaskDetailRatingCompletionViewModel;

public final class TaskDetailRatingCompletionViewModelWrapper {
    public final TaskDetailRatingCompletionViewModel viewModel;

    public TaskDetailRatingCompletionViewModelWrapper(TaskDetailRatingCompletionViewModel taskDetailRatingCompletionViewModel) {
        this.viewModel = taskDetailRatingCompletionViewModel;
    }
}
