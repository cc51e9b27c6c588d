/*
 * Pauses the SourceWrapper held in target. If its audio state is already Paused, nothing happens.
 * Otherwise it pauses the player, disposes of the progress subscription and marks the state
 * Paused, or NotReady if the player throws IllegalStateException. Either way it publishes the new
 * state through the wrapper's state processor.
 */
package app.playback;

import io.reactivex.rxjava3.disposables.Disposable;

import app.attachment.video.FieldLabelProvider;

import timber.log.Timber;

public final class ReadyState extends FieldLabelProvider
{

    public final void pause()
    {
        // target must be a SourceWrapper, or this cast throws ClassCastException.
        SourceWrapper sourceWrapper = (SourceWrapper) target;
        PlaybackState audioState = sourceWrapper.currentState.getAudioState();
        PlaybackState paused = PlaybackState.Paused;
        if(audioState != paused) {
            WrapperState wrapperState;
            try {
                sourceWrapper.player.pause();
                Disposable disposable = sourceWrapper.progressSubscription;
                if(disposable != null) {
                    disposable.dispose();
                }
                // Cleared after disposal, so a later start can tell that no progress subscription
                // is live.
                sourceWrapper.progressSubscription = null;
                wrapperState = sourceWrapper.currentState;
                wrapperState.setAudioState(paused);
            } catch(IllegalStateException ise) {
                Object[] objectArr = {"start"};
                Timber.e(ise, "MediaPlay could not %s", objectArr);
                wrapperState = sourceWrapper.currentState;
                wrapperState.setAudioState(PlaybackState.NotReady);
            }
            sourceWrapper.currentState = wrapperState;
            // Runs on both the success and the failure path, so subscribers also see a NotReady
            // outcome.
            sourceWrapper.stateProcessor.onNext(wrapperState);
        }
    }

    public ReadyState(Object target)
    {
        super(target);
    }

    /** The SourceWrapper this state was made for. */
    public Object getSource()
    {
        return target;
    }

}
