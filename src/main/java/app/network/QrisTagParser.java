/*
 * Parses a QRIS payment string, which is a chain of tag-length-value fields, into a map keyed by
 * readable names. The static tags list maps each top-level two-digit tag to a name, and for tags
 * 26, 27, 50, 51 and 62 also holds a list of subtags. parseTags walks the string, looks up each
 * tag in the list it is given, and recurses into a nested map for tags that have subtags. It
 * converts amounts and a few codes into readable forms, and skips tags that are not in the list.
 */
package app.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class QrisTagParser {

    /**
     * Raw list of LabeledItems built once in the static block: label is the tag code, value is the
     * readable name, and the optional third argument gives the subtags.
     */
    public static final ArrayList tags = new ArrayList();

    static {
        tags.add(new LabeledItems("00", "payload_format_indicator"));
        tags.add(new LabeledItems("01", "point_of_initiation_method"));
        tags.add(new LabeledItems("02", "merchant_principal_visa"));
        tags.add(new LabeledItems("04", "merchant_principal_mastercard"));

        ArrayList _26 = new ArrayList();
        _26.add(new LabeledItems("00", "global_unique_identifier"));
        _26.add(new LabeledItems("01", "merchant_pan"));
        _26.add(new LabeledItems("02", "merchant_id"));
        _26.add(new LabeledItems("03", "merchant_criteria"));
        tags.add(new LabeledItems("26", "merchant_information_26",_26));

        // Tags 27, 50 and 51 get new lists that hold the same subtag entries as 26, so their
        // nested fields use the same names.
        ArrayList _27 = new ArrayList(_26);
        tags.add(new LabeledItems("27", "merchant_information_27",_27));

        ArrayList _50 = new ArrayList(_26);
        tags.add(new LabeledItems("50", "merchant_information_50",_50));

        ArrayList _51 = new ArrayList(_26);
        tags.add(new LabeledItems("51", "merchant_information_51",_51));

        tags.add(new LabeledItems("52", "mcc"));
        tags.add(new LabeledItems("53", "transaction_currency"));
        tags.add(new LabeledItems("54", "transaction_amount"));
        tags.add(new LabeledItems("55", "tip_indicator"));
        tags.add(new LabeledItems("56", "fixed_tip_amount"));
        tags.add(new LabeledItems("57", "percentage_tip_amount"));
        tags.add(new LabeledItems("58", "country_code"));
        tags.add(new LabeledItems("59", "merchant_name"));
        tags.add(new LabeledItems("60", "merchant_city"));
        tags.add(new LabeledItems("61", "merchant_postal_code"));

        ArrayList _62 = new ArrayList();
        _62.add(new LabeledItems("00", "billing_ide"));
        _62.add(new LabeledItems("01", "bill_number"));
        _62.add(new LabeledItems("02", "mobile_number"));
        _62.add(new LabeledItems("03", "store_label"));
        _62.add(new LabeledItems("04", "loyalty_number"));
        _62.add(new LabeledItems("05", "reference_label"));
        _62.add(new LabeledItems("06", "customer_label"));
        _62.add(new LabeledItems("07", "terminal_label"));
        _62.add(new LabeledItems("08", "purpose_of_transaction"));
        _62.add(new LabeledItems("09", "additional_consumer_data"));
        _62.add(new LabeledItems("10", "merchant_tax_id"));
        _62.add(new LabeledItems("11", "merchant_channel"));
        tags.add(new LabeledItems("62", "additional_data",_62));

        tags.add(new LabeledItems("63", "crc"));
    }

    /**
     * parentKey is null at the top level; when it is set, values go into the map already stored
     * under that key in parsed. Recursion always passes the top-level parsed map, so nested maps
     * hang directly off it.
     */
    public static void parseTags(List<LabeledItems> fields, String message, HashMap<String, Object> parsed, String parentKey) {
        int index = 0;
        // Each entry is a two-digit tag, a two-digit length and the value of that length
        while (index < message.length()) {
            // For "000201" the tag is "00", the length "02" gives 2, the value is "01", and index
            // moves on by 6. A length longer than the rest of the string, a remainder shorter than
            // four characters, or non-digit length characters throw
            // StringIndexOutOfBoundsException or NumberFormatException.
            String tagCode   = message.substring(index).substring(0, 2);
            int tagLength    = Integer.parseInt(message.substring(index).substring(2, 4));
            String tagValue  = message.substring(index).substring(4, 4+tagLength);
            index += 4+tagLength;

            LabeledItems field = null;
            // Linear search; the first entry whose label equals the tag is used.
            for (LabeledItems _field : fields) {
                if (_field.label.equals(tagCode)) {
                    field = _field;
                    break;
                }
            }

            // An unknown tag is skipped, but index has already moved past it, so parsing goes on
            // with the next field.
            if (field != null) {
                List<LabeledItems> childs = field.items;
                String key = field.value;

                if (childs != null && !childs.isEmpty()) {
                	// The empty map is stored before recursing so that child values can be put
                	// into it through parentKey; a repeated tag replaces the earlier map.
                	parsed.put(key, new HashMap<String, Object>());
                    parseTags(childs, tagValue, parsed, key);
                } else {
                    switch (key) {
                        case "transaction_amount":
                        // Parsing as a double normalises the amount, so "10000" becomes "10000.0";
                        // a non-numeric value throws NumberFormatException.
                        tagValue = String.valueOf(Double.parseDouble(tagValue));
                        break;

                        case "fixed_tip_amount":
                        tagValue = String.valueOf(Double.parseDouble(tagValue));
                        break;

                        case "percentage_tip_amount":
                        tagValue = String.valueOf(Double.parseDouble(tagValue));
                        break;

                        case "point_of_initiation_method":
                        // Codes other than the ones listed are kept as they are.
                        if (tagValue.equals("11")) {
                            tagValue = "STATIC";
                        } else if (tagValue.equals("12")) {
                            tagValue = "DYNAMIC";
                        }
                        break;

                        case "tip_indicator":
                        if (tagValue.equals("01")) {
                            tagValue = "INPUT_TIP";
                        } else if (tagValue.equals("02")) {
                            tagValue = "FIXED_TIP";
                        } else if (tagValue.equals("03")) {
                            tagValue = "FIXED_TIP_PERCENTAGE";
                        }
                        break;

                        case "transaction_currency":
                        // Only 360 is mapped; any other currency code stays numeric.
                        if (tagValue.equals("360")) {
                            tagValue = "RUPIAH";
                        }
                        break;
                    }

                    if (parentKey != null) {
                    	@SuppressWarnings({ "unchecked" })
						Map<String, Object> parentMap = (Map<String, Object>) parsed.get(parentKey);

                        // If there is no map under parentKey, the value is dropped.
                        if (parentMap != null) {
                        	parentMap.put(key, tagValue);
                        }
                    } else {
                    	// A repeated top-level key overwrites the earlier value.
                    	parsed.put(key, tagValue);
                    }
                }
            }
        }
    }

}
