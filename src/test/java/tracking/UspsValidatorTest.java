/*
 * Checks the codes UspsValidator matches: two letters, nine digits and a US ending, and all-digit
 * codes starting 91 or 92 in the lengths shown. A DE ending and 91 followed by a letter are
 * refused.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UspsValidatorTest {
    private final UspsValidator validator = new UspsValidator();

    @Test
    public void recognisesUspsCodesAndNothingElse() {
        assertTrue(validator.matchesCode("AB123456789US"));
        assertTrue(validator.matchesCode("9100123"));
        assertTrue(validator.matchesCode("92055901755477000000"));
        assertFalse(validator.matchesCode("AB123456789DE"));
        assertFalse(validator.matchesCode("91x"));
        assertEquals("usps", validator.getCarrierName());
    }
}
