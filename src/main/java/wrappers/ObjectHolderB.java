/*
 * Hands its target to FieldLabelProvider unchanged and adds no behavior of its own.
 */
package wrappers;

import app.attachment.video.FieldLabelProvider;

public final class ObjectHolderB extends FieldLabelProvider {
    public ObjectHolderB(Object target) {
        super(target);
    }
}
