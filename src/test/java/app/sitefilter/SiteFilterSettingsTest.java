/*
 * Checks which changes make SiteFilterSettings non-default and what a reset clears. It also checks
 * how a copy from mutateSettings tracks its edits against the settings it came from, with
 * FilterSettingsComparator comparing the two.
 */
package app.sitefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.filtering.FilterSettingsComparator;
import com.obmevia.sightplanmobile.sites.data.ResidentType;
import com.obmevia.sightplanmobile.sites.data.SiteClass;
import com.obmevia.sightplanmobile.sites.data.SortType;
import org.junit.Test;

public class SiteFilterSettingsTest {

    @Test
    public void onlySelectedFiltersCountAsNonDefaultAndResetKeepsTheSort() {
        SiteFilterSettings settings = new SiteFilterSettings();
        // Changing the sort alone leaves isNotDefault false; only a selected filter, such as a
        // site class, makes it true.
        settings.setSortType(SortType.UnitCount);
        assertFalse(settings.isNotDefault());
        settings.getSiteClasses().add(SiteClass.A);
        assertTrue(settings.isNotDefault());
        // Reset clears the selected filters but keeps the UnitCount sort.
        settings.resetToDefaultFilterSettings();
        assertFalse(settings.isNotDefault());
        assertEquals(SortType.UnitCount, settings.getSortType());
    }

    @Test
    public void anEditedCopyReportsChangesWithoutTouchingTheSavedSettings() {
        SiteFilterSettings saved = new SiteFilterSettings();
        SiteFilterSettings edited = saved.mutateSettings();
        assertFalse(edited.isMutatedFromOrigin());
        assertTrue(FilterSettingsComparator.INSTANCE.test(saved, edited));
        // Adding a resident type to the copy marks it mutated, leaves the saved list empty, and
        // makes the comparator see the two as different.
        edited.getResidentTypes().add(ResidentType.Student);
        assertTrue(edited.isMutatedFromOrigin());
        assertTrue(saved.getResidentTypes().isEmpty());
        assertFalse(FilterSettingsComparator.INSTANCE.test(saved, edited));
    }
}
