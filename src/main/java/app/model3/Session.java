package app.model3;

/**
 * One deposit payment method of the deposit terms (callback4/ResponseCallback fills it): token is
 * the payment id, userId its name, loginCount / expiresIn the minimum / maximum amount (-1 when a
 * grouped payment has none) and label the option id (null when absent).
 */
public final class Session {
    public String token;
    public String userId;
    public int loginCount;
    public int expiresIn;
    public String label;
}
