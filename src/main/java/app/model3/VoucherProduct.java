/*
 * Picks the entries of a JSON array whose product equals the given string and turns each one into
 * a VoucherProduct with its card, provider, voucher list and bebas_nominal value.
 */
package app.model3;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoucherProduct {
    public int bebasNominal = 0;
    public String card;
    public int provider;
    public String[] vouchers;

    public static ArrayList filterByProduct(String str, JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        // A null product returns an empty list without touching the array.
        if (str != null) {
            try {
                // A JSONException at any entry ends the scan, but the entries already added are
                // still returned.
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    if (jSONObject.getString("product").equals(str)) {
                        VoucherProduct voucherProduct = new VoucherProduct();
                        voucherProduct.card = jSONObject.getString("card");
                        jSONObject.getString("product");
                        voucherProduct.provider = jSONObject.getInt("provider");
                        // The comma-separated text becomes the array, so "5,10,20" gives ["5",
                        // "10", "20"].
                        voucherProduct.vouchers = jSONObject.getString("vouchers").split(",");
                        voucherProduct.bebasNominal = jSONObject.has("bebas_nominal") ? jSONObject.getInt("bebas_nominal") : 0;
                        arrayList.add(voucherProduct);
                    }
                }
            } catch (JSONException unused) {
            }
        }
        return arrayList;
    }
}
