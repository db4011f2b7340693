package app.model3;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product built from JSON. Absent scalar keys become 0 or "" rather than null.
 */
public final class Product implements Serializable {
    public int id;
    public String code;
    public int statusCode;
    public String statusText;
    public String name;
    public String imageThumbnail;
    public int price;
    public String priceStr;
    public int shipping;
    public String shippingFrom;
    public int weight;
    public String extra;
    public int minQty;
    public int maxQty;
    public String productId;
    public int providerId;
    public String providerName;
    public boolean available;
    public boolean favorite;
    public String description;
    /** Category id (the products-config id the product belongs to); the same value as productId. */
    public String category;
    /** Order-form page of the product (order_page_url of product_details), if any. */
    public String url;
    /** The same values under the names the product list (ProductAdapter) reads. */
    public int status;
    public String statusLabel;
    public String type;
    public String voucher;
    public String imageUrl;
    public String provider;
    /** Products-config slug of the product, the same value as productId. */
    public String slug;
    /** The product id under the name the order-page URL uses (voucher_id). */
    public int voucherId;

    public static Product parse(JSONObject json) throws JSONException {
        Product productc = new Product();
        productc.id = optInt(json, "id");
        productc.code = optString(json, "code");
        // "status" must be an array of [code, text]. A short or mistyped array throws, unlike the
        // fields read through the opt helpers.
        productc.statusCode = json.has("status") ? json.getJSONArray("status").getInt(0) : 0;
        productc.statusText = json.has("status") ? json.getJSONArray("status").getString(1) : "";
        // Status code 1 is a product on sale ("Tersedia"); the order flow asks the transaction PIN only for those.
        productc.available = productc.statusCode == 1;
        productc.name = optString(json, "name");
        productc.imageThumbnail = optString(json, "image_thumbnail");
        productc.price = optInt(json, "price");
        productc.priceStr = optString(json, "price_str");
        productc.shipping = optInt(json, "shipping");
        productc.shippingFrom = optString(json, "shipping_from");
        productc.weight = optInt(json, "weight");
        productc.minQty = optInt(json, "min_qty");
        productc.maxQty = optInt(json, "max_qty");
        productc.productId = optString(json, "product_id");
        productc.category = productc.productId;
        // Once "provider" is present, it must hold both id and name, or parse throws.
        productc.providerId = json.has("provider") ? json.getJSONObject("provider").getInt("id") : 0;
        productc.providerName = json.has("provider") ? json.getJSONObject("provider").getString("name") : "";
        productc.description = optString(json, "description");
        productc.status = productc.statusCode;
        productc.statusLabel = productc.statusText;
        productc.type = productc.productId;
        productc.voucher = productc.name;
        productc.imageUrl = productc.imageThumbnail;
        productc.provider = productc.providerName;
        productc.slug = productc.productId;
        productc.voucherId = productc.id;
        return productc;
    }

    /**
     * Returns 0 when the key is absent or its value cannot be read as an int; for example "12"
     * gives 12.
     */
    public static int optInt(JSONObject obj, String key) {
        if (obj.has(key)) {
            try {
                return obj.getInt(key);
            } catch (JSONException ignored) {
            }
        }
        return 0;
    }

    /**
     * Returns "" when the key is absent; numbers come back as text, so 5 gives "5".
     */
    public static String optString(JSONObject obj, String key) {
        if (obj.has(key)) {
            try {
                return obj.getString(key);
            } catch (JSONException ignored) {
            }
        }
        return "";
    }
}
