/*
 * Pairs a flat list of rows with a map from section key to SectionRange over that list; toString
 * prints only the sections.
 */
package app.paging;

import android.util.SparseArray;

import java.util.ArrayList;

public final class SectionInfo {
    public final SparseArray sections;
    public final ArrayList rows;

    @Override
    public final String toString() {
        return "sectionInfo{sections=" + this.sections + '}';
    }

    public SectionInfo()  {
        super();
        this.sections = new SparseArray();
        this.rows = new ArrayList();
    }
}
