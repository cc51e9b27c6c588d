/*
 * A SnoozeStatus value that carries one message resource id. Its equality, hash and text form all
 * depend on that id alone, so two instances with the same id are interchangeable.
 */
package app.donotdisturb;

import app.text.StringUtils;

public final class SaveSettings2 extends SnoozeStatus {
    public final int messageResId;

    public SaveSettings2(int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof SaveSettings2)) {
            return false;
        } else {
            SaveSettings2 other = (SaveSettings2)obj;
            return this.messageResId == other.messageResId;
        }
    }

    @Override
    public final int hashCode() {
        // Agrees with equals: equal ids give equal hashes, so instances behave correctly as set
        // members or map keys.
        return Integer.hashCode(this.messageResId);
    }

    @Override
    public final String toString() {
        // The text is the fixed prefix plus the id and the closing parenthesis, which StringUtils
        // joins onto the builder.
        return StringUtils.appendIntAndString(new StringBuilder("SaveSettings(messageResId="), ")", this.messageResId);
    }
}
