package app.model3;

/**
 * Plain account holder; fields start at null, 0 or false.
 */
public final class Account2 {
    public int type;
    public String bankName;
    public String holderName;
    public String branch;
    public String accountNumber;
    public String phoneNumber;
    public String name;
    public String photoUrl;
    /** Display name and photo URI when the entry is a phone contact. */
    public String photo;
    public String id;
    public String token;
    public boolean active;
    public boolean verified;
    public long lastUpdated;
    public int limit;
}
