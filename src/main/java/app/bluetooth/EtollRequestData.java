package app.bluetooth;

/**
 * Data of one e-toll (Flazz) card top-up, filled step by step: the pre-inquiry answer, the
 * inquiry answer, the card's session and the top-up answer.
 */
public final class EtollRequestData {
    public String cardNumber;
    public String amount;
    public String transactionId;
    public String atd;
    public String dateTime;
    public String terminalId;
    public String merchantId;
    public String configHost;
    public String configPort;
    public String session;
    public String sessionKey;
    public String sessionData;
    public String sm;
    public String x0;
    public String x1;
    public String x2;
    public String br;
    public String rn;
}
