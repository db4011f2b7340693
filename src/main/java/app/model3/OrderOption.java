package app.model3;

/** One choice of the order screen's option field. */
public final class OrderOption {
    public String value;
}
