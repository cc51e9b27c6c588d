/*
 * Checks FormField rules on fields built from plain maps: the sort by displayIndex, which fields
 * are optional, how wire input types map to FormFieldType, and how a stored completion is taken
 * in. It also checks that SPFormTemplate and SPSelectionTemplate treat a missing validFrom or
 * validUntil as having no bound on that side.
 */
package com.obmevia.sightplanlib.model.task.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.couchbase.lite.MutableDocument;
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class FormFieldRulesTest {

    /**
     * A null argument leaves its key out of the map rather than storing null, so the field sees
     * that key as absent.
     */
    private static FormField field(String id, String inputType, Long displayIndex, Boolean required) {
        Map<String, Object> json = new HashMap<>();
        json.put("fieldId", id);
        json.put("inputType", inputType);
        if (displayIndex != null) json.put("displayIndex", displayIndex);
        if (required != null) json.put("required", required);
        return new FormField(json);
    }

    @Test
    public void fieldsSortByDisplayIndexWithUnindexedFirstAndOnlyRequiredIsMandatory() {
        FormField second = field("b", FormField.FIELD_TYPE_TEXT, 2L, true);
        FormField first = field("a", FormField.FIELD_TYPE_NUMBER, 0L, false);
        FormField unindexed = field("c", FormField.FIELD_TYPE_DATE, null, null);
        List<FormField> fields = new ArrayList<>(Arrays.asList(second, first, unindexed));
        Collections.sort(fields);
        // The unindexed field sorts before index 0, and a field without required counts as
        // optional, like one with required false.
        assertEquals(Arrays.asList(unindexed, first, second), fields);
        assertFalse(second.isOptional());
        assertTrue(first.isOptional());
        assertTrue(unindexed.isOptional());
    }

    @Test
    public void wireTypesMapAndUnknownTypesAreRejected() {
        // select-multiple maps to MultiSelection, but multi-selection is no known wire name, so
        // type() throws IllegalStateException for it.
        assertEquals(FormFieldType.MultiSelection, field("m", "select-multiple", 0L, null).type());
        assertEquals(FormFieldType.SingleSelection, field("s", "single-selection", 0L, null).type());
        assertEquals(FormFieldType.RatingSelection, field("r", "rating", 0L, null).type());
        try {
            field("x", "multi-selection", 0L, null).type();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void completionOfAnotherTypeIsRefusedAndAMatchingOneReplacesTheInput() throws Exception {
        FormField number = field("n", FormField.FIELD_TYPE_NUMBER, 0L, true);
        Map<String, Object> wrongType = new HashMap<>();
        wrongType.put("subType", FormField.FIELD_TYPE_TEXT);
        wrongType.put("value", "abc");
        // A completion whose subType differs from the field's type throws, and the field's value
        // stays null.
        try {
            number.parseFormFieldCompletion(wrongType);
            fail();
        } catch (Exception expected) {
        }
        assertNull(number.value);

        Map<String, Object> completion = new HashMap<>();
        completion.put("subType", FormField.FIELD_TYPE_NUMBER);
        completion.put("value", "12");
        completion.put("score", 5L);
        // A matching completion sets the value to 12; the Long score 5 comes back as Integer 5,
        // scored is expected to be FALSE, and comment stays null.
        number.parseFormFieldCompletion(completion);
        assertEquals("12", number.value);
        assertEquals(Integer.valueOf(5), number.score);
        assertEquals(Boolean.FALSE, number.scored);
        assertNull(number.comment);
    }

    @Test
    public void templatesWithOnlyOneValidDateAreOpenOnTheOtherSide() {
        // Now is noon UTC on March 5, 2024. That is after from's January validFrom, before until's
        // June validUntil, and before later's June validFrom.
        DateTime now = new DateTime(2024, 3, 5, 12, 0, DateTimeZone.UTC);
        MutableDocument from = new MutableDocument("from").setString("validFrom", "2024-01-01T00:00:00.000Z");
        MutableDocument until = new MutableDocument("until").setString("validUntil", "2024-06-01T00:00:00.000Z");
        MutableDocument later = new MutableDocument("later").setString("validFrom", "2024-06-01T00:00:00.000Z");
        assertTrue(SPFormTemplate.Companion.getByDoc(from).dateFallsInValidRange(now));
        assertTrue(SPFormTemplate.Companion.getByDoc(until).dateFallsInValidRange(now));
        // Only later falls outside, because its range starts after now.
        assertFalse(SPFormTemplate.Companion.getByDoc(later).dateFallsInValidRange(now));
        assertTrue(SPSelectionTemplate.Companion.getByDoc(from).dateFallsInValidRange(now));
        assertTrue(SPSelectionTemplate.Companion.getByDoc(until).dateFallsInValidRange(now));
        assertFalse(SPSelectionTemplate.Companion.getByDoc(later).dateFallsInValidRange(now));
    }
}
