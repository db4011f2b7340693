package app.common;

/**
 * Entry of the payment_group list of the deposit terms (callback4/ResponseCallback builds one per
 * group with kind 15); the group's name, description, icon and payments are read there but not
 * kept.
 */
public final class Builder {
    public final int kind;

    public Builder(int kind) {
        this.kind = kind;
    }
}
