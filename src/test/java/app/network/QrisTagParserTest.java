/*
 * Checks QrisTagParser.parseTags against payloads built from entries of tag, two-digit length and
 * value. The first test covers top-level fields, the nested templates 26 and 62 parsed into their
 * own maps, and codes turned into names. The second covers unknown tags being dropped, unlisted
 * codes kept as given, and parsing that throws on a truncated entry or a non-numeric amount while
 * keeping the fields read before it.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The QRIS payload rules that scanning a merchant QR (ScanQRISActivity) and the merchant card (AppUtils) rest on. */
public class QrisTagParserTest {

    private static String tlv(String tag, String value) {
        // The length is the value's character count padded to two digits, so tlv("59", "TOKO
        // MAJU") gives "5909TOKO MAJU"; a value over 99 characters would give three digits and
        // break the format.
        return tag + String.format("%02d", value.length()) + value;
    }

    private static HashMap<String, Object> parse(String payload) {
        HashMap<String, Object> parsed = new HashMap<>();
        // parseTags fills the map it is given, so each call here starts from a fresh map.
        QrisTagParser.parseTags(QrisTagParser.tags, payload, parsed, null);
        return parsed;
    }

    @Test
    public void parsesTopLevelNestedAndConvertedFields() {
        // Nested values are entries themselves: inside tag 26, "0014ID.CO.QRIS.WWW" has 18
        // characters and "0215ID1020012345678" has 19, so that entry starts "2637".
        String payload = tlv("00", "01") + tlv("01", "12")
                + tlv("26", tlv("00", "ID.CO.QRIS.WWW") + tlv("02", "ID1020012345678"))
                + tlv("52", "5411") + tlv("53", "360") + tlv("54", "15000") + tlv("55", "02")
                + tlv("58", "ID") + tlv("59", "TOKO MAJU") + tlv("60", "JAKARTA") + tlv("61", "10110")
                + tlv("62", tlv("01", "INV-7") + tlv("07", "T01")) + tlv("63", "ABCD");

        HashMap<String, Object> parsed = parse(payload);

        assertEquals("DYNAMIC", parsed.get("point_of_initiation_method"));
        assertEquals("RUPIAH", parsed.get("transaction_currency"));
        // The amount is read as a number and stored as the text of a double, so "15000" comes back
        // as "15000.0".
        assertEquals("15000.0", parsed.get("transaction_amount"));
        assertEquals("FIXED_TIP", parsed.get("tip_indicator"));
        assertEquals("TOKO MAJU", parsed.get("merchant_name"));
        assertEquals("10110", parsed.get("merchant_postal_code"));
        assertEquals("ABCD", parsed.get("crc"));
        @SuppressWarnings("unchecked")
        Map<String, Object> merchant = (Map<String, Object>) parsed.get("merchant_information_26");
        assertEquals("ID1020012345678", merchant.get("merchant_id"));
        assertEquals("ID.CO.QRIS.WWW", merchant.get("global_unique_identifier"));
        @SuppressWarnings("unchecked")
        Map<String, Object> extra = (Map<String, Object>) parsed.get("additional_data");
        assertEquals("INV-7", extra.get("bill_number"));
        assertEquals("T01", extra.get("terminal_label"));
        // The merchant id exists only inside the nested map of template 26 and is not copied to
        // the top level.
        assertFalse(parsed.containsKey("merchant_id"));
    }

    @Test
    public void skipsUnknownTagsKeepsUnlistedCodesAndStopsOnBrokenEntries() {
        // Tag 99 is not in the table and is skipped, "11" maps to STATIC, and 840 is not a listed
        // currency, so it stays as its text.
        HashMap<String, Object> parsed = parse(tlv("01", "11") + tlv("99", "whatever") + tlv("53", "840")
                + tlv("59", "WARUNG"));
        assertEquals("STATIC", parsed.get("point_of_initiation_method"));
        assertEquals("840", parsed.get("transaction_currency"));
        assertEquals("WARUNG", parsed.get("merchant_name"));
        // Three keys means the unknown tag added nothing.
        assertEquals(3, parsed.size());

        HashMap<String, Object> partial = new HashMap<>();
        try {
            // In "6020JAK", tag 60 claims 20 characters but only 3 follow, so the substring
            // throws; merchant_name was already written because entries are stored as they are
            // read.
            QrisTagParser.parseTags(QrisTagParser.tags, tlv("59", "WARUNG") + "6020JAK", partial, null);
            fail("a truncated entry must not parse");
        } catch (StringIndexOutOfBoundsException expected) {
            assertEquals("WARUNG", partial.get("merchant_name"));
            assertNull(partial.get("merchant_city"));
        }
        try {
            // "12a" fails the numeric conversion, and the exception message names the bad text.
            parse(tlv("54", "12a"));
            fail("a non-numeric amount must not parse");
        } catch (NumberFormatException expected) {
            assertTrue(expected.getMessage().contains("12a"));
        }
    }
}
