/*
 * Predicate whose test depends on kind. Kind 0 matches only the same AppDate object as expected;
 * any other kind matches a StatusTag whose tag id equals the expected string.
 */
package app.tasklist2;

import app.media2.AppDate;

import com.obmevia.sightplanlib.model.status.StatusTag;

import java.util.function.Predicate;

public final class StatusTagMatcher implements Predicate {

    public final int kind;
    public final Object expected;

    public StatusTagMatcher(Object expected, int kind) {
        this.kind = kind;
        this.expected = expected;
    }

    @Override
    public final boolean test(Object value) {
        switch (this.kind) {
            case 0:
                // This is a reference comparison, so an equal but separate AppDate does not match.
                return ((AppDate) value) == ((AppDate) this.expected);
            default:
                // Objects.equals lets a null expected id match a tag whose id is null.
                return java.util.Objects.equals((String) this.expected, ((StatusTag) value).getTagId());
        }
    }

}
