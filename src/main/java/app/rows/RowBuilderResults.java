/*
 * Holds a publisher key and an untyped result list as public final fields, stored as passed with
 * no copy, and builds a brace-closed description of both in toString.
 */
package app.rows;

import androidx.compose.foundation.text.contextmenu.internal.FormatUtils;

import java.util.List;

public final class RowBuilderResults {
    public final String publisherKey;
    public final List results;

    public RowBuilderResults(String publisherKey, List results) {
        this.publisherKey = publisherKey;
        this.results = results;
    }

    @Override
    public final String toString() {
        return FormatUtils.appendAndClose(new StringBuilder("RowBuilderResults{publisherKey='").append(this.publisherKey).append("', results="), this.results, '}');
    }
}
