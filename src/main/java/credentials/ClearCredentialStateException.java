/*
 * An error from clearing credential state that carries a type string: the message-only constructor
 * fixes the type to TYPE_UNKNOWN.
 */
package credentials;

import app.parcel.ClearCredentialError;

public final class ClearCredentialStateException extends ClearCredentialError {
    public ClearCredentialStateException(String message) {
        super(message, "android.credentials.ClearCredentialStateException.TYPE_UNKNOWN");
    }

    // Constructor(CharSequence errorMessage, String type)
    public ClearCredentialStateException(CharSequence errorMessage, String type) {
        super(errorMessage, type);
    }
}
