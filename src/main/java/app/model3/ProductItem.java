package app.model3;

/**
 * Plain product item holder; fields start null.
 */
public final class ProductItem {
    public String id;
    public String code;
    public String name;
    public String image;
    public String description;
}
