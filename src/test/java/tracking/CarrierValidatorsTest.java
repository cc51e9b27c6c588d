/*
 * Checks which tracking codes FedexValidator and DhlUpsValidator match, and the carrier names they
 * report. Each DhlUpsValidator serves one carrier, chosen by the constant passed to its
 * constructor.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CarrierValidatorsTest {

    @Test
    public void fedexTakesTwelveFifteenOrTwentyTwoDigitCodes() {
        FedexValidator fedex = new FedexValidator();
        assertTrue(fedex.matchesCode("123456789012"));
        assertTrue(fedex.matchesCode("123456789012345"));
        assertTrue(fedex.matchesCode("9612345678901234567890"));
        // A 14-digit code, between the accepted lengths of 12 and 15, is refused, and so are
        // letters of an accepted length.
        assertFalse(fedex.matchesCode("12345678901234"));
        assertFalse(fedex.matchesCode("dddddddddddd"));
        assertEquals("fedex", fedex.getCarrierName());
    }

    @Test
    public void upsAndDhlEachKeepTheirOwnPattern() {
        DhlUpsValidator ups = new DhlUpsValidator(DhlUpsValidator.UPS);
        DhlUpsValidator dhl = new DhlUpsValidator(DhlUpsValidator.DHL);
        assertTrue(ups.matchesCode("1Z999AA10123456784"));
        assertFalse(dhl.matchesCode("1Z999AA10123456784"));
        // DHL takes 10 digits but not 9, while UPS refuses 10 digits yet takes 11; the 1Z code
        // matches only UPS.
        assertTrue(dhl.matchesCode("1234567890"));
        assertFalse(dhl.matchesCode("123456789"));
        assertFalse(ups.matchesCode("1234567890"));
        assertTrue(ups.matchesCode("12345678901"));
        assertEquals("ups", ups.getCarrierName());
        assertEquals("dhl", dhl.getCarrierName());
    }
}
