package app.model3;

import java.io.Serializable;

/** Extra information held by a ProductDetail (its info field); it carries no data of its own yet. */
public final class ProductInfo implements Serializable {
}
