/*
 * Mutable, Serializable record for a product or a transaction, filled through setters and read
 * through getters or the public fields. Most setters write the field of the same name, but several
 * write differently named fields: setPaymentId writes paymentMethod, setExpiredTime writes
 * paymentDeadline, setFlagSecure writes secure, setInProcess writes processing and setRefund
 * writes refunded. setProductName and setPriceStr each write two fields. Fields stay null, 0 or
 * false until set, and getters return them as stored, null included. Serialization needs any
 * Address, ProductInfo and Courier values held here to be serializable as well.
 */
package app.model3;

import java.io.Serializable;

public final class ProductDetail implements Serializable {
    /**
     * Listing fields: the booleans start false and the ints start at 0 until their setters run.
     */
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
    public int id;
    public String imageUrl;
    public ProductInfo info;
    public boolean inStock;
    public String label;
    public String message;
    public String note;
    public int position;
    public String price;
    public String promo;
    public int rating;
    public boolean sale;
    public Address shippingAddress;
    public int size;
    public String sku;
    public String fee;
    /**
     * Not written by setInProcess, which sets processing instead; isPending also ignores this
     * field.
     */
    public boolean inProcess;
    public String status;
    public String summary;
    public String tag;
    public boolean taxable;
    public String title;
    public String type;
    public String unit;
    public String url;

    // Transaction details (the "transaction_details" reply): ids and names of product, provider,
    // voucher and payment, the status code and flags, and the serial number.
    public String productId;
    /**
     * setProductName writes this together with category, and a later setCategory changes only
     * category.
     */
    public String productName;
    /**
     * providerId and voucherId are ints, so unlike productId they default to 0 rather than null.
     */
    public int providerId;
    public String providerName;
    public int voucherId;
    public String voucherName;
    public String voucherCode;
    public String paymentMethod;
    public String paymentLogo;
    public String paymentName;
    public String paymentDeadline;
    public String image;
    public String customerId;
    public String phone;
    public int quantity;
    public String weight;
    public String originalAmount;
    /**
     * setPriceStr writes this together with price, while setPrice alone leaves it unchanged.
     */
    public String priceStr;
    public String date;
    public String statusInfo;
    public String sn;
    public boolean secure;
    public boolean success;
    /**
     * Set by setInProcess and read by isPending together with waitingPayment.
     */
    public boolean processing;
    public boolean waitingPayment;
    public boolean refunded;
    public boolean expired;
    public boolean cancelled;
    public boolean failed;
    public Address shippingFrom;
    public Address shippingTo;
    public String awbNumber;
    public String deliveryStatus;
    /**
     * The optional nested objects, courier and the two shipping addresses, stay null unless they
     * are set.
     */
    public Courier courier;

    public final Courier getCourier() {
        return this.courier;
    }

    public final void setCourier(Courier courier) {
        this.courier = courier;
    }

    public final void setProductId(String str) {
        this.productId = str;
    }

    /** The product (category) name is also the category the details' top rows read through getCategory(). */
    public final void setProductName(String str) {
        // Order matters: setProductName("A") then setCategory("B") gives productName "A" and
        // getCategory() "B"; called in the opposite order, both read "A".
        this.productName = this.category = str;
    }

    public final void setProviderId(int i) {
        this.providerId = i;
    }

    public final void setProviderName(String str) {
        this.providerName = str;
    }

    public final void setVoucherId(int i) {
        this.voucherId = i;
    }

    public final void setVoucherName(String str) {
        this.voucherName = str;
    }

    public final void setVoucherCode(String str) {
        this.voucherCode = str;
    }

    /**
     * There is no paymentId field, so the id is stored in paymentMethod.
     */
    public final void setPaymentId(String str) {
        this.paymentMethod = str;
    }

    public final void setPaymentLogo(String str) {
        this.paymentLogo = str;
    }

    public final void setPaymentName(String str) {
        this.paymentName = str;
    }

    public final void setCustomerId(String str) {
        this.customerId = str;
    }

    public final void setPhone(String str) {
        this.phone = str;
    }

    public final void setQuantity(int i) {
        this.quantity = i;
    }

    public final void setOriginalAmount(String str) {
        this.originalAmount = str;
    }

    /** The price text is also the price the details' payment rows read through getPrice(). */
    public final void setPriceStr(String str) {
        // setPriceStr("10.000") then setPrice("9.000") leaves priceStr "10.000" and getPrice()
        // "9.000", so the last of the two calls decides getPrice().
        this.priceStr = this.price = str;
    }

    public final void setDate(String str) {
        this.date = str;
    }

    /**
     * Returns the value from setStatus; statusInfo is a separate field that this getter never
     * reads.
     */
    public final String getStatus() {
        return this.status;
    }

    public final void setSn(String str) {
        this.sn = str;
    }

    /**
     * The expiry text is stored in paymentDeadline; no field named expiredTime exists.
     */
    public final void setExpiredTime(String str) {
        this.paymentDeadline = str;
    }

    public final void setFlagSecure(boolean z) {
        this.secure = z;
    }

    /**
     * success and the other status flags are independent: setting one never clears another, so
     * several can be true at once.
     */
    public final void setSuccess(boolean z) {
        this.success = z;
    }

    /**
     * Feeds isPending; the separate inProcess field is left untouched.
     */
    public final void setInProcess(boolean z) {
        this.processing = z;
    }

    public final void setWaitingPayment(boolean z) {
        this.waitingPayment = z;
    }

    public final void setRefund(boolean z) {
        this.refunded = z;
    }

    public final void setExpired(boolean z) {
        this.expired = z;
    }

    // A transaction still in process or waiting for its payment; the details screen keeps
    // polling it.
    public final String getPrice() {
        // Returns whichever of setPrice or setPriceStr ran last, or null if neither did.
        return this.price;
    }

    public final boolean isPending() {
        // True if either flag is set; for example, processing false and waitingPayment true gives
        // true. The expired, failed and cancelled flags do not affect it.
        return this.processing || this.waitingPayment;
    }

    public final Address getShippingFrom() {
        return this.shippingFrom;
    }

    public final void setShippingFrom(Address address) {
        this.shippingFrom = address;
    }

    public final Address getShippingTo() {
        return this.shippingTo;
    }

    public final void setShippingTo(Address address) {
        this.shippingTo = address;
    }

    public final void setAwbNumber(String str) {
        this.awbNumber = str;
    }

    /**
     * awbNumber and deliveryStatus are plain text with no parsing, and they are null until set.
     */
    public final String getAwbNumber() {
        return this.awbNumber;
    }

    public final void setDeliveryStatus(String str) {
        this.deliveryStatus = str;
    }

    public final String getDeliveryStatus() {
        return this.deliveryStatus;
    }

    /**
     * Leaves every field at its Java default.
     */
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

    /**
     * Stores the reference as given, so later changes to that Address show through
     * getBillingAddress.
     */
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

    /**
     * Reflects whichever of setCategory and setProductName ran last.
     */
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
     * Produces the same all-default object as the no-argument constructor; id comes from setId.
     */
    public ProductDetail(int i) {
    }
}
