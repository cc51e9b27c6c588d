package comparators;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Applies one of two filter rules chosen by type. Type 0 selects the first rule and every other
 * value selects the second.
 */
public final class FileNameFilter implements FilenameFilter {
    // Selects which filter this instance applies.
    public final int type;

    public FileNameFilter(int i) {
        this.type = i;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        switch (this.type) {
            case 0:
                return CrashlyticsReportPersistence.a(file, str);
            default:
                return CrashlyticsReportPersistence.b(file, str);
        }
    }
}
