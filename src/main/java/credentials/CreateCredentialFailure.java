package credentials;

/**
 * The int overload can yield only two type strings; any other type needs the CharSequence
 * overload.
 */
public final class CreateCredentialFailure extends CreateCredentialException {
    // Constructor(String message, int flags): 3 selects TYPE_UNKNOWN, anything else TYPE_USER_CANCELED
    public CreateCredentialFailure(String message, int flags) {
        // Only exactly 3 selects unknown, so 0, negatives and every other flag become a user
        // cancellation.
        super(message, flags == 3 ? "android.credentials.CreateCredentialException.TYPE_UNKNOWN" : "android.credentials.CreateCredentialException.TYPE_USER_CANCELED");
    }

    // Constructor(CharSequence errorMessage, String type)
    public CreateCredentialFailure(CharSequence errorMessage, String type) {
        super(errorMessage, type);
    }
}
