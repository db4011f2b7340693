package app.model3;

/**
 * One notification of the info screen (MultiCallbackHandler fills it from "notifications"):
 * quantity is its id, sku the title, name the message, location the link, notes the date,
 * available = already read, tracked = sent by the admin.
 */
public final class Stock {
    public int quantity;
    public String sku;
    public String name;
    public String location;
    public String notes;
    public boolean available;
    public boolean tracked;
}
