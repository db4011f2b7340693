/*
 * A credential-retrieval error whose type is always the fixed TYPE_UNKNOWN string; callers supply
 * only the message.
 */
package credentials;

public final class GetCredentialException extends CredentialException2 {
    // Constructor(CharSequence message)
    public GetCredentialException(CharSequence message) {
        super(message, "android.credentials.GetCredentialException.TYPE_UNKNOWN");
    }
}
