/*
 * Builds a lookup from each AssignmentFilter ordinal to a case number: GROUP 1, ALL 2 and OPEN 3.
 */
package app.melnevel;

// Maps AssignmentFilter ordinals to switch case indices
public abstract class AssignmentFilterSwitchMap {

    public static final int[] $SwitchMap$v5$AssignmentFilter;

    static {
        // The array is sized by values(), so every constant has a slot. A slot that is never set
        // stays at 0, which no case number uses.
        int[] caseIndices = new int[AssignmentFilter.values().length];

        try {
            caseIndices[AssignmentFilter.GROUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndices[AssignmentFilter.ALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseIndices[AssignmentFilter.OPEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$v5$AssignmentFilter = caseIndices;
    }
}
