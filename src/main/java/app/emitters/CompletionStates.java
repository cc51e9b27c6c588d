package app.emitters;

/**
 * The names the project task detail screen's observer (StateChangeObserver kind 1) reads for the
 * states that TaskDetailRepository.resolveCompletionState gives: an item in escalation or an item
 * already complete shows the item's dialog, any step other than a checkmark opens the completion
 * screen.
 */
public final class CompletionStates {
    public static final CompletionState SHOW_ITEM = PlaceholderStates.SUCCESS;

    public static final CompletionState SHOW_ITEM_SECONDARY = PlaceholderStates.EMPTY;

    public static final CompletionState COMPLETE = PlaceholderStates.IDLE;

    private CompletionStates() {
    }
}
