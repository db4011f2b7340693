package listener;

/** The loaded profile of the account screen; data is the account JSON object. */
public final class EtollListener {
    public Object data;
}
