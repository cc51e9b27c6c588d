package app.attachment.video;

import android.content.res.TypedArray;

/**
 * Common base of the small holder classes: keeps the object it was made for (a binding, a
 * state's target, a context) and offers bind and unbind hooks, an attribute pass and self.
 */
public class FieldLabelProvider {

    public Object target;

    public Object binding;

    public FieldLabelProvider() {
        this(null);
    }

    public FieldLabelProvider(Object target) {
        this.target = target;
        this.binding = target;
    }

    public void bind() {
    }

    public void unbind() {
    }

    public FieldLabelProvider parseAttributes(TypedArray typedArray) {
        return self();
    }

    public FieldLabelProvider self() {
        return this;
    }
}
