package app.playback;

import app.attachment.video.FieldLabelProvider;

/**
 * Forwards its target to FieldLabelProvider and adds no behaviour.
 */
public final class UnknownState extends FieldLabelProvider
{

    public UnknownState(Object target)
    {
        super(target);
    }

    /** The SourceWrapper this state was made for. */
    public Object getSource()
    {
        return target;
    }

}
