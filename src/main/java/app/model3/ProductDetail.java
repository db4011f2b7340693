package app.model3;

import java.io.Serializable;

/**
 * Serializable product holder with public fields and setters; only some fields have getters.
 * Strings and addresses stay null until set, ints default to 0 and booleans to false.
 */
public final class ProductDetail implements Serializable {
    public boolean available;
    public String barcode;
    public Address billingAddress;
    public String brand;
    public String category;
    public String code;
    public String color;
    public String currency;
    public String description;
    public boolean discounted;
    public boolean featured;
    public boolean hidden;
    public String icon;
    /**
     * An int here, while the other models in this package keep string ids.
     */
    public int id;
    public String imageUrl;
    public ProductInfo info;
    public boolean inStock;
    public String label;
    public String message;
    public String note;
    public int position;
    /**
     * Held as a string; nothing in this class parses it as a number.
     */
    public String price;
    public String promo;
    public int rating;
    public boolean sale;
    public Address shippingAddress;
    public int size;
    public String sku;
    public String status;
    public String summary;
    public String tag;
    public boolean taxable;
    public String title;
    public String type;
    public String unit;
    public String url;

    public ProductDetail() {
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final void setPrice(String str) {
        this.price = str;
    }

    public final void setRating(int i) {
        this.rating = i;
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    public final void setInStock(boolean z) {
        this.inStock = z;
    }

    public final void setColor(String str) {
        this.color = str;
    }

    public final void setBillingAddress(Address address) {
        this.billingAddress = address;
    }

    public final void setShippingAddress(Address address) {
        this.shippingAddress = address;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final void setDiscounted(boolean z) {
        this.discounted = z;
    }

    public final void setUnit(String str) {
        this.unit = str;
    }

    public final void setBrand(String str) {
        this.brand = str;
    }

    public final void setSize(int i) {
        this.size = i;
    }

    public final void setHidden(boolean z) {
        this.hidden = z;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final ProductInfo getInfo() {
        return this.info;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getId() {
        return this.id;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Address getBillingAddress() {
        return this.billingAddress;
    }

    public final Address getShippingAddress() {
        return this.shippingAddress;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isFeatured() {
        return this.featured;
    }

    public final void setIcon(String str) {
        this.icon = str;
    }

    public final void setInfo(ProductInfo productInfo) {
        this.info = productInfo;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setSale(boolean z) {
        this.sale = z;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    public final void setAvailable(boolean z) {
        this.available = z;
    }

    public final void setId(int i) {
        this.id = i;
    }

    public final void setFeatured(boolean z) {
        this.featured = z;
    }

    public final void setBarcode(String str) {
        this.barcode = str;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setSku(String str) {
        this.sku = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setCategory(String str) {
        this.category = str;
    }

    /**
     * Ignores its argument and leaves every field at its default, the same as the no-argument
     * constructor.
     */
    public ProductDetail(int i) {
    }
}
