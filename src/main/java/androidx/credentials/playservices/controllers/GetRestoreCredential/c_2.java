/*
 * Wraps one of two response handlers of CredentialProviderGetDigitalCredentialController in a
 * Runnable, passing each the stored controller and CredentialException2. The kind given at
 * construction picks the handler: 0 calls handleResponse$2.a, and any other value calls
 * handleResponse$5.a.
 */
package androidx.credentials.playservices.controllers.GetRestoreCredential;

import credentials.CredentialException2;

public final class c_2 implements Runnable {
    public final int a;
    public final CredentialProviderGetDigitalCredentialController b;
    public final CredentialException2 c;

    public c_2(final CredentialProviderGetDigitalCredentialController controller, final CredentialException2 response, final int kind) {
        this.a = kind;
        this.b = controller;
        this.c = response;
    }

    @Override public final void run() {
        switch (this.a) {
            case 0: {
                CredentialProviderGetDigitalCredentialController$handleResponse$2.a(this.b, this.c);
                return;
            }
            default: {
                CredentialProviderGetDigitalCredentialController$handleResponse$5.a(this.b, this.c);
                return;
            }
        }
    }
}
