package comparators;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Applies one of two Crashlytics report file rules chosen by type (the same rules as
 * CrashlyticsReportPersistence's private filters). Type 0 selects the first rule and every other
 * value selects the second.
 */
public final class FileNameFilter implements FilenameFilter {
    private static final String EVENT_FILE_PREFIX = "event";
    private static final String PRIORITY_EVENT_SUFFIX = "_";

    // Selects which filter this instance applies.
    public final int type;

    public FileNameFilter(int type) {
        this.type = type;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        switch (this.type) {
            case 0:
                // Crashlytics' normal-priority event files: "event..." without the trailing "_"
                // that marks a high-priority one.
                return name.startsWith(EVENT_FILE_PREFIX) && !name.endsWith(PRIORITY_EVENT_SUFFIX);
            default:
                // Any Crashlytics event file.
                return name.startsWith(EVENT_FILE_PREFIX);
        }
    }
}
