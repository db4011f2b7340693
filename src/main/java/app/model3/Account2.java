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
    /** Description when the entry is a bank of the send-money list. */
    public String description;
    public String token;
    public boolean active;
    public boolean verified;
    public long lastUpdated;
    public int limit;
    /** Favorite-contact entries (favorite_contacts table / reply): server id, number, photo, date added, list state. */
    public int uid;
    public String number;
    public String photoUri;
    public String note;
    public long dateAdded;
    public boolean selected;
    public boolean enabled;
    public boolean backedUp;
    /** A bank of the e-wallet cash withdrawal: fee, logo, whether an amount may be chosen (else the
     * message shown instead of the amounts) and its icon. */
    public long fee;
    public String logo;
    public boolean amountEnabled;
    public String amountDisabledMessage;
    public int iconRes;
    /** Bank or branch code of a picker entry, and its label. */
    public String code;
    public String label;
}
