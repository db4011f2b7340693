/*
 * A credential-retrieval error tagged with the fixed androidx unsupported-exception type string;
 * callers supply only the message.
 */
package credentials;

public final class GetCredentialUnsupportedException extends CredentialException2 {
    // Constructor(CharSequence message)
    public GetCredentialUnsupportedException(CharSequence message) {
        super(message, "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION");
    }
}
