package app.order;

/** Picker of the order screen's option field; host is the OrderActivity whose field it fills. */
public final class OrderOptionPicker {
    public Object host;
}
