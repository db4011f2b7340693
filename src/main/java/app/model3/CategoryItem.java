package app.model3;

import model.DropdownMenu;

/**
 * A product category of the "products" config (AppStore.getProducts): id (category code), name,
 * image and the labels and rules of the order form: provider and voucher labels, the phone
 * number field (usePhoneNumber, its label and input type), the customer id field (label; null
 * when the category has none, and input type), info text and an optional option list. OrderActivity
 * also uses it for the provider tabs of a category (name, id, link, image).
 */
public final class CategoryItem {
    public String id;
    public String name;
    public String image;
    public String link;
    public String providerLabel;
    public String voucherLabel;
    public String phoneNumberLabel;
    public String phoneNumberType;
    public String customerIdLabel;
    public String customerIdType;
    public boolean usePhoneNumber;
    public String info;
    public DropdownMenu dropdownMenu;

    // Label of the product row in the fallback transaction details: the category's name.
    public String getProductLabel() {
        return name;
    }
}
