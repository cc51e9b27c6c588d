package app.attachment.video;

/**
 * Base of the task completion video screen's states: each holds the screen's binding, names its
 * toolbar title (getLayoutResId) and shows its views on entry.
 */
public abstract class VideoCaptureState {

    protected final Object binding;

    public VideoCaptureState(Object binding) {
        this.binding = binding;
    }

    public abstract int getLayoutResId();

    public abstract void onEnter();

    public abstract void onExit();
}
