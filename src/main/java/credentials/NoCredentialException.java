/*
 * A credential-retrieval error with the fixed TYPE_NO_CREDENTIAL type string; only the message
 * varies between instances.
 */
package credentials;

public final class NoCredentialException extends CredentialException2 {
    // Constructor(CharSequence message)
    public NoCredentialException(CharSequence message) {
        super(message, "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL");
    }
}
